/*
 * Checks the main activity's own behaviour: the start-up title, the bottom navigation, the
 * first-run warning dialog and the initial bills screen. It also covers the toolbar progress item
 * while screens load, the About dialog, state kept over recreation, and the public calls that push
 * screens onto the back stack. The progress item is reached as the action view of a toolbar menu
 * item. The screen shown is whichever fragment sits in fragment_container.
 */
package com.ralmeza.thegovt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralmeza.thegovt.fragment.BillFrag;
import com.ralmeza.thegovt.fragment.HouseFrag;
import com.ralmeza.thegovt.fragment.PdfRendererBasicFragment;
import com.ralmeza.thegovt.fragment.SenatorFrag;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    private View progress() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return toolbar.getMenu().findItem(R.id.menu_progress).getActionView();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void startShowsToolbarNavigationWarningAndBills() throws Exception {
        // setup runs create, start and resume, and settle lets the first bills load finish before
        // anything is checked.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals("US Recent Bills", activity.getSupportActionBar().getTitle());

        Menu navigation = ((BottomNavigationView) activity.findViewById(R.id.navigationView)).getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < navigation.size(); i++) {
            titles.add(navigation.getItem(i).getTitle().toString());
        }
        assertEquals(List.of("Bills", "Votes", "House", "Senate", "Top 20 $'s"), titles);
        // At start the Bills item is checked, which matches the title above and the BillFrag
        // checked below.
        assertTrue(navigation.findItem(R.id.navigation_bill).isChecked());

        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(activity.getString(R.string.nonaffiliate), text(warning.findViewById(android.R.id.content), R.id.text));
        warning.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(warning.isShowing());

        assertTrue(shown() instanceof BillFrag);
        // After the first load the flag is off and the action view is INVISIBLE, not GONE, so it
        // still holds its place in the toolbar.
        assertFalse(activity.isProgressBarOn);
        assertEquals(View.INVISIBLE, progress().getVisibility());
    }

    @Test
    public void progressItemShowsWhileAScreenLoadsAndHidesAfter() throws Exception {
        launch();
        // Progress is turned on by hand, then Votes is tapped, which shows that the end of a load
        // turns the item off whatever state it was in.
        activity.onVoteProgressOn();
        assertEquals(View.VISIBLE, progress().getVisibility());
        tap(R.id.navigation_vote);
        assertFalse(activity.isProgressBarOn);
        assertEquals(View.INVISIBLE, progress().getVisibility());
    }

    @Test
    public void screensLoadOffTheMainThreadWhileTheProgressItemShows() throws Exception {
        launch();
        BottomNavigationView navigation = activity.findViewById(R.id.navigationView);
        // Inside the try every request stalls, so each tap leaves its load running. The item must
        // already be visible after one idle of the main looper, which means no load blocks that
        // looper.
        try (ServerSocket slow = slowServer()) {
            for (int screen : new int[] {R.id.navigation_vote, R.id.navigation_house, R.id.navigation_senate,
                    R.id.navigation_campaign, R.id.navigation_bill}) {
                navigation.setSelectedItemId(screen);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(View.VISIBLE, progress().getVisibility());
            }
        }
        settle();
        assertEquals(View.INVISIBLE, progress().getVisibility());
        // Closing the socket ends the stalled loads, and the Bills load then fails and shows its
        // message.
        assertTrue(ShadowToast.showedToast("Govt Recent Bills are unavailable, Try later."));
    }

    @Test
    public void aboutOpensTheAboutDialogAndOkClosesIt() throws Exception {
        launch();
        menu(R.id.main_menu_about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertTrue(texts(about.getWindow().getDecorView()).contains(activity.getString(R.string.about)));
        about.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void recreationKeepsTheProgressState() throws Exception {
        launch();
        recreate();
        assertFalse(activity.isProgressBarOn);
        assertEquals(View.INVISIBLE, progress().getVisibility());
        // Recreation must not show the warning again, so only the launch dialog is counted.
        assertEquals("no second warning after rotation", 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void publicCallsStackAScreenAndCloseIt() throws Exception {
        launch();
        // Back stack counts are taken relative to the entries already present after launch.
        int entries = activity.getSupportFragmentManager().getBackStackEntryCount();

        activity.houseFragment();
        settle();
        assertTrue(shown() instanceof HouseFrag);
        // houseFragment adds one back stack entry, and closeFragment brings BillFrag back into
        // view.
        assertEquals(entries + 1, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.closeFragment();
        settle();
        assertTrue(shown() instanceof BillFrag);

        activity.senateFragment();
        settle();
        assertTrue(shown() instanceof SenatorFrag);
        // currFrag is static, so the value set by senateFragment outlives any single activity
        // instance.
        assertEquals(MainActivity.enumCurrFrag.SENATE, MainActivity.currFrag);

        activity.gdpFragment();
        settle();
        assertTrue(shown() instanceof PdfRendererBasicFragment);
        assertEquals(entries + 3, activity.getSupportFragmentManager().getBackStackEntryCount());

        ShadowLog.clear();
        activity.linkTwitter();
        // linkTwitter only has to log a DEBUG line under the MainActivity tag that starts with
        // linkTwitter. The log is cleared first so that an earlier line cannot match.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(log -> log.type == Log.DEBUG && log.msg.startsWith("linkTwitter")));
    }
}
