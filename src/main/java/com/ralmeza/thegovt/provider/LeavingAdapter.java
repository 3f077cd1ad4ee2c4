/*
 * Shows legislators in one of three row layouts, for leaving, new or general legislators. Each row
 * has a name, a photo, and layout-specific details such as status, note or start date. The string
 * given to the constructor fixes one layout for the whole adapter, and onCreateViewHolder and
 * onBindViewHolder both switch on that same value, so the holder cast in binding always matches
 * the holder that was created. The list is held by reference and every entry is cast to
 * LegislatorItem. Photos load in the background through showPhoto and are posted back to the main
 * thread, where the view's tag guards against rows recycled in the meantime.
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

import androidx.recyclerview.widget.RecyclerView;

import com.ralmeza.thegovt.R;
import com.ralmeza.thegovt.items.LegislatorItem;
import com.ralmeza.thegovt.tools.DownLoadImageTask;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A simple adapter to turn data into views and populate
 * the list of contents
 */
public class LeavingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "LeavingAdapter";

    private OnLeavingClickListener mActionListener = null;
    private final List<Object> listRecyclerItem;
    private final Context mContext;
    private final int formatType = 0;

    /**
     * Holds one of LEAVING_TYPE, NEW_TYPE or LEGISLATOR_TYPE, set in the constructor. This value,
     * not the per-item type from getItemViewType, chooses both the layout and the binding.
     */
    private final int viewType;

    /**
     * Bound to the main looper, so the callbacks that finish a photo download can touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final  int LEAVING_TYPE =  0;
    public static final  int NEW_TYPE =  1;
    public static final  int LEGISLATOR_TYPE =  2;


    public LeavingAdapter(Context context, List<Object> listRecyclerItems, String viewType){
        this.mContext = context;
        this.listRecyclerItem = listRecyclerItems;
        // Any string other than "leaving" or "new", a misspelling included, selects the general
        // legislator layout. A null string throws NullPointerException.
        if (viewType.equals("leaving")){
            this.viewType = LEAVING_TYPE;
        } else if (viewType.equals("new")){
            this.viewType = NEW_TYPE;
        } else {
            this.viewType = LEGISLATOR_TYPE;
        }
        Log.d(TAG, "LeavingAdapter: adpt input " + listRecyclerItems.size());
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View itemView;
        final RecyclerView.ViewHolder vh;
        // Switches on the adapter-wide type and ignores the viewType argument, so every row of one
        // adapter gets the same holder class even when items carry different view types.
        switch (this.viewType) {
            case LEAVING_TYPE:
                Log.d(TAG, "onCreateViewHolder: from item_new");
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_leaving, parent, false);
                vh = new LeavingItemViewHolder(itemView);
                break;
            case NEW_TYPE:
                Log.d(TAG, "onCreateViewHolder: from item_new");
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_new, parent, false);
                vh = new NewItemViewHolder(itemView);
                break;
            default:
                Log.d(TAG, "onCreateViewHolder: from item_legislator");
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_legislator, parent, false);
                vh = new ItemViewHolder(itemView);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder: i, viewType " + position + " " + this.viewType);

        LegislatorItem legItem;
        String strContentDesc;
        String strName;
        String imgUrl;

        // Builds two labels. strContentDesc has the form "Last, First: id" and feeds the content
        // descriptions. strName has the form "ShortTitle First Last, Party, State", for example
        // "Rep. Pat Doe, D, OH".
        legItem = (LegislatorItem) listRecyclerItem.get(position);
        strContentDesc = legItem.getLastName() + ", " + legItem.getFirstName() + ": " + legItem.getId() ;
        strName = legItem.getShortTitle() + " " + legItem.getFirstName() + " " + legItem.getLastName() + ", " + legItem.getParty() + ", " + legItem.getState();

        Log.d(TAG, String.format("onBindViewHolder name: %s", strContentDesc));
        try {
            // The photo URL holds the fixed size 450x550 and the legislator id: id "X000001" gives
            // .../congress/450x550/X000001.jpg.
            imgUrl = String.format("https://theunitedstates.io/images/congress/%s/%s.jpg",
                    "450x550", legItem.getId());
            // Each branch below starts the photo's download with showPhoto. Any failure here skips
            // the rest of the row's binding.
            switch (this.viewType) {
                case LEAVING_TYPE:
                    Log.d(TAG, "onBindViewHolder: status " + legItem.getStatus());
                    ((LeavingItemViewHolder) holder).txtName.setText(strName);
                    ((LeavingItemViewHolder) holder).txtName.setContentDescription(String.format(mContext.getString(R.string.contentDesc_twitter_x_image), strContentDesc));
                    showPhoto(((LeavingItemViewHolder) holder).imgLegPic, imgUrl);
                    ((LeavingItemViewHolder) holder).imgLegPic.setContentDescription(String.format(mContext.getString(R.string.contentDescLegPic), strContentDesc));
                    ((LeavingItemViewHolder) holder).txtStatus.setText(legItem.getStatus());
                    ((LeavingItemViewHolder) holder).txtNote.setText(legItem.getNote());
                    break;
                case NEW_TYPE:
                    ((NewItemViewHolder) holder).txtName.setText(strName);
                    ((NewItemViewHolder) holder).txtName.setContentDescription(String.format(mContext.getString(R.string.contentDesc_twitter_x_image), strContentDesc));
                    showPhoto(((NewItemViewHolder) holder).imgLegPic, imgUrl);
                    ((NewItemViewHolder) holder).imgLegPic.setContentDescription(String.format(mContext.getString(R.string.contentDescLegPic), strContentDesc));
                    ((NewItemViewHolder) holder).txtStartDate.setText(legItem.getStartDate());
                    break;
                default:
                    ((ItemViewHolder) holder).txtName.setText(strName);
                    ((ItemViewHolder) holder).txtName.setContentDescription(String.format(mContext.getString(R.string.contentDesc_twitter_x_image), strContentDesc));
                    showPhoto(((ItemViewHolder) holder).imgLegPic, imgUrl);
                    ((ItemViewHolder) holder).imgLegPic.setContentDescription(String.format(mContext.getString(R.string.contentDescLegPic), strContentDesc));
                    ((ItemViewHolder) holder).imgLegPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LegislatorItem legLink = (LegislatorItem) listRecyclerItem.get(position);
                            Log.d(TAG, "Leg Link: " + legLink.getUrl());
                            // No listener is ever assigned to this adapter
                            if (mActionListener != null) {
                                mActionListener.onImageLink(legLink.getUrl());
                            }
                        }
                    });
            }

        } catch (Exception e) {
            Log.e(TAG, "getImage error: " + e.getMessage());
        }
    }

    /**
     * Shows the placeholder photo, then downloads the photo at imgUrl on a single-thread executor
     * of its own, which ends after the download, and shows it on the main thread unless the
     * download failed or the row was bound again since.
     */
    private void showPhoto(ImageView imgLegPic, String imgUrl) {
        // The placeholder replaces any photo left over from the recycled row, and the tag records
        // which URL this view is now waiting for.
        imgLegPic.setImageResource(R.drawable.ic_member_photo);
        imgLegPic.setTag(imgUrl);
        // A new single-thread executor per call runs its tasks in order. The second task therefore
        // starts only after the download has finished, so photo.get() on the main thread returns
        // at once instead of blocking.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<Bitmap> photo = executor.submit(new DownLoadImageTask(imgUrl));
        executor.execute(() -> mainHandler.post(() -> {
            try {
                // The tag check drops a result whose view has since been rebound to another URL. A
                // failed download comes out of get() as an ExecutionException and is logged.
                if (photo.get() != null && imgUrl.equals(imgLegPic.getTag())) {
                    imgLegPic.setImageBitmap(photo.get());
                }
            } catch (Exception e) {
                Log.e(TAG, "getImage error: " + e.getMessage());
            }
        }));
        // shutdown lets both queued tasks finish and then lets the thread end, so executors do not
        // pile up across binds.
        executor.shutdown();
    }

    @Override
    public int getItemCount() {
        return listRecyclerItem.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the item's own view type string, and a null value throws NullPointerException in
        // the switch.
        String itemView = ((LegislatorItem) listRecyclerItem.get(position)).getViewType();

        switch (itemView) {
            case "leaving" :
                return LEAVING_TYPE;
            case "new" :
                return NEW_TYPE;
            case "legislator" :
                return LEGISLATOR_TYPE;
            // Unknown strings map to -1. RecyclerView only passes this value on to
            // onCreateViewHolder, which ignores it.
            default:
                return -1;
        }
    }

    /**
     * Legislator item view holder
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private static final String TAG = "ListItemViewHolder";

        public ImageView imgLegPic;
        public TextView txtName;
        public TextView txtStatus;
        public TextView txtNote;
        public TextView txtStartDate;
        public View layStatus;
        public View layNote;
        public View layStartDate;

        View itemView;

        /**
         * Looks up all eight views. Any id that the inflated layout lacks comes back null, and the
         * general binding only touches imgLegPic and txtName.
         */
        public ItemViewHolder(View view) {
            super(view);
            imgLegPic = view.findViewById(R.id.imgLegView);
            txtName = view.findViewById(R.id.txtName);
            txtStatus = view.findViewById(R.id.txtStatus);
            txtNote = view.findViewById(R.id.txtNote);
            txtStartDate = view.findViewById(R.id.txtStartDate);
            layStatus = view.findViewById(R.id.layoutStatus);
            layNote = view.findViewById(R.id.layoutNote);
            layStartDate = view.findViewById(R.id.layoutStartDate);
            this.itemView = view;
        }
    }

    /**
     * Leaving legislator item view holder
     */
    public static class LeavingItemViewHolder extends RecyclerView.ViewHolder {
        private static final String TAG = "ListItemViewHolder";

        public View layStartDate;
        public ImageView imgLegPic;
        public TextView txtName;
        public TextView txtStatus;
        public TextView txtNote;
        public View layStatus;
        public View layNote;

        View itemView;

        /**
         * Binding for leaving rows uses imgLegPic, txtName, txtStatus and txtNote from this
         * holder.
         */
        public LeavingItemViewHolder(View view) {
            super(view);
            imgLegPic = view.findViewById(R.id.imgLegView);
            txtName = view.findViewById(R.id.txtName);
            txtStatus = view.findViewById(R.id.txtStatus);
            txtNote = view.findViewById(R.id.txtNote);
            layStatus = view.findViewById(R.id.layoutStatus);
            layNote = view.findViewById(R.id.layoutNote);
            this.itemView = view;
        }
    }

    /**
     * New legislator item view holder
     */
    public static class NewItemViewHolder extends RecyclerView.ViewHolder {
        private static final String TAG = "NewItemViewHolder";

        public ImageView imgLegPic;
        public TextView txtName;
        public TextView txtStartDate;
        public View layStartDate;

        View itemView;

        /**
         * Binding for new rows uses imgLegPic, txtName and txtStartDate from this holder.
         */
        public NewItemViewHolder(View view) {
            super(view);
            imgLegPic = view.findViewById(R.id.imgLegView);
            txtName = view.findViewById(R.id.txtName);
            txtStartDate = view.findViewById(R.id.txtStartDate);
            layStartDate = view.findViewById(R.id.layoutStartDate);
            this.itemView = view;
        }
    }

    public interface OnLeavingClickListener {
        public void onImageLink(String legLink);
    }

}
