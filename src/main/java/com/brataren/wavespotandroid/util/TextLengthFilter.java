/*
 * Limits EditText input by a weighted length in which characters 0 to 127 count as one and all
 * others count as two. setMaxLength installs a filter that applies this count and shows the given
 * toast text when an edit is rejected. countLength and countWideChars do the counting.
 */
package com.brataren.wavespotandroid.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 按字节数量对输入进行限制
 */
public class TextLengthFilter implements InputFilter {

    public static void setMaxLength(final Context context, EditText editText, final int maxLength, final String text) {
        // The LengthFilter subclass overrides filter, so the weighted count decides, not the plain
        // character count.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Counts dest without the replaced range, plus the inserted part of source. Input
                // over the limit is dropped whole, not truncated.
                String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
                if (countLength(kept) + countLength(source.subSequence(start, end).toString()) > maxLength) {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                    return "";
                }
                return source;
            }
        }});
    }
    
    /**
     * Returning null tells the framework to accept the edit unchanged, so an instance of this
     * class used directly as a filter limits nothing.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
            int dstart, int dend) {
        return null;
    }

    public static int countLength(String s) {
        if (s == null || "".equals(s)) {
            return 0;
        }
        // For example, "ab中" counts as 3 + 1 = 4.
        return s.length() + countWideChars(s);
    }

    public static int countWideChars(String s) {
        char[] c = s.toCharArray();
        int cnt = 0;
        for (int i = 0; i < c.length; i++) {
            // Casting to byte keeps the low eight bits and casting back sign-extends, so only
            // values 0 to 127 survive the round trip. For example, 'é' (233) comes back as 0xFFE9
            // and counts as wide.
            if ((char) (byte) c[i] != c[i]) {
                cnt++;
            }
        }
        return cnt;
    }
}
