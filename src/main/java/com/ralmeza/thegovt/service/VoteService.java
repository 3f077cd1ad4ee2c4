/*
 * Maps one vote JSON object to a VoteItem tagged with the caller's row type; every field is copied
 * as text except the session.
 */
package com.ralmeza.thegovt.service;

import com.ralmeza.thegovt.items.VoteItem;
import com.ralmeza.thegovt.items.VoteItem.Columns;

import org.json.JSONObject;

/**
 * Turns one vote of the recent-votes reply into a VoteItem.
 */
public class VoteService {

    public VoteItem fillItem(JSONObject obj, String viewType) {
        VoteItem item = new VoteItem();
        item.setViewType(viewType);
        item.setChamber(obj.optString(Columns.TAG_CHAMBER));
        // optInt gives 0 for a missing session and converts a numeric string, so "2" becomes 2.
        item.setSession(obj.optInt(Columns.TAG_SESSION));
        item.setDate(obj.optString(Columns.TAG_DATE));
        item.setTime(obj.optString(Columns.TAG_TIME));
        item.setQuestion(obj.optString(Columns.TAG_QUESTION));
        item.setDescription(obj.optString(Columns.TAG_DESCRIPTION));
        item.setResult(obj.optString(Columns.TAG_RESULT));
        // The roll call number is kept as text, like the other fields.
        item.setRollCall(obj.optString(Columns.TAG_ROLL_CALL));
        item.setVoteType(obj.optString(Columns.TAG_VOTE_TYPE));
        return item;
    }
}
