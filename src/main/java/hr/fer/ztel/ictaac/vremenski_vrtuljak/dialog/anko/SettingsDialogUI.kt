/*
 * Builds the settings dialog's view: a vertical layout holding a view flipper whose two pages come
 * from SettingsUI and InfoUI, in that order, so the settings page shows first.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.anko

import android.view.View
import hr.fer.ztel.ictaac.vremenski_vrtuljak.R
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.anko.ViewBinder
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.SettingsDialog
import org.jetbrains.anko.*

class SettingsDialogUI : ViewBinder<SettingsDialog> {

    override fun bind(sd: SettingsDialog): View {
        return sd.context.UI {
            verticalLayout {
                id = R.id.settings_dialog_root_container
                lparams(width = matchParent, height = matchParent)
                viewFlipper {
                    id = R.id.settings_dialog_flipper
                    // Each page is built in an AnkoContext that has the flipper as parent but does
                    // not attach to it (false). Adding it here fixes its page index: 0 for
                    // settings and 1 for info.
                    addView(SettingsUI().createView(AnkoContext.create(context, this, false)))
                    addView(InfoUI().createView(AnkoContext.create(context, this, false)))
                }.lparams(width = matchParent, height = matchParent)

            }
        }.view
    }

    override fun unbind(t: SettingsDialog) {}

}
