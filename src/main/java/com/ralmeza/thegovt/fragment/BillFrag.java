/*
 * Shows the recent bills of one bill type in a RecyclerView, with the type picked in a spinner and
 * a tapped bill opened in a browser. Each load runs BuildRecentBills on a single-thread executor.
 * That task fetches the newest congress's bill list through PropertyService and fills listBills
 * with BillService items. A second task queued behind it posts back to the main thread to choose a
 * layout manager and reattach BillAdapter. The spinner position is saved across recreation, and
 * the host activity must implement OnFragBillListener, which switches a progress indicator on as
 * each load starts and off when its result is handled.
 */
package com.ralmeza.thegovt.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmeza.thegovt.R;
import com.ralmeza.thegovt.items.SpinnerItem;
import com.ralmeza.thegovt.provider.BillAdapter;
import com.ralmeza.thegovt.service.BillService;
import com.ralmeza.thegovt.service.PropertyService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Recent bills of the bill type picked in the spinner; tapping a bill opens its congress.gov page.
 */
public class BillFrag extends Fragment implements BillAdapter.OnBillClickListener {

    private static final String TAG = "BillFrag";

    private static final String ARG_ID = "ARG_ID";
    private static final String ARG_INIT_DATE = "ARG_INIT_DATE";

    private Spinner spinner;

    private RecyclerView mRecyclerView;

    private OnFragBillListener mFragBillListener;

    private BillAdapter mBillAdapter;

    /**
     * The bill-type labels from catg_bill_type_array; each label is shown in the spinner and is
     * also the last path segment of the bills URL, so the entry at mSpinnerPos picks what is
     * fetched.
     */
    List<String> myBillTypeList = null;

    /**
     * Handed to mBillAdapter and refilled by BuildRecentBills on the executor thread, so it must
     * not be on screen while a build runs.
     */
    private final List<Object> listBills = new ArrayList<>();

    /**
     * True from a rebuild from saved state until the spinner's first selection callback has been
     * handled.
     */
    Boolean isRotated = false;

    /**
     * Index of the chosen bill type; BuildRecentBills reads it for the URL and the drop-down reads
     * it to highlight the current entry.
     */
    private int mSpinnerPos = 0;
    /**
     * Position of the last handled selection; a callback reporting this same position does not
     * start another load.
     */
    private int mPriorSpinnerPos = 0;

    /**
     * Selection callbacks seen since the view was built; together with isRotated it lets only the
     * first callback after a rebuild through.
     */
    private int cycleCnt = 0;

    private final String SPINNER_POSITION_KEY = "spinner_position";

    private Context mContext = null;

    /**
     * Runs the builds one after another, off the main thread; shut down with the fragment.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Counts the loads started, so that only the latest one shows its result.
     */
    private int loadCnt = 0;

    public BillFrag() {
        // Required empty public constructor
    }

    /**
     * Stores id and initDate in the arguments bundle, which is kept when the fragment is
     * recreated.
     */
    public static BillFrag newInstance(int id, String initDate) {
        BillFrag fragment = new BillFrag();
        Bundle args = new Bundle();
        args.putInt(ARG_ID, id);
        args.putString(ARG_INIT_DATE, initDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The vote screen's layout is reused here; it holds both the list and the bill-type
        // spinner.
        View view = inflater.inflate(R.layout.fragment_vote, container, false);

        mRecyclerView = view.findViewById(R.id.drawing_items_list);
        mRecyclerView.setHasFixedSize(true);

        // On a rebuild both positions take the saved one, so a first callback for that same
        // position is handled without a second load.
        if (savedInstanceState != null) {
            isRotated = true;
            mSpinnerPos = savedInstanceState.getInt(SPINNER_POSITION_KEY);
            mPriorSpinnerPos = mSpinnerPos;
        }

        // Reset for each view, since one fragment instance can build its view more than once.
        cycleCnt = 0;
        // mContext was set in onAttach, which runs before onCreateView, and this fragment receives
        // the adapter's bill taps as its OnBillClickListener.
        mBillAdapter = new BillAdapter(this, mContext, listBills, "recent");

        spinner = view.findViewById(R.id.catg_bill_type_spinner);
        setupBillTypeSpinner();

        // The first load uses mSpinnerPos, which is 0 for a new screen or the saved position after
        // a rebuild.
        loadRecentBills();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The spinner's own selected position is saved and read back under the same key in
        // onCreateView.
        outState.putInt(SPINNER_POSITION_KEY, spinner.getSelectedItemPosition());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity listener = getActivity();
        // The host activity, not the passed context, must implement OnFragBillListener; otherwise
        // attaching fails with ClassCastException.
        if (listener instanceof OnFragBillListener) {
            mFragBillListener = (OnFragBillListener) listener;
        } else {
            throw new ClassCastException(listener.getClass().getSimpleName()
                    + " must implement BillFrag interface OnFragBillListener");
        }
        mContext = context;
    }

    @Override
    public void onDestroy() {
        // shutdownNow interrupts a build in progress and drops a queued post task, so no load
        // reaches the views after the fragment is destroyed.
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A load that posts after detach is stopped by its isAdded check before it would use this
        // listener.
        mFragBillListener = null;
    }

    @Override
    public void onBillItemLink(String itemLink) {
        // ACTION_VIEW with CATEGORY_BROWSABLE hands the link to a browser; when no app can open
        // it, startActivity throws and the catch shows a toast instead.
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.addCategory(Intent.CATEGORY_BROWSABLE);
            i.setData(Uri.parse(itemLink));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Website unavailable.", Toast.LENGTH_LONG).show();
        }
    }

    protected void loadRecentBills() {
        mFragBillListener.onBillProgressOn();
        // The adapter shares listBills, which the build refills on the executor thread, so the
        // list is off the view until the build has finished; only the latest load shows its result.
        mRecyclerView.setAdapter(null);
        // The single-thread executor runs tasks in submission order, so the post task queued next
        // starts only after this build returns, and future.get on the main thread does not wait.
        Future<Boolean> future = executor.submit(new BuildRecentBills());
        // Incremented on the main thread, where the check below also runs; a spinner change during
        // a build raises loadCnt, so the older load's post returns without touching the list.
        final int load = ++loadCnt;
        // The executor thread only posts; all view work runs on the main thread through the
        // RecyclerView's message queue.
        executor.execute(() -> mRecyclerView.post(() -> {
            // A stale load, or one for a fragment no longer added, returns here and leaves the
            // progress indicator to the newest load.
            if (load != loadCnt || !isAdded()) {
                return;
            }
            try {
                // An exception thrown by the build, such as a JSON error, comes out here wrapped
                // in ExecutionException and is only logged, with no toast.
                Boolean bRet = future.get();

                if (bRet) {
                    // Columns follow screen size and orientation: large gives 3 in landscape and 2
                    // in portrait, normal gives a 2-column grid in landscape and one column in
                    // portrait, xlarge gives 4 or 3, and any other size one column.
                    boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                    switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
                        case Configuration.SCREENLAYOUT_SIZE_LARGE:
                            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), landscape ? 3 : 2));
                            break;
                        case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                            mRecyclerView.setLayoutManager(landscape ? new GridLayoutManager(getActivity(), 2)
                                    : new LinearLayoutManager(getActivity()));
                            break;
                        case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), landscape ? 4 : 3));
                            break;
                        default:
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    }

                    // Reattaching only after the build means the list first appears with the
                    // refilled listBills.
                    mRecyclerView.setAdapter(mBillAdapter);
                } else {
                    // false means the reply had no result entry or no bills array, which includes
                    // a failed request.
                    Toast.makeText(getActivity(), "Govt Recent Bills are unavailable, Try later.", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Log.e(TAG, "loadRecentBills: error " + e.getMessage(), e);
            } finally {
                // Runs after success, failure and exceptions alike, matching the onBillProgressOn
                // of this load.
                mFragBillListener.onBillProgressOff();
            }
        }));
    }

    // Spinner for choosing which type of recent bills is shown
    private void setupBillTypeSpinner() {
        // The labels come from a resource array, so Arrays.asList gives a fixed-size list over it.
        myBillTypeList = Arrays.asList(getResources().getStringArray(R.array.catg_bill_type_array));
        List<SpinnerItem> spinnerArray = new ArrayList<>();
        for (int i = 0; i < myBillTypeList.size(); i++) {
            // The value carried is the index as text, so the third label gets "2"; the spinner
            // shows the label through SpinnerItem.toString.
            spinnerArray.add(new SpinnerItem(myBillTypeList.get(i), String.valueOf(i)));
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
                TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
                // In the open list the entry at mSpinnerPos is accented and the others use the
                // dark primary color; mSpinnerPos changes only on a handled selection.
                tv.setTextColor(ContextCompat.getColor(getContext(),
                        position == mSpinnerPos ? R.color.colorAccent : R.color.colorPrimaryDark));
                return tv;
            }
        };
        spinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinAdapter);

        // A changed selection reloads the bills; after rotation the first callback is handled and
        // isRotated cleared, so later choices reload as before
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                // After a rebuild the first callback has cycleCnt 1 and passes; if its position
                // equals the restored mPriorSpinnerPos it skips the load, and clearing isRotated
                // lets every later callback through.
                cycleCnt += 1;
                if (isRotated && cycleCnt != 1) {
                    return;
                }
                mSpinnerPos = position;
                // A position equal to the last handled one does not reload.
                if (mSpinnerPos != mPriorSpinnerPos) {
                    loadRecentBills();
                }
                mPriorSpinnerPos = mSpinnerPos;
                isRotated = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Implemented by the host activity: onBillProgressOn is called as each load starts, and
     * onBillProgressOff on the main thread once the current load's result has been handled.
     */
    public interface OnFragBillListener {
        void onBillProgressOn();
        void onBillProgressOff();
    }

    /**
     * Runs on the executor thread and returns true when the reply had a bills array, even an empty
     * one; it reads mSpinnerPos and myBillTypeList as they are when it runs.
     */
    protected class BuildRecentBills implements Callable<Boolean> {

        @Override
        public Boolean call() throws Exception {
            // Cleared first, so a failed build leaves no bills of the previous type behind.
            listBills.clear();
            // The newest congress of the congress list; its label begins with the number.
            String congress = getResources().getStringArray(R.array.catg_congress_spinner)[0].substring(0, 3);
            // With congress 117 and a type label hr the path ends in
            // /congress/v1/117/both/bills/hr.json; PropertyService may swap the scheme and host
            // for its service base setting.
            String url = String.format("https://api.propublica.org/congress/v1/%s/both/bills/%s.json",
                    congress, myBillTypeList.get(mSpinnerPos));
            Log.d(TAG, "loadList: url " + url);

            // getGovtKey gives the first element of "results", or null when the request or parsing
            // fails.
            JSONObject result = PropertyService.getGovtKey(url);
            JSONArray bills = result == null ? null : result.optJSONArray("bills");
            if (bills == null) {
                return false;
            }
            BillService billService = new BillService();
            for (int i = 0; i < bills.length(); i++) {
                // Each bill object becomes one BillItem; a non-object entry makes getJSONObject
                // throw, which ends the build and is logged by the post task.
                listBills.add(billService.fillItem(bills.getJSONObject(i)));
            }
            return true;
        }
    }
}
