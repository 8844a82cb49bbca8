package com.easemob.redpacketui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * The countdown on a "send the code again" button: posted once, it ticks every second, showing the seconds left
 * and keeping the button unclickable; at zero the button shows its label again and can be tapped.
 */
public class SmsCountDownTimer implements Runnable {

    private static final long TOTAL = 60 * 1000;

    private final TextView textView;
    private final String label;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long millisInFuture = TOTAL;
    private long millisUntilFinished = TOTAL;

    public SmsCountDownTimer(Context context, TextView textView, String label) {
        this.textView = textView;
        this.label = label;
    }

    @Override
    public void run() {
        handler.removeCallbacks(this);
        millisUntilFinished -= 1000;
        if (millisUntilFinished > 0) {
            textView.setClickable(false);
            textView.setText(millisUntilFinished / 1000 + "s");
            handler.postDelayed(this, 1000);
        } else {
            millisUntilFinished = millisInFuture;
            textView.setText(label);
            textView.setClickable(true);
        }
    }

    /** Stops the ticking; the next start counts from the beginning. */
    public void cancel() {
        handler.removeCallbacks(this);
        millisUntilFinished = millisInFuture;
    }

    /** Stops the ticking and gives the button its label back. */
    public void reset() {
        cancel();
        textView.setText(label);
        textView.setClickable(true);
    }

    public long getMillisUntilFinished() {
        return millisUntilFinished;
    }

    public void setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        this.millisUntilFinished = millisInFuture;
    }
}
