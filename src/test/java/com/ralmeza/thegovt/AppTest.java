/*
 * Base for Robolectric tests that start MainActivity and drive it through its navigation, menus
 * and spinners. One GovtDataServer runs for each test class. Before each test the app is pointed
 * at it through the system properties that PropertyService reads ahead of its settings file, and
 * after the test they are cleared. settle lets background loads finish and runs what they post.
 * The helpers then read the list adapter's rows or the visible texts of a view.
 */
package com.ralmeza.thegovt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralmeza.thegovt.service.PropertyService;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.GovtDataServer;

/**
 * Starts the app as a user does, against the stand-in data server, and reads its screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Started once for each test class and shared by all its tests.
     */
    static GovtDataServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GovtDataServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        System.setProperty(PropertyService.SERVICE_BASE, server.baseUrl());
        System.setProperty(PropertyService.API_KEY, "test-key");
    }

    @After
    public void clearSettings() {
        // Cleared so a later test or class falls back to the settings file unless it sets them
        // again.
        System.clearProperty(PropertyService.SERVICE_BASE);
        System.clearProperty(PropertyService.API_KEY);
    }

    /**
     * Points the app at a server that takes every request and answers none, as a slow network
     * does; closing it resets the requests it holds.
     */
    protected static ServerSocket slowServer() throws IOException {
        // Port 0 takes a free port; the system queues up to 50 connections that are never
        // answered, so each fetch waits out its read timeout.
        ServerSocket slow = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Replaces the base set in pointAppAtServer for the rest of this test.
        System.setProperty(PropertyService.SERVICE_BASE,
                "http://" + slow.getInetAddress().getHostAddress() + ":" + slow.getLocalPort());
        return slow;
    }

    /** Starts MainActivity and closes the warning dialog with its OK button. */
    protected MainActivity launch() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        // Launching expects the warning dialog to be the latest dialog shown.
        Dialog warning = ShadowDialog.getLatestDialog();
        warning.findViewById(R.id.dialogButtonOK).performClick();
        settle();
        return activity;
    }

    protected void recreate() throws InterruptedException {
        controller.recreate();
        activity = controller.get();
        settle();
    }

    /** Lets background loads finish and the main looper run what they posted. */
    protected static void settle() throws InterruptedException {
        // Forty rounds of 50 ms looper time and a 10 ms real sleep give executor threads time to
        // finish and run the tasks they post.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    protected void tap(int navigationId) throws InterruptedException {
        BottomNavigationView navigation = activity.findViewById(R.id.navigationView);
        navigation.setSelectedItemId(navigationId);
        settle();
    }

    protected void menu(int itemId) throws InterruptedException {
        shadowOf(activity).clickMenuItem(itemId);
        settle();
    }

    protected void select(int spinnerId, int position) throws InterruptedException {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        settle();
    }

    /** Selects the spinner entry that shows label. */
    protected void select(int spinnerId, String label) throws InterruptedException {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // String.valueOf uses the item's toString, which for a SpinnerItem is its shown text.
            if (String.valueOf(spinner.getItemAtPosition(i)).equals(label)) {
                select(spinnerId, i);
                return;
            }
        }
        throw new AssertionError("no spinner entry " + label);
    }

    protected int selected(int spinnerId) {
        return ((Spinner) activity.findViewById(spinnerId)).getSelectedItemPosition();
    }

    protected RecyclerView list() {
        return activity.findViewById(R.id.drawing_items_list);
    }

    protected int count() {
        RecyclerView.Adapter<?> adapter = list().getAdapter();
        // No adapter counts as 0 rows; BillFrag removes its adapter while a load runs, so the
        // count stays 0 until the load is shown.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The row the list's adapter binds at position, on or off screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected View row(int position) {
        RecyclerView.Adapter adapter = list().getAdapter();
        // The holder is built and bound directly from the adapter without layout, so rows off
        // screen can be read too.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected String text(View view, int textId) {
        return ((TextView) view.findViewById(textId)).getText().toString();
    }

    /** One text of every row: rows(R.id.txtName) gives each row's name. */
    protected List<String> rows(int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count(); i++) {
            texts.add(text(row(i), textId));
        }
        return texts;
    }

    /** The visible texts under view, in screen order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Views that are invisible or gone are skipped with all their children; texts are
        // collected depth first, and empty texts are left out.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }
}
