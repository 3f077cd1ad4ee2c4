/*
 * Lists elections as rows showing a name and an election day. Lists arrive through ListAdapter's
 * submitList and are compared by DIFF_CALLBACK. Binding only sets the two texts from the item at
 * that position.
 */
package com.ralmeza.thegovt.provider;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmeza.thegovt.R;
import com.ralmeza.thegovt.items.ElectionItem;

public class ElectionAdapter extends ListAdapter<ElectionItem, ElectionAdapter.ListItemViewHolder> {

    private static final String TAG = "ElectionAdapter";

    public Boolean isLoaded = false;

    public static final DiffUtil.ItemCallback<ElectionItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<ElectionItem>() {
        @Override
        public boolean areItemsTheSame(ElectionItem oldItem, ElectionItem newItem) {
            // Rows match when their election ids compare equal with ==. That compares values for a
            // primitive id but references for a boxed one.
            return oldItem.getElectionId() == newItem.getElectionId();
        }

        @Override
        public boolean areContentsTheSame(ElectionItem oldItem, ElectionItem newItem) {
            // Contents compare only the name, so an election whose day changes under the same id
            // and name is not redrawn. A null old name throws NullPointerException.
            return oldItem.getName().equals(newItem.getName());
        }
    };

    public ElectionAdapter() {
        super(DIFF_CALLBACK);
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_election, parent, false);
        return new ListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, final int position) {

        TextView txtName = holder.txtName;
        TextView txtElectionDay = holder.txtElectionDay;

        final ElectionItem elecItem = getItem(position);

        txtName.setText(elecItem.getName());
        txtElectionDay.setText(elecItem.getElectionDay());

    }

    /**
     * List item view holder
     */
    public static final class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private static final String TAG = "ListItemViewHolder";

        public TextView txtName;
        public TextView txtElectionDay;

        /**
         * Looks up both text views once per holder so rebinding only sets text.
         */
        public ListItemViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtName);
            txtElectionDay = view.findViewById(R.id.txtElectionDay);
        }

        @Override
        public void onClick(View view) {
            Log.d(TAG, "onClick: v " + view.toString());
        }
    }
}
