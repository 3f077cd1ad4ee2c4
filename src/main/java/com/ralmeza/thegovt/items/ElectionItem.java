/*
 * Serializable holder for one election's id, name, day and division id, all kept as strings that
 * default to "", with Columns listing the matching camelCase keys.
 */
package com.ralmeza.thegovt.items;

import android.provider.BaseColumns;

import java.io.Serializable;

public class ElectionItem implements Serializable {

    /**
     * An explicit value of 0 makes Java serialization check against this fixed number instead of
     * one computed from the class shape.
     */
    private static final long serialVersionUID = 0L;
    String electionId = "";
    String name = "";
    String electionDay = "";
    String ocdDivisionId = "";

    public String getElectionDay() {
        return electionDay;
    }
    public String getElectionId() {
        return electionId;
    }

    public String getName() {
        return name;
    }

    public String getOcdDivisionId() {
        return ocdDivisionId;
    }


    public void setElectionDay(String electionDay) {this.electionDay = electionDay;}
    public void setElectionId(String electionId) {this.electionId = electionId;}
    public void setName(String name) {this.name = name;}
    public void setOcdDivisionId(String ocdDivisionId) {this.ocdDivisionId = ocdDivisionId;}





    public static final class Columns implements BaseColumns {
        /**
         * Here the list key is "elections", not the "results" used by the other item classes.
         */
        public static final String TAG_OBJECTS = "elections";

        public static final String TAG_ELECTION_DAY = "electionDay";
        public static final String TAG_ELECTIONID = "id";
        public static final String TAG_NAME = "name";
        public static final String TAG_OCD_DIVISION_ID = "ocdDivisionId";

        private Columns() {
        }
    }
}
