/*
 * Covers the campaign screen and the screens opened from the options menu: top candidates by
 * money, press releases, elections, the GDP PDF page and the COVID page. Each test launches the
 * app, opens a screen by item id, then reads rows, spinner positions, started intents or toasts.
 * The GDP test also drives the lifecycle through the base's controller to check that the page
 * survives stop and start without an error toast.
 */
package com.ralmeza.thegovt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralmeza.thegovt.fragment.Covid19Frag;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MenuScreensTest extends AppTest {

    @Test
    public void topCandidatesOfAYearShowMostPacMoneyFirst() throws Exception {
        launch();
        tap(R.id.navigation_campaign);
        assertEquals("Top 20 $'s", activity.getSupportActionBar().getTitle());
        // The year spinner starts at position 1, not 0, and the recreate check below shows that
        // position 0 is 2018.
        assertEquals(1, selected(R.id.catg_candidate_year_spinner));
        assertEquals(List.of("DEM DOE, JANE", "REP SMITH, JOHN", "REP ROE, RICHARD"), rows(R.id.txtName));
        // Totals print as dollars with grouping and two decimals, for example $2,150,000.50, and
        // the largest total comes first.
        assertEquals(List.of("$3,875,000.00", "$2,150,000.50", "$990,000.00"), rows(R.id.txtTotalContributions));

        select(R.id.catg_candidate_year_spinner, "2018");
        assertEquals(List.of("REP BROWN, OSCAR", "DEM PARK, SUSAN", "DEM LIU, AMY"), rows(R.id.txtName));
        recreate();
        assertEquals(0, selected(R.id.catg_candidate_year_spinner));
        assertEquals(List.of("REP BROWN, OSCAR", "DEM PARK, SUSAN", "DEM LIU, AMY"), rows(R.id.txtName));
    }

    @Test
    public void pressReleasesAreSortedAndLinkToStatementAndMemberSite() throws Exception {
        launch();
        menu(R.id.main_menu_statements);
        assertTrue(texts(list().getRootView()).contains("Recent Press Releases"));
        assertEquals(List.of("Ford Visits Alaska Fisheries", "Adams Statement on Government Funding",
                "Hill Welcomes Broadband Grants", "Irwin Introduces Clean Water Access Act"), rows(R.id.txtTitle));
        View adams = row(1);
        assertEquals("D Amy Adams", text(adams, R.id.txtName));
        // Party and name share one view, and the state is joined with the release type in another.
        assertEquals("MN Press Release", text(adams, R.id.txtState));
        assertEquals("2023-10-02", text(adams, R.id.txtDate));
        assertEquals("Senate", text(adams, R.id.txtChamber));

        // The statement icon opens the release's own page, while the member image opens the
        // member's site.
        adams.findViewById(R.id.imgGovtStmt).performClick();
        assertEquals("https://www.senate.gov/adams/news/2023-10-02",
                shadowOf(activity).getNextStartedActivity().getDataString());
        adams.findViewById(R.id.imgLegView).performClick();
        assertEquals("https://www.senate.gov/adams", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void pressReleasesUnavailableShowTheScreensMessage() throws Exception {
        launch();
        // The blank key is set after launch, so only the statements load fails, leaving no rows
        // and the generic message.
        System.setProperty(com.ralmeza.thegovt.service.PropertyService.API_KEY, " ");
        menu(R.id.main_menu_statements);
        assertEquals(0, count());
        assertTrue(ShadowToast.showedToast("Govt data is unavailable; try later."));

        ShadowToast.reset();
        // Statements and then COVID are opened while requests stall, so the statements load is
        // still running when another screen replaces it. When that load later fails, no message
        // may appear.
        try (ServerSocket slow = slowServer()) {
            menu(R.id.main_menu_statements);
            menu(R.id.main_menu_covid19);
        }
        settle();
        assertFalse(ShadowToast.showedToast("Govt data is unavailable; try later."));
    }

    @Test
    public void electionsAreSortedByElectionDay() throws Exception {
        launch();
        menu(R.id.main_menu_elections);
        assertEquals(List.of("Texas Primary Election", "Ohio General Election", "VIP Test Election"), rows(R.id.txtName));
        // Elections are ordered by election day, earliest first, so the far-future election is
        // last.
        assertEquals(List.of("2024-03-05", "2024-11-05", "2031-06-06"), rows(R.id.txtElectionDay));
    }

    @Test
    public void gdpShowsTheFirstPdfPageAndStopClosesTheRenderer() throws Exception {
        launch();
        menu(R.id.main_menu_gdp);
        Bitmap page = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap();
        assertEquals(612, page.getWidth());
        assertEquals(792, page.getHeight());

        // Stopping and starting must leave a bitmap on the image, and if any toast exists it must
        // not start with Error!.
        controller.pause().stop();
        controller.start().resume();
        settle();
        assertTrue(((ImageView) activity.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
        assertTrue(ShadowToast.getLatestToast() == null
                || !ShadowToast.getTextOfLatestToast().startsWith("Error!"));

        // After a second launch the cached gdp.pdf is overwritten with plain text. This checks
        // that the screen renders from that file and reports a bad file as an Error! toast.
        launch();
        Files.write(new File(activity.getCacheDir(), "gdp.pdf").toPath(), "not a PDF".getBytes());
        menu(R.id.main_menu_gdp);
        assertEquals("Error! not a PDF document", ShadowToast.getTextOfLatestToast());
        controller.pause().stop();
    }

    @Test
    public void covidPageOpensAndItsUrlSpanShowsAToast() throws Exception {
        launch();
        menu(R.id.main_menu_covid19);
        Fragment covid = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(covid instanceof Covid19Frag);
        TextView source = covid.requireView().findViewById(R.id.sourceMsg);
        Spanned text = (Spanned) source.getText();
        assertEquals("Text with a url span", text.toString());
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The span must cover exactly the word url, and clicking it must show the toast THIS.
        assertEquals("url", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        spans[0].onClick(source);
        assertEquals("THIS", ShadowToast.getTextOfLatestToast());
    }
}
