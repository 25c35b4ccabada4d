/*
 * A title-less dialog on a transparent window that offers to replay or to go back to the stories.
 * Both actions dismiss it first, then tell the optional listener which one was chosen.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.anko.CongratsDialogUI;

/**
 * Shown when a story is arranged: play it again or go back to the stories.
 */
public class CongratsDialog extends Dialog {

    public enum OnAction {
        REPLAY,
        BACK
    }

    public interface OnDialogActionListener {
        void onClose(OnAction action);
    }

    /**
     * Optional; it may stay null, and then the dialog just closes.
     */
    private OnDialogActionListener onDialogActionListener;
    private CongratsDialogUI cdUI = new CongratsDialogUI();

    public CongratsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window is transparent, so the bound layout alone gives the dialog its visible shape.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(cdUI.bind(this));
    }

    public void setOnDialogActionListener(OnDialogActionListener onDialogActionListener) {
        this.onDialogActionListener = onDialogActionListener;
    }

    public void playAgain() {
        close(OnAction.REPLAY);
    }

    public void backToStories() {
        close(OnAction.BACK);
    }

    private void close(OnAction action) {
        // The dialog is dismissed first, so the listener runs with it already closed.
        dismiss();
        if (onDialogActionListener != null) {
            onDialogActionListener.onClose(action);
        }
    }
}
