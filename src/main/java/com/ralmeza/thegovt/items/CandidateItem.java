/*
 * Holds one candidate's id, name, party and contribution total. The total is kept both as the
 * original text and as a Double parsed from it. setTotalContributions is the only method that
 * writes both, so they stay in step as long as no code in the package writes the package-private
 * fields directly.
 */
package com.ralmeza.thegovt.items;

import android.provider.BaseColumns;

import java.io.Serializable;

public class CandidateItem implements Serializable {

    /**
     * These values are identical to the EXTRA_* constants in LegislatorItem and StatementItem, so
     * any class's constant names the same key.
     */
    public static final String EXTRA_DEBUG = "ACTION_DEBUG";
    public static final String EXTRA_ACTION_HTTP = "ACTION_HTTP";
    public static final String EXTRA_ACTION_TYPE = "ACTION_TYPE";
    public static final String EXTRA_ITEM_BIOGUIDEID = "ACTION_ITEM_BIOGUIDEID";
    public static final String EXTRA_ACTION_ROLL_ID = "ACTION_ROLL_ID";
    public static final String EXTRA_ACTION_BREADCRUMBS = "ACTION_EXTRA_BREADCRUMBS";
    public static final String EXTRA_ACTION_EXTRA_TITLE = "ACTION_EXTRA_TITLE";




    private static final long serialVersionUID = -210264031739545048L;

    String id = "";
    String name = "";
    String party = "";
    String totalContributions = "";
    Double dblTotalContributions = 0D;


    /**
     * Parses eagerly: "1500.50" stores that text and 1500.5. Non-numeric text throws
     * NumberFormatException and null throws NullPointerException. Both exceptions occur after the
     * text field has already been assigned.
     */
    public void setTotalContributions(String totalContributions) {
        this.totalContributions = totalContributions;
        this.dblTotalContributions = Double.parseDouble(totalContributions);
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public Double getDblTotalContributions() {
        return dblTotalContributions;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParty() {
        return party;
    }

    public String getTotalContributions() {
        return totalContributions;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParty(String party) {
        this.party = party;
    }


    public static final class Columns implements BaseColumns {


        public static final String TAG_OBJECTS = "results";
        public static final String TAG_MEMBERS = "members";
        public static final String TAG_ID= "id";
        public static final String TAG_NAME= "name";
        public static final String TAG_PARTY = "party";
        public static final String TAG_TOTAL_CONTRIBUTIONS= "total_contributions";


        private Columns() {
        }
    }
}
