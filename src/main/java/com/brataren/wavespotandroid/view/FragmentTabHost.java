package com.brataren.wavespotandroid.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

/**
 * TabHost whose tabs are fragments shown in the container given to setup.
 * addTab adds each tab's fragment at once, in tab order and tagged with the tab's tag, hidden
 * but for the first; switching tabs hides and shows them, so each page keeps its state and
 * fragmentManager.getFragments() follows the tab order.
 * The TabWidget (@android:id/tabs) and tab content (@android:id/tabcontent) are created here if
 * the layout lacks them.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private final ArrayList<TabInfo> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private OnTabChangeListener onTabChangeListener;
    private TabInfo lastTab;

    static final class TabInfo {
        final String tag;
        Fragment fragment;

        TabInfo(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Empty view for TabHost's own content; the fragments live in the container instead.
     */
    static class DummyTabFactory implements TabContentFactory {
        private final Context context;

        DummyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param containerId the view that shows the tab fragments
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        ensureHierarchy(context, containerId);
        super.setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        super.setOnTabChangedListener(this);
    }

    private void ensureHierarchy(Context context, int containerId) {
        if (findViewById(android.R.id.tabs) != null) {
            if (findViewById(android.R.id.tabcontent) == null) {
                FrameLayout tabContent = new FrameLayout(context);
                tabContent.setId(android.R.id.tabcontent);
                addView(tabContent, new LayoutParams(0, 0));
            }
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        FrameLayout tabContent = new FrameLayout(context);
        tabContent.setId(android.R.id.tabcontent);
        layout.addView(tabContent, new LinearLayout.LayoutParams(0, 0, 0));

        // the fragment container goes above the tabs when the activity has none
        if (getRootView().findViewById(containerId) == null) {
            FrameLayout realContent = new FrameLayout(context);
            realContent.setId(containerId);
            layout.addView(realContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }

        TabWidget tabWidget = new TabWidget(context);
        tabWidget.setId(android.R.id.tabs);
        tabWidget.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(tabWidget, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0));
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        onTabChangeListener = l;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new DummyTabFactory(context));
        TabInfo info = new TabInfo(tabSpec.getTag());
        // a fragment kept by the manager (state restore) is reused
        info.fragment = fragmentManager.findFragmentByTag(info.tag);
        if (info.fragment == null) {
            info.fragment = Fragment.instantiate(context, clss.getName(), args);
            FragmentTransaction ft = fragmentManager.beginTransaction().add(containerId, info.fragment, info.tag);
            // only the first tab starts shown
            if (!tabs.isEmpty()) {
                ft.hide(info.fragment);
            }
            ft.commitAllowingStateLoss();
        }
        tabs.add(info);
        addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = getTabInfoForTag(tabId);
        if (newTab != null && newTab != lastTab) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (lastTab != null) {
                ft.hide(lastTab.fragment);
            }
            ft.show(newTab.fragment);
            lastTab = newTab;
            // tabs are also switched from events that arrive while the activity is stopped
            ft.commitAllowingStateLoss();
        }
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tabId);
        }
    }

    private TabInfo getTabInfoForTag(String tabId) {
        for (TabInfo tab : tabs) {
            if (tab.tag.equals(tabId)) {
                return tab;
            }
        }
        return null;
    }
}
