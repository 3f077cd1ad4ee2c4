/*
 * Binds a submitted list of StatementItem to RecyclerView rows showing title, state and statement
 * type, party and name, date and chamber. DIFF_CALLBACK treats url plus date as identity and
 * compares the shown fields and the legislator website for content, so ListAdapter rebinds only
 * rows that changed. Each bind gives the statement icon and the legislator photo one shared click
 * listener that switches on the view id. The photo opens the legislator website and the icon opens
 * the statement url, both through OnActionListener.onImageLink.
 */
package com.ralmeza.thegovt.provider;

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
import com.ralmeza.thegovt.items.StatementItem;

import java.util.Objects;

public class StatementAdapter extends ListAdapter<StatementItem, StatementAdapter.ListItemViewHolder> {
    private static final String TAG = "StatementAdapter";

    /**
     * Called on every tap without a null check, so a null listener throws on the first tap.
     */
    private OnActionListener mActionListener;

    public static final DiffUtil.ItemCallback<StatementItem> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<StatementItem>() {
                // Both url and date must match, so statements at one url on different dates are
                // separate rows. equals is called on the old url and date, so those must not be
                // null.
                @Override
                public boolean areItemsTheSame(@NonNull StatementItem oldItem, @NonNull StatementItem newItem) {
                    // Same statement when both url and date match
                    if (oldItem.getUrl().equals(newItem.getUrl()))
                         return (oldItem.getDate()).equals((newItem.getDate()));
                    else
                        return false;
                }
                // Contents are equal when the fields a row shows, and the website its photo opens,
                // match too, so an edited item with the same url and date is rebound.
                @Override
                public boolean areContentsTheSame(@NonNull StatementItem oldItem, @NonNull StatementItem newItem) {
                    // A differing url makes the contents unequal outright. The remaining fields
                    // use Objects.equals, which also treats two nulls as equal.
                    if (oldItem.getUrl().equals(newItem.getUrl()))
                        return (oldItem.getDate()).equals((newItem.getDate()))
                                && Objects.equals(oldItem.getTitle(), newItem.getTitle())
                                && Objects.equals(oldItem.getName(), newItem.getName())
                                && Objects.equals(oldItem.getParty(), newItem.getParty())
                                && Objects.equals(oldItem.getState(), newItem.getState())
                                && Objects.equals(oldItem.getStatementType(), newItem.getStatementType())
                                && Objects.equals(oldItem.getChamber(), newItem.getChamber())
                                && Objects.equals(oldItem.getLegislatorWebsite(), newItem.getLegislatorWebsite());
                    else
                        return false;
                }
            };

    /**
     * Hands DIFF_CALLBACK to ListAdapter, which diffs each list given to submitList before
     * updating rows.
     */
    public StatementAdapter(OnActionListener actionListener) {
        super(DIFF_CALLBACK);
        mActionListener = actionListener;
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Setup the view
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_statement, parent, false);
        // The holder keeps no context, since binding here uses no string resources.
        return new ListItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, final int position) {
        // Assign values to the views based on where we are in the recycler view
        TextView txtTitle = holder.txtTitle;
        TextView txtState = holder.txtState;
        TextView txtName = holder.txtName;
        TextView txtDate = holder.txtDate;
        TextView txtChamber = holder.txtChamber;
        ImageView imgGovtStmt = holder.imgGovtStmt;
        ImageView imgLegPic = holder.imgLegPic;

        // thisStatement is captured by the listener below, so a click reports the item bound here
        // even if the list later shifts.
        StatementItem thisStatement = getItem(position);

        txtTitle.setText(thisStatement.getTitle());
        // State and type joined by a space; party and name are joined the same way below.
        txtState.setText(thisStatement.getState() + " " + thisStatement.getStatementType());
        txtName.setText(thisStatement.getParty() + " " + thisStatement.getName());
        txtDate.setText(thisStatement.getDate());
        txtChamber.setText(thisStatement.getChamber());

        // Built per bind so it captures this row's item; the view id decides which URL is
        // reported.
        View.OnClickListener thisListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imgLegView:
                        Log.d(TAG, "onClick: imgLegView " + thisStatement.getApiUri());
                        Log.d(TAG, "onClick: imgLegView " + thisStatement.getUrl());
                        Log.d(TAG, "onClick: imgLegView " + thisStatement.getName());
                        Log.d(TAG, "onClick: imgLegView " + thisStatement.getMemberUri());
                        // The photo opens the legislator's website, not the statement; the log
                        // lines above only trace the item.
                        mActionListener.onImageLink(thisStatement.getLegislatorWebsite());
                        break;
                    case R.id.imgGovtStmt:
                        mActionListener.onImageLink(thisStatement.getUrl());
                        break;
                    default:
                        // Reached only if this listener is attached to some view other than the
                        // two images.
                        Log.d(TAG, "onClick: found unexpected button id");
                        break;
                }
            }
        };

        // Set click listeners
        imgGovtStmt.setOnClickListener(thisListener);
        imgLegPic.setOnClickListener(thisListener);
    }

    /**
     * Caches the row's views once at creation so binding does no lookups.
     */
    public static final class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private static final String TAG = "PenAbilityViewHolder";
        public TextView txtTitle;
        public TextView txtName;
        public TextView txtState;
        public TextView txtDate;
        public TextView txtChamber;
        ImageView imgGovtStmt;
        public ImageView imgLegPic;

        public ListItemViewHolder(View view) {
            super(view);

            txtTitle = view.findViewById(R.id.txtTitle);
            txtName = view.findViewById(R.id.txtName);
            txtState = view.findViewById(R.id.txtState);
            txtDate = view.findViewById(R.id.txtDate);
            txtChamber = view.findViewById(R.id.txtChamber);
            imgGovtStmt = view.findViewById(R.id.imgGovtStmt);
            imgLegPic = view.findViewById(R.id.imgLegView);
        }

        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick: v " + v.toString());
        }
    }

    /**
     * The single callback, receiving the URL a tapped image should open.
     */
    public interface OnActionListener{
        public void onImageLink(String url);
    }
}
