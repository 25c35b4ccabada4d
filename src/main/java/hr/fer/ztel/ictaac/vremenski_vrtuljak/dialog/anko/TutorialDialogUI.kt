/*
 * Builds the tutorial dialog's view with Anko. The root is a RelativeLayout with a translucent
 * black background. It holds a white instruction text and, below it, an orange OK button that
 * dismisses the dialog. Every size, margin and text size comes from ScreenUtils.scale. bind takes
 * its context from the dialog, and unbind leaves the built view untouched.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.anko

import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import hr.fer.ztel.ictaac.vremenski_vrtuljak.Application
import hr.fer.ztel.ictaac.vremenski_vrtuljak.R
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.anko.ViewBinder
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.TutorialDialog
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.GraphicsUtils
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ScreenUtils
import org.jetbrains.anko.UI
import org.jetbrains.anko.button
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * Tutorial dialog
 */
class TutorialDialogUI : ViewBinder<TutorialDialog> {

    override fun bind(td : TutorialDialog): View {
        // UI runs the builder against the dialog's context, and .view returns the relativeLayout
        // built inside it as the root.
        return td.context.UI {
            val layout = relativeLayout {
                background = ContextCompat.getDrawable(ctx, R.color.black_alpha)

                textView {
                    // The button's BELOW rule looks this id up, so the text view must keep it.
                    id = R.id.tutorial_dialog_text
                    text = ctx.getString(R.string.tutorial_arrange)
                    textColor = ContextCompat.getColor(ctx, R.color.white)
                    gravity = Gravity.LEFT
                    // COMPLEX_UNIT_PX takes the already scaled value as raw pixels, so no further
                    // sp or density scaling is applied.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(35).toFloat())
                    typeface = Application.FONT_REGULAR
                }.lparams(matchParent, wrapContent) {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    setMargins(ScreenUtils.scale(160), ScreenUtils.scale(70), ScreenUtils.scale(160), ScreenUtils.scale(100))
                }

                button {
                    id = R.id.tutorial_dialog_btn_ok
                    text = ctx.getString(R.string.tutorial_ok)
                    textColor = ContextCompat.getColor(ctx, R.color.white)
                    background = ContextCompat.getDrawable(ctx, R.drawable.button_orange_normal)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(21).toFloat())
                    typeface = Application.FONT_REGULAR
                    GraphicsUtils.setDrawablesForButton(ctx, this, R.drawable.button_ok_normal, R.drawable.button_ok_pressed)
                    // The listener captures td, so a click dismisses the same dialog that was
                    // passed to bind.
                    onClick { td.dismiss() }
                }.lparams(ScreenUtils.scale(200), ScreenUtils.scale(53)) {
                    // Without the text's id set above, this rule has no anchor and the button
                    // would sit at the top of the layout.
                    addRule(RelativeLayout.BELOW, R.id.tutorial_dialog_text)
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    setMargins(0, 0, 0, 0)

                }

            }
        }.view
    }

    /**
     * Nothing is released here, and the click listener still refers to the dialog.
     */
    override fun unbind(t: TutorialDialog) {
    }
}
