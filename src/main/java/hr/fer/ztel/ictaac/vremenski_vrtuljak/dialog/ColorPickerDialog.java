/*
 * Builds its layout from a bound UI object on a title-less, transparent window, then looks up the
 * views by id. The wheel starts at the given colour. The black and white buttons only move the
 * wheel, while save and the optional extra button report one colour to the listener and then close
 * the dialog. Close dismisses without reporting anything. The extra button offers the default
 * background when showDefaultButton is set, otherwise transparent when showRemoveBorderButton is
 * set, and keeps its layout state when neither is set.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.R;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.components.ColorPicker;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.anko.ColorPickerDialogUI;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.Constants;

/**
 * Picks black, white or a colour from the wheel, starting from the given colour. Save hands the
 * colour to the listener; the button beside it hands the default background or no border.
 */
public class ColorPickerDialog extends Dialog {

    /**
     * Called once per selection, before the dialog is dismissed.
     */
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private final String title;
    private final int selectedColor;
    private final boolean showDefaultButton;
    private final boolean showRemoveBorderButton;
    private final OnColorSelectedListener onColorSelectedListener;
    /**
     * Set in onCreate and null until then.
     */
    private ColorPicker colorPicker;

    private ColorPickerDialogUI cpdUI = new ColorPickerDialogUI();

    public ColorPickerDialog(Context context, String title, int selectedColor, boolean showDefaultButton,
                             boolean showRemoveBorderButton, OnColorSelectedListener onColorSelectedListener) {
        super(context);
        this.title = title;
        this.selectedColor = selectedColor;
        this.showDefaultButton = showDefaultButton;
        this.showRemoveBorderButton = showRemoveBorderButton;
        this.onColorSelectedListener = onColorSelectedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A clear window background, so only the bound layout's own shapes show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(cpdUI.bind(this));

        ((TextView) findViewById(R.id.color_picker_dialog_color_picker_title)).setText(title);
        colorPicker = (ColorPicker) findViewById(R.id.color_picker_dialog_color_picker);
        // This sets both the marker and the colour that save returns, so pressing save without
        // touching the wheel reports selectedColor.
        colorPicker.setColor(selectedColor);

        findViewById(R.id.color_picker_dialog_button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.color_picker_dialog_button_black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPicker.setColor(Color.BLACK);
            }
        });
        findViewById(R.id.color_picker_dialog_button_white).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPicker.setColor(Color.WHITE);
            }
        });
        findViewById(R.id.color_picker_dialog_button_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select(colorPicker.getColor());
            }
        });

        Button otherButton = (Button) findViewById(R.id.color_picker_dialog_button_default_bg);
        // showDefaultButton wins when both flags are true; in that case the button keeps the label
        // its layout gives it.
        if (showDefaultButton) {
            showOtherButton(otherButton, Constants.SETTINGS_DEFAULT_BACKGROUND_COLOR);
        } else if (showRemoveBorderButton) {
            otherButton.setText(R.string.settings_btn_remove_border);
            // The listener receives Color.TRANSPARENT as the no-border choice.
            showOtherButton(otherButton, Color.TRANSPARENT);
        }
    }

    private void showOtherButton(Button button, final int color) {
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The colour was fixed when the button was set up and is not read from the wheel.
                select(color);
            }
        });
    }

    private void select(int color) {
        // The listener must not be null; it runs before dismiss, while the dialog is still
        // showing.
        onColorSelectedListener.onColorSelected(color);
        dismiss();
    }
}
