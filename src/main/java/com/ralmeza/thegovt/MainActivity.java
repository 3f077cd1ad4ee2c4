/*
 * Hosts the app's data screens as fragments that take turns in one container, and switches between
 * them from a bottom navigation bar and an options menu. Each *FragmentReplace method records the
 * screen in the static currFrag, checks its navigation item, sets the toolbar title, marks the
 * progress indicator as on and then swaps the fragment in. The fragments call back through the
 * listener methods to show or hide the toolbar's progress action view. The wanted progress state
 * lives in isProgressBarOn, so calls made before the menu exists are kept and applied in
 * onCreateOptionsMenu. onSaveInstanceState writes that flag, a short screen name and the toolbar
 * title, and onCreate reads them back when the activity is recreated.
 */
package com.ralmeza.thegovt;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.ralmeza.thegovt.fragment.BillFrag;
import com.ralmeza.thegovt.fragment.CandidateFrag;
import com.ralmeza.thegovt.fragment.Covid19Frag;
import com.ralmeza.thegovt.fragment.ElectionsFrag;
import com.ralmeza.thegovt.fragment.HouseFrag;
import com.ralmeza.thegovt.fragment.PdfRendererBasicFragment;
import com.ralmeza.thegovt.fragment.SenatorFrag;
import com.ralmeza.thegovt.fragment.StatementFrag;
import com.ralmeza.thegovt.fragment.VoteFrag;

import java.util.Objects;

/**
 * Each progress callback follows one pattern: if the menu has been built, show or hide the
 * progress item's action view, then record the state in isProgressBarOn. Objects.requireNonNull
 * throws a NullPointerException if the menu item has no action view.
 */
public class MainActivity extends AppCompatActivity implements VoteFrag.OnFragVoteListener,
        BillFrag.OnFragBillListener, HouseFrag.OnFragHouseListener, SenatorFrag.FragSenateListener, CandidateFrag.FragCandidateListener,
        Covid19Frag.OnActionListener {

    private static final String TAG = "MainActivity";

    /**
     * currFrag is static, so it belongs to the class and not to one activity instance; it is
     * written by each *FragmentReplace method and by senateFragment, and is read when state is
     * saved.
     */
    public enum enumCurrFrag { BILL, VOTE, HOUSE, SENATE, CAMPAIGN, GDP, COVID19 };
    public static enumCurrFrag currFrag = enumCurrFrag.BILL;

    /**
     * These Bundle keys must match between onSaveInstanceState and onCreate, or the restored
     * values come back as defaults.
     */
    private final String IS_PROGRESSBAR_ON_KEY = "is_progressbar_on_key";
    private final String CURRENT_FRAGMENT_KEY = "current_fragment_key";
    private final String TITLE_KEY = "title_key";
    private int mMenuId;

    Boolean requestFragLoading = false;
    /**
     * Starts true so that a menu built before any fragment callback shows the indicator;
     * billFragmentReplace and the restore path in onCreate overwrite it.
     */
    Boolean isProgressBarOn = true;

    TextView tvSourceMsg;

    String strGDPSourceMsg = "Federal Reserve Economic Data\n" +
                        "Real Potential Gross Domestic Product\n" +
                        "Sourced from www.quandl.com API";
    String strProPublicaBLSMsg = "Source: ProPublica & Bureau of Labor Stats";

    BottomNavigationView bottomNavigationView;
    /**
     * Filled in onSaveInstanceState and read back in onCreate; it holds one of "BILL", "HOUSE",
     * "SENATE", "CAMPAIGN" or "VOTE".
     */
    private String currFragShortName = "BILL";


    ImageButton btnLeft;
    ImageButton btnRight;
    TextView tvPageTitle;
    /**
     * menuItem is the menu_progress entry; it stays null until onCreateOptionsMenu runs, which is
     * why every callback checks it first.
     */
    MenuItem menuItemProgressBar;
    ProgressBar progressBar;
    Toolbar toolbar;
    MenuItem menuItem;

    /**
     * Only the add-style methods (houseFragment, senateFragment, gdpFragment) set this, and
     * closeFragment removes it; replaceFragment leaves it unchanged.
     */
    private Fragment currentFragment;

    public MainActivity() {
    }

    @Override
    public void onVoteProgressOn() {
        if (menuItem != null) {
            Objects.requireNonNull(menuItem.getActionView()).setVisibility(View.VISIBLE);
        }
        isProgressBarOn = true;
    }

    /**
     * INVISIBLE rather than GONE keeps the action view's space in the toolbar, so the other items
     * do not shift when loading ends.
     */
    @Override
    public void onVoteProgressOff() {
        if (menuItem != null) {
            Objects.requireNonNull(menuItem.getActionView()).setVisibility(View.INVISIBLE);
        }
        isProgressBarOn = false;
    }

    @Override
    public void onBillProgressOn() {
        if (menuItem != null) {
            Objects.requireNonNull(menuItem.getActionView()).setVisibility(View.VISIBLE);
        }
        isProgressBarOn = true;
    }

    @Override
    public void onBillProgressOff() {
        if (menuItem != null) {
            Objects.requireNonNull(menuItem.getActionView()).setVisibility(View.INVISIBLE);
        }
        isProgressBarOn = false;
    }

    @Override
    public void onHouseProgressOn() {
        Log.d(TAG, "onHouseProgressOn: ");
        if (menuItem != null) {
            // Every screen shows and hides the item's action view; the item itself stays visible,
            // since an item hidden with setVisible(false) stays hidden even when its action view
            // is later set VISIBLE.
            Objects.requireNonNull(menuItem.setVisible(true).getActionView()).setVisibility(View.VISIBLE);
        }
        isProgressBarOn = true;
    }

    @Override
    public void onHouseProgressOff() {
        if (menuItem != null) {
            // runOnUiThread runs the block at once when called on the main thread and otherwise
            // posts it there. isProgressBarOn is still cleared straight away on the calling
            // thread, so the flag can change before the view does.
            runOnUiThread(() -> {
            Objects.requireNonNull(menuItem.getActionView()).setVisibility(View.INVISIBLE);
            Log.d(TAG, "onHouseProgressOff: ");
            });
        }
        else {
            // With no menu yet, only the flag is cleared, and onCreateOptionsMenu applies it once
            // the menu exists.
            Log.d(TAG, "onHouseProgressOff: without turning off");
        }
        isProgressBarOn = false;
    }


    @Override
    public void onSenateProgressOn() {
        if (menuItem != null) {
            Objects.requireNonNull(menuItem.setVisible(true).getActionView()).setVisibility(View.VISIBLE);
        }
        isProgressBarOn = true;
    }

    @Override
    public void onSenateProgressOff() {
        if (menuItem != null) {
            Objects.requireNonNull(menuItem.getActionView()).setVisibility(View.INVISIBLE);
        }
        isProgressBarOn = false;
    }

    @Override
    public void onCandidateProgressOn() {
        if (menuItem != null) {
            Objects.requireNonNull(menuItem.getActionView()).setVisibility(View.VISIBLE);
        }
        isProgressBarOn = true;
    }

    @Override
    public void onCandidateProgressOff() {
        if (menuItem != null) {
            Objects.requireNonNull(menuItem.getActionView()).setVisibility(View.INVISIBLE);
        }
        isProgressBarOn = false;
    }



/***** onCreate() *******************************************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

/***** determine screen size **********************************************************/
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        Log.d(TAG, "onCreate: screenLayout " + screenSize);

        switch(screenSize) {

            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                Log.d(TAG, "onCreate: Large");
                break;

            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                Log.d(TAG, "onCreate: Normal");
                break;

            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                Log.d(TAG, "onCreate: Normal");
                break;

            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                Log.d(TAG, "onCreate: XLarge");
                break;

            default:
                Log.d(TAG, "onCreate: Normal");
        }

        // The layout must be set before any findViewById call, or those lookups return null.
        setContentView(R.layout.activity_main);
/***** Toolbar ****************************************************/
        toolbar = findViewById(R.id.toolbar);
        // setSupportActionBar must come first; otherwise getSupportActionBar returns null and the
        // requireNonNull calls here and in the replace methods throw.
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        Objects.requireNonNull(ab).setLogo(R.drawable.ic_launcher_test_foreground);
        tvSourceMsg = findViewById(R.id.sourceMsg);

        // A null bundle means a first start: show the bill screen and the non-affiliation dialog.
        // On recreation the FragmentManager brings back the previous fragment by itself, so only
        // the progress flag, the screen name and the title are read back here.
        if (savedInstanceState == null) {
            billFragmentReplace();
            showWarning();
        } else {
            // getBoolean returns false if the key is absent.
            isProgressBarOn = savedInstanceState.getBoolean(IS_PROGRESSBAR_ON_KEY);
            Log.d(TAG, "onCreate get rotated saved progressBar " + isProgressBarOn);
            currFragShortName = savedInstanceState.getString(CURRENT_FRAGMENT_KEY);
            // The restored screen keeps the title it had before the restart.
            ab.setTitle(savedInstanceState.getCharSequence(TITLE_KEY));
        }

        // This lookup comes after billFragmentReplace, so that call saw a null
        // bottomNavigationView and skipped checking its item; the bill item is checked here in its
        // place.
        bottomNavigationView = findViewById(R.id.navigationView);

        // set up bottom NavigationBar listener and which fragment to call
        bottomNavigationView.getMenu().findItem(R.id.navigation_bill).setChecked(true);
        // A null tint list draws the menu icons in their own colours instead of tinting them by
        // checked state; each replace method sets it again after changing the checked item.
        bottomNavigationView.setItemIconTintList(null);
        bottomNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Log.d("onNavigationItemSelected", "Checked " );

                // Each branch calls a replace method that also checks its own navigation item,
                // sets the title and starts the progress indicator.
                switch (item.getItemId()) {
                    case R.id.navigation_bill:
                        billFragmentReplace();
                        break;
                    case R.id.navigation_vote:
                        voteFragmentReplace();
                        break;
                    case R.id.navigation_house:
                        houseFragmentReplace();
                        break;
                    case R.id.navigation_senate:
                        senateFragmentReplace();
                        break;
                    case R.id.navigation_campaign:
                        campaignFragmentReplace();
                        break;
                }
                // Returning false tells the navigation view not to select the tapped item itself;
                // the called replace method has already checked it with setChecked(true).
                return false;
            }
        });
    }


    /***** progress bar ***************************************************************************************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The progress callbacks can arrive before this line has run. That is why every use of
        // menuItem is null-checked, and calls made earlier only record isProgressBarOn. The toolbar
        // shows the new menu's action view after this returns, so the recorded state is applied
        // in a post.
        menuItem = menu.findItem(R.id.menu_progress);
        toolbar.post(() -> Objects.requireNonNull(menuItem.getActionView())
                .setVisibility(isProgressBarOn ? View.VISIBLE : View.INVISIBLE));
        Log.d(TAG, "onCreateOptionsMenu progressBar turned off " + isProgressBarOn);
        return true;
    }

/********* start About ************************************************************************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // About opens a dialog, GDP and COVID19 go through their replace methods, and Statements
        // and Elections call replaceFragment directly, so for those two currFrag, the title and
        // the progress flag keep their previous values.
        int id = item.getItemId();

        if (id == R.id.main_menu_about) {
            showAbout();
            return true;
        } else if (id == R.id.main_menu_gdp) {
            gdpFragmentReplace();
            return true;
        } else if (id == R.id.main_menu_covid19) {
            covid19FragmentReplace();
            return true;
        } else if (id == R.id.main_menu_statements) {
            replaceFragment(StatementFrag.newInstance(2, "2020"));
            return true;
        } else if (id == R.id.main_menu_elections) {
            replaceFragment(ElectionsFrag.newInstance(7, "2020"));
            return true;
        }
        // Any other item, such as the home or up button, falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");

        Log.d(TAG, "onResume onHouseProgress: " + isProgressBarOn);

    }

/********* show non-affiliation Warning ***************************************************************/
    private void showWarning() {

        // dialogmsg_ok must contain views with the ids text and dialogButtonOK; findViewById
        // returns null otherwise, and the next setText or setOnClickListener call throws.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialogmsg_ok);
        dialog.setTitle("Account Modify Info");

        TextView dialogText = dialog.findViewById(R.id.text);
        dialogText.setText(getString(R.string.nonaffiliate));

        Button dialogButtonOK = dialog.findViewById(R.id.dialogButtonOK);
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

/********* show About Dialog ***************************************************************/
    private void showAbout() {

        // Same pattern as showWarning with the about layout: the title comes from app_name and the
        // OK button only dismisses the dialog.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.activity_about);
        dialog.setTitle(R.string.app_name);

        Button dialogButtonOK = dialog.findViewById(R.id.dialogButtonOK);
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

/********* show orientation on rotation ****************************************************************************************/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Only landscape and portrait produce a toast; any other orientation value shows nothing.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Toast.makeText(this, "landscape", Toast.LENGTH_SHORT).show();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Toast.makeText(this, "portrait", Toast.LENGTH_SHORT).show();
        }
    }

/********* Replace layout *********************************************************************************/
    public void houseFragmentReplace() {
        // The progress indicator is switched on before the fragment is swapped in, and the new
        // HouseFrag turns it off through onHouseProgressOff when it is done. bottomNavigationView
        // and menuItem are null-checked because this can run before onCreate finds the navigation
        // view or before the menu is built.
        Log.d("houseFragmentReplace", "progressBar " + isProgressBarOn);
        currFrag = enumCurrFrag.HOUSE;
        if (bottomNavigationView != null) {
            bottomNavigationView.getMenu().findItem(R.id.navigation_house).setChecked(true);
            bottomNavigationView.setItemIconTintList(null);
        }
        if (menuItem != null) {
            Objects.requireNonNull(menuItem.setVisible(true).getActionView()).setVisibility(View.VISIBLE);
        }
        isProgressBarOn = true;

        Objects.requireNonNull(getSupportActionBar()).setTitle("US House");
        replaceFragment(HouseFrag.newInstance(4, "2018"));
    }

    /**
     * Follows the same order as houseFragmentReplace: record the screen, check the navigation
     * item, show the progress view, set the title, then swap in CandidateFrag.
     */
    public void campaignFragmentReplace() {
        currFrag = enumCurrFrag.CAMPAIGN;
        if (bottomNavigationView != null) {
            bottomNavigationView.getMenu().findItem(R.id.navigation_campaign).setChecked(true);
            bottomNavigationView.setItemIconTintList(null);
        }
        if (menuItem != null) {
            Objects.requireNonNull(menuItem.setVisible(true).getActionView()).setVisibility(View.VISIBLE);
        }
        isProgressBarOn = true;

        Objects.requireNonNull(getSupportActionBar()).setTitle("Top 20 $'s");
        replaceFragment(CandidateFrag.newInstance(8, "2018"));

    }

    /**
     * Only currFrag and the fragment change; the title, the checked navigation item and the
     * progress state stay as the previous screen left them.
     */
    public void covid19FragmentReplace() {
        currFrag = enumCurrFrag.COVID19;

        replaceFragment(Covid19Frag.newInstance(9, "2018"));
    }

    /**
     * add, unlike replace, puts the new fragment on top of whatever is already in the container.
     * addToBackStack(null) lets the back button pop it, and the reference is kept so closeFragment
     * can remove it.
     */
    public void houseFragment() {
        HouseFrag frag = HouseFrag.newInstance(4, "2018");
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, frag)
                .addToBackStack(null)
                .commit();

        currentFragment = frag;
    }

    /**
     * Unlike houseFragmentReplace, this shows only the action view and does not call
     * setVisible(true) on the menu item.
     */
    public void senateFragmentReplace() {
        currFrag = enumCurrFrag.SENATE;
        if (bottomNavigationView != null) {
            bottomNavigationView.getMenu().findItem(R.id.navigation_senate).setChecked(true);
            bottomNavigationView.setItemIconTintList(null);
        }
        Objects.requireNonNull(getSupportActionBar()).setTitle("US Senate");

        if (menuItem != null) {
            Objects.requireNonNull(menuItem.getActionView()).setVisibility(View.VISIBLE);
        }
        isProgressBarOn = true;

        replaceFragment(SenatorFrag.newInstance(3, "2018"));

    }

    /**
     * Adds a SenatorFrag on top of the container on the back stack, as houseFragment does, and
     * also records SENATE in currFrag.
     */
    public void senateFragment() {
        currFrag = enumCurrFrag.SENATE;
        SenatorFrag frag = SenatorFrag.newInstance(3, "2018");
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, frag)
                .addToBackStack(null)
                .commit();

        currentFragment = frag;
    }

    /**
     * Like covid19FragmentReplace, this changes only currFrag and the fragment, leaving the title,
     * navigation item and progress state unchanged.
     */
    public void gdpFragmentReplace() {
        currFrag = enumCurrFrag.GDP;
        replaceFragment(PdfRendererBasicFragment.newInstance(1, "2020"));
    }

    /**
     * The add-and-back-stack pattern of houseFragment, applied to the PDF fragment, which is also
     * kept for closeFragment.
     */
    public void gdpFragment() {
        PdfRendererBasicFragment fragment = PdfRendererBasicFragment.newInstance(1, "2020");
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();

        currentFragment = fragment;
    }

    /**
     * Runs from onCreate on a first start before bottomNavigationView is found, so the null check
     * skips the navigation bar on that call.
     */
    public void billFragmentReplace() {
        currFrag = enumCurrFrag.BILL;
        if (bottomNavigationView != null) {
            bottomNavigationView.getMenu().findItem(R.id.navigation_bill).setChecked(true);
            bottomNavigationView.setItemIconTintList(null);
        }

        Objects.requireNonNull(getSupportActionBar()).setTitle("US Recent Bills");
        if (menuItem != null) {
            Objects.requireNonNull(menuItem.getActionView()).setVisibility(View.VISIBLE);
        }
        isProgressBarOn = true;
        replaceFragment(BillFrag.newInstance(6, "2020"));
    }

    /**
     * Same sequence as billFragmentReplace, for the votes screen; VoteFrag turns the indicator off
     * through onVoteProgressOff.
     */
    public void voteFragmentReplace() {
        currFrag = enumCurrFrag.VOTE;
        if (bottomNavigationView != null) {
            bottomNavigationView.getMenu().findItem(R.id.navigation_vote).setChecked(true);
            bottomNavigationView.setItemIconTintList(null);
        }

        Objects.requireNonNull(getSupportActionBar()).setTitle("US Recent Votes");
        if (menuItem != null) {
            Objects.requireNonNull(menuItem.getActionView()).setVisibility(View.VISIBLE);
        }
        isProgressBarOn = true;
        replaceFragment(VoteFrag.newInstance(5, "2020"));
    }

    /***** replace Fragments ********************************************************************************************/
    private void replaceFragment(Fragment fragment) {
        // replace removes every fragment already in fragment_container and then adds the new one.
        // The transaction is not on the back stack, so back does not return to the previous
        // screen. commit only schedules the change on the main thread, and calling it after state
        // has been saved throws an IllegalStateException.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }

    /**
     * Does nothing when no add-style method has run; it removes only the fragment recorded in
     * currentFragment.
     */
    public void closeFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (currentFragment != null) {
            fragmentManager
                    .beginTransaction()
                    .remove(currentFragment)
                    .commit();
        }
    }

/***** save state *****************************************************************************************************/
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // All values are put before super.onSaveInstanceState, in the same bundle.
        outState.putBoolean(IS_PROGRESSBAR_ON_KEY, isProgressBarOn);

        // Screens without their own case fall to the default: with currFrag at GDP, for example,
        // the saved name is "VOTE", as it is for VOTE and COVID19.
        switch(currFrag) {
            case BILL:
                currFragShortName = "BILL";
                break;
            case HOUSE:
                currFragShortName = "HOUSE";
                break;
            case SENATE:
                currFragShortName = "SENATE";
                break;
            case CAMPAIGN:
                currFragShortName = "CAMPAIGN";
                break;
            default:
                currFragShortName = "VOTE";
        }

        outState.putString(CURRENT_FRAGMENT_KEY, currFragShortName);
        // The title is saved so onCreate can put it back on the recreated toolbar; requireNonNull
        // throws if no support action bar is set.
        outState.putCharSequence(TITLE_KEY, Objects.requireNonNull(getSupportActionBar()).getTitle());

        super.onSaveInstanceState(outState);
    }

/***** Fragment *******************************************************************************************/
    public static class PlaceholderFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() {
        }

        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            Log.d(TAG, "onCreateView: start");
            // getArguments() is null when the fragment was built with the public constructor
            // instead of newInstance, and this line then throws.
            final int section_number = getArguments().getInt(ARG_SECTION_NUMBER);
            View rootView;
            // attachToRoot is false because the FragmentManager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_main, container, false);
            TextView sectionLabel = rootView.findViewById(R.id.section_label);

            return rootView;
        }
    }

    /**
     * Builds a browsable ACTION_VIEW intent for the given address. If no installed app can handle
     * it, startActivity throws, and the catch shows a toast instead of crashing.
     */
    @Override
    public void onImageLink(String website) {
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.addCategory(Intent.CATEGORY_BROWSABLE);
            i.setData(Uri.parse(website));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Website unavailable.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes a log entry and does nothing else.
     */
    public void linkTwitter() {

        Log.d(TAG, "linkTwitter: ");
    }

}
