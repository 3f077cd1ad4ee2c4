/*
 * Maps one statement JSON object to a StatementItem by copying each field as text with optString,
 * so a missing key leaves that field empty.
 */
package com.ralmeza.thegovt.service;

import com.ralmeza.thegovt.items.StatementItem;
import com.ralmeza.thegovt.items.StatementItem.Columns;

import org.json.JSONObject;

/**
 * Turns one statement of the latest-statements reply into a StatementItem.
 */
public class StatementService {

    public StatementItem fillItem(JSONObject obj) {
        StatementItem item = new StatementItem();
        item.setId(obj.optString(Columns.TAG_ID));
        item.setUrl(obj.optString(Columns.TAG_URL));
        // The date and the update time are kept as the reply's strings and are not parsed.
        item.setDate(obj.optString(Columns.TAG_DATE));
        item.setUpdatedAt(obj.optString(Columns.TAG_UPDATED_AT));
        item.setTitle(obj.optString(Columns.TAG_TITLE));
        item.setStatementType(obj.optString(Columns.TAG_STATEMENT_TYPE));
        item.setMemberId(obj.optString(Columns.TAG_MEMBER_ID));
        item.setMemberUri(obj.optString(Columns.TAG_MEMBER_URI));
        item.setCongress(obj.optString(Columns.TAG_CONGRESS));
        item.setName(obj.optString(Columns.TAG_NAME));
        item.setChamber(obj.optString(Columns.TAG_CHAMBER));
        item.setState(obj.optString(Columns.TAG_STATE));
        item.setParty(obj.optString(Columns.TAG_PARTY));
        // When subjects is an array, optString gives its JSON text, so ["Health"] is stored with
        // its brackets and quotes.
        item.setSubjects(obj.optString(Columns.TAG_SUBJECTS));
        item.setApiUri(obj.optString(Columns.TAG_API_URI));
        return item;
    }
}
