/*
 * Binds a list of bill items to rows of the item_bill layout and passes a tapped row's
 * congress.gov link to a listener. The list arrives as List<Object> and is held by reference, so a
 * caller that changes it must notify the adapter itself. Each entry is cast to BillItem both in
 * getItemViewType and in binding, so an entry of any other type throws ClassCastException. Every
 * row uses one layout and the single view type 1.
 */
package com.ralmeza.thegovt.provider;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmeza.thegovt.R;
import com.ralmeza.thegovt.items.BillItem;
import com.ralmeza.thegovt.items.VoteItem;

import java.util.List;
import java.util.Objects;

public class BillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "VoteAdapter";

    private OnBillClickListener mActionListener;
    /**
     * This is the caller's list, not a copy, and getItemCount reads its size on every call.
     */
    private final List<Object> listRecyclerItem;
    private final Context mContext;
    private final String viewType;

    private static final int TYPE = 1;

    /**
     * Matches VoteItem entries by their question text. areItemsTheSame accepts null questions
     * because it uses Objects.equals, but areContentsTheSame throws NullPointerException when the
     * old item's question is null.
     */
    public static final DiffUtil.ItemCallback<VoteItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<VoteItem>() {


        @Override
        public boolean areItemsTheSame(VoteItem oldItem, VoteItem newItem) {
            return Objects.equals(oldItem.getQuestion(), newItem.getQuestion());
        }

        @Override
        public boolean areContentsTheSame(VoteItem oldItem, VoteItem newItem) {
            return oldItem.getQuestion().equals(newItem.getQuestion());
        }
    };

    public BillAdapter(OnBillClickListener actionListener, Context context, List<Object> listRecyclerItems, String viewType){
        this.mActionListener = actionListener;
        this.mContext = context;
        this.listRecyclerItem = listRecyclerItems;
        this.viewType = viewType;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bill, parent, false);
        return new ItemViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final int type = getItemViewType(position);

        String sponsor;
        // The cast holds because onCreateViewHolder only ever builds ItemViewHolder.
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final BillItem billItem = (BillItem) listRecyclerItem.get(position);

        itemHolder.txtShortTitle.setText(billItem.getShortTitle());

        // With an empty sponsor title the row shows only the sponsor's name. Otherwise it shows
        // title, name, party and state: title "Sen.", name "Pat Doe", party "R" and state "TX"
        // give "Sen. Pat Doe, R, TX". A null title throws NullPointerException here.
        if (billItem.getSponsorTitle().equals("")){
            sponsor = billItem.getSponsorName() + ", " +  billItem.getSponsorParty() + ", " + billItem.getSponsorState();
            itemHolder.txtSponsorName.setText(billItem.getSponsorName());

        } else {
            sponsor = billItem.getSponsorTitle() + " " + billItem.getSponsorName() + ", " +  billItem.getSponsorParty() + ", "  + billItem.getSponsorState();
            itemHolder.txtSponsorName.setText(sponsor);

        }

        itemHolder.txtCosponsorByParty.setText(billItem.getCosponsorByParty());

        // The listener comes from the constructor and is called without a null check, so with a
        // null listener a tap throws.
        itemHolder.viewBillItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Leg Link: " + billItem.getCongressDotGovUrl());
                mActionListener.onBillItemLink(billItem.getCongressDotGovUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return listRecyclerItem.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The cast throws for an entry that is not a BillItem; for any other entry every position
        // returns TYPE.
        BillItem testItem = (BillItem) listRecyclerItem.get(position);
        return TYPE;
    }

    /**
     * List item view holder
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private static final String TAG = "ListItemViewHolder";

        public TextView txtShortTitle;
        public TextView txtSponsorName;
        public TextView txtCosponsorByParty;
        public View viewBillItem;
        public TextView txtDatetime;
        public TextView txtResult;

        View itemView;

        /**
         * Views are looked up once per holder and reused on each bind. findViewById returns null
         * for any id that the inflated layout lacks.
         */
        public ItemViewHolder(View view) {
            super(view);
            viewBillItem = view.findViewById(R.id.viewBillItem);
            txtShortTitle = view.findViewById(R.id.txtShortTitle);
            txtSponsorName = view.findViewById(R.id.txtSponsorName);
            txtCosponsorByParty = view.findViewById(R.id.txtCosponsorByParty);
            txtDatetime = view.findViewById(R.id.txtDatetime);
            txtResult = view.findViewById(R.id.txtResult);
            this.itemView = view;
        }
    }

    public interface OnBillClickListener {
        public void onBillItemLink(String itemLink);
    }

}
