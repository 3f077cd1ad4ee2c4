/*
 * Maps one member JSON object to a LegislatorItem, copying each field as text with optString and
 * tagging the item with the row type that decides its layout. The one-argument form serves lists
 * where every member uses the plain row.
 */
package com.ralmeza.thegovt.service;

import com.ralmeza.thegovt.items.LegislatorItem;
import com.ralmeza.thegovt.items.LegislatorItem.Columns;

import org.json.JSONObject;

/**
 * Turns one member of a members reply into a LegislatorItem. A missing key gives "".
 */
public class LegislatorService {

    /**
     * Members from a plain list get the default "legislator" row type.
     */
    public LegislatorItem fillItem(JSONObject obj) {
        return fillItem(obj, "legislator");
    }

    /**
     * viewType is what LeavingAdapter.getItemViewType reads: "leaving", "new" or "legislator".
     */
    public LegislatorItem fillItem(JSONObject obj, String viewType) {
        LegislatorItem item = new LegislatorItem();
        // The row type is set from the caller's argument and never read from the JSON, so the same
        // member object can be shown as leaving, new or plain.
        item.setViewType(viewType);
        // The ID fields are each copied as given; none is checked or required to be present.
        item.setId(obj.optString(Columns.TAG_ID));
        item.setBioguideId(obj.optString(Columns.TAG_BIOGUIDE_ID));
        item.setCrpId(obj.optString(Columns.TAG_CRP_ID));
        item.setThomasId(obj.optString(Columns.TAG_THOMAS_ID));
        item.setGovTrackId(obj.optString(Columns.TAG_GOVTRACK_ID));
        item.setChamber(obj.optString(Columns.TAG_CHAMBER));
        item.setTitle(obj.optString(Columns.TAG_TITLE));
        item.setShortTitle(obj.optString(Columns.TAG_SHORT_TITLE));
        item.setFirstName(obj.optString(Columns.TAG_FIRST_NAME));
        item.setLastName(obj.optString(Columns.TAG_LAST_NAME));
        item.setParty(obj.optString(Columns.TAG_PARTY));
        item.setState(obj.optString(Columns.TAG_STATE));
        item.setDistrict(obj.optString(Columns.TAG_DISTRICT));
        item.setStateRank(obj.optString(Columns.TAG_STATE_RANK));
        item.setStartDate(obj.optString(Columns.TAG_START_DATE));
        item.setWebsite(obj.optString(Columns.TAG_WEBSITE));
        item.setUrl(obj.optString(Columns.TAG_URL));
        item.setTwitterId(obj.optString(Columns.TAG_TWITTERID));
        item.setTwitterAccount(obj.optString(Columns.TAG_TWITTER_ACCOUNT));
        item.setFacebookId(obj.optString(Columns.TAG_FACEBOOKID));
        item.setYoutubeId(obj.optString(Columns.TAG_YOUTUBEID));
        item.setYoutubeAccount(obj.optString(Columns.TAG_YOUTUBE_ACCOUNT));
        item.setPhone(obj.optString(Columns.TAG_PHONE));
        item.setOffice(obj.optString(Columns.TAG_OFFICE));
        item.setContactForm(obj.optString(Columns.TAG_CONTACT_FORM));
        item.setFax(obj.optString(Columns.TAG_FAX));
        // Numeric values such as terms, total votes or seniority are stored as text, so 12 becomes
        // "12".
        item.setTerms(obj.optString(Columns.TAG_TERMS));
        item.setTotalVotes(obj.optString(Columns.TAG_TOTAL_VOTES));
        item.setSeniority(obj.optString(Columns.TAG_SENIORITY));
        item.setLeadershipRole(obj.optString(Columns.TAG_LEADERSHIP_ROLE));
        // Next election, missed votes and party votes follow the same text rule; a value sent as
        // 94.5 is kept as "94.5".
        item.setNextElection(obj.optString(Columns.TAG_NEXT_ELECTION));
        item.setMissedVotes(obj.optString(Columns.TAG_MISSED_VOTES));
        item.setPartyVotes(obj.optString(Columns.TAG_PARTY_VOTES));
        item.setStatus(obj.optString(Columns.TAG_STATUS));
        item.setNote(obj.optString(Columns.TAG_NOTE));
        return item;
    }
}
