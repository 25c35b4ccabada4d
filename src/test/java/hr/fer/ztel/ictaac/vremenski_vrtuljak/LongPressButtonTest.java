/*
 * Checks the LongPressButton timing rules. The listener hears start when the button is pressed,
 * end once the hold reaches the duration, and cancel when the touch leaves the view. The duration
 * comes from the duration layout attribute, 300 ms here, or is one second when the button is built
 * in code. events records listener calls in order so that each step can be compared as a list.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.components.LongPressButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LongPressButtonTest {

    private final List<String> events = new ArrayList<String>();

    /**
     * Sends one touch event at the current uptime, at height 10. x decides whether the touch falls
     * inside or outside the 200-pixel-wide bounds.
     */
    private void touch(LongPressButton button, int action, float x) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    @Test
    public void takesItsDurationFromTheLayoutOrItsDefaultAndLeavingTheBoundsCancels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attributes = Robolectric.buildAttributeSet().addAttribute(R.attr.duration, "300").build();
        LongPressButton button = new LongPressButton(activity, attributes);
        // Laying the button out at 200 by 100 gives it bounds, so x = 500 lies outside them.
        button.layout(0, 0, 200, 100);
        LongPressButton.OnLongPressListener listener = new LongPressButton.OnLongPressListener() {
            public void onLongPressStart() { events.add("start"); }
            public void onLongPressEnd() { events.add("end"); }
            public void onLongPressCancel() { events.add("cancel"); }
        };
        button.setOnLongPressListener(listener);

        touch(button, MotionEvent.ACTION_DOWN, 10);
        // At 250 ms into a 300 ms hold, only start has fired. The next 100 ms passes 300 and
        // brings end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(List.of("start"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of("start", "end"), events);

        events.clear();
        touch(button, MotionEvent.ACTION_DOWN, 10);
        // Moving to x = 500 cancels the press, and a full second later no end has been added.
        touch(button, MotionEvent.ACTION_MOVE, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("start", "cancel"), events);

        // Built in code with no duration set, it waits its default second.
        events.clear();
        LongPressButton plain = new LongPressButton(activity);
        plain.setOnLongPressListener(listener);
        touch(plain, MotionEvent.ACTION_DOWN, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(List.of("start", "end"), events);
    }
}
