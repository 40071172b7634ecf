package com.brataren.wavespotandroid.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brataren.wavespotandroid.R;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

/**
 * Toasts and small view helpers.
 */
public class UiUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * A centred toast drawn from layoutId; the text goes into its R.id.tv_toast view.
     */
    public static void showCustomToast(Context context, String text, int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_toast);
        textView.setText(text);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Lets only letters (Chinese included) and digits into the field; other typed or pasted
     * characters are dropped. Filters already set on the field are kept.
     */
    public static void restrictToAlphanumeric(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (Character.isLetterOrDigit(c)) {
                        if (kept != null) {
                            kept.append(c);
                        }
                    } else if (kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                }
                // null keeps the source as it is
                return kept == null ? null : kept.toString();
            }
        };
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }

    /**
     * Picks the player's show type from the cover size: a cover more than 1.33 times as high as
     * wide is shown full screen, others in the default fit. Unknown sizes (0) keep the default.
     */
    public static void setVideoSize(int width, int height) {
        if (width > 0 && (float) height / width > 1.33f) {
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
        } else {
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        }
    }
}
