/*
 * Shows a given tutorial text in a full-screen translucent dialog and hands dismissal to the
 * listener the caller supplies.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.R;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.anko.TutorialDialogUI;

public class TutorialDialog extends Dialog {

    private String text;

    /**
     * The translucent full-screen theme lets the screen underneath show through, and the dismiss
     * listener is registered before the dialog is created.
     */
    public TutorialDialog(Context context, String text, DialogInterface.OnDismissListener onDismissListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.text = text;
        setOnDismissListener(onDismissListener);
    }

    private TutorialDialogUI tdUI = new TutorialDialogUI();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(tdUI.bind(this));

        TextView textView = (TextView)findViewById(R.id.tutorial_dialog_text);
        // The text passed to the constructor is placed only here, once the bound layout exists.
        textView.setText(text);
    }
}
