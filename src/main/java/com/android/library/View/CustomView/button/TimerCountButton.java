package com.android.library.View.CustomView.button;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A button that, once started, stays disabled and shows the seconds left ("60s", "59s" ...), then
 * shows its own text again and is enabled.
 */
public class TimerCountButton extends AppCompatButton {

    private int timer = 60;
    private int remaining;
    private CharSequence normalText;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining > 0) {
                setText(remaining + "s");
                remaining--;
                postDelayed(this, 1000);
            } else {
                setText(normalText);
                setEnabled(true);
            }
        }
    };

    public TimerCountButton(Context context) {
        super(context);
    }

    public TimerCountButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param seconds how long the next countdown lasts
     */
    public void setTimer(int seconds) {
        timer = seconds;
    }

    public void startTimer() {
        removeCallbacks(tick);
        if (isEnabled()) {
            normalText = getText();
        }
        remaining = timer;
        setEnabled(false);
        tick.run();
    }
}
