package com.ralmeza.thegovt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralmeza.thegovt.items.BillItem;
import com.ralmeza.thegovt.items.CandidateItem;
import com.ralmeza.thegovt.items.ElectionItem;
import com.ralmeza.thegovt.items.LegislatorItem;
import com.ralmeza.thegovt.items.StatementItem;
import com.ralmeza.thegovt.items.VoteItem;
import com.ralmeza.thegovt.service.BillService;
import com.ralmeza.thegovt.service.CandidateService;
import com.ralmeza.thegovt.service.ElectionService;
import com.ralmeza.thegovt.service.LegislatorService;
import com.ralmeza.thegovt.service.PropertyService;
import com.ralmeza.thegovt.service.StatementService;
import com.ralmeza.thegovt.service.VoteService;

import org.json.JSONObject;
import org.junit.Test;

public class ServicesTest extends AppTest {

    @Test
    public void legislatorJsonMapsToItsColumnsAndMissingKeysToEmpty() throws Exception {
        JSONObject json = new JSONObject("{\"id\":\"A1\",\"first_name\":\"Ann\",\"last_name\":\"Smith\","
                + "\"party\":\"D\",\"state\":\"OH\",\"chamber\":\"Senate\",\"next_election\":\"2026\","
                + "\"facebook_account\":\"annfb\",\"twitter_account\":null,\"votes_with_party_pct\":95.5,"
                + "\"missed_votes_pct\":\"1.2\",\"url\":\"https://a.gov\",\"status\":\"Retiring\",\"note\":\"n\"}");
        LegislatorItem item = new LegislatorService().fillItem(json, "leaving");
        assertEquals("leaving", item.getViewType());
        assertEquals("Ann Smith D OH Senate 2026", String.join(" ", item.getFirstName(), item.getLastName(),
                item.getParty(), item.getState(), item.getChamber(), item.getNextElection()));
        assertEquals("annfb", item.getFacebookId());
        assertEquals("null", item.getTwitterAccount());
        assertEquals("95.5", item.getPartyVotes());
        assertEquals("1.2", item.getMissedVotes());
        assertEquals("https://a.gov", item.getUrl());
        assertEquals("Retiring n", item.getStatus() + " " + item.getNote());
        assertEquals("", item.getYoutubeAccount());
        assertEquals("", item.getTwitterId());
        assertEquals("", item.getStartDate());
        assertEquals("legislator", new LegislatorService().fillItem(json).getViewType());
    }

    @Test
    public void voteBillCandidateStatementAndElectionJsonMapToTheirItems() throws Exception {
        VoteItem vote = new VoteService().fillItem(new JSONObject("{\"chamber\":\"House\",\"session\":2,"
                + "\"roll_call\":7,\"date\":\"2023-01-02\",\"time\":\"09:30:00\",\"question\":\"Q\","
                + "\"description\":\"D\",\"result\":\"Passed\"}"), "recent");
        assertEquals("House 2 7 2023-01-02 09:30:00 Q D Passed recent", String.join(" ", vote.getChamber(),
                String.valueOf(vote.getSession()), vote.getRollCall(), vote.getDate(), vote.getTime(),
                vote.getQuestion(), vote.getDescription(), vote.getResult(), vote.getViewType()));

        BillItem bill = new BillService().fillItem(new JSONObject("{\"short_title\":\"T\",\"sponsor_title\":"
                + "\"Rep.\",\"sponsor_name\":\"N\",\"sponsor_party\":\"R\",\"sponsor_state\":\"TX\","
                + "\"congressdotgov_url\":\"https://c.gov/1\",\"cosponsors_by_party\":{\"R\":4,\"D\":1}}"));
        assertEquals("T Rep. N R TX https://c.gov/1", String.join(" ", bill.getShortTitle(), bill.getSponsorTitle(),
                bill.getSponsorName(), bill.getSponsorParty(), bill.getSponsorState(), bill.getCongressDotGovUrl()));
        assertEquals("R 4, D 1", bill.getCosponsorByParty());
        assertEquals("", new BillService().fillItem(new JSONObject("{}")).getCosponsorByParty());

        CandidateItem candidate = new CandidateService().fillItem(
                new JSONObject("{\"id\":\"C1\",\"name\":\"DOE\",\"party\":\"DEM\",\"total_contributions\":1500.25}"));
        assertEquals("C1 DOE DEM", String.join(" ", candidate.getId(), candidate.getName(), candidate.getParty()));
        assertEquals(1500.25, candidate.getDblTotalContributions(), 0);
        assertEquals(0, new CandidateService().fillItem(new JSONObject("{\"name\":\"X\"}")).getDblTotalContributions(), 0);

        StatementItem statement = new StatementService().fillItem(new JSONObject("{\"url\":\"u\",\"date\":\"d\","
                + "\"title\":\"t\",\"member_id\":\"M1\",\"member_uri\":\"https://api/m1.json\",\"name\":\"n\","
                + "\"statement_type\":\"Op-Ed\"}"));
        assertEquals("u d t M1 https://api/m1.json n Op-Ed", String.join(" ", statement.getUrl(), statement.getDate(),
                statement.getTitle(), statement.getMemberId(), statement.getMemberUri(), statement.getName(),
                statement.getStatementType()));
        assertEquals("", statement.getChamber());

        ElectionItem election = new ElectionService().fillItem(new JSONObject(
                "{\"id\":\"9\",\"name\":\"E\",\"electionDay\":\"2024-11-05\",\"ocdDivisionId\":\"ocd\"}"));
        assertEquals("9 E 2024-11-05 ocd", String.join(" ", election.getElectionId(), election.getName(),
                election.getElectionDay(), election.getOcdDivisionId()));
    }

    @Test
    public void propertyServiceReadsResultsAndGivesNullWhenRefusedOrUnreachable() throws Exception {
        String members = "https://api.propublica.org/congress/v1/118/senate/members.json";
        assertEquals(6, PropertyService.getGovtKey(members).getJSONArray("members").length());
        assertEquals(3, PropertyService.getGovtKeyObject(
                "https://api.propublica.org/congress/v1/house/votes/recent.json").getJSONArray("votes").length());
        assertEquals(4, PropertyService.getGovtKeyArray(
                "https://api.propublica.org/congress/v1/statements/latest.json").length());
        assertNull(PropertyService.getGovtKey("https://api.propublica.org/congress/v1/members/X999.json"));

        System.clearProperty(PropertyService.API_KEY);
        assertNull("the committed settings hold no key", PropertyService.getGovtKey(members));
        assertEquals(3, PropertyService.getGovtInfo(
                "https://www.googleapis.com/civicinfo/v2/elections?key=k").getJSONArray("elections").length());

        System.setProperty(PropertyService.SERVICE_BASE, "http://127.0.0.1:9");
        assertNull(PropertyService.getGovtInfo("https://www.googleapis.com/civicinfo/v2/elections"));
    }
}
