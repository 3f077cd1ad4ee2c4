/*
 * Copies four fields of one election JSON object into a new ElectionItem, each read with
 * optString, so an absent key gives an empty string instead of an exception.
 */
package com.ralmeza.thegovt.service;

import com.ralmeza.thegovt.items.ElectionItem;
import com.ralmeza.thegovt.items.ElectionItem.Columns;

import org.json.JSONObject;

/**
 * Turns one election of the civic-information elections reply into an ElectionItem.
 */
public class ElectionService {

    public ElectionItem fillItem(JSONObject obj) {
        ElectionItem item = new ElectionItem();
        item.setElectionId(obj.optString(Columns.TAG_ELECTIONID));
        item.setName(obj.optString(Columns.TAG_NAME));
        item.setElectionDay(obj.optString(Columns.TAG_ELECTION_DAY));
        item.setOcdDivisionId(obj.optString(Columns.TAG_OCD_DIVISION_ID));
        return item;
    }
}
