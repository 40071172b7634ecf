package com.brataren.wavespotandroid;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets TabHost.TabSpec run its own code, as on a device. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
