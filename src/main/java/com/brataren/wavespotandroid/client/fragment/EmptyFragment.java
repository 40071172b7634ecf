/*
 * A page with no content: createView returns null, so the fragment has no view, and every setup
 * hook does nothing.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class EmptyFragment extends BaseFragment {
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
    }
}
