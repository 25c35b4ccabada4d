/*
 * Builds Android drawables in code for the app's header buttons, dialogs, dialog buttons, borders
 * and tab circles, and attaches some of them straight to views as backgrounds. Most methods create
 * GradientDrawable shapes coloured from R.color and sized through ScreenUtils.scale, then stack
 * them in a LayerDrawable or wrap them in a StateListDrawable that switches on the pressed,
 * selected or enabled state. The methods share no state, and each call creates new
 * GradientDrawable, LayerDrawable and StateListDrawable objects. Methods that take a View replace
 * its background and then set its padding to zero.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.R;

public class GraphicsUtils {

	/**
	 * Gives a header view a transparent background that turns the pressed colour while the view is
	 * pressed or selected. Because r is zero, every corner stays square.
	 */
	public static void styleHeaderButtonsDependingOnState(Context context, View view){
		float r = 0.0f;
		GradientDrawable draNormal = new GradientDrawable();
		draNormal.setShape(GradientDrawable.RECTANGLE);
		draNormal.setColor(context.getResources().getColor(R.color.transparent));
		// setCornerRadii takes x and y radius pairs in the order top-left, top-right,
		// bottom-right, bottom-left. The first four values therefore cover the two top corners.
		draNormal.setCornerRadii(new float[] {r,r,r,r,0f,0f,0f,0f});
		
		GradientDrawable draPressed = new GradientDrawable();
		draPressed.setShape(GradientDrawable.RECTANGLE);
		draPressed.setColor(context.getResources().getColor(R.color.actionbar_pressed));
		draPressed.setCornerRadii(new float[] {r,r,r,r,0f,0f,0f,0f});
		
		StateListDrawable sld = new StateListDrawable();
		// A StateListDrawable picks the first entry whose states all match. Selected and pressed
		// both map to the same drawable.
		sld.addState(new int[]{ android.R.attr.state_selected}, draPressed);
		sld.addState(new int[]{ android.R.attr.state_pressed}, draPressed);
		// The empty state set matches every state, so it has to come last. If it came first, it
		// would hide the selected and pressed entries.
		sld.addState(new int[0], draNormal);
		view.setBackgroundDrawable(sld);
		// This runs after the background is set, so it also overrides any padding the new
		// background would apply to the view.
		view.setPadding(0, 0, 0, 0);
	}
	
	/**
	 * Returns a white rectangle with the dialog corner radius on all four corners. It is meant to
	 * be used as a whole dialog's background.
	 */
	public static GradientDrawable createDialogBackground(){
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.WHITE);
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setCornerRadius(ScreenUtils.scale(Constants.DIALOG_CORNER_RADIUS));
		
		return gd;
	}
	
	/**
	 * Works like styleHeaderButtonsDependingOnState but with a different pressed colour and one
	 * rounded top corner that depends on isLeft.
	 */
	public static void styleHeaderButtonsDependingOnStateAndPosition(Context context, View view, Boolean isLeft){
		
		float rLt = 0f;
		float rLb = 0f;
		float rRt = 0f;
		float rRb = 0f;
		
		
		// A null isLeft leaves all four radii at zero, so the button gets square corners.
		if (isLeft != null){
			if (isLeft){
				rLt = ScreenUtils.scale(Constants.DIALOG_CORNER_RADIUS);
				rLb = ScreenUtils.scale(Constants.DIALOG_CORNER_RADIUS);
			}else{
				rRt = ScreenUtils.scale(Constants.DIALOG_CORNER_RADIUS);
				rRb = ScreenUtils.scale(Constants.DIALOG_CORNER_RADIUS);
			}
		}
		GradientDrawable draNormal = new GradientDrawable();
		draNormal.setShape(GradientDrawable.RECTANGLE);
		draNormal.setColor(context.getResources().getColor(R.color.transparent));
		// The four values fill the x and y radii of the top-left and top-right corners. With
		// isLeft true and a scaled radius R, the array is {R,R,0,0,0,0,0,0}, so only the top-left
		// corner is rounded. With isLeft false, only the top-right corner is rounded.
		draNormal.setCornerRadii(new float[] {rLt,rLb,rRt,rRb,0f,0f,0f,0f});
		
		GradientDrawable draPressed = new GradientDrawable();
		draPressed.setShape(GradientDrawable.RECTANGLE);
		draPressed.setColor(context.getResources().getColor(R.color.header_button_pressed_bg));
		draPressed.setCornerRadii(new float[] {rLt,rLb,rRt,rRb,0f,0f,0f,0f});
		
		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[]{ android.R.attr.state_selected}, draPressed);
		sld.addState(new int[]{ android.R.attr.state_pressed}, draPressed);
		sld.addState(new int[0], draNormal);
		view.setBackgroundDrawable(sld);
		view.setPadding(0, 0, 0, 0);
	}

	/**
	 * Builds a dialog title background from six layers. A LayerDrawable draws index 0 first, so
	 * later layers cover earlier ones.
	 */
	public static LayerDrawable createDialogTitleBackground(Context ctx){
		Resources res = ctx.getResources();
		
		// r and rTop get the same value, so all layers round their top corners alike.
		float r = ScreenUtils.scale(Constants.DIALOG_CORNER_RADIUS);
		float rTop = ScreenUtils.scale(Constants.DIALOG_CORNER_RADIUS);
		
		GradientDrawable draTop = new GradientDrawable();
		draTop.setShape(GradientDrawable.RECTANGLE);
		draTop.setColor(res.getColor(R.color.actionbar_top_color));
		// Layer 0 has no inset, so it fills the whole title area and gives the colour of the top
		// strip.
		draTop.setCornerRadii(new float[] {rTop,rTop,rTop,rTop,0f,0f,0f,0f});

		GradientDrawable draBottom4 = new GradientDrawable();
		draBottom4.setShape(GradientDrawable.RECTANGLE);
		draBottom4.setColor(res.getColor(R.color.actionbar_bottom_4_color));
		draBottom4.setBounds(0, ScreenUtils.scale(1), 0, 0);
		draBottom4.setCornerRadii(new float[] {r,r,r,r,0f,0f,0f,0f});
		
		GradientDrawable draBottom3 = new GradientDrawable();
		draBottom3.setShape(GradientDrawable.RECTANGLE);
		draBottom3.setColor(res.getColor(R.color.actionbar_bottom_3_color));
		draBottom3.setBounds(0, ScreenUtils.scale(1), 0, ScreenUtils.scale(1));
		draBottom3.setCornerRadii(new float[] {r,r,r,r,0f,0f,0f,0f});

		GradientDrawable draBottom2 = new GradientDrawable();
		draBottom2.setShape(GradientDrawable.RECTANGLE);
		draBottom2.setColor(res.getColor(R.color.actionbar_bottom_2_color));
		draBottom2.setBounds(0, ScreenUtils.scale(1), 0, ScreenUtils.scale(2));
		draBottom2.setCornerRadii(new float[] {r,r,r,r,0f,0f,0f,0f});
		
		GradientDrawable draBottom1 = new GradientDrawable();
		draBottom1.setShape(GradientDrawable.RECTANGLE);
		draBottom1.setColor(res.getColor(R.color.actionbar_bottom_1_color));
		draBottom1.setBounds(0, ScreenUtils.scale(1), 0, ScreenUtils.scale(3));
		draBottom1.setCornerRadii(new float[] {r,r,r,r,0f,0f,0f,0f});

		//gradient
		int[] colors = {   res.getColor(R.color.actionbar_gradient_start_color), 
	               		   res.getColor(R.color.actionbar_gradient_end_color)    };		
		// The gradient runs from the start colour at the top of its layer to the end colour at its
		// bottom.
		GradientDrawable gradientBottom = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		gradientBottom.setShape(GradientDrawable.RECTANGLE);	
		gradientBottom.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		gradientBottom.setBounds(0, ScreenUtils.scale(1), 0, ScreenUtils.scale(4));
		gradientBottom.setCornerRadii(new float[] {r,r,r,r,0f,0f,0f,0f});
		
		// Layer order sets paint order. Moving an entry would change which bands stay visible
		// below the gradient.
		Drawable layers[] = new Drawable[6];
		layers[0] = draTop;
		layers[1] = draBottom4;
		layers[2] = draBottom3;
		layers[3] = draBottom2;
		layers[4] = draBottom1;
		layers[5] = gradientBottom;
		
		LayerDrawable ld = new LayerDrawable(layers);
        // LayerDrawable recomputes each layer's bounds from these insets, so the insets, not the
        // setBounds calls above, position the layers. Every layer starts one scaled unit below the
        // top, so a strip of draTop stays visible there. Each later layer stops one unit higher,
        // so every earlier colour shows as a one-unit band. With scale(k)=k, the bands from the
        // bottom up are bottom_4, bottom_3, bottom_2 and bottom_1, then the gradient.
        ld.setLayerInset(1, 0, ScreenUtils.scale(1), 0, 0); // index    left top right bottom
        ld.setLayerInset(2, 0, ScreenUtils.scale(1), 0, ScreenUtils.scale(1));
        ld.setLayerInset(3, 0, ScreenUtils.scale(1), 0, ScreenUtils.scale(2));
        ld.setLayerInset(4, 0, ScreenUtils.scale(1), 0, ScreenUtils.scale(3));
        ld.setLayerInset(5, 0, ScreenUtils.scale(1), 0, ScreenUtils.scale(4));
        
		return ld;
	}
	
	/**
	 * Returns a filled rounded rectangle with a border. The stroke width and radius are used as
	 * passed, without scaling, and the radius applies to all four corners.
	 */
	public static GradientDrawable getSelectionBorderDrawable(int color, int width, int borderColor, int radius) {
		GradientDrawable brd = new GradientDrawable();
		brd.setColor(color);
		brd.setCornerRadius(radius);
		brd.setStroke(width, borderColor);
		brd.setBounds(ScreenUtils.scale(15), ScreenUtils.scale(10), ScreenUtils.scale(15), ScreenUtils.scale(10));
		return brd;
	}
	
	/**
	 * Same as getSelectionBorderDrawable, except the radius is a float and the scaled top and
	 * bottom bound values are 20 instead of 10.
	 */
	public static GradientDrawable getImageSelectionBorderDrawable(int color, int width, int borderColor, float radius) {
		GradientDrawable brd = new GradientDrawable();
		brd.setColor(color);
		brd.setCornerRadius(radius);
		brd.setStroke(width, borderColor);
		brd.setBounds(ScreenUtils.scale(15), ScreenUtils.scale(20), ScreenUtils.scale(15), ScreenUtils.scale(20));
		return brd;
	}
	
	public static GradientDrawable createEditTextBorderDrawable() {
		// The corner radius is scaled, but the one-unit stroke width passed below is not.
		int cornerRadius = ScreenUtils.scale(8);
		return createBorderDrawable(Color.WHITE, 1, Color.parseColor("#CCCCCC"), cornerRadius);
	}
	
	/**
	 * Builds a plain bordered, filled rounded rectangle. The radius applies to all corners, and
	 * the width and radius are used without scaling.
	 */
	public static GradientDrawable createBorderDrawable(int color, int width, int strokeColor, int radius) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(color);
		gd.setCornerRadius(radius);
		gd.setStroke(width, strokeColor);
		return gd;
	}
	
	/**
	 * No stroke is set, so the result is only a filled rectangle whose four corners share one
	 * radius.
	 */
	public static GradientDrawable getRoundedDrawableWithColor(int color, int roundedCorners) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(color);
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setCornerRadius(roundedCorners);
		return gd;
	}
	
	/**
	 * Replaces the button's background with resource drawables. pressedId is shown while the
	 * button is pressed or selected, and normalId is shown otherwise. The pressed state is checked
	 * before selected, and the empty catch-all state is added last. The ImageButton and ImageView
	 * overloads below do exactly the same.
	 */
	public static void setDrawablesForButton(Context context, Button button, int normalId, int pressedId) {
		StateListDrawable sld = new StateListDrawable();
     	// getDrawable is called once for each state, so the pressed and selected entries each get
     	// their own drawable loaded from pressedId.
     	sld.addState(new int[] {android.R.attr.state_pressed}, context.getResources().getDrawable(pressedId));   	
     	sld.addState(new int[] {android.R.attr.state_selected}, context.getResources().getDrawable(pressedId));  
     	sld.addState(new int[0], context.getResources().getDrawable(normalId));  
     	button.setBackgroundDrawable(sld);
     	button.setPadding(0, 0, 0, 0);
	}
	
	public static void setDrawablesForButton(Context context, ImageButton button, int normalId, int pressedId) {
		StateListDrawable sld = new StateListDrawable();
     	sld.addState(new int[] {android.R.attr.state_pressed}, context.getResources().getDrawable(pressedId));   	
     	sld.addState(new int[] {android.R.attr.state_selected}, context.getResources().getDrawable(pressedId));  
     	sld.addState(new int[0], context.getResources().getDrawable(normalId));  
     	button.setBackgroundDrawable(sld);
     	button.setPadding(0, 0, 0, 0);
	}
	
	public static void setDrawablesForButton(Context context, ImageView button, int normalId, int pressedId) {
		StateListDrawable sld = new StateListDrawable();
     	sld.addState(new int[] {android.R.attr.state_pressed}, context.getResources().getDrawable(pressedId));   	
     	sld.addState(new int[] {android.R.attr.state_selected}, context.getResources().getDrawable(pressedId));  
     	sld.addState(new int[0], context.getResources().getDrawable(normalId));  
     	button.setBackgroundDrawable(sld);
     	button.setPadding(0, 0, 0, 0);
	}
	
	/**
	 * No shape or stroke is set, so this is a filled rectangle with uniform corner radius.
	 */
	public static GradientDrawable getOverlayDrawable(int color, float radius) {
		GradientDrawable brd = new GradientDrawable();
		brd.setColor(color);
		brd.setCornerRadius(radius);
		return brd;
	}

	public static StateListDrawable createDialogGreenButton(Context context) {
		float r = ScreenUtils.scale(Constants.DIALOG_CORNER_RADIUS);
		// Both bottom corners get the same dialog corner radius.
		return createDialogGreenButton(context, r, r);
	}
	
	/**
	 * Builds a three-state dialog button. Each state stacks a coloured background and a right
	 * arrow bitmap. rLb and rRb are the radii of the bottom-left and bottom-right corners.
	 */
	public static StateListDrawable createDialogGreenButton(Context context, float rLb, float rRb) {

		GradientDrawable backgroundDisabled = new GradientDrawable();
		backgroundDisabled.setShape(GradientDrawable.RECTANGLE);
		backgroundDisabled.setColor(Color.WHITE);
		// The top corners stay square. The bottom-right corner gets rRb for both x and y, and the
		// bottom-left corner gets rLb.
		backgroundDisabled.setCornerRadii(new float[] {0f,0f,0f,0f,rRb,rRb,rLb,rLb});
		
		GradientDrawable backgroundNormal = new GradientDrawable();
		backgroundNormal.setShape(GradientDrawable.RECTANGLE);
		backgroundNormal.setColor(context.getResources().getColor(R.color.dialog_green_button_normal));
		backgroundNormal.setCornerRadii(new float[] {0f,0f,0f,0f,rRb,rRb,rLb,rLb});
		
		GradientDrawable backgroundPressed = new GradientDrawable();
		backgroundPressed.setShape(GradientDrawable.RECTANGLE);
		backgroundPressed.setColor(context.getResources().getColor(R.color.dialog_green_button_pressed));
		backgroundPressed.setCornerRadii(new float[] {0f,0f,0f,0f,rRb,rRb,rLb,rLb});
		
		// Each arrow bitmap is decoded from its resource and then resized to 29 by 23 scaled
		// units. Passing false to createScaledBitmap turns filtering off during the resize.
		Bitmap bitmapDisabled = BitmapFactory.decodeResource(context.getResources(), R.drawable.strelica_desno_disabled);
		bitmapDisabled = Bitmap.createScaledBitmap(bitmapDisabled, ScreenUtils.scale(29), ScreenUtils.scale(23), false);
		
		BitmapDrawable arrowRightDisabled = new BitmapDrawable(context.getResources(), bitmapDisabled);
		// Gravity.RIGHT pushes the bitmap to the right edge of the bounds it gets from its layer.
		// This edge is set by the layer inset further down.
		arrowRightDisabled.setGravity(Gravity.RIGHT);
		arrowRightDisabled.setBounds(new Rect(0,0, ScreenUtils.scale(29), ScreenUtils.scale(23)));
		
		Bitmap bitmapNormal = BitmapFactory.decodeResource(context.getResources(), R.drawable.strelica_desno);
		bitmapNormal = Bitmap.createScaledBitmap(bitmapNormal, ScreenUtils.scale(29), ScreenUtils.scale(23), false);
		
		BitmapDrawable arrowRightNormal = new BitmapDrawable(context.getResources(), bitmapNormal);
		arrowRightNormal.setGravity(Gravity.RIGHT);
		arrowRightNormal.setBounds(new Rect(0,0, ScreenUtils.scale(29), ScreenUtils.scale(23)));
		
		Bitmap bitmapPressed = BitmapFactory.decodeResource(context.getResources(), R.drawable.strelica_desno_pressed);
		bitmapPressed = Bitmap.createScaledBitmap(bitmapPressed, ScreenUtils.scale(29), ScreenUtils.scale(23), false);
		
		BitmapDrawable arrowRightPressed = new BitmapDrawable(context.getResources(), bitmapPressed);
		arrowRightPressed.setGravity(Gravity.RIGHT);
		arrowRightPressed.setBounds(new Rect(0,0, ScreenUtils.scale(29), ScreenUtils.scale(23)));
		
		Drawable layers[] = new Drawable[2];
		layers[0] = backgroundDisabled;
		layers[1] = arrowRightDisabled;
		
		LayerDrawable ldDisabled = new LayerDrawable(layers);
		// The arrow layer is inset 45 scaled units from the right, so the arrow sits that far in
		// from the button's right edge.
		ldDisabled.setLayerInset(1, 0, 0, ScreenUtils.scale(45), 0); // index    left top right bottom
		
		Drawable layers2[] = new Drawable[2];
		layers2[0] = backgroundNormal;
		layers2[1] = arrowRightNormal;
		LayerDrawable ldNormal = new LayerDrawable(layers2);
		ldNormal.setLayerInset(1, 0, 0, ScreenUtils.scale(45), 0); // index    left top right bottom
		
		Drawable layers3[] = new Drawable[2];
		layers3[0] = backgroundPressed;
		layers3[1] = arrowRightPressed;
		LayerDrawable ldPressed = new LayerDrawable(layers3);
		ldPressed.setLayerInset(1, 0, 0, ScreenUtils.scale(45), 0); // index    left top right bottom
		
		StateListDrawable sld = new StateListDrawable();
		// The minus sign makes this entry match when the view is not enabled. Listing it first
		// means a disabled button shows the white background even while it is pressed.
		sld.addState(new int[] { -android.R.attr.state_enabled}, ldDisabled);
		sld.addState(new int[] { android.R.attr.state_pressed}, ldPressed);
		// Normal is the fallback for an enabled button that is not pressed.
		sld.addState(new int[0], ldNormal);
		
		return sld;
	}
	
	/**
	 * The grey variant has a left arrow and only two states. A disabled or selected view falls
	 * through to the empty state set and looks like the normal button.
	 */
	public static StateListDrawable createDialogWhiteButton(Context context) {
		float r = ScreenUtils.scale(Constants.DIALOG_CORNER_RADIUS);

		GradientDrawable backgroundNormal = new GradientDrawable();
		backgroundNormal.setShape(GradientDrawable.RECTANGLE);
		backgroundNormal.setColor(context.getResources().getColor(R.color.dialog_grey_button_normal));
		// Only the bottom-left corner is rounded, and it uses the dialog radius in both axes.
		backgroundNormal.setCornerRadii(new float[] {0f,0f,0f,0f,0f,0f,r,r});
		
		GradientDrawable backgroundPressed = new GradientDrawable();
		backgroundPressed.setShape(GradientDrawable.RECTANGLE);
		backgroundPressed.setColor(context.getResources().getColor(R.color.dialog_grey_button_pressed));
		backgroundPressed.setCornerRadii(new float[] {0f,0f,0f,0f,0f,0f,r,r});
		
		Bitmap bitmapNormal = BitmapFactory.decodeResource(context.getResources(), R.drawable.strelica_lijevo);
		bitmapNormal = Bitmap.createScaledBitmap(bitmapNormal, ScreenUtils.scale(29), ScreenUtils.scale(23), false);
		
		BitmapDrawable arrowLeftNormal = new BitmapDrawable(context.getResources(), bitmapNormal);
		// Gravity.LEFT, together with the left inset of 45 scaled units on the layer, places the
		// arrow 45 units in from the button's left edge.
		arrowLeftNormal.setGravity(Gravity.LEFT);
		arrowLeftNormal.setBounds(new Rect(0,0, ScreenUtils.scale(29), ScreenUtils.scale(23)));
		
		Bitmap bitmapPressed = BitmapFactory.decodeResource(context.getResources(), R.drawable.strelica_lijevo_pressed);
		bitmapPressed = Bitmap.createScaledBitmap(bitmapPressed, ScreenUtils.scale(29), ScreenUtils.scale(23), false);
		
		BitmapDrawable arrowLeftPressed = new BitmapDrawable(context.getResources(), bitmapPressed);
		arrowLeftPressed.setGravity(Gravity.LEFT);
		arrowLeftPressed.setBounds(new Rect(0,0, ScreenUtils.scale(29), ScreenUtils.scale(23)));
		
		Drawable layers2[] = new Drawable[2];
		layers2[0] = backgroundNormal;
		layers2[1] = arrowLeftNormal;
		LayerDrawable ldNormal = new LayerDrawable(layers2);
		ldNormal.setLayerInset(1, ScreenUtils.scale(45), 0, 0, 0); // index    left top right bottom
		
		Drawable layers3[] = new Drawable[2];
		layers3[0] = backgroundPressed;
		layers3[1] = arrowLeftPressed;
		LayerDrawable ldPressed = new LayerDrawable(layers3);
		ldPressed.setLayerInset(1, ScreenUtils.scale(45), 0, 0, 0); // index    left top right bottom
		
		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[] { android.R.attr.state_pressed}, ldPressed);
		sld.addState(new int[0], ldNormal);
		
		return sld;
	}

	/**
	 * Draws an oval filled with color and outlined by a one-pixel border. Its size comes from
	 * whatever bounds it is drawn in.
	 */
	public static GradientDrawable createTabCircle(int color, int border) {
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.OVAL);
		gd.setColor(color);
		gd.setStroke(1, border);
		return gd;
	}

}
