package com.ralmeza.thegovt.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmeza.thegovt.R;
import com.ralmeza.thegovt.items.SpinnerItem;
import com.ralmeza.thegovt.items.VoteItem;
import com.ralmeza.thegovt.provider.RecyclerViewPositionHelper;
import com.ralmeza.thegovt.provider.VoteAdapter;
import com.ralmeza.thegovt.service.PropertyService;
import com.ralmeza.thegovt.service.VoteService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoteFrag extends Fragment implements VoteAdapter.OnVoteClickListener {


    private static final String TAG = "VoteFrag";

    private static final String ARG_ID = "ARG_ID";
    private static final String ARG_INIT_DATE = "ARG_INIT_DATE";

    private Spinner chamberSpinner;
    private Spinner spinner;

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter mAdapter;

    private OnFragVoteListener mFragVoteListener;

    private VoteAdapter mVoteAdapter;

    private int mParamId;

    private String mParamInitDate;

    List<String> mChamberArrayList = null;
    List<String> myPartyArrayKeyList = null;

    private List<VoteItem> listVotes = new ArrayList<>();

    /**
     * True from a rebuild from saved state until the spinner's first selection callback has been
     * handled.
     */
    Boolean isRotated = false;

    /**
     * Unused here; only the party spinner positions below drive reloading.
     */
    private int mChamberSpinnerPos = -1;
    private int mPriorChamberSpinnerPos = -1;

    /**
     * Index into myPartyArrayKeyList of the chamber that is shown; 0 selects the first entry of
     * catg_vote_array.
     */
    private int mSpinnerPos = 0;
    private int mPriorSpinnerPos = 0;


    /**
     * Counts onItemSelected calls since the view was created; reset in each onCreateView.
     */
    private int cycleCnt = 0;

    private int mRecyclerViewPos = RecyclerView.NO_POSITION;

    private final String SPINNER_POSITION_KEY = "spinner_position";

    // Constant for storing Recyclerview position in onSaveInstanceState.
    private final String RECYCLER_POSITION_KEY = "recycler_position";

    private RecyclerViewPositionHelper mRecyclerViewHelper;

    /**
     * Runs the builds one after another, off the main thread; shut down with the fragment.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Counts the loads started, so that only the latest one shows its result.
     */
    private int loadCnt = 0;

    /**
     * Never assigned here, so the VoteAdapter is built with a null context.
     */
    private Context mContext = null;

    public VoteFrag() {
        // Required empty public constructor
    }

    public static VoteFrag newInstance(int id, String initDate) {
        VoteFrag fragment = new VoteFrag();
        Bundle args = new Bundle();
        args.putInt(ARG_ID, id);
        args.putString(ARG_INIT_DATE, initDate);
        fragment.setArguments(args);
        return fragment;
    }

    // The onCreate is only called once while the onCreateView can be called multiple times
    // such as when the device is rotated
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParamId = getArguments().getInt(ARG_ID);
            mParamInitDate = getArguments().getString(ARG_INIT_DATE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_vote, container, false);

        mRecyclerView = view.findViewById(R.id.drawing_items_list);
        mRecyclerView.setHasFixedSize(true);  // resize before setAdapter (for Helper)

        if (savedInstanceState != null) {
            Log.d(TAG, "A SavedInstanceState exists, using past values");
            isRotated = true;
            mSpinnerPos = savedInstanceState.getInt(SPINNER_POSITION_KEY); //  retain its last state
            // Prior equals current, so the callback the restored selection triggers does not fetch
            // again.
            mPriorSpinnerPos = mSpinnerPos;
            mRecyclerViewPos = savedInstanceState.getInt(RECYCLER_POSITION_KEY);
        } else {
            Bundle args = getArguments();

        }

        cycleCnt = 0;   // count spinner circles before load
        // The adapter shares listVotes, so clearing and refilling that list in BuildRecentVotes
        // changes what it shows.
        mVoteAdapter = new VoteAdapter(mContext, listVotes);

        spinner = view.findViewById(R.id.catg_bill_type_spinner);
        setupPartySpinner();

        // Run when view created instead of onStart
        loadRecentVotes();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save the current spinner selection
        outState.putInt(SPINNER_POSITION_KEY, spinner.getSelectedItemPosition());
        // Save Recyclerview position.
        int rvPos = 0;
        // mRecyclerViewHelper is never assigned here, so position 0 is what gets saved.
        if (mRecyclerView != null && mRecyclerViewHelper != null) {
            rvPos = mRecyclerViewHelper.findFirstVisibleItemPosition();
        }
        outState.putInt(RECYCLER_POSITION_KEY, rvPos);
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity listener = getActivity();
        // The host activity must implement OnFragVoteListener; any other host fails at attach
        // time.
        if (listener instanceof OnFragVoteListener) {
            mFragVoteListener = (OnFragVoteListener) listener;
        } else {
            throw new ClassCastException(listener.getClass().getSimpleName()
                    + " must implement VoteFrag interface OnFragVoteListener");
        }
    }

    @Override
    public void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no callbacks reach a detached activity; loadRecentVotes must not run after
        // detach.
        mFragVoteListener = null;
    }


    protected void loadRecentVotes() {

        mFragVoteListener.onVoteProgressOn();
        // The adapter shares listVotes, which the build refills on the executor thread, so the
        // list is off the view until the build has finished.
        mRecyclerView.setAdapter(null);
        // The build runs on the fragment's executor, after any earlier one; once it has finished,
        // its result is shown on the main thread, unless a later load has started since.
        Future<Boolean> future = executor.submit(new BuildRecentVotes());
        final int load = ++loadCnt;
        executor.execute(() -> mRecyclerView.post(() -> {
            if (load != loadCnt || !isAdded()) {
                return;
            }
            try {
                Boolean bRet = future.get();

                if (bRet) {
                    // Choose the column count from screen size and orientation
                    final int screenLayout = getResources().getConfiguration().screenLayout;
                    GridLayoutManager mGridLayoutManager;
                    int numColumns = 1;
                    // Columns by size and orientation: large 2 portrait or 3 landscape, xlarge 3 or 4,
                    // normal 1 or 2, anything else 1.
                    switch(screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
                        case Configuration.SCREENLAYOUT_SIZE_LARGE:
                            // Set Column number depending on Orientation
                            numColumns = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3:2;
                            mGridLayoutManager = new GridLayoutManager(getActivity(), numColumns);
                            mRecyclerView.setLayoutManager(mGridLayoutManager);
                            Log.d("loadRecentVotes", "screen size large");
                            break;
                        case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
                                mRecyclerView.setLayoutManager(mGridLayoutManager);
                                Log.d("loadRecentVotes", "screen size normal");
                            } else {
                                layoutManager = new LinearLayoutManager(getActivity());
                                mRecyclerView.setLayoutManager(layoutManager);
                            }
                            break;
                        case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                            numColumns = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 4:3;
                            mGridLayoutManager = new GridLayoutManager(getActivity(), numColumns);
                            mRecyclerView.setLayoutManager(mGridLayoutManager);
                            Log.d("loadRecentVotes", "screen size Xlarge");
                            break;
                        default:
                            layoutManager = new LinearLayoutManager(getActivity());
                            mRecyclerView.setLayoutManager(layoutManager);
                    }

                    mRecyclerView.setAdapter(mVoteAdapter);

                } else {
                    // Reached when call() returns false, which it does when loadVoteList fails.
                    Toast.makeText(getActivity(), "Govt Recent Vales are unavailable, Try later.", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Log.e("loadRecentVotes", "doInBackground: error " + e.getMessage(), e);
                return;
            } finally {
                // Runs on both success and error, so the progress indicator is always turned off.
                mFragVoteListener.onVoteProgressOff();
            }
        }));
    }


    // Spinner for choosing which chamber's recent votes are shown
    private void setupPartySpinner() {

        //  get the full list
        myPartyArrayKeyList = Arrays.asList(getResources().getStringArray(R.array.catg_vote_array));
        List<SpinnerItem> spinnerArray = new ArrayList<>();

        for (int i = 0; i < myPartyArrayKeyList.size(); i++) {
            spinnerArray.add(new SpinnerItem(myPartyArrayKeyList.get(i), String.valueOf(i)));
        }

        ArrayAdapter<SpinnerItem> spinAdapter = new ArrayAdapter<SpinnerItem>(requireContext(),
                android.R.layout.simple_spinner_dropdown_item, spinnerArray) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view).setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));  // drop down view

                // The selected row in the drop-down uses the accent color; the other rows use the
                // primary dark color.
                if (position == mSpinnerPos) {
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                }
                return view;
            }

            @Override
            public Resources.Theme getDropDownViewTheme() {
                return super.getDropDownViewTheme();
            }

        };
        spinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinAdapter);

        // A changed selection reloads the votes; after rotation the first callback is handled and
        // isRotated cleared, so later choices reload as before
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                cycleCnt += 1;

                // fix for rotate interfering with selectedPos
                if (isRotated && cycleCnt != 1) {
                    return;
                }
                Log.d(TAG, String.format("onItemSelected: pos %s, retSpn %s, retRec %s, isRot %b, cyc %s",
                        position, mSpinnerPos, mRecyclerViewPos, isRotated, cycleCnt));

                mSpinnerPos = position;  // actual selection
                // A reload happens only when the position really changes, so the initial callback
                // on a fresh view, at position 0, adds no second fetch.
                if (mSpinnerPos != mPriorSpinnerPos) {
                    loadRecentVotes();
                }
                mPriorSpinnerPos = mSpinnerPos;
                isRotated = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }



    public interface OnFragVoteListener {
        void onVoteProgressOn();
        void onVoteProgressOff();
    }

    protected class BuildRecentVotes implements Callable<Boolean> {

        public BuildRecentVotes() {
        }

        @Override
        public Boolean call() throws Exception {

            // Runs on the executor thread while the adapter holds the same list; loadRecentVotes
            // keeps the list off the view until this has finished.
            listVotes.clear();   // completely redo to replace old ones
            String currChamber = myPartyArrayKeyList.get(mSpinnerPos);

            try {
                loadVoteList(currChamber);
            } catch (Exception ex) {
                Log.e("BuildRecentVotes", "doInBackground: error " + ex.getMessage(), ex);
                return false;
            }
            return true;

        }


        private void loadVoteList(String currChamber) throws Exception {
            try {
                Log.d(TAG, "loadList vote request");

                String urlStr = "";
                // Any chamber other than "House Votes", ignoring case, falls back to the Senate
                // endpoint.
                if (currChamber.equalsIgnoreCase("House Votes")) {
                    urlStr = "https://api.propublica.org/congress/v1/house/votes/recent.json";
                } else {
                    urlStr = "https://api.propublica.org/congress/v1/senate/votes/recent.json";
                }
                Log.d(TAG, "loadList: url " + urlStr);

                JSONObject rootJson = PropertyService.getGovtKeyObject(urlStr);
                JSONArray rootArray = rootJson.getJSONArray("votes");

                Log.d(TAG, "loadList: votes " + rootArray);

                VoteService mVoteService = new VoteService();

                for (int i = 0; i < rootArray.length(); i++) {
                    JSONObject obj = rootArray.getJSONObject(i);
                    VoteItem item = mVoteService.fillItem(obj, "recent");
                    listVotes.add(item);
                }       //  end rootArray loop

                sortVotes();
                Log.d(TAG, "listVotes: size " + listVotes.size());

            } catch (Exception e) {
                Log.e(TAG, "loadList: error " + e.getMessage());
                throw e;
            }
        }

        // Sort by date, then by time
        private void sortVotes() throws Exception {
            listVotes.sort(new Comparator<VoteItem>() {
                @Override
                public int compare(VoteItem o1, VoteItem o2) {
                    // Oldest first by date string, with time breaking ties; both are compared as
                    // text.
                    if (!(o1.getDate().compareTo(o2.getDate()) == 0)) {
                        return (o1.getDate().compareTo(o2.getDate()));
                    }
                    return (o1.getTime().compareTo(o2.getTime()));
                }
            });
        }

    }   //  end BuildRecentVotes


}
