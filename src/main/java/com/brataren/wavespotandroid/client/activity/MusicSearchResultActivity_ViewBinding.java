/*
 * Binds MusicSearchResultActivity's views and click handlers to its layout and later releases
 * them. The constructor looks up each required view by id under the given root (the window's decor
 * view by default) and stores it in the activity's field. It routes clicks on the delete icon and
 * the back and search buttons to target.onClick through DebouncingOnClickListener. unbind clears
 * those fields and listeners and throws if called a second time.
 */
package com.brataren.wavespotandroid.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.view.KeyboardListenRelativeLayout;

public class MusicSearchResultActivity_ViewBinding implements Unbinder {

    private MusicSearchResultActivity target;

    /**
     * Views that received click listeners, kept so that unbind can remove them.
     */
    private View viewBack;
    private View viewSearchDelete;
    private View viewSearch;

    @UiThread
    public MusicSearchResultActivity_ViewBinding(MusicSearchResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MusicSearchResultActivity_ViewBinding(final MusicSearchResultActivity target, View source) {
        this.target = target;

        View view;
        // If the id is missing from the layout, the lookup fails with an error naming the quoted
        // field or method description.
        target.editText = Utils.findRequiredViewAsType(source, R.id.search_editText, "field 'editText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_search_delete, "field 'searchDelete' and method 'onClick'");
        // One view serves both as the searchDelete field and as a click source, so it is cast into
        // the field and also kept in viewSearchDelete.
        target.searchDelete = Utils.castView(view, R.id.iv_search_delete, "field 'searchDelete'", ImageView.class);
        viewSearchDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.result_list, "field 'recyclerView'", RecyclerView.class);
        target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'rootLayout'", KeyboardListenRelativeLayout.class);
        // Back and search are only click sources; the activity has no fields for them.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_search, "method 'onClick'");
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MusicSearchResultActivity target = this.target;
        // target is cleared first, so a second unbind fails here instead of touching views that
        // were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;
        target.searchDelete = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.layoutEmpty = null;
        target.rootLayout = null;

        viewSearchDelete.setOnClickListener(null);
        viewSearchDelete = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
    }
}
