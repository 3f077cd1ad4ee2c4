/*
 * Holds one roll-call vote for display, and keeps in the nested Columns class the string keys for
 * its data. Every field starts as an empty string, or 0 for the session, so a getter returns that
 * default until its setter runs. Setters store whatever they receive, null included, and check
 * nothing.
 */
package com.ralmeza.thegovt.items;

import android.provider.BaseColumns;

public class VoteItem {

    /**
     * Holds only static key constants, and the private constructor stops anyone creating an
     * instance. Implementing BaseColumns also brings in its _ID and _COUNT column names.
     */
    public static final class Columns implements BaseColumns {
        private Columns() {
        }

        public static final String TAG_CHAMBER = "chamber";
        public static final String TAG_SESSION = "session";
        public static final String TAG_DATE = "date";
        public static final String TAG_TIME = "time";
        public static final String TAG_URL = "url";
        public static final String TAG_SOURCE = "source";
        public static final String TAG_VOTE_TYPE = "vote_type";
        public static final String TAG_QUESTION = "question";
        public static final String TAG_BILL = "bill";
        public static final String TAG_AMENDMENT = "amendment";
        public static final String TAG_DESCRIPTION = "description";
        public static final String TAG_RESULT = "result";
        public static final String TAG_REPUBLICAN = "republican";
        public static final String TAG_DEMOCRATIC = "democratic";
        public static final String TAG_INDEPENDENT = "independent";
        public static final String TAG_TOTAL = "total";
        public static final String TAG_VOTES = "votes";
        /**
         * The constant's name and value differ: anything keyed by TAG_OBJECTS matches "results".
         * To match another key, change the value, not the name.
         */
        public static final String TAG_OBJECTS = "results";
        public static final String TAG_ROLL_CALL = "roll_call";

    }

    /**
     * These defaults keep every getter non-null on a newly built item, but a setter given null
     * removes that guarantee for its field.
     */
    private String chamber = "";
    /**
     * This is the only numeric field, and it stays 0 until setSession is called.
     */
    private int session = 0;
    private String viewType = "";
    private String question = "";
    private String description = "";
    private String result = "";
    private String rollCall = "";
    private String voteType = "";
    private String date = "";
    private String time = "";

    public String getChamber() {
        return chamber;
    }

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

    public String getTime() {
        return time;
    }

    public String getViewType() {
        return viewType;
    }

    public String getVoteType() {
        return voteType;
    }

    public void setChamber(String chamber) {
        this.chamber = chamber;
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

    public void setTime(String time) {
        this.time = time;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public void setVoteType(String voteType) {
        this.voteType = voteType;
    }

}
