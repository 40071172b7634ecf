/*
 * Runs a 60-second countdown on a TextView used as a send-code button. Construction greys out and
 * disables the view, each one-second tick shows the remaining seconds, and finishing restores the
 * color and enables the view again. Counting begins only when the caller invokes start().
 */
package com.brataren.wavespotandroid.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.brataren.wavespotandroid.R;

public class CodeCountDownTimer extends CountDownTimer {
    private TextView textView;
    private Context context;

    public CodeCountDownTimer(Context context, TextView textView) {
        super(60 * 1000, 1000);
        this.textView = textView;
        this.context = context;
        textView.setEnabled(false);
        textView.setTextColor(context.getResources().getColor(R.color.color_a5a5a5));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,400 ms left shows as 59.
        int time = ((int) millisUntilFinished)/1000;
        String text = String.format(context.getString(R.string.text_code_tick),time);
        textView.setText(text);
    }


    @Override
    public void onFinish() {
        textView.setText(R.string.send_code_again);
        textView.setTextColor(context.getResources().getColor(R.color.color_f1db78));
        textView.setEnabled(true);
    }
}
