/*
 * Holds one member of a legislature as a large mutable set of strings, with no behavior beyond
 * getters and setters. Every field starts as "", so getters never return null unless a setter was
 * given null. Counts and percentages stay as text and are never parsed. Columns collects endpoint
 * roots and snake_case keys that mostly mirror the fields, and the EXTRA_* constants name keys
 * shared with the other item classes. Because every field is a String, an instance can be
 * serialized whole.
 */
package com.ralmeza.thegovt.items;

import android.provider.BaseColumns;

import java.io.Serializable;

/**
 * There is no equals or hashCode, so two items holding the same ids still compare as different
 * objects.
 */
public class LegislatorItem implements Serializable {

    /**
     * Uses the same number as CandidateItem and StatementItem. Java checks it per class, so the
     * shared value links nothing across them.
     */
    private static final long serialVersionUID = -210264031739545048L;

    /**
     * The values do not always equal the constant names: EXTRA_ACTION_BREADCRUMBS is
     * "ACTION_EXTRA_BREADCRUMBS" and EXTRA_ACTION_EXTRA_TITLE is "ACTION_EXTRA_TITLE".
     */
    public static final String EXTRA_DEBUG = "ACTION_DEBUG";
    public static final String EXTRA_ACTION_HTTP = "ACTION_HTTP";
    public static final String EXTRA_ACTION_TYPE = "ACTION_TYPE";
    public static final String EXTRA_ITEM_BIOGUIDEID = "ACTION_ITEM_BIOGUIDEID";
    public static final String EXTRA_ACTION_ROLL_ID = "ACTION_ROLL_ID";
    public static final String EXTRA_ACTION_BREADCRUMBS = "ACTION_EXTRA_BREADCRUMBS";
    public static final String EXTRA_ACTION_EXTRA_TITLE = "ACTION_EXTRA_TITLE";

    /**
     * id and bioguideId are separate fields with separate keys ("id" and "bioguide_id"), and
     * setting one never updates the other.
     */
    private String id = "";
    private String viewType = "";
    /**
     * govTrackId, thomasId and crpId are kept as text, so leading zeros or non-digit characters
     * survive unchanged.
     */
    private String govTrackId = "";
    private String thomasId = "";

    private String bioguideId= "";
    private String crpId= "";
    private String chamber= "";
    private String title ="";
    private String shortTitle = "";
    private String firstName= "";
    private String lastName = "";
    /**
     * name and sortName have no key in Columns, unlike firstName and lastName, and nothing here
     * builds them from the first and last names.
     */
    private String name = "";
    private String sortName = "";
    private String twitterId= "";
    private String website= "";
    private String party = "";
    private String state = "";
    /**
     * district and stateRank are free text, and "" means the setter never ran.
     */
    private String district = "";
    private String stateRank = "";
    /**
     * roleType and endDate have no matching key in Columns, while startDate does.
     */
    private String roleType= "";
    private String startDate= "";
    private String endDate = "";
    /**
     * Stored as facebookId but paired with the key "facebook_account", so the field name and the
     * key name differ.
     */
    private String facebookId= "";
    private String youtubeId= "";
    private String youtubeAccount= "";
    private String phone= "";
    private String office = "";
    private String contactForm = "";
    private String fax = "";
    /**
     * terms is one String rather than a collection, so it holds a single value as text.
     */
    private String terms = "";
    private String twitterAccount = "";
    /**
     * vote has no key in Columns, while totalVotes pairs with "total_votes".
     */
    private String vote = "";
    private String totalVotes = "";
    /**
     * Another field with no key in Columns. It holds whatever text setJsonString receives and is
     * serialized along with the rest.
     */
    private String jsonString = "";
    private String seniority = "";
    private String leadershipRole = "";
    private String nextElection = "";
    /**
     * missedVotes and partyVotes pair with "missed_votes_pct" and "votes_with_party_pct". They
     * stay as text such as "3.5", so any arithmetic needs a parse first.
     */
    private String missedVotes = "";
    private String partyVotes = "";
    /**
     * urlOfImage has no key in Columns, while url pairs with TAG_URL "url".
     */
    private String urlOfImage = "";
    private String url = "";
    private String status = "";
    private String note = "";

    /**
     * Getters return the stored reference directly. Since String is immutable, callers cannot
     * change the item through a returned value.
     */
    public String getBioguideId() {
        return bioguideId;
    }

    public String getChamber() {
        return chamber;
    }

    public String getContactForm() {
        return contactForm;
    }

    public String getCrpId() {
        return crpId;
    }

    public String getDistrict() {
        return district;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getFax() {
        return fax;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGovTrackId() {
        return govTrackId;
    }

    public String getId() {
        return id;
    }

    public String getJsonString() {
        return jsonString;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLeadershipRole() {
        return leadershipRole;
    }

    public String getMissedVotes() {
        return missedVotes;
    }

    public String getName() {
        return name;
    }

    public String getNextElection() {
        return nextElection;
    }

    public String getNote() {
        return note;
    }

    public String getOffice() {
        return office;
    }

    public String getParty() {
        return party;
    }

    public String getPartyVotes() {
        return partyVotes;
    }

    public String getPhone() {
        return phone;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getSeniority() {
        return seniority;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getSortName() {
        return sortName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getState() {
        return state;
    }

    public String getStateRank() {
        return stateRank;
    }

    public String getStatus() {
        return status;
    }

    public String getTerms() {
        return terms;
    }

    public String getThomasId() {
        return thomasId;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalVotes() {
        return totalVotes;
    }

    public String getTwitterAccount() {
        return twitterAccount;
    }

    public String getTwitterId() {
        return twitterId;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlOfImage() {
        return urlOfImage;
    }

    public String getViewType() {
        return viewType;
    }

    public String getVote() {
        return vote;
    }

    public String getWebsite() {
        return website;
    }

    public String getYoutubeAccount() {
        return youtubeAccount;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    /**
     * Setters assign without checks: calling one twice keeps only the last value, and null is
     * stored as given.
     */
    public void setBioguideId(String bioguideId) {
        this.bioguideId = bioguideId;
    }

    public void setChamber(String chamber) {
        this.chamber = chamber;
    }

    public void setContactForm(String contactForm) {
        this.contactForm = contactForm;
    }

    public void setCrpId(String crpId) {
        this.crpId = crpId;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGovTrackId(String govTrackId) {
        this.govTrackId = govTrackId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLeadershipRole(String leadershipRole) {
        this.leadershipRole = leadershipRole;
    }

    public void setMissedVotes(String missedVotes) {
        this.missedVotes = missedVotes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextElection(String nextElection) {
        this.nextElection = nextElection;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public void setParty(String party) {
        this.party = party;
    }

    public void setPartyVotes(String partyVotes) {
        this.partyVotes = partyVotes;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setSeniority(String seniority) {
        this.seniority = seniority;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateRank(String stateRank) {
        this.stateRank = stateRank;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public void setThomasId(String thomasId) {
        this.thomasId = thomasId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalVotes(String totalVotes) {
        this.totalVotes = totalVotes;
    }

    public void setTwitterAccount(String twitterAccount) {
        this.twitterAccount = twitterAccount;
    }

    public void setTwitterId(String twitterId) {
        this.twitterId = twitterId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlOfImage(String urlOfImage) {
        this.urlOfImage = urlOfImage;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public void setVote(String vote) {
        this.vote = vote;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setYoutubeAccount(String youtubeAccount) {
        this.youtubeAccount = youtubeAccount;
    }

    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }

    /**
     * Holds constants only: the private constructor blocks instances, and BaseColumns adds _ID and
     * _COUNT. Most TAG_* values are the snake_case form of a field, e.g. TAG_STATE_RANK is
     * "state_rank" for stateRank.
     */
    public static final class Columns implements BaseColumns {



        /**
         * Both roots end in "?", so query parameters can be appended directly as name=value pairs
         * joined by "&".
         */
        public static final String TAG_URL_ROOT = "http://api.propublica.org/congress/v1/115/senate/members.json?";
        public static final String TAG_URL_LOCATE_ROOT = "http://congress.api.sunlightfoundation.com/legislators/locate?";

        /**
         * These two hold the same strings as TAG_OBJECTS and TAG_MEMBERS in StatementItem's
         * Columns.
         */
        public static final String TAG_OBJECTS = "results";
        public static final String TAG_MEMBERS= "members";

        public static final String TAG_ID = "id";
        /**
         * TAG_VIEW_TYPE pairs with the viewType field. TAG_ID "id" is the same string as
         * CandidateItem's TAG_ID.
         */
        public static final String TAG_VIEW_TYPE = "view_type";

        public static final String TAG_BIOGUIDE_ID = "bioguide_id";
        public static final String TAG_CRP_ID = "crp_id";
        public static final String TAG_CHAMBER = "chamber";
        public static final String TAG_TITLE = "title";
        public static final String TAG_SHORT_TITLE = "short_title";
        public static final String TAG_FIRST_NAME = "first_name";
        public static final String TAG_LAST_NAME = "last_name";
        public static final String TAG_TWITTERID = "twitter_id";
        public static final String TAG_WEBSITE = "website";
        public static final String TAG_PARTY = "party";
        public static final String TAG_STATE = "state";
        public static final String TAG_DISTRICT= "district";
        public static final String TAG_STATE_RANK= "state_rank";

        public static final String TAG_START_DATE = "start_date";
        /**
         * Here key strings and field names part ways: TAG_FACEBOOKID is "facebook_account" for
         * facebookId, while TAG_YOUTUBEID and TAG_YOUTUBE_ACCOUNT map to two separate fields.
         */
        public static final String TAG_FACEBOOKID = "facebook_account";
        public static final String TAG_YOUTUBEID = "youtube_id";
        public static final String TAG_YOUTUBE_ACCOUNT = "youtube_account";
        public static final String TAG_PHONE = "phone";
        public static final String TAG_OFFICE = "office";
        public static final String TAG_CONTACT_FORM = "contact_form";
        public static final String TAG_FAX = "fax";
        public static final String TAG_TERMS = "terms";
        public static final String TAG_TWITTER_ACCOUNT = "twitter_account";
        public static final String TAG_TOTAL_VOTES = "total_votes";
        public static final String TAG_SENIORITY = "seniority";
        public static final String TAG_LEADERSHIP_ROLE = "leadership_role";
        public static final String TAG_NEXT_ELECTION = "next_election";
        /**
         * Both percentage keys end in "_pct", though the fields they pair with are named
         * missedVotes and partyVotes.
         */
        public static final String TAG_MISSED_VOTES = "missed_votes_pct";
        public static final String TAG_PARTY_VOTES = "votes_with_party_pct";
        public static final String TAG_URL= "url";
        /**
         * These last four keys pair with thomasId and govTrackId near the top of the field list
         * and with status and note at its end.
         */
        public static final String TAG_THOMAS_ID = "thomas_id";
        public static final String TAG_GOVTRACK_ID = "govtrack_id";
        public static final String TAG_STATUS = "status";
        public static final String TAG_NOTE = "note";




        private Columns() {
        }
    }

}
