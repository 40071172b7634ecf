/*
 * Shows one of two lists of ForwardUserBean, chosen by a type argument, as a horizontal row;
 * tapping an avatar opens that user's home page. newInstance stores the type and both lists in the
 * arguments, initListener reads them back, and the first onVisible after initData builds the
 * adapter. Type 1 selects newList, while 0 and every other value select todayList, both for
 * display and for click lookup.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.ForwardUserBean;
import com.brataren.wavespotandroid.client.activity.HomePageActivity;
import com.brataren.wavespotandroid.client.adapter.ForwardAdapter;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.view.LinearItemDecoration;

import java.util.ArrayList;

public class ForwardFragment extends BaseFragment {
    Unbinder binder;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private ArrayList<ForwardUserBean> todayList;
    private ArrayList<ForwardUserBean> newList;
    private int forwardType;
    private boolean listenersReady = false;

    /**
     * Both lists should be non-null, because lazyLoad calls size() on whichever one is chosen.
     */
    public static ForwardFragment newInstance(int forwardType, ArrayList<ForwardUserBean> todayList, ArrayList<ForwardUserBean> newList) {
        ForwardFragment fragment = new ForwardFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", forwardType);
        bundle.putParcelableArrayList("todayForwardList", todayList);
        bundle.putParcelableArrayList("newForwardList", newList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initListener() {
        // Without arguments, both lists stay null and the type stays 0.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            todayList = bundle.getParcelableArrayList("todayForwardList");
            newList = bundle.getParcelableArrayList("newForwardList");
            forwardType = bundle.getInt("type", 0);
        }
    }

    @Override
    protected void initView(View parent) {
    }

    @Override
    protected void initData() {
        listenersReady = true;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Builds the list once, on the first visible call after initData.
        if (firstLoad && listenersReady) {
            lazyLoad();
            firstLoad = false;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        ForwardAdapter adapter;
        switch (forwardType) {
            case 0:
                adapter = new ForwardAdapter(R.layout.item_forward_layout, todayList);
                // The empty text shows only when the chosen list has no items.
                if (todayList.size() > 0) {
                    tvEmpty.setVisibility(View.GONE);
                } else {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                adapter = new ForwardAdapter(R.layout.item_forward_layout, newList);
                if (newList.size() > 0) {
                    tvEmpty.setVisibility(View.GONE);
                } else {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                break;
            default:
                adapter = new ForwardAdapter(R.layout.item_forward_layout, todayList);
                if (todayList.size() > 0) {
                    tvEmpty.setVisibility(View.GONE);
                } else {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                break;
        }

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        // Adds 26dp of item spacing. Because lazyLoad runs once, the decoration is added only
        // once.
        recyclerView.addItemDecoration(new LinearItemDecoration(CommonUtils.dpToPx(activity, 26.0F)));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Picks the bean with the same type rule as the display, so the position indexes the list
        // being shown.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (ClickUtils.isClickAllowed()) {
                switch (view.getId()) {
                    case R.id.img_header:
                        ForwardUserBean bean;
                        if (forwardType == 1) bean = newList.get(position);
                        else bean = todayList.get(position);
                        startActivity(HomePageActivity.newIntent(activity, bean.getUserId()));
                        break;
                }
            }
        });

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_forward, container, false);
        binder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the views bound in createView.
        binder.unbind();
    }
}
