/*
 * Drives the bills and votes screens through the shared test base, then compares list rows with
 * fixed expected lists. The helpers launch the app, read rows, pick spinner entries and recreate
 * the activity. Both screens use the spinner id catg_bill_type_spinner: on the bills screen it
 * holds bill types, and on the votes screen it holds chambers. For that reason each votes check
 * first taps the Votes navigation item and only then picks a chamber.
 */
package com.ralmeza.thegovt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BillsAndVotesTest extends AppTest {

    @Test
    public void billsOfThePickedTypeOpenTheirCongressGovPage() throws Exception {
        launch();
        // Before any choice is made, the bills screen opens on the introduced type, so the three
        // titles below are that type's list.
        assertEquals("introduced", String.valueOf(((android.widget.Spinner)
                activity.findViewById(R.id.catg_bill_type_spinner)).getSelectedItem()));
        assertEquals(List.of("Clean Water Access Act", "Rural Broadband Act", "Veterans Housing Act"),
                rows(R.id.txtShortTitle));
        View first = row(0);
        assertEquals("Rep. Ivy Irwin, D, CA", text(first, R.id.txtSponsorName));
        assertEquals("D 12, R 3", text(first, R.id.txtCosponsorByParty));
        // The third bill's party breakdown is empty, so a row with no breakdown must show an empty
        // text.
        assertEquals("", text(row(2), R.id.txtCosponsorByParty));

        // Clicking the item view must start an ACTION_VIEW intent for the bill's page, which the
        // shadow records instead of launching.
        first.findViewById(R.id.viewBillItem).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.congress.gov/bill/118th-congress/house-bill/5376", intent.getDataString());
    }

    @Test
    public void anotherBillTypeReloadsTheList() throws Exception {
        launch();
        select(R.id.catg_bill_type_spinner, "passed");
        assertEquals(List.of("Rural Broadband Act", "Fiscal Responsibility Act", "Student Loan Relief Act"),
                rows(R.id.txtShortTitle));
    }

    @Test
    public void billsUnavailableShowTheScreensMessage() throws Exception {
        // The empty key is set before launch, so the first bills load fails, the list has zero
        // rows and the screen's own message appears.
        System.setProperty(com.ralmeza.thegovt.service.PropertyService.API_KEY, "");
        launch();
        assertEquals(0, count());
        assertTrue(ShadowToast.showedToast("Govt Recent Bills are unavailable, Try later."));
    }

    @Test
    public void votesOfAChamberAreSortedByDateThenTime() throws Exception {
        launch();
        tap(R.id.navigation_vote);
        assertEquals("US Recent Votes", activity.getSupportActionBar().getTitle());
        // Votes 409 and 410 fall on the same day, so time decides their order: 10:05 comes before
        // 16:20.
        assertEquals(List.of("2023-09-28 10:05 [409]", "2023-09-28 16:20 [410]", "2023-09-29 14:35 [412]"),
                rows(R.id.txtDatetime));
        View first = row(0);
        assertEquals("On Agreeing to the Amendment", text(first, R.id.txtQuestion));
        assertEquals("Amendment to the Farm Bill", text(first, R.id.txtDescription));
        assertEquals("Failed", text(first, R.id.txtResult));

        select(R.id.catg_bill_type_spinner, "Senate Votes");
        assertEquals(List.of("2023-09-27 12:00 [248]", "2023-09-30 21:10 [250]"), rows(R.id.txtDatetime));
    }

    @Test
    public void recreationKeepsTheChosenBillTypeAndChamber() throws Exception {
        launch();
        select(R.id.catg_bill_type_spinner, "passed");
        // The passed entry sits at position 3, and after recreate it must still be selected with
        // its rows reloaded without a new pick.
        recreate();
        assertEquals(3, selected(R.id.catg_bill_type_spinner));
        assertEquals(List.of("Rural Broadband Act", "Fiscal Responsibility Act", "Student Loan Relief Act"),
                rows(R.id.txtShortTitle));
        select(R.id.catg_bill_type_spinner, "vetoed");
        assertEquals(List.of("Student Loan Relief Act"), rows(R.id.txtShortTitle));

        tap(R.id.navigation_vote);
        select(R.id.catg_bill_type_spinner, "Senate Votes");
        recreate();
        assertEquals(1, selected(R.id.catg_bill_type_spinner));
        assertEquals(List.of("2023-09-27 12:00 [248]", "2023-09-30 21:10 [250]"), rows(R.id.txtDatetime));
        select(R.id.catg_bill_type_spinner, "House Votes");
        assertEquals(List.of("2023-09-28 10:05 [409]", "2023-09-28 16:20 [410]", "2023-09-29 14:35 [412]"),
                rows(R.id.txtDatetime));
    }
}
