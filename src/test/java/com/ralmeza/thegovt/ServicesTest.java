/*
 * Calls the PropertyService fetch methods directly and checks the array sizes read from the served
 * JSON. It also checks for null results when the member is unknown, when the API key is cleared,
 * or when the service base points at an unreachable port. After the key is cleared, the elections
 * request, which carries a key in its URL, still returns three elections.
 */
package com.ralmeza.thegovt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralmeza.thegovt.service.PropertyService;

import org.junit.Test;

public class ServicesTest extends AppTest {

    @Test
    public void propertyServiceReadsResultsAndGivesNullWhenRefusedOrUnreachable() throws Exception {
        String members = "https://api.propublica.org/congress/v1/118/senate/members.json";
        assertEquals(6, PropertyService.getGovtKey(members).getJSONArray("members").length());
        assertEquals(3, PropertyService.getGovtKeyObject(
                "https://api.propublica.org/congress/v1/house/votes/recent.json").getJSONArray("votes").length());
        assertEquals(4, PropertyService.getGovtKeyArray(
                "https://api.propublica.org/congress/v1/statements/latest.json").length());
        // An unknown member id gives null rather than throwing.
        assertNull(PropertyService.getGovtKey("https://api.propublica.org/congress/v1/members/X999.json"));

        System.clearProperty(PropertyService.API_KEY);
        assertNull("the committed settings hold no key", PropertyService.getGovtKey(members));
        assertEquals(3, PropertyService.getGovtInfo(
                "https://www.googleapis.com/civicinfo/v2/elections?key=k").getJSONArray("elections").length());

        System.setProperty(PropertyService.SERVICE_BASE, "http://127.0.0.1:9");
        assertNull(PropertyService.getGovtInfo("https://www.googleapis.com/civicinfo/v2/elections"));
    }
}
