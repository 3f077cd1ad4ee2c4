/*
 * Fetches the upcoming elections from the Google Civic Information API and shows them, sorted by
 * election day, in a vertical list. onCreateView starts a LoadElections task. On its worker
 * thread, the task refills listElections from the response's "elections" array through
 * ElectionService. Then, on the UI thread, it binds that list to the RecyclerView and hides the
 * progress bar it showed before starting. listElections is the state the two threads share: it is
 * written only in doInBackground and read only in onPostExecute. onDestroyView cancels the task so
 * that the result is never delivered to views that are gone.
 */
package com.ralmeza.thegovt.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmeza.thegovt.R;
import com.ralmeza.thegovt.items.ElectionItem;
import com.ralmeza.thegovt.provider.ElectionAdapter;
import com.ralmeza.thegovt.service.ElectionService;
import com.ralmeza.thegovt.service.PropertyService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ElectionsFrag extends Fragment {

    private static final String TAG = "ElectionsFrag";
    private ProgressBar progressBar;

    RecyclerView mRecyclerView;

    ElectionAdapter mElectionAdapter;

    /**
     * Cleared and refilled by loadList on the worker thread, then handed as the same list to the
     * adapter in onPostExecute.
     */
    List<ElectionItem> listElections = new ArrayList<>();

    /**
     * The running load; cancelled when the view goes, so it never updates views that are gone.
     */
    private AsyncTask<String, Integer, String> mLoadTask;

    /**
     * Factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ElectionsFrag.
     */
    public static ElectionsFrag newInstance(int id, String initDate) {

        ElectionsFrag fragment = new ElectionsFrag();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("initDate", initDate);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View myView = inflater.inflate(R.layout.frag_list, container, false);

        mRecyclerView = myView.findViewById(R.id.drawing_items_list);

        progressBar = myView.findViewById(R.id.progressBar);

        TextView txtTitle = myView.findViewById(R.id.txtTitle);
        txtTitle.setText("Next Election Cycles");

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(itemDecoration);

        mElectionAdapter = new ElectionAdapter();
        // The load starts as soon as the view is created, and onDestroyView cancels it.
        mLoadTask = new LoadElections().execute("");

        return myView;
    }

    @Override
    public void onDestroyView() {
        // cancel(true) also interrupts the worker thread. A cancelled AsyncTask calls onCancelled
        // instead of onPostExecute, so the destroyed views are left untouched.
        mLoadTask.cancel(true);
        super.onDestroyView();
    }


    /**
     * The String parameter is not read. The result is "" on success and "error" when loadList
     * threw.
     */
    protected class LoadElections extends AsyncTask<String, Integer, String> {

        private static final String TAG = "loadSummary";

        @Override
        protected void onPreExecute() {

            // Runs on the UI thread before doInBackground starts.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                loadList();

            } catch (Exception e) {
                Log.e(TAG, "doInBackground: error " + e.getMessage(), e);
                // onPostExecute shows the error message and binds whatever the list holds.
                return "error";
            }

            try {
                // An interrupt during this 88 ms pause, such as one from cancel(true), is only
                // printed, and "" is still returned.
                Thread.sleep(88);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            progressBar.setProgress(values[0]);

            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {

            // On the UI thread, after doInBackground returns, and only when the task was not
            // cancelled.
            Log.d(TAG, "onPostExecute: result " + s );

            // Any non-empty result counts as failure.
            if (!s.equals("")) {
                Toast.makeText(getActivity(), "Govt data is unavailable; try later.", Toast.LENGTH_LONG).show();
            }

            // Vertical and not reversed, and scrollToPosition(0) starts the list at its first
            // item.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mLayoutManager.scrollToPosition(0);

            mRecyclerView.setLayoutManager(mLayoutManager);

            // An empty or partial list is bound when the load failed.
            mElectionAdapter.submitList(listElections);
            mRecyclerView.setAdapter(mElectionAdapter);

            progressBar.setVisibility(View.GONE);

            super.onPostExecute(s);
        }

        public void loadList() throws Exception {

            String url;
            ElectionService eService = new ElectionService();
            JSONObject json;
            try {
                listElections.clear();

                // The fields parameter, with %2C as an encoded comma, asks for only the elections
                // and kind fields.
                url = "https://www.googleapis.com/civicinfo/v2/elections?fields=elections%2Ckind&key=YOUR_API_KEY";
                // the API key is left out of the log
                Log.d(TAG, "loadList: url " + url.substring(0, url.indexOf("&key=")));
                json = PropertyService.getGovtInfo(url);

                Log.d(TAG, "loadList: json " + json);
                // A missing "elections" field, or a null json result, throws here. The catch below
                // passes it on to doInBackground.
                JSONArray jElections = json.getJSONArray("elections");
                Log.d(TAG, "loadList: count " + jElections.length());

                for (int cnt = 0; cnt < jElections.length(); cnt++) {
                    // Each element of the array becomes one ElectionItem, kept in the order it
                    // arrives until sortElections runs.
                    ElectionItem ei = eService.fillItem(jElections.getJSONObject(cnt));
                    listElections.add(ei);
                }

                sortElections();

            } catch (Exception e) {
                Log.e(TAG, "loadList: error "  +e.getMessage());
                // Rethrown after logging, so doInBackground sees the failure and returns "error".
                throw e;
            }
        }


        /**
         * Sorts in ascending order by a plain case-sensitive String compare of the election day,
         * since both branches return the same compareTo result. For example, "C" sorts before "b",
         * because 'C' is 67 and 'b' is 98. Items with equal days keep their fetched order, as
         * Collections.sort is stable.
         */
        private void sortElections() {

            Collections.sort(listElections, new Comparator<ElectionItem>() {
                @Override
                public int compare(ElectionItem o1, ElectionItem o2) {
                    if (o1.getElectionDay().compareToIgnoreCase(o2.getElectionDay()) != 0) {
                        return o1.getElectionDay().compareTo(o2.getElectionDay());
                    }

                    return o1.getElectionDay().compareTo(o2.getElectionDay());
                }
            });

        }

    }

}
