/*
 * Exercises the House and Senate member screens: filters, sorting, the links behind a row's icons,
 * photo loading, error messages and keeping choices over recreation. Each click is checked by the
 * data string of the next activity the shadow records. Photo checks compare the bitmap width with
 * 90, the width of the photos served in these tests, so any other width means no served photo is
 * on the row. A slow server socket holds requests open, which shows that binding a row does not
 * wait for its photo.
 */
package com.ralmeza.thegovt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmeza.thegovt.service.PropertyService;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LegislatorsTest extends AppTest {

    /** Width of the photo a row shows: the stand-in's photos are 90 pixels wide. */
    private int photoWidth(View row) {
        // The casts assume the row shows a BitmapDrawable, so a row holding another drawable type
        // throws here.
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imgLegView)).getDrawable()).getBitmap().getWidth();
    }

    /**
     * Binds one holder to the row at first, then, while the photo server answers nothing, again to
     * the row at next: the bind does not wait for the photo, and the photo of first is not kept.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void rebindWithoutPhoto(int first, int next) throws Exception {
        // Raw types let the test create and bind a holder directly, outside the list's own layout,
        // so the same holder can be rebound on demand.
        RecyclerView.Adapter adapter = list().getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(), adapter.getItemViewType(first));
        adapter.bindViewHolder(holder, first);
        // Settling lets the first photo request finish, so that photo is on the holder before the
        // rebind.
        settle();
        assertEquals(90, photoWidth(holder.itemView));
        try (ServerSocket slow = slowServer()) {
            // While the server stalls, the rebind must return at once and already have dropped the
            // earlier photo, so the row does not keep showing the first member's picture.
            adapter.bindViewHolder(holder, next);
            assertNotEquals(90, photoWidth(holder.itemView));
        }
        // Once the stalled request ends and work settles, the width must still differ from 90, so
        // neither the first photo nor a late result is put back on the holder.
        settle();
        assertNotEquals(90, photoWidth(holder.itemView));
    }

    private String opened(View row, int viewId) {
        row.findViewById(viewId).performClick();
        // getNextStartedActivity gives null when the click started nothing, and this line then
        // throws.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void houseMembersShowWithPhotoAndLinks() throws Exception {
        launch();
        tap(R.id.navigation_house);
        assertEquals("US House", activity.getSupportActionBar().getTitle());
        assertEquals(List.of("Rep. Ivy Irwin, D, CA", "Rep. Hal Hill, R, FL", "Rep. Lee Lopez, I, MI",
                "Rep. Nia Nash, D, MN", "Rep. Jon James, D, NY", "Rep. Kim King, R, TX"), rows(R.id.txtName));

        View nash = row(3);
        assertEquals("99.00%", text(nash, R.id.txtPartyVotes));
        assertEquals("0.20%", text(nash, R.id.txtMissedVotes));
        // The photo loads off the main thread, so settle must run before its width is read.
        settle();
        assertEquals(90, photoWidth(nash));
        assertEquals("https://www.house.gov/nash", opened(nash, R.id.imgLegView));
        assertEquals("https://twitter.com/RepNash", opened(nash, R.id.imgTwitter));
        assertEquals("https://www.facebook.com/NashMN", opened(nash, R.id.imgFacebook));
        assertEquals("https://www.youtube.com/NashTube", opened(nash, R.id.imgYouTube));

        View irwin = row(0);
        // Missing links are hidden in two ways: imgTwitter stays INVISIBLE and keeps its space,
        // while imgFacebook is GONE. The assertions pin both states.
        assertEquals(View.INVISIBLE, irwin.findViewById(R.id.imgTwitter).getVisibility());
        assertEquals(View.GONE, irwin.findViewById(R.id.imgFacebook).getVisibility());
        assertEquals(View.VISIBLE, irwin.findViewById(R.id.imgYouTube).getVisibility());
        // Row 3 has a photo, and rebinding its holder to row 0 while the photo server stalls
        // checks that the old photo is cleared.
        rebindWithoutPhoto(3, 0);
    }

    @Test
    public void housePartyStateAndCongressChoicesFilterTheMembers() throws Exception {
        launch();
        tap(R.id.navigation_house);
        // Party entries filter the six members but keep the default order, and Not Dem/Rep leaves
        // only the independent member.
        select(R.id.catg_party_spinner, "Republicans");
        assertEquals(List.of("Rep. Hal Hill, R, FL", "Rep. Kim King, R, TX"), rows(R.id.txtName));
        select(R.id.catg_party_spinner, "Democrats");
        assertEquals(List.of("Rep. Ivy Irwin, D, CA", "Rep. Nia Nash, D, MN", "Rep. Jon James, D, NY"), rows(R.id.txtName));
        select(R.id.catg_party_spinner, "Not Dem/Rep");
        assertEquals(List.of("Rep. Lee Lopez, I, MI"), rows(R.id.txtName));

        // Party goes back to all before a state is picked, so the TX result tests the state filter
        // alone.
        select(R.id.catg_party_spinner, "All Representatives");
        select(R.id.catg_state_spinner, "TX");
        assertEquals(List.of("Rep. Kim King, R, TX"), rows(R.id.txtName));
        select(R.id.catg_state_spinner, "All");
        // Congress position 1 loads another member list: the TX member drops out and an OH member
        // appears in the sixth place.
        select(R.id.catg_congress_spinner, 1);
        assertEquals(List.of("Rep. Ivy Irwin, D, CA", "Rep. Hal Hill, R, FL", "Rep. Lee Lopez, I, MI",
                "Rep. Nia Nash, D, MN", "Rep. Jon James, D, NY", "Rep. Max Moore, R, OH"), rows(R.id.txtName));
    }

    @Test
    public void houseNewAndLeavingMembersHaveTheirOwnRows() throws Exception {
        launch();
        tap(R.id.navigation_house);
        select(R.id.catg_party_spinner, "New Members");
        assertEquals(List.of("Rep. Kim King, R, TX"), rows(R.id.txtName));
        assertEquals("2023-01-03", text(row(0), R.id.txtStartDate));

        select(R.id.catg_party_spinner, "Leaving Members");
        View james = row(0);
        assertEquals(1, count());
        assertEquals("Rep. Jon James, D, NY", text(james, R.id.txtName));
        assertEquals("Seeking another office", text(james, R.id.txtStatus));
        assertEquals("Running for the Senate in 2024.", text(james, R.id.txtNote));
        // Rebinding row 0 onto itself while no photo is served must still drop the photo. Clearing
        // therefore happens on every bind, not only when the member changes.
        rebindWithoutPhoto(0, 0);
    }

    @Test
    public void houseSortsByStateAndNameByNameAndByPartyVotes() throws Exception {
        launch();
        tap(R.id.navigation_house);
        // By default the rows are ordered by state, from CA first to TX last. By Name puts the
        // same six members in alphabetical order.
        select(R.id.catg_sort_spinner, "By Name");
        assertEquals(List.of("Rep. Hal Hill, R, FL", "Rep. Ivy Irwin, D, CA", "Rep. Jon James, D, NY",
                "Rep. Kim King, R, TX", "Rep. Lee Lopez, I, MI", "Rep. Nia Nash, D, MN"), rows(R.id.txtName));
        select(R.id.catg_sort_spinner, "By Party Votes");
        assertEquals(List.of("99.00%", "98.60%", "97.90%", "94.30%", "92.50%", "71.20%"), rows(R.id.txtPartyVotes));
    }

    @Test
    public void houseUnavailableShowsTheScreensMessage() throws Exception {
        launch();
        // The service base is pointed at port 9 only after launch, so the bills load at start
        // succeeds and only the House load started by the tap fails.
        System.setProperty(PropertyService.SERVICE_BASE, "http://127.0.0.1:9");
        tap(R.id.navigation_house);
        assertTrue(ShadowToast.showedToast("Govt House data is unavailable; try later."));
    }

    @Test
    public void senateChoicesFilterBySenatePartyElectionNewAndLeaving() throws Exception {
        launch();
        tap(R.id.navigation_senate);
        assertEquals("US Senate", activity.getSupportActionBar().getTitle());
        assertEquals(List.of("Sen. Frank Ford, R, AK", "Sen. Eva Ellis, D, CA", "Sen. Amy Adams, D, MN",
                "Sen. Dan Dunn, R, OH", "Sen. Brian Baker, R, TX", "Sen. Carla Cruz, I, VT"), rows(R.id.txtName));
        select(R.id.catg_party_spinner, "Democrats");
        assertEquals(List.of("Sen. Eva Ellis, D, CA", "Sen. Amy Adams, D, MN"), rows(R.id.txtName));
        select(R.id.catg_party_spinner, "Republicans");
        assertEquals(List.of("Sen. Frank Ford, R, AK", "Sen. Dan Dunn, R, OH", "Sen. Brian Baker, R, TX"), rows(R.id.txtName));
        select(R.id.catg_party_spinner, "Not Dem, Not Rep");
        assertEquals(List.of("Sen. Carla Cruz, I, VT"), rows(R.id.txtName));
        // Election entries group senators by their next election year, and the three years
        // together cover all six senators: 3 plus 1 plus 2.
        select(R.id.catg_party_spinner, "Next Election 2024");
        assertEquals(List.of("Sen. Eva Ellis, D, CA", "Sen. Amy Adams, D, MN", "Sen. Carla Cruz, I, VT"), rows(R.id.txtName));
        select(R.id.catg_party_spinner, "Next Election 2026");
        assertEquals(List.of("Sen. Brian Baker, R, TX"), rows(R.id.txtName));
        select(R.id.catg_party_spinner, "Next Election 2028");
        assertEquals(List.of("Sen. Frank Ford, R, AK", "Sen. Dan Dunn, R, OH"), rows(R.id.txtName));

        select(R.id.catg_party_spinner, "New Senators");
        assertEquals(List.of("Sen. Dan Dunn, R, OH"), rows(R.id.txtName));
        assertEquals("2023-01-03", text(row(0), R.id.txtStartDate));
        select(R.id.catg_party_spinner, "Leaving Senators");
        assertEquals(List.of("Sen. Eva Ellis, D, CA"), rows(R.id.txtName));
        assertEquals("Retiring", text(row(0), R.id.txtStatus));
    }

    @Test
    public void senateStateAndSortChoices() throws Exception {
        launch();
        tap(R.id.navigation_senate);
        select(R.id.catg_state_spinner, "OH");
        assertEquals(List.of("Sen. Dan Dunn, R, OH"), rows(R.id.txtName));
        int states = ((Spinner) activity.findViewById(R.id.catg_state_spinner)).getCount();
        Fragment senate = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Detaching and attaching the Senate fragment rebuilds its view, and the state spinner
        // must then have the same count, so state entries are not added a second time.
        activity.getSupportFragmentManager().beginTransaction().detach(senate).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(senate).commitNow();
        settle();
        assertEquals(states, ((Spinner) activity.findViewById(R.id.catg_state_spinner)).getCount());
        select(R.id.catg_state_spinner, "All");
        select(R.id.catg_sort_spinner, "By Name");
        assertEquals(List.of("Sen. Amy Adams, D, MN", "Sen. Brian Baker, R, TX", "Sen. Carla Cruz, I, VT",
                "Sen. Dan Dunn, R, OH", "Sen. Eva Ellis, D, CA", "Sen. Frank Ford, R, AK"), rows(R.id.txtName));
        select(R.id.catg_sort_spinner, "By Party Votes");
        assertEquals(List.of("97.20%", "96.10%", "93.70%", "91.40%", "88.00%", "84.90%"), rows(R.id.txtPartyVotes));
    }

    @Test
    public void recreationKeepsTheHouseChoicesAndListPosition() throws Exception {
        launch();
        tap(R.id.navigation_house);
        select(R.id.catg_sort_spinner, "By Name");
        select(R.id.catg_congress_spinner, 1);
        // Scrolling to position 4 and settling puts a later row first on screen, and that index
        // must survive recreation.
        list().scrollToPosition(4);
        settle();
        int first = ((LinearLayoutManager) list().getLayoutManager()).findFirstVisibleItemPosition();
        assertTrue(first > 0);

        recreate();
        // Recreation must restore both spinner positions, the six-row list and the same first
        // visible row before the Senate part starts.
        assertEquals(1, selected(R.id.catg_sort_spinner));
        assertEquals(1, selected(R.id.catg_congress_spinner));
        assertEquals("Rep. Hal Hill, R, FL", rows(R.id.txtName).get(0));
        assertEquals(6, count());
        assertEquals(first, ((LinearLayoutManager) list().getLayoutManager()).findFirstVisibleItemPosition());

        tap(R.id.navigation_senate);
        select(R.id.catg_party_spinner, "Democrats");
        recreate();
        assertEquals(1, selected(R.id.catg_party_spinner));
        assertEquals(List.of("Sen. Eva Ellis, D, CA", "Sen. Amy Adams, D, MN"), rows(R.id.txtName));
    }
}
