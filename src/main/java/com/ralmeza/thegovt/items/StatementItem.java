/*
 * Holds one statement record as a Serializable set of strings. It covers what was said (title,
 * type, subjects, url, dates) and who said it (member id and URI, name, chamber, state, party,
 * image URL, website). Every field defaults to "" except subjects, which stays null until
 * setSubjects runs. Columns lists keys matching most fields, and the EXTRA_* constants repeat
 * those of the other item classes.
 */
package com.ralmeza.thegovt.items;

import android.provider.BaseColumns;

import java.io.Serializable;

/**
 * An instance is filled one setter at a time, so a partly filled item simply returns "" for the
 * fields not yet set.
 */
public class StatementItem implements Serializable {



    /**
     * These are the same key strings as in CandidateItem and LegislatorItem, so a value put under
     * this class's constant is found under theirs too.
     */
    public static final String EXTRA_DEBUG = "ACTION_DEBUG";
    public static final String EXTRA_ACTION_HTTP = "ACTION_HTTP";
    public static final String EXTRA_ACTION_TYPE = "ACTION_TYPE";
    public static final String EXTRA_ITEM_BIOGUIDEID = "ACTION_ITEM_BIOGUIDEID";
    public static final String EXTRA_ACTION_ROLL_ID = "ACTION_ROLL_ID";
    public static final String EXTRA_ACTION_BREADCRUMBS = "ACTION_EXTRA_BREADCRUMBS";
    public static final String EXTRA_ACTION_EXTRA_TITLE = "ACTION_EXTRA_TITLE";




    /**
     * This is the same number as in CandidateItem and LegislatorItem. Java checks it per class, so
     * matching numbers do not make the classes interchangeable.
     */
    private static final long serialVersionUID = -210264031739545048L;

    /**
     * The fields are package-private, so code in this package can read or write them without going
     * through the accessors.
     */
    String id = "";
    String url="";
    String date = "";
    String updatedAt = "";
    String title = "";
    String statementType = "";
    String memberId = "";
    /**
     * congress is text, not a number, so comparing or sorting by it compares strings: "9" sorts
     * after "10".
     */
    String congress = "";
    String memberUri = "";
    String name = "";
    String chamber = "";
    String state = "";
    String party = "";
    /**
     * urlOfImage and legislatorWebsite have no key in Columns, unlike memberUri and apiUri.
     */
    String urlOfImage = "";
    String apiUri = "";
    String legislatorWebsite = "";
    /**
     * This is the only field without an initializer, so getSubjects returns null on a fresh item.
     * Check for null before using the result.
     */
    String subjects;



    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getApiUri() {
        return apiUri;
    }

    public String getChamber() {
        return chamber;
    }

    public String getCongress() {
        return congress;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getLegislatorWebsite() {
        return legislatorWebsite;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberUri() {
        return memberUri;
    }

    public String getName() {
        return name;
    }

    public String getParty() {
        return party;
    }

    public String getState() {
        return state;
    }

    public String getStatementType() {
        return statementType;
    }

    public String getSubjects() {
        return subjects;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlOfImage() {
        return urlOfImage;
    }

    public void setApiUri(String apiUri) {
        this.apiUri = apiUri;
    }

    public void setChamber(String chamber) {
        this.chamber = chamber;
    }

    public void setCongress(String congress) {
        this.congress = congress;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLegislatorWebsite(String legislatorWebsite) {
        this.legislatorWebsite = legislatorWebsite;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberUri(String memberUri) {
        this.memberUri = memberUri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParty(String party) {
        this.party = party;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatementType(String statementType) {
        this.statementType = statementType;
    }

    public void setSubjects(String subjects) {
        this.subjects = subjects;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlOfImage(String urlOfImage) {
        this.urlOfImage = urlOfImage;
    }


    /**
     * Holds constants only: the private constructor blocks instances, and BaseColumns adds _ID and
     * _COUNT. The two URL roots and TAG_OBJECTS, TAG_MEMBERS and TAG_ID repeat LegislatorItem's
     * values exactly.
     */
    public static final class Columns implements BaseColumns {



        public static final String TAG_URL_ROOT = "http://api.propublica.org/congress/v1/115/senate/members.json?";
        public static final String TAG_URL_LOCATE_ROOT = "http://congress.api.sunlightfoundation.com/legislators/locate?";

        public static final String TAG_MEMBERS= "members";
        public static final String TAG_OBJECTS = "results";
        public static final String TAG_ID = "id";

        public static final String TAG_PARTY = "party";
        public static final String TAG_NAME = "name";
        public static final String TAG_STATE = "state";
        public static final String TAG_CHAMBER= "chamber";
        public static final String TAG_CONGRESS = "congress";
        /**
         * TAG_STATEMENT_TYPE and TAG_UPDATED_AT are the snake_case forms of statementType and
         * updatedAt. Plain keys such as "date" and "url" match their field names exactly.
         */
        public static final String TAG_STATEMENT_TYPE = "statement_type";
        public static final String TAG_TITLE = "title";
        public static final String TAG_UPDATED_AT = "updated_at";
        public static final String TAG_DATE = "date";
        public static final String TAG_URL = "url";
        public static final String TAG_SUBJECTS = "subjects";
        public static final String TAG_API_URI = "api_uri";

        public static final String TAG_MEMBER_URI = "member_uri";
        public static final String TAG_MEMBER_ID = "member_id";




        private Columns() {
        }
    }

}
