/*
 * Binds a submitted list of LegislatorItem to RecyclerView rows. Each row shows title, name, party
 * and state, party-line and missed-vote percentages, a photo downloaded from a URL built from the
 * item's id, and Twitter, Facebook and YouTube icons. Each icon is shown only when its value is
 * non-blank and not the text "null". ListAdapter diffs each new list with DIFF_CALLBACK,
 * onCreateViewHolder inflates a row and caches its views in ListItemViewHolder, and
 * onBindViewHolder fills those views and wires the clicks. Taps go to the
 * OnLegislatorClickListener given to the constructor, and the photo download runs off the main
 * thread and reaches the view only through mainHandler.
 */
package com.ralmeza.thegovt.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmeza.thegovt.R;
import com.ralmeza.thegovt.items.LegislatorItem;
import com.ralmeza.thegovt.tools.DownLoadImageTask;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class LegislatorAdapter extends ListAdapter<LegislatorItem, LegislatorAdapter.ListItemViewHolder> {
    private static final String TAG = "LegislatorAdapter";

    /**
     * Receives every tap wired in onBindViewHolder; no call there checks it for null, so a null
     * listener throws on the first tap.
     */
    private OnLegislatorClickListener mActionListener;

    /**
     * Bound to the main looper so the downloaded bitmap is set on imgLegPic from the UI thread, as
     * Android views require.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * ListAdapter runs these checks when a new list is submitted, to decide which rows to keep,
     * move or rebind.
     */
    public static final DiffUtil.ItemCallback<LegislatorItem> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<LegislatorItem>() {
                @Override
                public boolean areItemsTheSame(@NonNull LegislatorItem oldItem, @NonNull LegislatorItem newItem) {
                    // Same legislator when the GovTrack id matches
                    return oldItem.getGovTrackId() == newItem.getGovTrackId();
                }
                // Only the name is compared, so among items with the same id a row is rebound only
                // when the name changes.
                @Override
                public boolean areContentsTheSame(@NonNull LegislatorItem oldItem, @NonNull LegislatorItem newItem) {
                    return oldItem.getName().equals(newItem.getName());
                }
            };

    /**
     * Hands DIFF_CALLBACK to ListAdapter, which diffs each list given to submitList before
     * updating rows.
     */
    public LegislatorAdapter(OnLegislatorClickListener actionListener) {
        super(DIFF_CALLBACK);
        mActionListener =actionListener;
    }

    /**
     * Inflates item_legislator without attaching it, since RecyclerView attaches the row itself.
     * The parent's context goes to the holder so binding can load string resources.
     */
    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // Setup the view
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_legislator, parent, false);
        return new ListItemViewHolder(v, parent.getContext());
    }

    /**
     * Runs for new rows and recycled ones alike, so every view whose look depends on the item is
     * set in both branches of each check. Otherwise a row would keep the visibility left by the
     * legislator shown there before.
     */
    @Override
    public void onBindViewHolder(final ListItemViewHolder holder, final int position) {

        String strName, strContentDesc, strVersion;

        TextView txtName = holder.txtName;
        TextView txtPartyVotes = holder.txtPartyVotes;
        TextView lblPartyVotes = holder.lblPartyVotes;
        TextView txtMissedVotes = holder.txtMissedVotes;
        TextView lblMissedVotes = holder.lblMissedVotes;
        ImageView imgLegPic = holder.imgLegPic;
        ImageView imgTwitter = holder.imgTwitter;
        ImageView imgFacebook = holder.imgFacebook;
        ImageView imgYouTube = holder.imgYouTube;

        LegislatorItem thisLegislator = getItem(position);

        // Used in the accessibility descriptions, in the form "Last, First: id".
        strContentDesc = thisLegislator.getLastName() + ", " + thisLegislator.getFirstName() + ": " + thisLegislator.getId();
        // The visible line, e.g. title "Sen." with party "D" and state "CA" gives "Sen. First
        // Last, D, CA".
        strName = thisLegislator.getShortTitle() + " " + thisLegislator.getFirstName() + " " + thisLegislator.getLastName() + ", " + thisLegislator.getParty() + ", " + thisLegislator.getState();

        Log.d(TAG, String.format("onBindViewHolder: %s", thisLegislator.getName()));

        txtName.setText(strName);
        txtName.setContentDescription(String.format(holder.thisParentContext
                .getString(R.string.contentDesc_twitter_x_image)
                , strContentDesc));

        // An empty value hides both value and label. INVISIBLE keeps their space so the row layout
        // does not shift, and the else branch must make them VISIBLE again for recycled rows.
        if (Objects.equals(thisLegislator.getPartyVotes(), "")) {
            txtPartyVotes.setVisibility(View.INVISIBLE);
            lblPartyVotes.setVisibility(View.INVISIBLE);
        }else{
            strVersion = thisLegislator.getPartyVotes()+"%";
            txtPartyVotes.setText(strVersion);
            txtPartyVotes.setVisibility(View.VISIBLE);
            lblPartyVotes.setVisibility(View.VISIBLE);
        }

        strVersion = thisLegislator.getMissedVotes() + "%";
        txtMissedVotes.setText(strVersion);

        if (Objects.equals(thisLegislator.getMissedVotes(), "")) {
            txtMissedVotes.setVisibility(View.INVISIBLE);
            lblMissedVotes.setVisibility(View.INVISIBLE);
        }else{
            // A value of 3.2 is shown as "3.2%"; the percent sign is appended here, not stored in
            // the item.
            strVersion = thisLegislator.getMissedVotes() + "%";
            txtMissedVotes.setText(strVersion);
            txtMissedVotes.setVisibility(View.VISIBLE);
            lblMissedVotes.setVisibility(View.VISIBLE);
        }

        // Set the Twitter visibility: shown when either the account or the id is present
        if (!thisLegislator.getTwitterAccount().trim().equals("") &&
            !Objects.equals(thisLegislator.getTwitterAccount(), "null")){
            imgTwitter.setVisibility(View.VISIBLE);
            imgTwitter.setContentDescription(String.format(holder.thisParentContext
                            .getString(R.string.contentDesc_twitter_x_image),
                    strContentDesc));
        }else if (!thisLegislator.getTwitterId().trim().equals("") &&
                !Objects.equals(thisLegislator.getTwitterId(), "null")){
            imgTwitter.setVisibility(View.VISIBLE);
            imgTwitter.setContentDescription(String.format(holder.thisParentContext
                            .getString(R.string.contentDesc_twitter_x_image),
                            strContentDesc));
        }else
               imgTwitter.setVisibility(View.INVISIBLE);

        // Set the Facebook visibility
        if (!thisLegislator.getFacebookId().trim().equals("") &&
                !Objects.equals(thisLegislator.getFacebookId(), "null")){
            // A missing Facebook id uses GONE below, so unlike the Twitter and YouTube icons it
            // takes no space in the row.
            imgFacebook.setVisibility(View.VISIBLE);
            imgFacebook.setContentDescription(String.format(holder.thisParentContext
                            .getString(R.string.contentDesc_facebook_image),
                    strContentDesc));
        }else
            imgFacebook.setVisibility(View.GONE);

        // Set the YouTube visibility: shown when either the account or the id is present
        if (!thisLegislator.getYoutubeAccount().trim().equals("") &&
                !Objects.equals(thisLegislator.getYoutubeAccount(), "null")){
            imgYouTube.setVisibility(View.VISIBLE);
            imgYouTube.setContentDescription(String.format(holder.thisParentContext
                            .getString(R.string.contentDesc_youtube_image),
                    strContentDesc));
        }else if (!thisLegislator.getYoutubeId().trim().equals("") &&
                !Objects.equals(thisLegislator.getYoutubeId(), "null")){
            imgYouTube.setVisibility(View.VISIBLE);
            imgYouTube.setContentDescription(String.format(holder.thisParentContext
                            .getString(R.string.contentDesc_youtube_image),
                            strContentDesc));
        }else
            imgYouTube.setVisibility(View.INVISIBLE);

        // Set the legislators image (contentview)
        try {
            // Builds the photo URL from the item id at size 450x550, e.g. id X gives
            // ".../congress/450x550/X.jpg".
            String imgUrl = String.format("https://theunitedstates.io/images/congress/%s/%s.jpg", "450x550", thisLegislator.getId());

            // Each bind downloads on a single-thread executor of its own, which ends after the
            // download. The row shows the placeholder photo until the download is shown on the
            // main thread, and keeps it when the download fails or the row was bound again since.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            DownLoadImageTask task = new DownLoadImageTask(imgUrl);
            // The placeholder goes in first, so a recycled row does not keep the previous
            // legislator's photo while the new one loads.
            imgLegPic.setImageResource(R.drawable.ic_member_photo);
            // The tag records which URL this bind expects. A later bind of the same view
            // overwrites it, so a slower earlier download fails the check below and is dropped.
            imgLegPic.setTag(imgUrl);
            // submit runs the download on the executor thread and returns a Future for its bitmap.
            Future<Bitmap> myBitmap = executor.submit(task);
            // A single-thread executor runs tasks in the order they were given, so this runnable
            // starts only after the download has finished. The get() calls it posts to the main
            // thread therefore return at once instead of blocking the UI.
            executor.execute(() -> mainHandler.post(() -> {
                try {
                    // get() rethrows a download failure wrapped in an ExecutionException, which
                    // the catch below logs. A null bitmap leaves the placeholder.
                    if (myBitmap.get() != null && imgUrl.equals(imgLegPic.getTag()))
                        imgLegPic.setImageBitmap(myBitmap.get());
                } catch (Exception e) {
                    Log.e(TAG, "getImage error: " + e.getMessage());
                }
            }));
            // shutdown accepts no new tasks but lets the two queued ones finish, after which the
            // thread ends.
            executor.shutdown();
            imgLegPic.setContentDescription(String.format(holder.thisParentContext
                            .getString(R.string.contentDescLegPic),
                    strContentDesc));
        }catch (Exception e){
            // Any failure is only logged, and the row still gets its click handlers below.
            Log.e(TAG, "getImage error: " + e.getMessage());
        }

        // Set clicks; each reports the legislator bound here, even if the list has shifted since
        imgLegPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Leg Link: " + thisLegislator.getUrl());
                mActionListener.onImageLink(thisLegislator.getUrl());
            }
        });

        imgTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty account falls back to the id; any other account value, including
                // "null", is passed as is.
                if (Objects.equals(thisLegislator.getTwitterAccount(), ""))
                    mActionListener.onTwitterLink(thisLegislator.getTwitterId());
                else
                    mActionListener.onTwitterLink(thisLegislator.getTwitterAccount());

            }
        });

        imgFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw Facebook id, not a built link.
                mActionListener.onFacebookLink(thisLegislator.getFacebookId());
            }
        });

        imgYouTube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Objects.equals(thisLegislator.getYoutubeAccount(), ""))
                    mActionListener.onYouTubeLink(thisLegislator.getYoutubeId());
                else
                    mActionListener.onYouTubeLink(thisLegislator.getYoutubeAccount());
            }
        });

    }

    /**
     * Implemented by the host to act on taps. Each method receives the raw value taken from the
     * item, an account name or id, or the legislator URL for the photo.
     */
    public interface OnLegislatorClickListener{
        public void onTwitterLink(String account);
        public void onFacebookLink(String account);
        public void onYouTubeLink(String account);
        public void onImageLink(String url);
    }

    /**
     * Looks up each row view once when the row is created, so binding does no findViewById.
     */
    public static final class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private static final String TAG = "ListItemViewHolder";
        public TextView txtName;
        public TextView txtPartyVotes;
        public TextView lblPartyVotes;
        public TextView txtMissedVotes;
        public TextView lblMissedVotes;
        public ImageView imgLegPic;
        public ImageView imgTwitter;
        public ImageView imgFacebook;
        public ImageView imgYouTube;
        /**
         * The parent's context, used by onBindViewHolder for getString on the content
         * descriptions.
         */
        public Context thisParentContext;
        View itemView;

        public ListItemViewHolder(View view, final Context currentContext) {
            super(view);

            txtName = view.findViewById(R.id.txtName);
            txtPartyVotes = view.findViewById(R.id.txtPartyVotes);
            lblPartyVotes = view.findViewById(R.id.lblPartyVotes);
            txtMissedVotes = view.findViewById(R.id.txtMissedVotes);
            lblMissedVotes = view.findViewById(R.id.lblMissedVotes);
            imgLegPic = view.findViewById(R.id.imgLegView);
            imgTwitter = view.findViewById(R.id.imgTwitter);
            imgFacebook = view.findViewById(R.id.imgFacebook);
            imgYouTube = view.findViewById(R.id.imgYouTube);
            itemView = view;
            thisParentContext = currentContext;
        }

        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick: v " + v.toString());
        }
    }
}
