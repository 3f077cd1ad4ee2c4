/*
 * Each -Dtaps name is matched against menu titles by case-insensitive prefix, bottom navigation
 * first and toolbar menu second; a name matching neither throws. A default API key is set only
 * when none is given, and the server is stopped in a finally block even if a step fails. settle
 * idles the main looper 50 times for 50 ms each with a real 30 ms sleep between, about 1.5 s of
 * wall time. In screenshot names each run of characters other than letters, digits and hyphens
 * becomes one underscore.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralmeza.thegovt.MainActivity;
import com.ralmeza.thegovt.R;
import com.ralmeza.thegovt.service.PropertyService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the Android device that hosts the app: starts the stand-in data server, points the
 * app's settings at it, launches MainActivity under Robolectric, closes the warning dialog, then
 * taps each bottom-navigation or options-menu item named in -Dtaps (titles, comma-separated). After
 * each screen has loaded it prints the texts on screen and saves a screenshot under target/screens/.
 * Run by name (README); it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        GovtDataServer server = GovtDataServer.start();
        System.setProperty(PropertyService.SERVICE_BASE, server.baseUrl());
        if (System.getProperty(PropertyService.API_KEY) == null) {
            System.setProperty(PropertyService.API_KEY, "stand-in");
        }
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
            show(activity, 0, "start");
            Dialog warning = ShadowDialog.getLatestDialog();
            if (warning != null && warning.isShowing()) {
                warning.findViewById(R.id.dialogButtonOK).performClick();
                settle();
            }
            int step = 1;
            for (String name : System.getProperty("taps", "").split(",")) {
                if (name.trim().isEmpty()) {
                    continue;
                }
                tap(activity, name.trim());
                settle();
                show(activity, step++, name.trim());
            }
        } finally {
            server.stop();
        }
    }

    private static void tap(MainActivity activity, String name) {
        BottomNavigationView navigation = activity.findViewById(R.id.navigationView);
        MenuItem item = find(navigation.getMenu(), name);
        if (item != null) {
            navigation.setSelectedItemId(item.getItemId());
            return;
        }
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        item = find(toolbar.getMenu(), name);
        if (item == null) {
            throw new IllegalArgumentException("No item titled " + name);
        }
        shadowOf(activity).clickMenuItem(item.getItemId());
    }

    private static MenuItem find(Menu menu, String name) {
        for (int i = 0; i < menu.size(); i++) {
            String title = String.valueOf(menu.getItem(i).getTitle()).toLowerCase();
            if (title.startsWith(name.toLowerCase())) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    /** Lets background loads finish and the main looper run what they posted. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
    }

    private static void show(MainActivity activity, int step, String name) throws IOException {
        System.out.println("==== " + step + " " + name + ": " + activity.getSupportActionBar().getTitle());
        View root = activity.getWindow().getDecorView();
        print(root);
        save(root, String.format("%02d-%s", step, name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog");
            print(dialog.getWindow().getDecorView());
            save(dialog.getWindow().getDecorView(), String.format("%02d-%s-dialog", step, name));
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Spinner && ((Spinner) view).getSelectedItem() != null) {
            System.out.println("[" + ((Spinner) view).getSelectedItem() + "]");
            return;
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }

    private static void save(View root, String name) throws IOException {
        File dir = new File("target/screens");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, name.replaceAll("[^A-Za-z0-9-]+", "_") + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-- screenshot " + file);
    }
}
