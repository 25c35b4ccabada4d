package hr.fer.ztel.ictaac.vremenski_vrtuljak.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.R;

/**
 * Button that notifies its listener once a press has been held for the configured duration.
 * The press is cancelled when it is released or when the touch leaves the button bounds.
 */
public class LongPressButton extends Button {

    /**
     * Fallback delay in milliseconds when the layout gives no duration attribute.
     */
    private static final int DURATION_DEFAULT = 1000;
    private final Handler pressHandler = new Handler();
    private OnLongPressListener onLongPressListener;
    /**
     * Runs on the looper of the thread that created the view, once the delay has passed without a
     * release, cancel or move out of bounds.
     */
    Runnable longPressedCallback = new Runnable() {
        @Override
        public void run() {
            if (LongPressButton.this.onLongPressListener != null) {
                LongPressButton.this.onLongPressListener.onLongPressEnd();
            }
        }
    };
    /**
     * Delay before onLongPressEnd, in milliseconds; set by the attribute constructor or
     * setDuration, else DURATION_DEFAULT.
     */
    private Integer duration = DURATION_DEFAULT;
    private float left;
    private float top;
    private float width;
    private float height;
    private boolean isCalculated;
    private boolean isTouching;

    public LongPressButton(Context context) {
        super(context);
    }

    public LongPressButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.LongPressButton, 0, 0);

        try {
            // Index 0 is the first attribute of R.styleable.LongPressButton.
            duration = a.getInteger(0, DURATION_DEFAULT);
            Log.d("asdf", "duration default value is " + duration);
        } finally {
            a.recycle();
        }
    }

    public LongPressButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public void setOnLongPressListener(OnLongPressListener onLongPressListener) {
        this.onLongPressListener = onLongPressListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Bounds are measured on the first press and reused until its release, so a press
            // after the button has moved measures them again.
            if (!isCalculated) {
                int locations[] = new int[2];
                getLocationInWindow(locations);

                left = locations[0];
                top = locations[1];
                width = getWidth();
                height = getHeight();

                isCalculated = true;
            }

            isTouching = true;
            if (onLongPressListener != null) {
                onLongPressListener.onLongPressStart();
            }
            // A new press posts the same Runnable again; release, cancel and leaving the bounds
            // remove it.
            pressHandler.postDelayed(longPressedCallback, duration);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // onLongPressCancel is reported on every release, even after onLongPressEnd has
            // already run.
            removeLongPressCallback();
            isCalculated = false;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            float x = motionEvent.getRawX();
            float y = motionEvent.getRawY();

            // isTouching makes leaving the bounds cancel only once per press; moving back inside
            // does not restart the timer.
            if (isTouching && (x < left || y < top || x > left + width || y > top + height)) {
                removeLongPressCallback();
                isTouching = false;
            }


        }
        // The base Button still gets every event, so normal click and pressed-state handling keep
        // working.
        return super.onTouchEvent(motionEvent);
    }

    private void removeLongPressCallback() {
        pressHandler.removeCallbacks(longPressedCallback);
        if (onLongPressListener != null) {
            onLongPressListener.onLongPressCancel();
        }
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    /**
     * Interface definition for a callback to be invoked when long click end event has occurred,
     * or is canceled.
     */
    public interface OnLongPressListener {

        /**
         * Called when the long pressing has started.
         */
        void onLongPressStart();

        /**
         * Called when the long pressing has ended.
         */
        void onLongPressEnd();

        /**
         * Called when the long pressing was canceled.
         */
        void onLongPressCancel();
    }
}
