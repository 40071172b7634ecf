package com.brataren.wavespotandroid.util;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextLengthFilterTest {

    @Test
    public void wideCharsCountTwiceAndOverflowIsDroppedWithMessage() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        TextLengthFilter.setMaxLength(RuntimeEnvironment.getApplication(), edit, 4, "too long");

        edit.append("ab中");
        assertEquals("ab中", edit.getText().toString());
        assertEquals(4, TextLengthFilter.countLength("ab中"));

        edit.append("c");
        assertEquals("ab中", edit.getText().toString());
        assertEquals("too long", ShadowToast.getTextOfLatestToast());

        // A replaced selection no longer counts: "中" swapped for "c" fits.
        edit.getText().replace(2, 3, "c");
        assertEquals("abc", edit.getText().toString());
    }
}
