/*
 * Shows members of the House in a RecyclerView, fetched as JSON from a remote congress API and
 * narrowed by four spinners: party or list kind, congress, state and sort order. Each view
 * creation and each spinner change calls loadLegislators. That call queues a BuildLegislators task
 * on a single-thread executor, which fetches or reuses the member array, filters and sorts the
 * shared listLegislators, and hands it to an adapter. A second queued task then posts back to the
 * UI thread to pick a layout manager and adapter, and a load counter lets only the newest load
 * reach the view. The spinner positions, their prior values and the selection strings are shared
 * by the listeners, the build and the saved-state bundle, and the host activity must implement
 * OnFragHouseListener to receive the progress calls.
 */
package com.ralmeza.thegovt.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
 * Overrides the four link callbacks (image, Twitter, Facebook, YouTube) used by both adapters'
 * listener interfaces, so taps in either list open a browser view from this fragment.
 */
public class HouseFrag extends Fragment
        implements LegislatorAdapter.OnLegislatorClickListener,
        LeavingAdapter.OnLeavingClickListener
{
    /**
     * Log tag for the fragment's own messages; the build task logs under its own literal tag
     * instead.
     */
    private static final String TAG = "LegislatorFrag";
    private RecyclerView mRecyclerView;
    private LegislatorAdapter mLegislatorAdapter;
    private LeavingAdapter mLeavingAdapter;
    MenuItem menuItem;
    private Spinner spinner;
    private Spinner congressSpinner;
    private Spinner sortSpinner;
    private Spinner congressStateSpinner;
    /**
     * First three characters of the selected congress spinner entry; the build splices it into the
     * request path.
     */
    String congressId = "";
    /**
     * Key from the party key array at the party spinner's position. "leaving" and "new" change
     * both the request URL and the adapter, while other keys only filter. It stays empty until the
     * party spinner reports its first selection.
     */
    String selectedParty = "";
    /**
     * Either "All", which turns state filtering off, or one key from the sorted state list; the
     * build keeps only members whose state equals it exactly.
     */
    String selectedState = "All";
    private Boolean isDataRequestInProgress = false;

    //possible keys for savedInstance
    private final String SPINNER_POSITION_KEY = "spinner_position";
    private final String SORT_SPINNER_POSITION_KEY = "sort_spinner_position";
    private final String CONGRESS_SPINNER_POSITION_KEY = "congress_spinner_position";
    private final String CONGRESS_STATE_SPINNER_POSITION_KEY= "congress_state_spinner_position";
    private final String CONGRESS_ID_KEY = "congress_id";
    private final String SELECTED_PARTY_KEY = "selected_party";
    private final String CONGRESS_STATE_KEY = "congress_state";
    /**
     * Holds the first visible list item at save time and comes back as the scroll target for the
     * first load after a restore.
     */
    private final String RECYCLER_POSITION_KEY = "recycler_position";


    // markers for interrupted activity
    Boolean isRotated = false;
    /**
     * Current spinner positions. Each listener writes one of these before comparing it with the
     * matching prior position.
     */
    private int mPartySpinnerPos = 0;
    private int mSortSpinnerPos = 0;
    private int mCongressSpinnerPos = 0;
    private int mCongressStateSpinnerPos = 0;
    /**
     * Positions left by the last listener call. A listener starts a load only when the new
     * position differs from its prior, and BuildLegislators reads the same difference to decide
     * whether to fetch again.
     */
    private int mPriorPartySpinnerPos = 0;
    private int mPriorSortSpinnerPos = 0;
    private int mPriorCongressSpinnerPos = 0;
    private int mPriorCongressStateSpinnerPos = 0;
    private int cycleCnt = 0;
    /**
     * Scroll target restored from the bundle; it is reset to NO_POSITION once a finished load has
     * applied it.
     */
    private int mRecyclerViewPos = RecyclerView.NO_POSITION;

    /**
     * Parallel resource lists matched by index: the key list supplies selectedParty and the
     * display list supplies the spinner labels.
     */
    List<String> myPartyArrayKeyList = null;
    List<String> myPartyArrayList = null;
    List<String> mCongressList = null;
    /**
     * Filled by setupCongressStateSpinner with "All" followed by the sorted state keys; the state
     * listener reads selectedState from it by position.
     */
    List<String> mCongressStateKeyList = new ArrayList<>();
    List<String> mCongressStateList = new ArrayList<>();
    /**
     * The sort key at mSortSpinnerPos selects the comparator the build applies.
     */
    List<String> mySortArrayKeyList = new ArrayList<>();
    List<String> mySortArrayList = new ArrayList<>();

    /**
     * Shared by three parties: the build fills it on the executor thread, the legislator adapter
     * receives it through submitList, and the UI step copies it for the leaving adapter.
     */
    private List<LegislatorItem> listLegislators = new ArrayList<>();
    /**
     * Member array from the last successful fetch. A build that does not need to fetch filters and
     * sorts this array again.
     */
    JSONArray legislators = null;

    /**
     * Host activity, set in onAttach and cleared in onDetach; it receives the progress on and off
     * calls.
     */
    private OnFragHouseListener mFragHouseListener;
    /**
     * Created after each finished load; onSaveInstanceState asks it for the first visible item.
     */
    private RecyclerViewPositionHelper mRecyclerViewHelper;

    /**
     * Attached context, passed to the leaving adapter when one is built.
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
     * Create a new instance of HouseFrag with the given id and init date
     * as arguments.
     */
    public static HouseFrag newInstance(int index, String initDate) {
        // Built through a factory that places its values in an argument Bundle, so the values
        // survive the system recreating the fragment with its no-argument constructor.
        HouseFrag f = new HouseFrag();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("id", index);
        args.putString("initDate",initDate);
        f.setArguments(args);

        return f;
    }

    /**
     * Inflates the list layout, restores the selections after a recreation, wires up the four
     * spinners and starts the first load.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_legislator_list, container, false);
        mRecyclerView = view.findViewById(R.id.drawing_items_list);

        // A non-null bundle means the view is being recreated, for example after rotation.
        // isRotated then forces the next build to fetch again and the finished load to scroll back
        // to the saved item.
        if(savedInstanceState != null) {
            Log.d(TAG,"A SavedInstanceState exists, using past values");
            isRotated = true;

            mPartySpinnerPos = savedInstanceState.getInt(SPINNER_POSITION_KEY);
            mSortSpinnerPos = savedInstanceState.getInt(SORT_SPINNER_POSITION_KEY);
            mCongressSpinnerPos = savedInstanceState.getInt(CONGRESS_SPINNER_POSITION_KEY);
            mCongressStateSpinnerPos = savedInstanceState.getInt(CONGRESS_STATE_SPINNER_POSITION_KEY);

            // Priors are set equal to the restored positions, so a spinner callback that reports
            // the same position does not queue a second load on top of the one started below.
            mPriorPartySpinnerPos = mPartySpinnerPos;
            mPriorSortSpinnerPos = mSortSpinnerPos;
            mPriorCongressSpinnerPos = mCongressSpinnerPos;
            mPriorCongressStateSpinnerPos  = mCongressStateSpinnerPos;


            congressId = savedInstanceState.getString(CONGRESS_ID_KEY);
            selectedParty = savedInstanceState.getString(SELECTED_PARTY_KEY);
            selectedState = savedInstanceState.getString(CONGRESS_STATE_KEY);
            mRecyclerViewPos = savedInstanceState.getInt(RECYCLER_POSITION_KEY);

            Log.d(TAG,"onCreateView: spinnerPos " + mPartySpinnerPos);
            Log.d(TAG,"onCreateView: mRecyclerViewPos " + mRecyclerViewPos);
        } else {
            getArguments();
            Log.d(TAG,"onCreateView: started ");
        }
        cycleCnt=0;
        // create and assign MainAdapter
        mLegislatorAdapter = new LegislatorAdapter(this);

        // Set up Spinner
        spinner = view.findViewById(R.id.catg_party_spinner);
        // Each setup call needs its spinner field looked up first, because it sets that spinner's
        // adapter and listener.
        setupPartySpinner();

        congressSpinner = view.findViewById(R.id.catg_congress_spinner);
        setupCongressIdSpinner();

        sortSpinner = view.findViewById(R.id.catg_sort_spinner);
        setupSortSpinner();

        congressStateSpinner = view.findViewById(R.id.catg_state_spinner);
        setupCongressStateSpinner();

        // Recomputes the congress id from the restored or default position. With position 0, for
        // example, it takes the first three characters of the first array entry; an entry shorter
        // than three characters would make substring throw.
        List<String> congressList = Arrays.asList(getResources().getStringArray(R.array.catg_congress_spinner));
        congressId = congressList.get(mCongressSpinnerPos).substring(0,3);

        Log.d(TAG,"onCreateView: call loadLegislator ");
        // Starts the load before the spinners report their first selections, which arrive later on
        // the UI thread. Those callbacks start no extra load while each position still matches its
        // prior.
        loadLegislators();

        return view;
    }

    /**
     * Opens the given URL with a browsable VIEW intent. If no activity can handle it, the
     * exception is caught and a toast reports the website as unavailable.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onImageLink(String url) {
        // click on image
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.addCategory(Intent.CATEGORY_BROWSABLE);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Website unavailable.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same pattern as onImageLink, with the URL built by formatting the twitterUrl string resource
     * with the id.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onTwitterLink(String twitterId) {
        //click on twitter icon
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.addCategory(Intent.CATEGORY_BROWSABLE);
            i.setData(Uri.parse(getString(R.string.twitterUrl, twitterId)));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Website unavailable.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same pattern again, formatting the facebookUrl resource with the given id.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onFacebookLink(String facebookId) {
        //click on facebook icon
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.addCategory(Intent.CATEGORY_BROWSABLE);
            i.setData(Uri.parse(getString(R.string.facebookUrl, facebookId)));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Website unavailable.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same pattern again, formatting the youtubeUrl resource with the given id.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onYouTubeLink(String youtubeId) {
        //click on youtube icon
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.addCategory(Intent.CATEGORY_BROWSABLE);
            i.setData(Uri.parse(getString(R.string.youtubeUrl, youtubeId)));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Website unavailable.", Toast.LENGTH_LONG).show();
        }
    }

    // Load the recyclerView
    private void loadLegislators(){
        // Marks a request as running and turns the host's progress indicator on; runOnUiThread
        // runs the call at once when it is already on the UI thread.
        isDataRequestInProgress = true;
        requireActivity().runOnUiThread(() -> mFragHouseListener.onHouseProgressOn());

        // The legislator adapter shares listLegislators, which the build refills on the executor
        // thread, so the list is off the view until the build has finished.
        mRecyclerView.setAdapter(null);
        // The build runs on the fragment's executor, after any earlier one. The layout and adapter
        // are only set once it has finished, on the UI thread, and only for the latest load.
        Future<Boolean> futureNewLegislators = executor.submit(new BuildLegislators());
        // Taken after submit but before the follow-up is queued, so each follow-up carries its own
        // load number. For example, two quick spinner changes give loads 1 and 2; when load 1's
        // follow-up runs, loadCnt is already 2, so it returns without touching the view.
        final int load = ++loadCnt;
        // Queued behind the build on the same single thread, so it runs only after the build has
        // finished; it then posts the view work onto the RecyclerView's UI queue.
        executor.execute(() -> mRecyclerView.post(() -> {
            // Also skips the work once the fragment is no longer added, because getResources and
            // the view calls below need an attached fragment.
            if (load != loadCnt || !isAdded()) {
                return;
            }
            Boolean retData = true;
            try {
                // The build has already finished, so get returns at once. An exception thrown
                // inside the build arrives here wrapped and is handled by the catch below.
                retData = futureNewLegislators.get();
                if (retData) {
                    // Masks the size bits out of screenLayout; the switch then chooses a list or a
                    // grid and its column count from the size and orientation.
                    int screenSize = getResources().getConfiguration().screenLayout &
                            Configuration.SCREENLAYOUT_SIZE_MASK;

                    switch (screenSize) {
                        //normal screen as list in portrait and grid in landscape
                        case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                            if (getResources().getConfiguration().orientation ==
                                    Configuration.ORIENTATION_LANDSCAPE) {
                                GridLayoutManager layoutManager =
                                        new GridLayoutManager(getActivity(), 2);
                                mRecyclerView.setLayoutManager(layoutManager);
                                Log.d(TAG, "screen size normal");
                            } else {
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                mRecyclerView.setLayoutManager(layoutManager);
                            }
                            break;
                        //larger screens use grid, landscape adds a column
                        case Configuration.SCREENLAYOUT_SIZE_LARGE:
                            // For example, a large screen gets 2 columns in portrait and 3 in
                            // landscape, and an extra-large screen gets 3 and 4.
                            int colNum = 2;
                            if (getResources().getConfiguration().orientation ==
                                    Configuration.ORIENTATION_LANDSCAPE) {
                                colNum = 3;
                            }
                            GridLayoutManager layoutManager =
                                    new GridLayoutManager(getActivity(), colNum);
                            mRecyclerView.setLayoutManager(layoutManager);
                            Log.d(TAG, "screen size large");
                            break;
                        case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                            int xlargeColNum = 3;
                            if (getResources().getConfiguration().orientation ==
                                    Configuration.ORIENTATION_LANDSCAPE) {
                                xlargeColNum = 4;
                            }

                            GridLayoutManager xlargeLayoutManager =
                                    new GridLayoutManager(getActivity(), xlargeColNum);
                            mRecyclerView.setLayoutManager(xlargeLayoutManager);
                            Log.d(TAG, "screen size Xlarge");
                            break;
                        // Small and undefined screen sizes fall here and get a single-column list.
                        default:
                            // use linear
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                            mRecyclerView.setLayoutManager(linearLayoutManager);
                            break;
                    }


                    // create and assign MainAdapter
                    if (selectedParty.equals("leaving") ||
                            selectedParty.equals("new")) {
                        // Leaving and new lists go to a new LeavingAdapter built from a copy of
                        // the list, so a later build clearing listLegislators does not change the
                        // rows it holds.
                        Log.d(TAG,"loadLegislators: into mLeavingAdapter ");
                        List<Object> gridList =  new ArrayList<>(listLegislators);
                        mLeavingAdapter = new LeavingAdapter(mContext, gridList,
                                selectedParty);
                        mRecyclerView.setAdapter(mLeavingAdapter);

                    } else {
                        Log.d(TAG,"loadLegislators: into mLegislatorAdapter ");
                        // Every other key reuses the legislator adapter, which the build already
                        // handed the list through submitList.
                        mRecyclerView.setAdapter(mLegislatorAdapter);

                    }

                    // A fresh helper is tied to the RecyclerView after its layout manager and
                    // adapter are set for this load.
                    mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(mRecyclerView);

                    // Only the first load after a restore scrolls to the saved item. Clearing
                    // isRotated stops later loads, and later refetch checks, from treating
                    // themselves as a rotation.
                    if (isRotated) {
                        mRecyclerView.scrollToPosition(mRecyclerViewPos);
                        isRotated = false;
                        Log.d(TAG,"loadLegislators: mRecyclerViewPos " + mRecyclerViewPos);
                    } else {
                        mRecyclerView.scrollToPosition(RecyclerView.NO_POSITION);
                        Log.d(TAG,"loadLegislators: no rotate mRecyclerViewPos " + mRecyclerViewPos);
                    }
                    // Cleared so a saved position is never applied twice.
                    mRecyclerViewPos = RecyclerView.NO_POSITION;

                } else {
                    // Reached when the build returns false, which happens on a failed fetch or on
                    // an exception while filling or sorting; a failed fetch has already shown its
                    // own toast from the build.
                    Toast.makeText(getActivity(),
                            "Govt House data is unavailable; try later.",
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Log.e(TAG,"loadLegislators: error " + e.getMessage(),e);
                Toast.makeText(getActivity(),
                        "Govt House data is unavailable; try later.",
                        Toast.LENGTH_LONG).show();
            } finally {
                // Runs for every load that reaches this point, turning the progress indicator off
                // whether or not the load succeeded.
                isDataRequestInProgress = false;
                Log.d(TAG,"loadLegislators: request progressBar turn off ");
                requireActivity().runOnUiThread(() -> {
                    mFragHouseListener.onHouseProgressOff();
                    Log.d(TAG,"mainHandler: request progressBar turn off ");
                });
            }
        }));
    }

// Get the current party list in the correct order so that selected party is current in the spinner
    private void setupPartySpinner() {
        // The key and label arrays are read separately and matched by index, so the two resources
        // must share length and order; a shorter key array makes the listener's get throw.
        myPartyArrayKeyList = Arrays.asList(getResources().getStringArray(R.array.catg_house_array_key));
        myPartyArrayList = Arrays.asList(getResources().getStringArray(R.array.catg_house_array));

        // Create and set up an ArrayAdapter for the spinner
        List<SpinnerItem> spinnerItemList = new ArrayList<>();

        // Each item's second argument is its position as a string.
        for (int i = 0; i < myPartyArrayList.size(); i++) {
            spinnerItemList.add(new SpinnerItem(myPartyArrayList.get(i), String.valueOf(i)));
        }

        // getView colours the closed spinner's text with the accent colour. getDropDownView
        // colours every row primary dark except the current selection, which gets the accent
        // colour.
        ArrayAdapter<SpinnerItem> spinnerAdapter = new ArrayAdapter<SpinnerItem>(requireContext(), android.R.layout.simple_spinner_dropdown_item, spinnerItemList)
        {
            @SuppressLint("RestrictedApi")
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);

                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                return tv;
            }

            @SuppressLint("RestrictedApi")
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView tv = (TextView) super.getDropDownView(position, convertView, parent);

                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
                // mPartySpinnerPos is read each time a row is drawn, so the highlight follows the
                // latest selection.
                if (position == mPartySpinnerPos) {
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                }
                return tv;
            }

            @Override
            public Resources.Theme getDropDownViewTheme() {
                return super.getDropDownViewTheme();
            }
        };
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(spinnerAdapter);

        // Records the position and its key, then loads only when the position differs from the
        // last one seen. For example, a first callback with pos 0 and prior 0 sets selectedParty
        // and starts nothing; picking pos 2 later loads once and leaves prior at 2.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                Log.d(TAG, String.format("onItemSelected: pos %s, retSpn %s, retRec %s, isRot %b, cyc %s",
                        pos, mPartySpinnerPos, mRecyclerViewPos, isRotated, cycleCnt));
                mPartySpinnerPos = pos;
                selectedParty = myPartyArrayKeyList.get(pos);

                if (mPriorPartySpinnerPos != mPartySpinnerPos) {
                    Log.d(TAG,
                            "setupPartySpinner: loadLegislators "
                                    + pos + " " + mPartySpinnerPos + " " + mPartySpinnerPos);
                    loadLegislators();
                }
                // Updated after loadLegislators returns, so the build created inside that call
                // still sees prior and current positions differ and fetches again.
                mPriorPartySpinnerPos = mPartySpinnerPos;

            }


            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
}

    // Get the current congress list in the correct order so that it can be accessed
    private void setupCongressIdSpinner() {
        // The congress array serves as the spinner labels and as the source of the congress id.
        mCongressList = Arrays.asList(getResources().getStringArray(R.array.catg_congress_spinner));

        List<SpinnerItem> spinnerItemList = new ArrayList<>();

        for (int i = 0; i < mCongressList.size(); i++) {
            spinnerItemList.add(new SpinnerItem(mCongressList.get(i), String.valueOf(i)));
        }

        ArrayAdapter<SpinnerItem> spinnerAdapter = new ArrayAdapter<SpinnerItem>(requireContext(), android.R.layout.simple_spinner_dropdown_item, spinnerItemList)
        {
            @NonNull
            @SuppressLint("RestrictedApi")
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);

                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                return tv;
            }

            @SuppressLint("RestrictedApi")
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView tv = (TextView) super.getDropDownView(position, convertView, parent);

                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
                if (position == mCongressSpinnerPos) {
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                }
                return tv;
            }

            @Override
            public Resources.Theme getDropDownViewTheme() {
                return super.getDropDownViewTheme();
            }
        };
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        congressSpinner.setAdapter(spinnerAdapter);

        // Set the spinner to the previously selected position
        congressSpinner.setSelection(mCongressSpinnerPos);
        // Set right after the selection, so congressId matches the spinner before any listener
        // call arrives.
        congressId = mCongressList.get(mCongressSpinnerPos).substring(0,3);

        // Uses the same position check as the party spinner; a change recomputes congressId from
        // the new entry and then reloads.
        congressSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                mCongressSpinnerPos = pos;
                congressId = mCongressList.get(mCongressSpinnerPos).substring(0,3);

                if (mPriorCongressSpinnerPos != mCongressSpinnerPos) {
                    Log.d(TAG,"setupCongressIdSpinner: loadLegislators ");
                    loadLegislators();
                }
                mPriorCongressSpinnerPos = mCongressSpinnerPos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    // Get the current sort list in the correct order so that selected sort is current in the spinner
    private void setupSortSpinner() {
        // Key and label arrays are matched by index, and the build maps the key text to a
        // comparator.
        mySortArrayKeyList = Arrays.asList(getResources().getStringArray(R.array.catg_sort_array_keys));
        mySortArrayList = Arrays.asList(getResources().getStringArray(R.array.catg_sort_array));

        // Create and set up an ArrayAdapter for the spinner
        List<SpinnerItem> spinnerItemList = new ArrayList<>();

        for (int i = 0; i < mySortArrayList.size(); i++) {
            spinnerItemList.add(new SpinnerItem(mySortArrayList.get(i), String.valueOf(i)));
        }

        ArrayAdapter<SpinnerItem> spinnerAdapter = new ArrayAdapter<SpinnerItem>(requireContext(), android.R.layout.simple_spinner_dropdown_item, spinnerItemList)
        {
            @SuppressLint("RestrictedApi")
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);

                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                return tv;
            }

            @SuppressLint("RestrictedApi")
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView tv = (TextView) super.getDropDownView(position, convertView, parent);

                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
                if (position == mSortSpinnerPos) {
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                }
                return tv;
            }

            @Override
            public Resources.Theme getDropDownViewTheme() {
                return super.getDropDownViewTheme();
            }
        };
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sortSpinner.setAdapter(spinnerAdapter);

        // A sort change reloads, but it is not part of the refetch test. With a specific state
        // chosen, a change of sort alone re-sorts the stored array without a new request.
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                Log.d(TAG, String.format("onItemSelected: pos %s, retSpn %s, retRec %s, isRot %b, cyc %s",
                        pos, mSortSpinnerPos, mRecyclerViewPos, isRotated, cycleCnt));

                mSortSpinnerPos = pos;
                if (mPriorSortSpinnerPos != mSortSpinnerPos) {
                    Log.d(TAG,"setupSortSpinner: loadLegislators ");
                    loadLegislators();
                }
                mPriorSortSpinnerPos = mSortSpinnerPos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    // Get the current state list in the correct order so that a single state can be selected
    private void setupCongressStateSpinner() {
        // Obtain and sort the entire list of states; a view created again starts a new list
        mCongressStateList.clear();
        // Sorted in place so the spinner lists the states alphabetically by key.
        String[] statesArray = getResources().getStringArray(R.array.catg_state_spinner_key);
        Arrays.sort(statesArray);

        // The i == 0 branch puts "All" first, exactly once. For an empty array the loop never
        // runs, so the list has no "All" entry either. For example, keys [TX, CA] sort to [CA, TX]
        // and give [All, CA, TX].
        for(int i=0; i < statesArray.length; i++) {
            if(i == 0) {
                mCongressStateList.add("All");
             }
            mCongressStateList.add(statesArray[i]);
        }

        // Create and set up an ArrayAdapter for the spinner with the new stateList
        List<SpinnerItem> spinnerItemList = new ArrayList<>();

        for (int i = 0; i < mCongressStateList.size(); i++) {
            spinnerItemList.add(new SpinnerItem(mCongressStateList.get(i), String.valueOf(i)));
        }

        ArrayAdapter<SpinnerItem> spinnerAdapter = new ArrayAdapter<SpinnerItem>(requireContext(), android.R.layout.simple_spinner_dropdown_item, spinnerItemList)
        {
            @SuppressLint("RestrictedApi")
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);

                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                return tv;
            }

            @SuppressLint("RestrictedApi")
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView tv = (TextView) super.getDropDownView(position, convertView, parent);

                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
                if (position == mCongressStateSpinnerPos) {
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                }
                return tv;
            }

            @Override
            public Resources.Theme getDropDownViewTheme() {
                return super.getDropDownViewTheme();
            }
        };
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The adapter is replaced and the selection set to "All" on each view creation, whatever
        // state position was restored.
        congressStateSpinner.setAdapter(spinnerAdapter);

        // Set the spinner to the All options
        congressStateSpinner.setSelection(0);



        // Stores the state key at the reported position, and reloads when the position changes
        // from the prior one.
        congressStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                Log.d(TAG, String.format("onItemSelected: pos %s, retSpn %s, retRec %s, isRot %b, cyc %s",
                        pos, mSortSpinnerPos, mRecyclerViewPos, isRotated, cycleCnt));

                mCongressStateSpinnerPos = pos;

                // Position 0 gives "All", which turns off state filtering in the build.
                selectedState = mCongressStateList.get(pos);
                Log.d(TAG,"onItemSelected: selectedState " + selectedState);
                if (mPriorCongressStateSpinnerPos != mCongressStateSpinnerPos) {
                    Log.d(TAG,"setupCongressStateSpinner: loadLegislators " + selectedState);
                    loadLegislators();
                }
                mPriorCongressStateSpinnerPos = mCongressStateSpinnerPos;

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    //Background Task to Build the legislator List
    protected class BuildLegislators implements Callable<Boolean> {
        // Decided on the UI thread as the load starts: the spinner listeners update their prior
        // positions right after loadLegislators returns, while the build may still be waiting.
        private final boolean refetch = Objects.equals(selectedState, "All") ||
                isRotated ||
                mPriorPartySpinnerPos != mPartySpinnerPos ||
                mPriorCongressSpinnerPos != mCongressSpinnerPos  ||
                mPriorCongressStateSpinnerPos != mCongressStateSpinnerPos;

        /**
         * Field initialisers, including refetch, run as this constructor runs. For example, with
         * state CA picked and only the sort changed, every clause of refetch is false, so the
         * build reuses the stored member array and just filters and sorts it again.
         */
        public BuildLegislators() {
        }

        /**
         * Fetches the member array when refetch is set, then rebuilds listLegislators through the
         * state and party filters, sorts it and submits it to the legislator adapter. Any failure
         * returns false so the UI step shows a toast.
         */
        @Override
        public Boolean call() throws Exception {

            // Get state of the legislators
            Log.d("BuildLegislators","call: selectedState " + selectedState );
            // Stays empty when no fetch happens, and is then only logged.
            String url = "";
            if (refetch) {

                // specified set House
                if (selectedParty.equals("leaving")) {
                    // %1$3s pads to a width of at least three characters on the left. A
                    // three-character congress id goes in unchanged, while a two-character one
                    // would gain a leading space.
                    url =  String.format("https://api.propublica.org/congress/v1/%1$3s/%2$3s/members/leaving.json",
                            congressId,"house");
                } else {
                    if (selectedParty.equals("new")) {
                        // New members come from a request that has no congress id in it.
                        url = String.format("https://api.propublica.org/congress/v1/members/new.json");
                    } else {
                        url = String.format("https://api.propublica.org/congress/v1/%1$3s/house/members.json",
                                congressId);
                    }
                }

                // A null result means no usable JSON came back, so the build stops here and
                // returns false.
                JSONObject jMembers = PropertyService.getGovtKey(url);
                if (jMembers == null) {
                    // toasts must be shown on the UI thread
                    requireActivity().runOnUiThread(() -> Toast.makeText(getActivity(),
                            "Unable to obtain House data at this time. Try later",
                            Toast.LENGTH_LONG).show());
                    return false;
                }

                // getJSONArray throws JSONException when "members" is absent; call passes it up,
                // and the UI step's get reports it.
                legislators = jMembers.getJSONArray("members");
            } // else state not changed and is legislator list has already been built by a rotation

            Log.d("BuildLegislators", "loadLegislators: url " + url + " req " + selectedParty);

            LegislatorService legislatorService = new LegislatorService();
            // Cleared before refilling. loadLegislators has already detached the adapter, so the
            // view does not draw the list while it changes.
            listLegislators.clear();

            // Fill the new list or update the legislator list with an alternate state
            try {
                // If no fetch has ever filled legislators, the null array throws here and the
                // build returns false.
                for (int i = 0; i < legislators.length(); i++) {
                    // fillItem turns one JSON member into an item; the selected party key is
                    // passed along with it.
                    LegislatorItem yourLegislator = legislatorService.fillItem(
                            legislators.getJSONObject(i), selectedParty);
                    if ( ! Objects.equals(selectedState, "All")) {
                        // user has selected a specific state
                        if ( ! Objects.equals(yourLegislator.getState(), selectedState)) {
                            // ignore if not from correct state
                            continue;
                        }
                    }
                    // image size
                    String myImgSize = "450x550";
                    // Each image URL is built from a fixed size segment and the member's id.
                    String urlTmp = String.format("https://theunitedstates.io/images/congress/%s/%s.jpg",
                            myImgSize, yourLegislator.getId());

                    yourLegislator.setUrlOfImage(urlTmp);

                    // Set the list based on selected party
                    // 0 rep, 1 dem, 2 other, 3 new

                    int idx;
                    // Maps the party key to a filter case. "leaving" and any unknown key fall to
                    // -1, which keeps every member.
                    switch(selectedParty) {
                        case "rep":
                            idx = 0;
                            break;
                        case "dem":
                            idx = 1;
                            break;
                        case "not dem/rep":
                            idx = 2;
                            break;
                        case "new":
                            idx = 3;
                            break;
                        default:
                            idx = -1;
                            break;
                    }

                    // For example, with key "dem" idx is 1 and only members whose party equals "D"
                    // exactly are kept, while "not dem/rep" keeps every party other than "D" and
                    // "R".
                    switch (idx) {
                        case 0:
                            if (yourLegislator.getParty().equals("R")) {
                                listLegislators.add(yourLegislator);
                            }
                            break;
                        case 1:
                            if (yourLegislator.getParty().equals("D")) {
                                listLegislators.add(yourLegislator);
                            }
                            break;
                        case 2:
                            if ( ! yourLegislator.getParty().equals("D")
                                    && ! yourLegislator.getParty().equals("R")) {
                                listLegislators.add(yourLegislator);
                            }
                            break;
                        case 3:
                            // New members arrive across both chambers, so this case keeps House
                            // members only, matching the chamber ignoring case.
                            if (yourLegislator.getChamber().equalsIgnoreCase("house")) {
                                listLegislators.add(yourLegislator);
                            }
                            break;
                        default:
                            listLegislators.add(yourLegislator);
                            break;
                    }

                }

            } catch (Exception e) {
                // Any exception while filling, such as a null party or chamber, ends the build
                // with false.
                e.printStackTrace();
                return false;
            }

            // sort the list before submitting it
            try {

                int sortIdx;
                String sortKey;

                // Reads the sort position when the build runs, which may be newer than the
                // position when the load was queued.
                sortKey = mySortArrayKeyList.get(mSortSpinnerPos);

                // Maps the key text to a comparator; an unknown key falls back to state and name.
                switch (sortKey) {
                    case "state, name":
                        sortIdx = 0;
                        break;
                    case "name":
                        sortIdx = 1;
                        break;
                    case "party votes":
                        sortIdx = 2;
                        break;
                    default:
                        sortIdx = -1;
                        break;
                }

                switch(sortIdx) {
                    case 0:
                        // sort list by state and last name ascending
                        sortByStateAndName();
                        break;
                    case 1:
                        // sort list by last name ascending
                        sortByName();
                        break;
                    case 2:
                        // sort list by party votes descending
                        sortByPartyVotes();
                        break;
                    default:
                        sortByStateAndName();
                        break;
                }

                Log.d("BuildLegislators",String.format("selected party %s count %s",
                        selectedParty,listLegislators.size()));

                // Leaving and new lists are not submitted here; the UI step builds a
                // LeavingAdapter from a copy of the list instead.
                if (selectedParty.equals("leaving") ||
                        selectedParty.equals("new")) {
                    Log.d("BuildLegislators","BuildLegislators: into mLeavingAdapter ");


                } else {
                    Log.d("BuildLegislators","BuildLegislators: into mLegislatorAdapter ");
                    // Hands the shared list object itself to the adapter, from the executor
                    // thread.
                    mLegislatorAdapter.submitList(listLegislators);
                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                Log.d("BuildLegislators","BuildLegislators: complete ");
                // Progress off is requested at the end of every build, whether it succeeded or
                // not, and the UI step asks for it again when it finishes.
                requireActivity().runOnUiThread(() -> {
                    // The fragment may have been detached since the build started.
                    if (mFragHouseListener != null) {
                        mFragHouseListener.onHouseProgressOff();
                    }
                    Log.d("BuildLegislators","mainHandler: request progressBar turn off ");
                });
            }
            return true;
        }

        /**
         * Orders by state, then last name, then first name. States that are equal ignoring case
         * move on to the name comparison; otherwise the case-sensitive compareTo decides the
         * order.
         */
        private void sortByStateAndName() {
            listLegislators.sort(new Comparator<LegislatorItem>() {
                @Override
                public int compare(LegislatorItem item1, LegislatorItem item2) {
                    if (item1.getState().compareToIgnoreCase(item2.getState()) != 0) {
                        return item1.getState().compareTo(item2.getState());
                    } else {
                        // compare last names
                        if ( item1.getLastName() == null) {
                            // A null last name sorts ahead of a present one.
                            return -1;
                        }
                        if ( item2.getLastName() == null) {
                            return 1;
                        }
                        if (item1.getLastName().equals(item2.getLastName())) {
                            // names are the same, compare first name
                            return item1.getFirstName().compareTo(item2.getFirstName());
                        }
                        return item1.getLastName().compareTo(item2.getLastName());
                    }
                }
            });
        }
        /**
         * Orders by last name and then first name, with the same null handling as the state sort
         * but without the state key.
         */
        private void sortByName() {
            listLegislators.sort(new Comparator<LegislatorItem>() {
                @Override
                public int compare(LegislatorItem item1, LegislatorItem item2) {
                    // compare last names
                    if ( item1.getLastName() == null) {
                        return -1;
                    }
                    if ( item2.getLastName() == null) {
                        return 1;
                    }
                    if (item1.getLastName().equals(item2.getLastName())) {
                        // names are the same, compare first name
                        return item1.getFirstName().compareTo(item2.getFirstName());
                    }
                    return item1.getLastName().compareTo(item2.getLastName());
                }
            });

        }
        /**
         * For example, votes "100", "95" and "abc" read as 100, 95 and 0, so the order is 100, 95,
         * then the unparsable one. Equal values fall back to last name and then first name.
         */
        private void sortByPartyVotes() {
            listLegislators.sort(new Comparator<LegislatorItem>() {
                @Override
                public int compare(LegislatorItem item1, LegislatorItem item2) {
                    // Party votes are compared as numbers, in descending order, so "100" sorts ahead
                    // of "95"; a value that is not a number counts as 0.
                    if (Double.compare(partyVotes(item1), partyVotes(item2)) != 0) {
                        return Double.compare(partyVotes(item2), partyVotes(item1));
                    } else {
                        // compare last names
                        if ( item1.getLastName() == null) {
                            return -1;
                        }
                        if ( item2.getLastName() == null) {
                            return 1;
                        }
                        if (item1.getLastName().equals(item2.getLastName())) {
                            // names are the same, compare first name
                            return item1.getFirstName().compareTo(item2.getFirstName());
                        }
                        return item1.getLastName().compareTo(item2.getLastName());
                    }
                }
            });
        }

        /**
         * Converts the vote text into the number the comparator uses.
         */
        private double partyVotes(LegislatorItem item) {
            try {
                return Double.parseDouble(item.getPartyVotes());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /**
     * Implemented by the host activity; onAttach refuses any other host.
     */
    public interface OnFragHouseListener {
        void onHouseProgressOn();
        void onHouseProgressOff();
    }
    /**
     * Throws ClassCastException when the host does not implement OnFragHouseListener, so the
     * fragment is only attached where the progress calls have a receiver.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnFragHouseListener) {
            mFragHouseListener = (OnFragHouseListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragHouseListener");
        }
        mContext = context;
    }

    /**
     * shutdownNow interrupts a running build and drops queued tasks, including a load's UI
     * follow-up, so none of them starts after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }

    /**
     * Clearing the listener lets the build's final progress call detect a detached fragment and
     * skip itself.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mFragHouseListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Saves exactly what onCreateView reads back: the four spinners' selected positions, the three
     * selection strings and the first visible list item.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(SPINNER_POSITION_KEY,spinner.getSelectedItemPosition());
        outState.putInt(SORT_SPINNER_POSITION_KEY, sortSpinner.getSelectedItemPosition());
        outState.putInt(CONGRESS_SPINNER_POSITION_KEY,congressSpinner.getSelectedItemPosition());
        outState.putInt(CONGRESS_STATE_SPINNER_POSITION_KEY,congressStateSpinner.getSelectedItemPosition());
        outState.putString(CONGRESS_ID_KEY,congressId);
        outState.putString(SELECTED_PARTY_KEY,selectedParty);
        outState.putString(CONGRESS_STATE_KEY,selectedState);
        // Falls back to 0 before any load has finished, because no helper exists yet to ask.
        outState.putInt(RECYCLER_POSITION_KEY,
                (mRecyclerView != null && mRecyclerViewHelper != null) ?
                        mRecyclerViewHelper.findFirstVisibleItemPosition() : 0
        );
        super.onSaveInstanceState(outState);
    }

}
