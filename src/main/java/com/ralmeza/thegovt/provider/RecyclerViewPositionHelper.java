package com.ralmeza.thegovt.provider;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells which adapter position a RecyclerView shows first, so a screen can scroll back to it after
 * it is recreated.
 */
public class RecyclerViewPositionHelper {

    private final RecyclerView recyclerView;

    /**
     * Instances come only from createHelper.
     */
    private RecyclerViewPositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static RecyclerViewPositionHelper createHelper(RecyclerView recyclerView) {
        return new RecyclerViewPositionHelper(recyclerView);
    }

    /**
     * The adapter position of the first row on screen, or RecyclerView.NO_POSITION when none is.
     * The screens lay out their lists with LinearLayoutManager or its GridLayoutManager.
     */
    public int findFirstVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids pass; any other layout manager,
        // or none, gives NO_POSITION.
        if (layoutManager instanceof LinearLayoutManager) {
            // A row only partly on screen counts as visible.
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }
}
