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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmeza.thegovt.R;
import com.ralmeza.thegovt.items.CandidateItem;
import com.ralmeza.thegovt.items.SpinnerItem;
import com.ralmeza.thegovt.provider.CandidateAdapter;
import com.ralmeza.thegovt.service.CandidateService;
import com.ralmeza.thegovt.service.PropertyService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;

/**
 * Fragment that lists campaign-finance candidates for a chosen year, sorted by PAC total. The host
 * activity must implement FragCandidateListener, and onAttach enforces that.
 */
public class CandidateFrag extends Fragment implements CandidateAdapter.OnActionListener {
	private static final String TAG = "CandidateFrag";
	RecyclerView mRecyclerView;
	private Spinner candidateYrSpinner;

	public CandidateFrag() {
		mCandidateYrList = null;
	}

	// Container Activity must implement this interface
	public interface FragCandidateListener {
			void onCandidateProgressOn();
			void onCandidateProgressOff();
	}

	private FragCandidateListener mFragCandidateListener;

	private int mCandidateYrSpinnerPos = 0;
	private String mCandidateYear = "";
	private final String SPINNER_POSITION_KEY = "spinner_position";

	/**
	 * Filled from the string array resource in onCreateView, so it is null until the view is first
	 * created.
	 */
	List <String>mCandidateYrList = null;

	CandidateAdapter mCandidateAdapter;

	List<CandidateItem> listCandidates = new ArrayList<>();

	/**
	 * Runs the fetches one after another, off the UI thread; shut down with the fragment.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Counts the loads started, so that only the latest one shows its result.
	 */
	private int loadCnt = 0;

	/**
	 * Holds the "id" argument. After recreation it is read back from the saved state under the
	 * same key.
	 */
	int mParamId = -1;

	/**
	 * Factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @return A new instance of fragment CandidateFrag.
	 */
	public static CandidateFrag newInstance(int id, String initDate) {

		Log.d(TAG, "newInstance: ");

		CandidateFrag fragment = new CandidateFrag();
		Bundle args = new Bundle();
		args.putInt("id", id);
		args.putString("initDate", initDate);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View myView = inflater.inflate(R.layout.frag_candidate_list, container, false);

		mRecyclerView = myView.findViewById(R.id.drawing_items_list);

		if (savedInstanceState != null) {
			Log.d(TAG, "A SavedInstanceState exists, using past values");
			mParamId = savedInstanceState.getInt("id");
		} else {
			Log.d(TAG, "A SavedInstanceState doesn't exist");
			Bundle args = getArguments();
			// getArguments() is only non-null when the fragment was built through newInstance,
			// which puts "id" there. A fragment made with the bare constructor would fail here.
			mParamId = args.getInt("id");
		}

		mCandidateYrList = Arrays.asList(getResources().getStringArray(R.array.catg_candidate_year_spinner));

		List<SpinnerItem> spinnerArray = new ArrayList<SpinnerItem>();

		for (int cnt = 0; cnt < mCandidateYrList.size(); cnt++) {
			// Each spinner entry keeps its list index as a string, so entry N pairs the year text
			// with "N".
			SpinnerItem sItem = new SpinnerItem(mCandidateYrList.get(cnt), String.valueOf(cnt));
			spinnerArray.add(sItem);
		}


		candidateYrSpinner = myView.findViewById(R.id.catg_candidate_year_spinner);
		ArrayAdapter<SpinnerItem> yrsAdapter
						= new ArrayAdapter<SpinnerItem>(requireContext(),
						android.R.layout.simple_spinner_dropdown_item,
						spinnerArray) {

			@Override
			public View getView(int pos, View cnvtView, ViewGroup prnt) {
				TextView txtView = (TextView) super.getView(pos, cnvtView, prnt);
				//Set here your selected color
				txtView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
				return txtView;

			}

			@Override
			public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
				TextView txtView = (TextView) super.getDropDownView(position, cnvtView, prnt);
				// set your colors here
				txtView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
				// The row at the last selected position is drawn in the accent color, so the open
				// list marks the current year.
				if (position == mCandidateYrSpinnerPos) {
					txtView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
				}
				return txtView;
			}

			@Override
			public Resources.Theme getDropDownViewTheme() {
				return super.getDropDownViewTheme();
			}
		};

		yrsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		candidateYrSpinner.setAdapter(yrsAdapter);

		// The last entry of the year array is the default selection. The year array must not be
		// empty, or size() - 1 is -1.
		candidateYrSpinner.setSelection(mCandidateYrList.size() - 1);
		// Only the first three characters are kept for this initial value. The listener below
		// stores the whole entry, so the two paths can set different year strings.
		mCandidateYear = mCandidateYrList.get(mCandidateYrList.size() - 1).substring(0, 3);

		candidateYrSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				mCandidateYrSpinnerPos = position;
				mCandidateYear =  mCandidateYrList.get(position);
				// Every selection reloads the list, including the one the spinner fires after
				// setSelection at startup.
				loadCampaigns();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		DividerItemDecoration itemDecoration = new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL);
		mRecyclerView.addItemDecoration(itemDecoration);

		mCandidateAdapter = new CandidateAdapter(this);

		return myView;
	}

	@Override
	public void onImageLink(String website) {

		Log.d(TAG, "vewInternet: webpage " + website);
		Uri webpage = Uri.parse(website);
		Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
		startActivity(intent);

	}

	/**
	 * Runs the fetch on the fragment's executor, after any earlier one, and shows its result on the
	 * UI thread once it has finished, unless a later load has started since. The progress callbacks
	 * wrap the whole load.
	 */
	private  void loadCampaigns( ) {

		mFragCandidateListener.onCandidateProgressOn();
		// The adapter reads listCandidates, which the fetch refills on the executor thread, so the
		// list is off the view until the fetch has finished.
		mRecyclerView.setAdapter(null);
		Future<Boolean> future = executor.submit(new BuildCampaigns());
		final int load = ++loadCnt;
		executor.execute(() -> mRecyclerView.post(() -> {
			if (load != loadCnt || !isAdded()) {
				return;
			}
			try {

				boolean success = future.get();

				if ( success ) {

					// The grid span depends on screen size class and orientation. Large screens use 3
					// columns in landscape and 2 in portrait. Extra-large screens use 4 and 3. Normal
					// screens use 2 in landscape and a single list in portrait. Any other size gets a
					// single list.
					int screenSize = getResources().getConfiguration().screenLayout &
													Configuration.SCREENLAYOUT_SIZE_MASK;
							RecyclerView.LayoutManager mLayoutManager;
					switch (screenSize) {
						case Configuration.SCREENLAYOUT_SIZE_LARGE:
								int spanCount = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;
								mLayoutManager = new GridLayoutManager(getActivity(), spanCount);
								mRecyclerView.setLayoutManager(mLayoutManager);

							Log.d(TAG, "screen size large");
							break;
						case Configuration.SCREENLAYOUT_SIZE_XLARGE:
							spanCount = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 4 : 3;
							mLayoutManager = new GridLayoutManager(getActivity(), spanCount);
							mRecyclerView.setLayoutManager(mLayoutManager);
							Log.d(TAG, "screen size Xlarge");

							break;
						case Configuration.SCREENLAYOUT_SIZE_NORMAL:
							if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

								mLayoutManager = new GridLayoutManager(getActivity(), 2);
								mRecyclerView.setLayoutManager(mLayoutManager);
								Log.d(TAG, "screen size normal");

							}  else {

								mLayoutManager = new LinearLayoutManager(getActivity());
								mRecyclerView.setLayoutManager(mLayoutManager);
							}

							break;
						default:
							mLayoutManager = new LinearLayoutManager(getActivity());
							mRecyclerView.setLayoutManager(mLayoutManager);
							break;
					}

					mRecyclerView.setAdapter(mCandidateAdapter);

				} else {
					Toast.makeText(getActivity(),
									"Govt Candidate data is unavailable; try later.",
									Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {
				Log.e(TAG, "doInBackground: error " + e.getMessage(), e);
				Toast.makeText(getActivity(),
								"Govt Candidate data is unavailable; try later.",
								Toast.LENGTH_LONG).show();
			} finally {

				// This runs even when the fetch throws, so the host's progress indicator is always
				// turned off.
				mFragCandidateListener.onCandidateProgressOff();
			}
		}));
	}

	/**
	 * Rebuilds listCandidates from the pac-total leaders endpoint for mCandidateYear. It returns
	 * false when there is no data or on any error.
	 */
	protected class BuildCampaigns implements Callable<Boolean> {

		public BuildCampaigns() {
		}

		@Override
		public  Boolean call() throws Exception {

			String url;
			CandidateService service = new CandidateService();

			// Clearing the list first means a failed load leaves it empty, not stale.
			listCandidates.clear();

			try {
				url = String.format("https://api.propublica.org/campaign-finance/v1/%s/candidates/leaders/pac-total.json",
								mCandidateYear);

				JSONArray result = PropertyService.getGovtKeyArray(url);
				if (result == null) {
					return false;
				}

				Log.d("BuildCampaigns", "candidate loadList: count " + result.length());

				for (int cnt = 0; cnt < result.length(); cnt++) {
					CandidateItem ci = service.fillItem(result.getJSONObject(cnt));
					listCandidates.add(ci);
				}

				// The sort has to finish before submitList so the adapter gets the final order.
				sortCandidates();

				// This runs on the executor thread, so only the adapter is fed here; loadCampaigns
				// sets it on the view from the thread that created the views.
				mCandidateAdapter.submitList(listCandidates);

			} catch (Exception e) {
				Log.e("BuildCampaigns", "loadList: error "  +e.getMessage());
				// This runs on the executor thread, so the toast is shown from the UI thread.
				requireActivity().runOnUiThread(() -> Toast.makeText(getActivity(),
								"Political data unavailable at this time.",
								Toast.LENGTH_LONG).show());
				return false;
			}
			return true;
		}
	}

	/**
	 * Orders candidates by total contributions, highest first. Ties are broken by name in
	 * ascending order. For example, totals 500, 900 and 500 for B, A and C give A, B, C.
	 */
	private void sortCandidates() {

		listCandidates.sort(new Comparator<CandidateItem>() {
			@Override
			public int compare(CandidateItem o1, CandidateItem o2) {
				if (o1.getDblTotalContributions() < o2.getDblTotalContributions()) {
					return 1;
				}
				if (o1.getDblTotalContributions() > o2.getDblTotalContributions() ) {
					return -1;
				}
				return o1.getName().compareTo(o2.getName());
			}
		});

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// This makes sure that the container activity has implemented the
		// callback interface. If not, it throws an exception
		FragmentActivity cntxt = getActivity();
		if (cntxt instanceof FragCandidateListener) {
			mFragCandidateListener = (FragCandidateListener) cntxt;
		} else {
			throw new ClassCastException(cntxt.getClass().getSimpleName()
							+ " must implement CandidateFrag interface OnFragCandidateListener");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("id", mParamId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		executor.shutdownNow();
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropped on detach. A load that runs after this point would hit a null listener in its
		// progress calls.
		mFragCandidateListener = null;
	}
}
