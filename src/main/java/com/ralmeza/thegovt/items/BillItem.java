/*
 * Holds one bill or vote record as a mutable set of strings plus an int session, written by
 * setters and read back by getters, with no checks or derived values. Every field starts as ""
 * (session as 0), so a getter returns an empty string rather than null until its setter runs,
 * unless a setter is handed null. The nested Columns class gathers snake_case key strings that
 * match these fields, plus extra keys for lists and party counts. Unlike the other item classes
 * here, it is not Serializable.
 */
package com.ralmeza.thegovt.items;

import android.provider.BaseColumns;

/**
 * No constructor is declared, so the default one leaves every field at its initializer value.
 */
public class BillItem {

    private String billId = "";
    private String chamber= "";
    private String shortTitle= "";
    private String question = "";
    private String description = "";
    private String result = "";
    private String rollCall= "";
    /**
     * The only numeric field, defaulting to 0 where the others default to "". Nothing here parses
     * text, so turning a string into this int happens before setSession is called.
     */
    private int session = 0;
    private String voteType = "";
    private String date= "";
    private String time = "";
    private String sponsorTitle = "";
    private String sponsorName = "";
    private String sponsorParty = "";
    private String sponsorState = "";
    private String viewType = "";
    /**
     * Held as one string even though Columns names separate democratic, independent and republican
     * keys under cosponsors_by_party.
     */
    private String cosponsorByParty = "";

    public String getBillId() {
        return billId;
    }

    public String getChamber() {
        return chamber;
    }

    public String getCongressDotGovUrl() {
        return congressDotGovUrl;
    }

    public String getCosponsorByParty() {
        return cosponsorByParty;
    }

    /**
     * Declared after some getters, but every field initializer runs when the object is created,
     * before any method can be called. So getCongressDotGovUrl still returns "" on a fresh item.
     */
    private String congressDotGovUrl="";


    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getQuestion() {
        return question;
    }

    public String getResult() {
        return result;
    }

    public String getRollCall() {
        return rollCall;
    }

    public int getSession() {
        return session;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getSponsorName() {
        return sponsorName;
    }


    public String getSponsorParty() {
        return sponsorParty;
    }

    public String getSponsorState() {
        return sponsorState;
    }

    public String getSponsorTitle() {
        return sponsorTitle;
    }

    public String getTime() {
        return time;
    }

    public String getViewType() {
        return viewType;
    }

    public String getVoteType() {
        return voteType;
    }


    /**
     * Setters store the reference as given, with no trimming or null check. Passing null makes the
     * matching getter return null, and a second call simply replaces the first value.
     */
    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setChamber(String chamber) {
        this.chamber = chamber;
    }

    public void setCongressDotGovUrl(String congressDotGovUrl) {
        this.congressDotGovUrl = congressDotGovUrl;
    }

    public void setCosponsorByParty(String cosponsorByParty) {
        this.cosponsorByParty = cosponsorByParty;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setRollCall(String rollCall) {
        this.rollCall = rollCall;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }
    public void setSponsorParty(String sponsorParty) {
        this.sponsorParty = sponsorParty;
    }

    public void setSponsorState(String sponsorState) {
        this.sponsorState = sponsorState;
    }
    public void setSponsorTitle(String sponsorTitle) {
        this.sponsorTitle = sponsorTitle;
    }
    public void setTime(String time) {
        this.time = time;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public void setVoteType(String voteType) {
        this.voteType = voteType;
    }

    /**
     * Holds constants only: the private constructor blocks instances, and implementing BaseColumns
     * also brings in _ID and _COUNT. Most values are the snake_case form of a field, e.g.
     * TAG_SPONSOR_STATE is "sponsor_state" for sponsorState.
     */
    public static final class Columns implements BaseColumns {
        /**
         * "results" is the same string as TAG_OBJECTS in CandidateItem and LegislatorItem, so the
         * three constants are interchangeable.
         */
        public static final String TAG_OBJECTS = "results";

        public static final String TAG_BILLS= "bills";
        public static final String TAG_BILL = "bill";
        public static final String TAG_AMENDMENT = "amendment";

        /**
         * None of these four keys has a field of its own; only the combined cosponsorByParty
         * string is kept.
         */
        public static final String TAG_COSPONSORS_BY_PARTY = "cosponsors_by_party";
        public static final String TAG_DEMOCRATIC = "democratic";
        public static final String TAG_INDEPENDENT = "independent";
        public static final String TAG_REPUBLICAN = "republican";


        /**
         * TAG_URL, TAG_SOURCE and TAG_TOTAL likewise have no matching field; of the URL keys, only
         * congressdotgov_url pairs with a stored value.
         */
        public static final String TAG_URL = "url";
        public static final String TAG_CONGRESSDOTGOV_URL = "congressdotgov_url";
        public static final String TAG_BILL_ID = "bill_ID";
        public static final String TAG_SHORT_TITLE = "short_title";
        public static final String TAG_QUESTION = "question";
        public static final String TAG_DESCRIPTION = "description";
        public static final String TAG_RESULT = "result";
        public static final String TAG_ROLL_CALL = "roll_call";
        public static final String TAG_SESSION= "session";
        public static final String TAG_VOTE_TYPE= "vote_type";
        public static final String TAG_DATE= "date";
        public static final String TAG_TIME= "time";
        public static final String TAG_CHAMBER = "chamber";
        public static final String TAG_SPONSOR_TITLE= "sponsor_title";
        public static final String TAG_SOURCE = "source";
        public static final String TAG_SPONSOR_NAME = "sponsor_name";
        public static final String TAG_SPONSOR_PARTY= "sponsor_party";
        public static final String TAG_SPONSOR_STATE = "sponsor_state";
        public static final String TAG_TOTAL = "total";



        private Columns() {
        }
    }
}
