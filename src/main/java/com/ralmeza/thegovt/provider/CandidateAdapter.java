/*
 * Shows candidates as rows holding party plus name and a currency-formatted contribution total. As
 * a ListAdapter it receives lists through submitList, and DIFF_CALLBACK decides which rows to
 * insert, remove or redraw. getItem reads the current list at bind time, and each row's text is
 * rebuilt from the item on every bind.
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
import com.ralmeza.thegovt.items.CandidateItem;

import java.text.NumberFormat;
import java.util.Objects;

public class CandidateAdapter extends ListAdapter<CandidateItem, CandidateAdapter.ListItemViewHolder> {

    private static final String TAG = "CandidateAdapter";

    private OnActionListener mActionListener;

    /**
     * Items match by name, and contents also by party and contribution total, so a changed total
     * under the same name is redrawn. A null name throws.
     */
    public static final DiffUtil.ItemCallback<CandidateItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<CandidateItem>() {
        @Override
        public boolean areItemsTheSame(CandidateItem oldItem, CandidateItem newItem) {
            return oldItem.getName().equals(newItem.getName());
        }

        @Override
        public boolean areContentsTheSame(CandidateItem oldItem, CandidateItem newItem) {
            return oldItem.getName().equals(newItem.getName())
                    && Objects.equals(oldItem.getParty(), newItem.getParty())
                    && Objects.equals(oldItem.getDblTotalContributions(), newItem.getDblTotalContributions());
        }
    };

    public CandidateAdapter(OnActionListener actionListener) {
        // Hands the diff rules to ListAdapter, which compares the old and new lists on a
        // background thread before it updates rows on the main thread.
        super(DIFF_CALLBACK);
        this.mActionListener = actionListener;
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_candidate, parent, false);
        return new ListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, final int position) {

        TextView txtName = holder.txtName;
        TextView txtTotalContributions = holder.txtTotalContributions;

        final CandidateItem candidate = getItem(position);

        // The party comes first, followed by one space. For example, party "D" and name "Pat Lee"
        // give "D Pat Lee". A null party prints as "null".
        txtName.setText(candidate.getParty()+ " " + candidate.getName());
        // Uses the currency format of the device's default locale, so 1234.5 shows as "$1,234.50"
        // under a US locale and differently under other locales.
        txtTotalContributions.setText(NumberFormat.getCurrencyInstance().format(candidate.getDblTotalContributions()));

    }

    /**
     * List item view holder
     */
    public static final class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private static final String TAG = "PenAbilityViewHolder";

        public TextView txtName;
        public TextView txtTotalContributions;

        /**
         * Looks up both text views once, so each rebind only sets text.
         */
        public ListItemViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtName);
            txtTotalContributions = view.findViewById(R.id.txtTotalContributions);
        }

        @Override
        public void onClick(View view) {
            Log.d(TAG, "onClick: v " + view.toString());
        }
    }

    // OnActionListener Interface
    public interface OnActionListener {
        public void onImageLink(String imgLink);
    }
}
