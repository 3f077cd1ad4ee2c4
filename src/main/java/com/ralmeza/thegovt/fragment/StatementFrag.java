/*
 * Shows the latest press statements from members of Congress in a list, loaded off the main thread
 * by the inner LoadStatements task. onCreateView finds the views, restores mParamId and starts the
 * task. The task's loadList fetches a JSON array, turns each entry into a StatementItem with a
 * portrait image address and sorts the items, then loadLegislatorApi fetches each member's record
 * to set a website. onPostExecute attaches a layout manager, hands listStatements to the adapter
 * and shows a toast if a step failed. The list is shared between the background thread and the
 * adapter, and image clicks come back through onImageLink.
 */
package com.ralmeza.thegovt.fragment;

import android.content.Intent;
import android.net.Uri;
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
import com.ralmeza.thegovt.items.StatementItem;
import com.ralmeza.thegovt.provider.StatementAdapter;
import com.ralmeza.thegovt.service.LegislatorService;
import com.ralmeza.thegovt.service.PropertyService;
import com.ralmeza.thegovt.service.StatementService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
Displays the latest press statements released by members of Congress.
Clicking an image opens its link in the browser (OnActionListener).
*/
public class StatementFrag extends Fragment implements StatementAdapter.OnActionListener {

    private static final String TAG = "StatementFrag";

    StatementAdapter mStatementAdapter;

    RecyclerView mRecyclerView;

    private ProgressBar progressBar;

    /**
     * Created once in the constructor and reused by every load, which clears and refills it on the
     * background thread; the same list object is then handed to the adapter.
     */
    List<StatementItem> listStatements;

    /**
     * The running load; cancelled when the view goes, so it never reports to a screen that is gone.
     */
    private AsyncTask<String, Integer, String> mLoadTask;

    /**
     * Stays -1 until onCreateView reads it from saved state or arguments; onSaveInstanceState
     * writes it back under "id" so it survives a rebuild.
     */
    int mParamId = -1;
    public StatementFrag() {
        listStatements = new ArrayList<>();
    }

    public static StatementFrag newInstance(int id, String initDate) {
        Log.d(TAG, "newInstance: ");
        StatementFrag fragment = new StatementFrag();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("initDate", initDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_list, container, false);

        mRecyclerView = view.findViewById(R.id.drawing_items_list);
        progressBar = view.findViewById(R.id.progressBar);

        if (savedInstanceState != null) {
            Log.d(TAG, "A SavedInstanceState exists, using past values");
            // onSaveInstanceState writes the "id" key.
            mParamId = savedInstanceState.getInt("id");
        } else {
            Log.d(TAG, "A SavedInstanceState doesn't exist");
            // Relies on arguments set by newInstance, so the fragment must be created through that
            // factory.
            mParamId = getArguments().getInt("id");
        }

        TextView mTxtTitle = view.findViewById(R.id.txtTitle);
        mTxtTitle.setText("Recent Press Releases");

        // setup listview for entire fragment
        RecyclerView.ItemDecoration itemDecoration = new
                DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(itemDecoration);

        mStatementAdapter = new StatementAdapter(this);

        String url = "";
        // doInBackground ignores its parameters, because loadList holds its own request address.
        mLoadTask = new LoadStatements().execute(url);

        return view;
    }

    @Override
    public void onDestroyView() {
        // mLoadTask is always set in onCreateView, so it is non-null here; after cancel(true)
        // AsyncTask calls onCancelled instead of onPostExecute, so the views are not touched.
        mLoadTask.cancel(true);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("id", mParamId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onImageLink(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }


    /**
     * Runs the network loads off the main thread and fills listStatements, which onPostExecute then
     * hands to the adapter.
     */
    protected class LoadStatements extends AsyncTask<String, Integer, String> {
        private static final String TAG = "loadSummary";

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... stringsCol) {
            try {
                // Results: "" on success, a message if the list could not be fetched, "error" on
                // any exception; onPostExecute treats any non-empty result as a failure.
                boolean bRet = loadList();

                if (!bRet)
                    return "Govt data unavailable at this time";

                // Runs only after loadList succeeds and makes one request per statement in turn;
                // an exception in any lookup skips the rest and returns "error", but the
                // statements already in listStatements are still shown.
                loadLegislatorApi();

            } catch (Exception e) {
                Log.e(TAG, "doInBackground: error " + e.getMessage(), e);
                return "error";
            }

            try {
                // An interrupt from cancel(true) lands here and is only logged.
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
        protected void onPostExecute(String result) {
            Log.d(TAG, "onPostExecute: result " + result);

            // The toast text is fixed, so the returned message is not shown; the list is still
            // attached below, even if it is empty.
            if (!result.equals("")) {
                Toast.makeText(getActivity(), "Govt data is unavailable; try later.", Toast.LENGTH_LONG).show();
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            layoutManager.scrollToPosition(0);
            mRecyclerView.setLayoutManager(layoutManager);
            mStatementAdapter.submitList(listStatements);
            mRecyclerView.setAdapter(mStatementAdapter);

            progressBar.setVisibility(View.GONE);

            super.onPostExecute(result);
        }


        public boolean loadList() {

            StatementService statementService = new StatementService();
            try {
                // Cleared first so a reload replaces the earlier statements instead of appending
                // to them.
                listStatements.clear();
                Log.d(TAG, "loadList: url " + listStatements);

                String urlStr = "https://api.propublica.org/congress/v1/statements/latest.json";
                JSONArray rootJson;

                try {
                    // Any failure of the request ends the load with false, which doInBackground
                    // turns into its "unavailable" message.
                    rootJson = PropertyService.getGovtKeyArray(urlStr);
                } catch (Exception ex) {
                    Log.d(TAG, "loadList: error " + ex.getMessage());
                    return false;
                }

                Log.d(TAG, "statement loadList: count " + rootJson.length());

                for (int i = 0; i < rootJson.length(); i++) {
                    JSONObject obj = rootJson.getJSONObject(i);
                    Log.d(TAG, "loadList: obj " + obj);

                    StatementItem item = statementService.fillItem(obj);

                    // setup the member's portrait image address
                    String image = String.format("https://theunitedstates.io/images/congress/%s/%s.jpg",
                            "450x550", item.getMemberId());
                    // The address is the fixed size segment followed by the member id and ".jpg",
                    // so each statement's portrait depends only on its member id.
                    item.setUrlOfImage(image);

                    listStatements.add(item);
                }       //  end rootArray loop
                sortStatements();

                Log.d(TAG, "loadList: size " + listStatements.size());
                return true;

            } catch (Exception e) {
                Log.e(TAG, "loadList: error " + e.getMessage());
                return false;
            }

        }

        // Sort by date, then by name, then by url
        private void sortStatements() {
            // Dates are compared first and any difference is reduced to 1 or -1, giving ascending
            // order by date. For equal dates, names that differ ignoring case are ordered by
            // case-sensitive compareTo. Names equal ignoring case, such as "Smith" and "smith",
            // fall through to the url comparison.
            Collections.sort(listStatements, new Comparator<StatementItem>() {
                @Override
                public int compare(StatementItem o1, StatementItem o2) {
                    if (o1.getDate().compareTo(o2.getDate()) != 0) {
                        return o1.getDate().compareTo(o2.getDate()) > 0 ? 1 : -1;
                    } else {
                        if (o1.getName().compareToIgnoreCase(o2.getName()) != 0) {
                            return o1.getName().compareTo(o2.getName());
                        } else {
                            return (o1.getUrl().compareTo(o2.getUrl()));
                        }
                    }
                }
            });
        }


        private void loadLegislatorApi() {

            LegislatorService legislatorService = new LegislatorService();

            // Walks the list in its sorted order; each member record from getGovtKey is passed
            // through LegislatorService.fillItem, and its url becomes that statement's legislator
            // website.
            for (int i = 0; i < listStatements.size(); i++) {
                StatementItem item = listStatements.get(i);
                String uri = item.getMemberUri();
                Log.d(TAG, "onLegislatorLink: urlLegislator " + uri);

                JSONObject jsonItem = PropertyService.getGovtKey(uri);
                Log.d(TAG, "onLegislatorLink: jsonItem " + jsonItem);

                //  Save the new url for the corresponding legislator
                item.setLegislatorWebsite(legislatorService.fillItem(jsonItem).getUrl());
            }
        }

    } // end LoadStatements
}
