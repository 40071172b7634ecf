package com.brataren.wavespotandroid.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager of the following feed. It lays out one extra screen ahead, so the
 * next video row (and its player) already exists when the current one scrolls away.
 */
public class WaveSpotLayoutManager extends LinearLayoutManager {

    public WaveSpotLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return getHeight();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
