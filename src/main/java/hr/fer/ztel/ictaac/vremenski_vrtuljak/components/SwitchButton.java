package hr.fer.ztel.ictaac.vremenski_vrtuljak.components;

import android.content.Context;
import android.widget.Switch;

/**
 * The on/off switch of the settings dialog.
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
    }
}
