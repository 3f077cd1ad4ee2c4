/*
 * Shows a list of VoteItem in a RecyclerView, one row per vote with question, description, date,
 * time and roll call, and result. It extends plain RecyclerView.Adapter and keeps the list object
 * given to its constructor. getItemCount and onBindViewHolder read that list directly, so changes
 * the caller makes to it appear only after the caller notifies the adapter. onCreateViewHolder
 * always builds an ItemViewHolder, which onBindViewHolder then fills.
 */
package com.ralmeza.thegovt.provider;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmeza.thegovt.R;
import com.ralmeza.thegovt.items.VoteItem;

import java.util.List;
import java.util.Objects;

public class VoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "VoteAdapter";
    private static final int TYPE = 1;

    private final Context mContext;
    /**
     * The caller's list itself, not a copy; it is read on every bind and count.
     */
    private final List<VoteItem> listRecyclerItem;

    /**
     * Identity uses Objects.equals on the question, which accepts nulls. The content check calls
     * equals on the old question, so that value must not be null.
     */
    public static final DiffUtil.ItemCallback<VoteItem> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<VoteItem>() {
                @Override
                public boolean areItemsTheSame(@NonNull VoteItem oldItem, @NonNull VoteItem newItem) {
                    // Votes are identified by their question
                    return Objects.equals(oldItem.getQuestion(), newItem.getQuestion());
                }
                @Override
                public boolean areContentsTheSame(@NonNull VoteItem oldItem, @NonNull VoteItem newItem) {
                    return oldItem.getQuestion().equals(newItem.getQuestion());
                }
            };

    private OnVoteClickListener mActionListener = null;

    public interface OnVoteClickListener{
    }

    /**
     * Stores both references as given; nothing is copied or checked.
     */
    public VoteAdapter(Context context, List<VoteItem> recyclerItem) {
        this.mContext = context;
        this.listRecyclerItem = recyclerItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Setup the view
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_vote, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Define the list item type
        getItemViewType(position);
        // Assign values to the views based on where we are in the recycler view
        ItemViewHolder vh = (ItemViewHolder) holder;

        VoteItem recyclerItem = listRecyclerItem.get(position);

        vh.txtQuestion.setText(recyclerItem.getQuestion());
        vh.txtDescription.setText(recyclerItem.getDescription());
        // A time of "14:30:00" is cut to "14:30", giving "DATE 14:30 [ROLL]". The time must have
        // at least five characters, or substring throws.
        vh.txtDatetime.setText(String.format("%s %s [%s]", recyclerItem.getDate(), recyclerItem.getTime()
                .substring(0,5), recyclerItem.getRollCall()));
        vh.txtResult.setText(recyclerItem.getResult());

        Log.d(TAG, String.format("onBindViewHolder: %s %s [%s] %s",
                recyclerItem.getQuestion(), recyclerItem.getDescription(), recyclerItem.getRollCall(),
                recyclerItem.getVoteType()));
    }

    @Override
    public int getItemCount() {
        // The row count follows the current size of the shared list.
        return listRecyclerItem.size();
    }

    /**
     * Finds the four text views once when the row is created, for reuse on every bind.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private static final String TAG = "ListItemViewHolder";
        public TextView txtQuestion;
        public TextView txtDescription;
        public TextView txtDatetime;
        public TextView txtResult;
        View itemView;
        public ItemViewHolder(View view) {
            super(view);
            txtQuestion = view.findViewById(R.id.txtQuestion);
            txtDescription = view.findViewById(R.id.txtDescription);
            txtDatetime = view.findViewById(R.id.txtDatetime);
            txtResult = view.findViewById(R.id.txtResult);
            itemView = view;
        }
    }
}
