/*
 * Builds the congratulations dialog's view with Anko: a relative layout filling its parent, with a
 * picture pinned to the top and two image buttons stacked below it. Each button is placed under
 * the previous view by id. Clicking a button calls playAgain or backToStories on the same dialog
 * passed to bind. No state is kept, so unbind does nothing.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.anko

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.RelativeLayout
import hr.fer.ztel.ictaac.vremenski_vrtuljak.R
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.anko.ViewBinder
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.CongratsDialog
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.GraphicsUtils
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ScreenUtils
import org.jetbrains.anko.*

class CongratsDialogUI : ViewBinder<CongratsDialog> {

    override fun bind(congratsDialog: CongratsDialog): View {
        return congratsDialog.context.UI {
            relativeLayout {
                lparams(width = matchParent, height = matchParent)
                background = GraphicsUtils.createDialogBackground()

                imageView {
                    // Both BELOW rules depend on ids: the first button sits under this id and the
                    // second under the play-again id. Changing either id without updating the rule
                    // that uses it breaks the stacking.
                    id = R.id.congrats_dialog_image
                    imageResource = R.drawable.congrats
                }.lparams(width = ScreenUtils.scale(783), height = ScreenUtils.scale(374)) {
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                }

                imageButton {
                    id = R.id.congrats_dialog_play_again
                    background = ContextCompat.getDrawable(ctx, R.drawable.btn_play_again)
                    // The click lambda captures the dialog given to bind, so each built view can
                    // only drive that one dialog.
                    onClick {
                        congratsDialog.playAgain()
                    }
                }.lparams(width = ScreenUtils.scale(721), height = ScreenUtils.scale(103)) {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    addRule(RelativeLayout.BELOW, R.id.congrats_dialog_image)
                    topMargin = ScreenUtils.scale(25)
                }

                imageButton {
                    id = R.id.congrats_dialog_back_to_stories
                    background = ContextCompat.getDrawable(ctx, R.drawable.btn_back_to_stories)
                    onClick {
                        congratsDialog.backToStories()
                    }
                }.lparams(width = ScreenUtils.scale(721), height = ScreenUtils.scale(103)) {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    addRule(RelativeLayout.BELOW, R.id.congrats_dialog_play_again)
                    topMargin = ScreenUtils.scale(25)
                    // Only the last button gets a bottom margin, which keeps a 25-unit gap under
                    // it before the layout's edge.
                    bottomMargin = ScreenUtils.scale(25)
                }
            }

        }.view
    }

    // bind holds no references or listeners outside the returned view, so there is nothing to
    // release here.
    override fun unbind(t: CongratsDialog) {

    }
}
