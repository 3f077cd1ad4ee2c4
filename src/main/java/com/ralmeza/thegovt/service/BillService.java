/*
 * Maps one bill JSON object to a BillItem: six text fields are copied with optString, and the
 * cosponsors-by-party object is flattened into a single line of party and count pairs.
 */
package com.ralmeza.thegovt.service;

import android.text.TextUtils;

import com.ralmeza.thegovt.items.BillItem;
import com.ralmeza.thegovt.items.BillItem.Columns;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Turns one bill of the recent-bills reply into a BillItem.
 */
public class BillService {

    public BillItem fillItem(JSONObject obj) {
        BillItem item = new BillItem();
        item.setShortTitle(obj.optString(Columns.TAG_SHORT_TITLE));
        item.setSponsorTitle(obj.optString(Columns.TAG_SPONSOR_TITLE));
        item.setSponsorName(obj.optString(Columns.TAG_SPONSOR_NAME));
        item.setSponsorParty(obj.optString(Columns.TAG_SPONSOR_PARTY));
        item.setSponsorState(obj.optString(Columns.TAG_SPONSOR_STATE));
        item.setCongressDotGovUrl(obj.optString(Columns.TAG_CONGRESSDOTGOV_URL));

        // {"D": 3, "R": 1} becomes "D 3, R 1".
        List<String> byParty = new ArrayList<>();
        JSONObject cosponsors = obj.optJSONObject(Columns.TAG_COSPONSORS_BY_PARTY);
        if (cosponsors != null) {
            // Pairs appear in the order keys() gives them; each count is read with optString, so
            // the number 3 becomes "3".
            for (Iterator<String> parties = cosponsors.keys(); parties.hasNext(); ) {
                String party = parties.next();
                byParty.add(party + " " + cosponsors.optString(party));
            }
        }
        // A missing or empty cosponsors object gives an empty string.
        item.setCosponsorByParty(TextUtils.join(", ", byParty));
        return item;
    }
}
