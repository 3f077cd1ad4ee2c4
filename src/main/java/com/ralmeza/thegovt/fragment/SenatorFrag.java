/*
 * Shows senators in a RecyclerView, narrowed by four spinners: party or category, congress, sort
 * order and state. When a listener sees its position differ from the prior one, it calls
 * loadLegislators. That method queues a BuildLegislators task on a single-thread executor, which
 * fetches or reuses a JSON members array, fills, filters and sorts the shared listLegislators, and
 * submits the list to LegislatorAdapter. A second queued task posts back to the UI thread to
 * choose a layout manager and an adapter, and only the newest load does this. Spinner positions,
 * selected keys and the first visible row are saved in the Bundle and read back when the view is
 * recreated. The host activity must implement FragSenateListener, which receives progress on and
 * off calls on the UI thread.
 */
package com.ralmeza.thegovt.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmeza.thegovt.R;
import com.ralmeza.thegovt.items.LegislatorItem;
import com.ralmeza.thegovt.items.SpinnerItem;
import com.ralmeza.thegovt.provider.LeavingAdapter;
import com.ralmeza.thegovt.provider.LegislatorAdapter;
import com.ralmeza.thegovt.provider.RecyclerViewPositionHelper;
import com.ralmeza.thegovt.service.LegislatorService;
import com.ralmeza.thegovt.service.PropertyService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for both list adapters, and opens a member's image, Twitter, Facebook
 * or YouTube page in a browsable activity.
 */
public class SenatorFrag extends Fragment implements
        LegislatorAdapter.OnLegislatorClickListener,
        LeavingAdapter.OnLeavingClickListener {
    private static final String TAG = "LegislatorFrag";
    /**
     * Set in onAttach from the host activity and cleared in onDetach, so it is null whenever the
     * fragment is detached.
     */
    private FragSenateListener mFragSenateListener;
    /**
     * Recreated in each onCreateView, then filled from the worker thread by BuildLegislators
     * through submitList.
     */
    private LegislatorAdapter mLegislatorAdapter;
    /**
     * Rebuilt on every "leaving" or "new" load from a copy of listLegislators, so later builds
     * that refill the shared list leave its items unchanged.
     */
    private LeavingAdapter mLeavingAdapter;
    /**
     * Stays null until the first successful load. After that it is replaced on each load to match
     * the new layout manager, and onSaveInstanceState reads the first visible position from it.
     */
    private RecyclerViewPositionHelper mRecyclerViewHelper;

    private RecyclerView mRecyclerView;
    /**
     * Party or category spinner; its key list supplies selectedParty.
     */
    private Spinner spinner;
    private Spinner congressSpinner;
    private Spinner sortSpinner;
    private Spinner congressStateSpinner;

    /**
     * Holds the first three characters of the chosen congress entry and is put into the members
     * and leaving URLs.
     */
    String congressId = "";
    /**
     * A key from the party key array. "leaving" and "new" change both the URL and the adapter; any
     * key not matched in the build's switch keeps every member.
     */
    String selectedParty = "all";
    /**
     * "All" means no state filter, and it also forces a network refetch on every build.
     */
    String selectedState = "All";

    private Boolean mFirstTime = true;
    /**
     * Set true when loadLegislators starts, and set false in the UI step of the latest load once
     * that step gets past the staleness check.
     */
    private Boolean mExtracting = false;

    /**
     * Keys under which onSaveInstanceState stores the spinner positions, selected values and
     * scroll position that onCreateView reads back.
     */
    private final String SPINNER_POSITION_KEY = "spinner_position";
    private final String SORT_SPINNER_POSITION_KEY = "sort_spinner_position";
    private final String CONGRESS_SPINNER_POSITION_KEY = "congress_spinner_position";
    private final String CONGRESS_STATE_SPINNER_POSITION_KEY = "congress_state_spinner_position";
    private final String CONGRESS_ID_KEY = "congress_id";
    private final String SELECTED_PARTY_KEY = "selected_party";
    private final String CONGRESS_STATE_KEY = "congress_state";

    private final String RECYCLER_POSITION_KEY = "recycler_position";
    /**
     * True after recreation from saved state. It makes the next build refetch and the next
     * successful load scroll to mRecyclerViewPos, and it is reset there.
     */
    private Boolean isRotated = false;
    /**
     * Positions the listeners last received; the dropdown views use them to highlight the current
     * row.
     */
    private int mPartySpinnerPos = 0;
    private int mSortSpinnerPos = 0;
    private int mCongressSpinnerPos = 0;
    private int mCongressStateSpinnerPos = 0;
    /**
     * Positions seen before the latest callback. A listener loads only when its new position
     * differs from its prior one, so a repeated callback for the same position does nothing.
     * BuildLegislators also compares these with the current positions to decide whether to
     * refetch.
     */
    private int mPriorPartySpinnerPos = 0;
    private int mPriorSortSpinnerPos = 0;
    private int mPriorCongressSpinnerPos = 0;
    private int mPriorCongressStateSpinnerPos = 0;
    /**
     * Reset in onCreateView and otherwise only written to the log.
     */
    private int cycleCnt = 0;
    /**
     * NO_POSITION means no scroll position is waiting to be restored. A value from a saved
     * state replaces it.
     */
    private int mRecyclerViewPos = RecyclerView.NO_POSITION;
    /**
     * Key lists run parallel to the display lists: spinner position i picks key i, so each key
     * array needs at least as many entries as its display array.
     */
    List<String> myPartyArrayKeyList = null;
    List<String> myPartyArrayList = null;
    List<String> mySortArrayKeyList = null;
    List<String> mySortArrayList = null;
    /**
     * Congress entries as shown in the spinner; the first three characters of the chosen entry
     * become congressId.
     */
    List<String> mCongressList = null;
    List<String> mCongressStateKeyList = null;
    /**
     * "All" followed by the state keys in sorted order, so position 0 always means no state
     * filter.
     */
    List<String> mCongressStateList = new ArrayList<>();
    /**
     * Shared by the worker thread, which clears and refills it, and by LegislatorAdapter, which is
     * why loadLegislators detaches the adapter before a build starts.
     */
    private List<LegislatorItem> listLegislators = new ArrayList<>();
    /**
     * The members array from the last fetch, reused when a build decides not to refetch.
     */
    JSONArray legislators = null;
    /**
     * Saved in onAttach and passed to each new LeavingAdapter.
     */
    private Context mContext = null;

    /**
     * Runs the builds one after another, off the UI thread; shut down with the fragment.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Counts the loads started, so that only the latest one shows its result.
     */
    private int loadCnt = 0;
    /**
     * The host activity must implement this, and onAttach throws otherwise. Both calls are
     * delivered on the UI thread through runOnUiThread.
     */
    public interface FragSenateListener {
        void onSenateProgressOn();
        void onSenateProgressOff();
    }

    /**
     * The framework uses this no-argument constructor when it recreates the fragment.
     */
    public SenatorFrag() {
    }

    /**
     * Stores id and initDate in the arguments Bundle, which the framework keeps across recreation.
     */
    public static SenatorFrag newInstance(int id, String initDate) {
        SenatorFrag fragment = new SenatorFrag();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("initDate", initDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_legislator_list, container, false);
        mRecyclerView = view.findViewById(R.id.drawing_items_list);
        if (savedInstanceState != null ) {
            Log.d(TAG, "A SavedInstanceState exists, using past values");
            // Makes the first build refetch and the first successful load scroll back to the saved
            // row.
            isRotated = true;
            mPartySpinnerPos = savedInstanceState.getInt(SPINNER_POSITION_KEY);
            mSortSpinnerPos = savedInstanceState.getInt(SORT_SPINNER_POSITION_KEY);
            mCongressSpinnerPos = savedInstanceState.getInt(CONGRESS_SPINNER_POSITION_KEY);
            mCongressStateSpinnerPos = savedInstanceState.getInt(CONGRESS_STATE_SPINNER_POSITION_KEY);
            // With prior equal to current, a spinner callback that reports the restored position
            // counts as no change and starts no extra load.
            mPriorPartySpinnerPos = mPartySpinnerPos;
            mPriorSortSpinnerPos = mSortSpinnerPos;
            mPriorCongressSpinnerPos = mCongressSpinnerPos;
            mPriorCongressStateSpinnerPos = mCongressStateSpinnerPos;
            congressId = savedInstanceState.getString(CONGRESS_ID_KEY);
            selectedParty = savedInstanceState.getString(SELECTED_PARTY_KEY);
            selectedState = savedInstanceState.getString(CONGRESS_STATE_KEY);
            // This is the first visible position saved before recreation, or 0 if no load had
            // finished yet.
            mRecyclerViewPos = savedInstanceState.getInt(RECYCLER_POSITION_KEY);
        } else {
            Log.d(TAG, "A SavedInstanceState doesn't exist");
            getArguments();
        }
        cycleCnt = 0;
        // Must exist before any load, because BuildLegislators calls submitList on it.
        mLegislatorAdapter = new LegislatorAdapter(this);
        spinner = view.findViewById(R.id.catg_party_spinner);
        setupPartySpinner();
        congressSpinner = view.findViewById(R.id.catg_congress_spinner);
        setupCongressIdSpinner();
        sortSpinner = view.findViewById(R.id.catg_sort_spinner);
        setupSortSpinner();
        congressStateSpinner = view.findViewById(R.id.catg_state_spinner);
        setupCongressStateSpinner();
        // Computes congressId again from the resource array, so the final value comes from
        // mCongressSpinnerPos rather than the restored string; an entry such as "abcdef" gives
        // "abc".
        List<String> stringList = Arrays.asList(
                getResources().getStringArray(R.array.catg_congress_spinner));
        congressId = stringList.get(mCongressSpinnerPos).substring(0, 3);
        // Spinner callbacks fired during layout may start more loads after this one; loadCnt
        // ensures only the last of them reaches the view.
        loadLegislators();
        return view;
    }
    /**
     * Parses the URL and starts a VIEW intent. Any exception, such as no installed app handling
     * the link, is printed and shown as a toast instead of crashing.
     */
    public void onImageLink(String urlString ) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(urlString));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Website unavailable.", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Builds the profile URL by passing the handle as the format argument of the twitterUrl string
     * resource, then opens it the same way as onImageLink.
     */
    public void onTwitterLink(String twitterName) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            String twitterUrl = getString(R.string.twitterUrl, twitterName);
            intent.setData(Uri.parse(twitterUrl));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Website unavailable.", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Fills the facebookUrl string resource template with the page name and opens the result; a
     * failure gives the same toast.
     */
    public void onFacebookLink(String faceName) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            String facebookUrl = getString(R.string.facebookUrl, faceName);
            intent.setData(Uri.parse(facebookUrl));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Website unavailable.", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Fills the youtubeUrl string resource template with the channel name and opens it; a failure
     * gives the same toast.
     */
    public void onYouTubeLink(String youName) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            String youtubeUrl = getString(R.string.youtubeUrl, youName);
            intent.setData(Uri.parse(youtubeUrl));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Website unavailable.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called only from the UI thread, from onCreateView and the spinner listeners, so the
     * increments of loadCnt never race. Shows progress, queues the build, then queues a UI step
     * that applies its result.
     */
    private void loadLegislators() {
        mExtracting = true;
        // The listener must be non-null here, which holds while the fragment is attached.
        requireActivity().runOnUiThread(() -> mFragSenateListener.onSenateProgressOn());

        // The fetch, filter and sort run on the fragment's executor, after any earlier build, and
        // the layout manager and adapter below are set on the UI thread once the list is complete,
        // only for the latest load. The legislator adapter shares listLegislators, which the build
        // refills, so the list is off the view until then.
        mRecyclerView.setAdapter(null);
        // The build is queued before the follow-up task. On a single thread the follow-up runs
        // only after the build returns, so future.get below returns without blocking the UI
        // thread.
        Future<Boolean> future = executor.submit(new BuildLegislators());
        // Captures this load's number. If two quick spinner changes give loads 3 and 4, only load
        // 4 passes the check below, even though both builds run.
        final int load = ++loadCnt;
        // The executor task only posts a Runnable, so all view work happens on the UI thread.
        executor.execute(() -> mRecyclerView.post(() -> {
            // A stale or detached load returns here before the try, so its finally does not run;
            // the build's own finally has already sent a progress off.
            if (load != loadCnt || !isAdded()) {
                return;
            }
            try {
                // An exception that escapes call arrives here as an ExecutionException and is
                // caught below.
                Boolean res = future.get();
                if (res) {
                    // Picks columns from screen size and orientation. A normal screen gives a
                    // one-column list in portrait and 2 columns in landscape; large gives 2 or 3;
                    // xlarge gives 3 or 4; any other size gets a one-column list.
                    switch (getResources().getConfiguration().screenLayout &
                            Configuration.SCREENLAYOUT_SIZE_MASK) {
                        default:
                            LinearLayoutManager defaultLayoutManager = new LinearLayoutManager(getActivity());
                            mRecyclerView.setLayoutManager(defaultLayoutManager);
                            break;
                        case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                            if (getResources().getConfiguration().orientation ==
                                    Configuration.ORIENTATION_LANDSCAPE) {
                                GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
                                mRecyclerView.setLayoutManager(mLayoutManager);
                                Log.d(TAG, "screen size normal");
                            } else {
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                                mRecyclerView.setLayoutManager(mLayoutManager);
                            }
                            break;
                        case Configuration.SCREENLAYOUT_SIZE_LARGE:
                            int largeSpanCount = 2;
                            if (getResources().getConfiguration().orientation ==
                                    Configuration.ORIENTATION_LANDSCAPE) {
                                largeSpanCount = 3;
                            }
                            GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), largeSpanCount);
                            mRecyclerView.setLayoutManager(mLayoutManager);
                            Log.d(TAG, "screen size large");
                            break;
                        case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                            int xlargeSpanCount = 3;
                            if (getResources().getConfiguration().orientation ==
                                    Configuration.ORIENTATION_LANDSCAPE) {
                                xlargeSpanCount = 4;
                            }
                            GridLayoutManager xlayMgr = new GridLayoutManager(getActivity(), xlargeSpanCount);
                            mRecyclerView.setLayoutManager(xlayMgr);
                            Log.d(TAG, "screen size Xlarge");
                            break;
                    }
                    // The leaving and new lists use their own adapter, which takes the party key
                    // so it can tell the two apart.
                    if (selectedParty.equals("leaving") || selectedParty.equals("new")) {
                        Log.d(TAG, "loadLegislators: into mLeavingAdapter ");
                        mLeavingAdapter = new LeavingAdapter(mContext, new ArrayList<>(listLegislators),
                                selectedParty);
                        mRecyclerView.setAdapter(mLeavingAdapter);
                        Log.d(TAG, "loadLegislators: adpt " + mLeavingAdapter.getItemCount());
                    } else {
                        Log.d(TAG, "loadLegislators: into mLegislatorAdapter ");
                        // This adapter already holds listLegislators from the submitList call in
                        // the build.
                        mRecyclerView.setAdapter(mLegislatorAdapter);
                        Log.d(TAG, "loadLegislators: adpt " + mLegislatorAdapter.getItemCount());
                    }
                    // Created after setLayoutManager, so it wraps the manager just chosen.
                    mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(mRecyclerView);
                    // A recreated view goes back to the saved row. Any other load requests
                    // NO_POSITION, which is -1.
                    if (isRotated) {
                        mRecyclerView.scrollToPosition(mRecyclerViewPos);
                        isRotated = false;
                        Log.d(TAG, "loadLegislators: mRecyclerViewPos " + mRecyclerViewPos);
                    } else {
                        mRecyclerView.scrollToPosition(RecyclerView.NO_POSITION);
                        Log.d(TAG, "loadLegislators: no rotate mRecyclerViewPos " + mRecyclerViewPos);
                    }
                    // NO_POSITION marks that no restored position is pending.
                    mRecyclerViewPos = RecyclerView.NO_POSITION;
                } else {
                    // The adapter stays null from the start of loadLegislators, so the list stays
                    // empty while the toast shows.
                    Toast.makeText(getActivity(), "Govt Senate data is unavailable; try later.",
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Errors here are only printed; no toast is shown.
                e.printStackTrace();
            } finally {
                // Runs for every load that passes the staleness check, whatever the result, so the
                // progress indicator does not stay on.
                mExtracting = false;
                requireActivity().runOnUiThread(() -> mFragSenateListener.onSenateProgressOff());
            }
        }));
    }

    /**
     * Builds one SpinnerItem per display string, with its index as text as the second value, and
     * links the listener that maps a position to a party key.
     */
    private void setupPartySpinner() {
        myPartyArrayKeyList =
                Arrays.asList(getResources().getStringArray(R.array.catg_senate_array_key));
        myPartyArrayList =
                Arrays.asList(getResources().getStringArray(R.array.catg_senate_array));

        List<SpinnerItem> myLegislatorSpinnerItems = new ArrayList<>();
        for (int i = 0; i < myPartyArrayList.size(); i++) {
            myLegislatorSpinnerItems.add(new SpinnerItem(myPartyArrayList.get(i), String.valueOf(i)));
        }
        ArrayAdapter<SpinnerItem> myAdapter = new ArrayAdapter<SpinnerItem>(
                requireContext(),
                android.R.layout.simple_spinner_dropdown_item, myLegislatorSpinnerItems) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // The closed spinner always shows its text in the accent color.
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                return textView;
            }
            @Override
            public Resources.Theme getDropDownViewTheme() {
                return super.getDropDownViewTheme();
            }
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                // Dropdown rows use the dark color, except the row at mPartySpinnerPos, which is
                // read at draw time and gets the accent color.
                TextView dropDownView = (TextView) super.getDropDownView(position, convertView, parent);
                dropDownView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
                if (position == mPartySpinnerPos) {
                    dropDownView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                }
                return dropDownView;
            }
        };
        // The dropdown rows use the same platform layout as the closed view.
        myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(myAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Updated before the load, because BuildLegislators reads both the position and
                // the key.
                mPartySpinnerPos = position;
                selectedParty = myPartyArrayKeyList.get(position);
                if (mPriorPartySpinnerPos != mPartySpinnerPos) {
                    loadLegislators();
                }
                // The prior position is updated only after the load. BuildLegislators compares
                // prior with current to decide whether to refetch.
                mPriorPartySpinnerPos = mPartySpinnerPos;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * Unlike the party and sort spinners, this one sets its selection from mCongressSpinnerPos
     * before the listener is attached, so a restored congress shows up at once.
     */
    private void setupCongressIdSpinner() {

        mCongressList = Arrays.asList(getResources().getStringArray(R.array.catg_congress_spinner));

        List<SpinnerItem> myCongressSpinnerItems = new ArrayList<>();
        for (int i = 0; i < mCongressList.size(); i++) {
            myCongressSpinnerItems.add(new SpinnerItem(mCongressList.get(i), String.valueOf(i)));
        }
        ArrayAdapter<SpinnerItem> myAdapter = new ArrayAdapter<SpinnerItem>(requireContext(),
                android.R.layout.simple_spinner_dropdown_item, myCongressSpinnerItems) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                return textView;
            }
            @Override
            public Resources.Theme getDropDownViewTheme() {
                return super.getDropDownViewTheme();
            }
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView dropDownView = (TextView) super.getDropDownView(position, convertView, parent);
                dropDownView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
                if (position == mCongressSpinnerPos) {
                    dropDownView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                }
                return dropDownView;
            }
            };
        myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        congressSpinner.setAdapter(myAdapter);
        congressSpinner.setSelection(mCongressSpinnerPos);
        // Each entry needs at least three characters, or substring throws.
        congressId = mCongressList.get(mCongressSpinnerPos).substring(0,3);
        congressSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCongressSpinnerPos = position;
                // The congress changes for the next URL only; it has no effect unless this load
                // refetches.
                congressId = mCongressList.get(position).substring(0, 3);
                // A changed congress always refetches, because BuildLegislators sees prior differ
                // from current.
                if (mPriorCongressSpinnerPos != mCongressSpinnerPos) {
                    loadLegislators();
                }
                mPriorCongressSpinnerPos = mCongressSpinnerPos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * The sort keys are read later by BuildLegislators through mSortSpinnerPos: "name", "party
     * votes" and "state, name", with any other key sorting by state and name.
     */
    private void setupSortSpinner() {
        mySortArrayKeyList =
                Arrays.asList(getResources().getStringArray(R.array.catg_sort_array_keys));
        mySortArrayList =
                Arrays.asList(getResources().getStringArray(R.array.catg_sort_array));

        List<SpinnerItem> mySortSpinnerItems = new ArrayList<>();
        for (int i = 0; i < mySortArrayList.size(); i++) {
            mySortSpinnerItems.add(new SpinnerItem(mySortArrayList.get(i), String.valueOf(i)));
        }
        ArrayAdapter<SpinnerItem> myAdapter = new ArrayAdapter<SpinnerItem>(requireContext(),
                android.R.layout.simple_spinner_dropdown_item, mySortSpinnerItems) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                return textView;
            }
            @Override
            public Resources.Theme getDropDownViewTheme() {
                return super.getDropDownViewTheme();
            }
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView dropDownView = (TextView) super.getDropDownView(position, convertView, parent);
                dropDownView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
                if (position == mSortSpinnerPos) {
                    dropDownView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                }
                return dropDownView;
            }
        };
        myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(myAdapter);
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, String.format("onItemSelected: pos %s, retSpn %s, retRec %s, isRot %b, cyc %s",
                        position, mSortSpinnerPos, mRecyclerViewPos, isRotated, cycleCnt));
                // A sort change still reaches the build, which reads the new position when it
                // sorts.
                mSortSpinnerPos = position;
                Log.d(TAG, "loadLegislators from sort click " + position);
                // A sort change alone only re-sorts when one state is selected. The refetch check
                // in BuildLegislators does not consider sort positions.
                if (mPriorSortSpinnerPos != mSortSpinnerPos) {
                    loadLegislators();
                }
                mPriorSortSpinnerPos = mSortSpinnerPos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * Keys are sorted and "All" is put in front of them. For keys {"TX","CA","NY"} the list is
     * ["All","CA","NY","TX"]. An empty key array adds no "All" and leaves the spinner empty.
     */
    private void setupCongressStateSpinner() {

        // A view created again starts a new list.
        mCongressStateList.clear();
        String[] stateKeys = getResources().getStringArray(R.array.catg_state_spinner_key);
        Arrays.sort(stateKeys);
        for (int i = 0; i < stateKeys.length; i++) {
            if (i == 0) {
                mCongressStateList.add("All");
            }
            mCongressStateList.add(stateKeys[i]);
        }

        List<SpinnerItem> myCongressStateSpinnerItems = new ArrayList<>();
        for (int i = 0; i < mCongressStateList.size(); i++) {
            myCongressStateSpinnerItems.add(new SpinnerItem(mCongressStateList.get(i), String.valueOf(i)));
        }
        ArrayAdapter<SpinnerItem> myAdapter = new ArrayAdapter<SpinnerItem>(requireContext(),
                android.R.layout.simple_spinner_dropdown_item, myCongressStateSpinnerItems) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                return textView;
            }
            @Override
            public Resources.Theme getDropDownViewTheme() {
                return super.getDropDownViewTheme();
            }
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView dropDownView = (TextView) super.getDropDownView(position, convertView, parent);
                dropDownView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
                if (position == mCongressStateSpinnerPos) {
                    dropDownView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                }
                return dropDownView;
            }
        };
        myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        congressStateSpinner.setAdapter(myAdapter);
        // Starts at position 0, "All", before the listener is attached.
        congressStateSpinner.setSelection(0);
        congressStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, String.format("onItemSelected: pos %s, retSpn %s, retRec %s, isRot %b, cyc %s",
                        position, mSortSpinnerPos, mRecyclerViewPos, isRotated, cycleCnt));
                mCongressStateSpinnerPos = position;
                // The displayed text is the state key, used both as the filter value and in the
                // refetch test.
                selectedState = mCongressStateList.get(position);
                Log.d(TAG, "loadLegislators from state click " + selectedState);
                if (mPriorCongressStateSpinnerPos != mCongressStateSpinnerPos) {
                    loadLegislators();
                }
                mPriorCongressStateSpinnerPos = mCongressStateSpinnerPos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (activity instanceof FragSenateListener) {
            this.mFragSenateListener = (FragSenateListener) activity;
        } else {
            throw new ClassCastException(activity.getClass().getSimpleName()
                    + " must implement SenateFrag interface OnFragSenateListener");
        }
        mContext = context;
    }
    @Override
    public void onDestroy() {
        // Interrupts a running build and drops queued tasks, including pending UI steps, so none
        // of them runs after the fragment is destroyed.
        executor.shutdownNow();
        super.onDestroy();
    }
    @Override
    public void onDetach() {
        // Once this is cleared, the build's finally skips its progress call; loadLegislators
        // avoids the listener by returning early when isAdded is false.
        super.onDetach();
        mFragSenateListener = null;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(SPINNER_POSITION_KEY, spinner.getSelectedItemPosition());
        outState.putInt(SORT_SPINNER_POSITION_KEY, sortSpinner.getSelectedItemPosition());
        outState.putInt(CONGRESS_SPINNER_POSITION_KEY, congressSpinner.getSelectedItemPosition());
        outState.putInt(CONGRESS_STATE_SPINNER_POSITION_KEY, congressStateSpinner.getSelectedItemPosition());
        outState.putString(CONGRESS_ID_KEY, congressId);
        outState.putString(SELECTED_PARTY_KEY, selectedParty);
        outState.putString(CONGRESS_STATE_KEY, selectedState);
        outState.putInt(RECYCLER_POSITION_KEY, mRecyclerView == null || mRecyclerViewHelper == null
                ? 0 : mRecyclerViewHelper.findFirstVisibleItemPosition());
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds listLegislators on a worker thread. It returns true when the list was sorted and
     * submitted, and false when no data was fetched or the fill or sort failed.
     */
    protected class BuildLegislators implements Callable<Boolean> {

        // Decided on the UI thread as the load starts: the spinner listeners update their prior
        // positions right after loadLegislators returns, while the build may still be waiting.
        private final boolean refetch = Objects.equals(selectedState, "All") ||
                isRotated ||
                mPriorPartySpinnerPos != mPartySpinnerPos ||
                mPriorCongressSpinnerPos != mCongressSpinnerPos ||
                mPriorCongressStateSpinnerPos != mCongressStateSpinnerPos;

        /**
         * Takes no arguments; every input is read from the enclosing fragment's fields on the
         * worker thread.
         */
        public BuildLegislators() {
        }
        @Override
        public Boolean call() throws Exception {
            // A fetch or filter failure ends the build with false
            try {
                // Stays empty when the cached array is reused, and is then only logged.
                String url = "";
                // The network is fetched again when the state is "All", after a rotation, or when
                // any spinner other than sort has just changed. A sort-only change with one state
                // selected reuses the cached legislators array. This works because refetch is
                // decided when the load starts, before the listener updates its prior position.
                if (refetch) {
                    // "%1$3s" pads to a width of three: a three-character congressId is unchanged,
                    // while "99" would become " 99".
                    if (selectedParty.equals("leaving")) {
                        url = String.format("https://api.propublica.org/congress/v1/%1$3s/%2$3s/members/leaving.json",
                                congressId, "senate");
                    } else if (selectedParty.equals("new")) {
                        url = String.format("https://api.propublica.org/congress/v1/members/new.json");
                    } else {
                        url = String.format("https://api.propublica.org/congress/v1/%1$3s/senate/members.json",
                                congressId);
                    }
                    // A null result means no usable response; the members array is read only from
                    // a non-null object.
                    JSONObject myJSONObject = PropertyService.getGovtKey(url);
                    if (myJSONObject == null) {
                        // A null response ends the build with false, and loadLegislators then
                        // shows the "unavailable" toast instead of replacing the adapter.
                        return false;
                    }
                    // A response without "members" throws JSONException, which is caught below and
                    // makes the build return false.
                    legislators = myJSONObject.getJSONArray("members");
                }
                Log.d(TAG, "loadList: url " + url);
                LegislatorService legislatorService = new LegislatorService();
                Log.d(TAG, "partyRequest: " + selectedParty);
                // Clears the shared list before refilling it, which is why loadLegislators removes
                // the adapter from the view first.
                listLegislators.clear();
                // Each member is filled, filtered by state, given an image URL and then filtered
                // by the party key.
                for (int i = 0; i < legislators.length(); i++) {
                    LegislatorItem item = legislatorService.fillItem(legislators.getJSONObject(i));
                    if (Objects.equals(selectedState, "All") ||
                            Objects.equals(item.getState(), selectedState)) {
                        // The image address uses the member id at a fixed 450x550 size, and is
                        // only set on members that pass the state filter.
                        String imageUrl = String.format("https://theunitedstates.io/images/congress/%s/%s.jpg",
                                "450x550", item.getId());
                        item.setUrlOfImage(imageUrl);
                        // "dem" keeps party "D", "rep" keeps "R", "not dem, not rep" keeps every
                        // other party, and the year keys match the next election. The default case
                        // keeps every member, so "all" and "leaving" keep the whole fetched array.
                        switch (selectedParty) {
                            case "dem":
                                if (item.getParty().equals("D")) listLegislators.add(item);
                                break;
                            case "rep":
                                if (item.getParty().equals("R")) listLegislators.add(item);
                                break;
                            case "not dem, not rep":
                                if (!(item.getParty().equals("D") || item.getParty().equals("R")))
                                    listLegislators.add(item);
                                break;
                            default:
                                listLegislators.add(item);
                                break;
                            case "2024":
                                // The year keys are compared as strings, so getNextElection must
                                // return exactly "2024", "2026" or "2028" to match.
                                if (item.getNextElection().equals("2024")) listLegislators.add(item);
                                break;
                            case "2026":
                                if (item.getNextElection().equals("2026")) listLegislators.add(item);
                                break;
                            case "2028":
                                if (item.getNextElection().equals("2028")) listLegislators.add(item);
                                break;
                            case "new":
                                // For "new", only members whose chamber equals "senate" (ignoring
                                // case) are kept.
                                if (item.getChamber().equalsIgnoreCase("senate")) listLegislators.add(item);
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            try {
                // Reads the sort position now, on the worker thread, so a sort change made while
                // this build waited in the queue is used.
                String sortingCondition = mySortArrayKeyList.get(mSortSpinnerPos);
                switch (sortingCondition) {
                    case "name":
                        sortByName();
                        break;
                    case "party votes":
                        sortByPartyVotes();
                        break;
                    case "state, name":
                        sortByStateAndName();
                        break;
                    default:
                        sortByStateAndName();
                        break;
                }
                Log.d(TAG, "listlegislator: count " + listLegislators.size());
                // Passes listLegislators itself, the same object the worker just sorted.
                mLegislatorAdapter.submitList(listLegislators);
                Log.d(TAG, String.format("selected party %s count %s",
                        selectedParty, listLegislators.size()));
                // For leaving and new, the UI step builds a LeavingAdapter from a copy of this
                // list.
                if (selectedParty.equals("leaving") || selectedParty.equals("new")) {
                    Log.d(TAG, "BuildLegislators: into mLeavingAdapter ");
                } else {
                    Log.d(TAG, "BuildLegislators: into mLegislatorAdapter ");
                    mLegislatorAdapter.submitList(listLegislators);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                Log.d(TAG, "BuildLegislators: complete ");
                // This turns the progress indicator off from the worker thread. loadLegislators
                // turns it off again in its own finally, so the listener receives the off call
                // twice per load.
                requireActivity().runOnUiThread(() -> {
                    // The fragment may have been detached since the build started.
                    if (mFragSenateListener != null) {
                        mFragSenateListener.onSenateProgressOff();
                    }
                    Log.d(TAG, "mainHandler: request progressBar turn off ");
                });
            }
            // Reached only when both the fill and the sort finish without throwing.
            return true;
        }
        /**
         * Sorts by state, then last name, then first name. States equal ignoring case fall through
         * to names, so "ca" and "CA" compare by name; otherwise the case-sensitive order decides.
         * A null last name sorts first.
         */
        private void sortByStateAndName() {
            listLegislators.sort(new Comparator<LegislatorItem>() {
                @Override
                public int compare(LegislatorItem item1, LegislatorItem item2) {

                    if (item1.getState().compareToIgnoreCase(item2.getState()) != 0 ) {
                        return item1.getState().compareTo(item2.getState());

                    } else {
                        if (item1.getLastName() == null) {
                            return -1;
                        } else if (item2.getLastName() == null) {
                            return 1;
                        } else if (item1.getLastName().equals(item2.getLastName())) {
                            return item1.getFirstName().compareTo(item2.getFirstName());
                        } else {
                            return item1.getLastName().compareTo(item2.getLastName());
                        }
                    }
                }
            });
        }
        /**
         * Sorts by last name, then first name, using case-sensitive String.compareTo. "Adams"
         * comes before "Baker", and two people named "Lee" are ordered "Ann" before "Mark". A null
         * last name sorts first.
         */
        private void sortByName() {
            listLegislators.sort(new Comparator<LegislatorItem>() {
                @Override
                public int compare(LegislatorItem item1, LegislatorItem item2) {
                    if (item1.getLastName() == null) {
                        return -1;
                    } else if (item2.getLastName() == null) {
                        return 1;
                    } else if (item1.getLastName().equals(item2.getLastName())) {
                        return item1.getFirstName().compareTo(item2.getFirstName());
                    } else {
                        return item1.getLastName().compareTo(item2.getLastName());
                    }
                }
            });
        }
        /**
         * Sorts by numeric party votes, highest first; for "97.5" and "88", 97.5 comes first. Ties
         * and null values fall back to names.
         */
        private void sortByPartyVotes() {
            listLegislators.sort(new Comparator<LegislatorItem>() {
                @Override
                public int compare(LegislatorItem item1, LegislatorItem item2) {
                    // Both values must be non-null and differ as numbers for party votes to
                    // decide the order. Otherwise the order falls back to last name, then first
                    // name.
                    if (item1.getPartyVotes() != null && item2.getPartyVotes() != null &&
                            Double.compare(partyVotes(item1), partyVotes(item2)) != 0 ) {
                        // The arguments are swapped, so the order is descending. The values are
                        // compared as numbers: "100" sorts ahead of "95", and a value that is not
                        // a number counts as 0.
                        return Double.compare(partyVotes(item2), partyVotes(item1));
                    } else {
                        if (item1.getLastName() == null) {
                            return -1;
                        } else if (item2.getLastName() == null) {
                            return 1;
                        } else if (item1.getLastName().equals(item2.getLastName())) {
                            return item1.getFirstName().compareTo(item2.getFirstName());
                        } else {
                            return item1.getLastName().compareTo(item2.getLastName());
                        }
                    }
                }
            });
        }
        /**
         * Turns a text like "88" into 88.0, and any non-numeric text such as "" into 0. Callers
         * check for null first, since parseDouble throws NullPointerException on null and this
         * catch only covers NumberFormatException.
         */
        private double partyVotes(LegislatorItem item) {
            try {
                return Double.parseDouble(item.getPartyVotes());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
