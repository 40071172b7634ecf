package com.brataren.wavespotandroid;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets TabHost run its own code, as on a device (Robolectric's ShadowTabHost puts indicators outside the TabWidget). */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
