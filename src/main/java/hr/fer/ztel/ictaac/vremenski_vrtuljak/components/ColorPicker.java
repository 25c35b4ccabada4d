/*
 * Draws a colour wheel in the largest circle that fits the view: a hue sweep covered by a
 * white-to-clear radial fade, so the centre is white and the rim fully saturated. The hsv array
 * holds the current pick and places the marker. setColor and touches both write it and redraw. A
 * touch always gives full brightness.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel: the angle picks the hue, the distance from the centre the saturation. A touch
 * picks the colour under the finger.
 */
public class ColorPicker extends View {

    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint saturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Hue in degrees, then saturation and value from 0 to 1; starts as white.
     */
    private final float[] hsv = {0f, 0f, 1f};
    private int color = Color.WHITE;

    public ColorPicker(Context context) {
        super(context);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3f);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Thirteen stops from 0 to 360 in 30-degree steps, so the sweep ends on the hue it starts
        // with and shows no seam.
        int[] hues = new int[13];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{(i * 30) % 360, 1f, 1f});
        }
        huePaint.setShader(new SweepGradient(w / 2f, h / 2f, hues, null));
        // Kept at least 1 so that a zero-size view does not give RadialGradient a zero radius,
        // which it rejects.
        float r = Math.max(1f, Math.min(w, h) / 2f);
        saturationPaint.setShader(new RadialGradient(w / 2f, h / 2f, r, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, radius(), huePaint);
        canvas.drawCircle(cx, cy, radius(), saturationPaint);
        double angle = Math.toRadians(hsv[0]);
        float distance = hsv[1] * radius();
        // The marker is white on dark colours (value below 0.5) and black otherwise.
        markerPaint.setColor(hsv[2] < 0.5f ? Color.WHITE : Color.BLACK);
        canvas.drawCircle(cx + (float) (Math.cos(angle) * distance), cy + (float) (Math.sin(angle) * distance), 8f, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        float r = radius();
        if (r <= 0) {
            return false;
        }
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        // atan2 gives -180 to 180 degrees; for example, -90 (straight up, since screen y grows
        // downwards) becomes 270.
        hsv[0] = hue < 0 ? hue + 360f : hue;
        // A touch outside the wheel is clamped to full saturation on the rim.
        hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / r);
        hsv[2] = 1f;
        color = Color.HSVToColor(hsv);
        invalidate();
        return true;
    }
}
