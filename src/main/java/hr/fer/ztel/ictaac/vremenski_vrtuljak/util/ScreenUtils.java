package hr.fer.ztel.ictaac.vremenski_vrtuljak.util;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.Application;

/**
 * Screen size and scaling. Every layout is sized for a screen Application.IPAD_HEIGHT pixels high.
 */
public class ScreenUtils {

    public static Point getDisplaySize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    public static int scale(int value) {
        return (int) (value * Application.SCREEN_SCALE_FACTOR);
    }

    /**
     * Gives every TextView under the given view the app's regular font.
     */
    public static void overrideFonts(Context context, View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                overrideFonts(context, group.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(Application.FONT_REGULAR);
        }
    }
}
