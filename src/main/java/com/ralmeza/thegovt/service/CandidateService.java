package com.ralmeza.thegovt.service;

import com.ralmeza.thegovt.items.CandidateItem;
import com.ralmeza.thegovt.items.CandidateItem.Columns;

import org.json.JSONObject;

/**
 * Turns one candidate of the campaign-finance leaders reply into a CandidateItem.
 */
public class CandidateService {

    public CandidateItem fillItem(JSONObject obj) {
        CandidateItem item = new CandidateItem();
        item.setId(obj.optString(Columns.TAG_ID));
        item.setName(obj.optString(Columns.TAG_NAME));
        item.setParty(obj.optString(Columns.TAG_PARTY));
        // A missing or null total counts as no money.
        item.setTotalContributions(String.valueOf(obj.optDouble(Columns.TAG_TOTAL_CONTRIBUTIONS, 0)));
        return item;
    }
}
