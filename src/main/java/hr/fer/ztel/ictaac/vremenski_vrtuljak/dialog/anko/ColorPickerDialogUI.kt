/*
 * Builds the whole view tree of the color picker dialog with the Anko DSL and returns its root for
 * the dialog to show. The root relative layout stacks four parts: a 50-unit header with a close
 * button, a divider and a title; a row with black and white swatch buttons; a square ColorPicker;
 * and a bottom row with a save button and a hidden default-background button. Every size and
 * margin goes through scale. Each widget gets an R.id so that sibling layout rules such as BELOW
 * and LEFT_OF can point at it, and so the dialog can find it once bind returns.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.anko

import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.RelativeLayout
import hr.fer.ztel.ictaac.vremenski_vrtuljak.Application
import hr.fer.ztel.ictaac.vremenski_vrtuljak.R
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.anko.ViewBinder
import hr.fer.ztel.ictaac.vremenski_vrtuljak.components.ColorPicker
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.ColorPickerDialog
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.Constants
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.GraphicsUtils
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ScreenUtils.scale
import org.jetbrains.anko.UI
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.button
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageButton
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * Holds no state of its own, so bind builds a fresh tree every time it is called and unbind has
 * nothing to release.
 */
class ColorPickerDialogUI : ViewBinder<ColorPickerDialog> {

    /**
     * Lets ColorPicker be placed in the DSL like a built-in widget: ankoView creates it from the
     * parent's context, runs init on it and adds it to the enclosing ViewManager.
     */
    inline fun ViewManager.colorPicker(theme: Int = 0, init: ColorPicker.() -> Unit) = ankoView({ ColorPicker(it) }, theme, init)

    /**
     * UI opens an Anko context on the dialog's context, and .view hands back the outermost
     * relativeLayout, the first view added to it.
     */
    override fun bind(cpd: ColorPickerDialog) = cpd.context.UI {
        relativeLayout {
            id = R.id.color_picker_dialog_rootContainer
            backgroundDrawable = GraphicsUtils.createDialogBackground()

            relativeLayout {
                id = R.id.color_picker_dialog_header
                background = ContextCompat.getDrawable(ctx, R.drawable.dialog_header_background)
                backgroundDrawable = GraphicsUtils.createDialogTitleBackground(ctx)

                relativeLayout {
                    // The divider's LEFT_OF rule further down needs this id to be set.
                    id = R.id.color_picker_dialog_button_close
                    background = ContextCompat.getDrawable(ctx, R.color.transparent)

                    GraphicsUtils.styleHeaderButtonsDependingOnStateAndPosition(ctx, this, false)

                    imageView {
                        id = R.id.color_picker_dialog_button_close_icon
                        background = ContextCompat.getDrawable(ctx, android.R.color.transparent)
                        backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.icon_close)
                    }.lparams(scale(28), scale(28)) {
                        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        leftMargin = scale(6)
                        topMargin = scale(10)
                    }

                    textView {
                        id = R.id.color_picker_dialog_button_close_text
                        gravity = Gravity.CENTER
                        text = ctx.getString(R.string.close)
                        textColor = ContextCompat.getColor(ctx, R.color.white)
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(Constants.DIALOG_BUTTON_TEXT_SIZE).toFloat())
                        typeface = Application.FONT_SEMI_BOLD
                    }.lparams(wrapContent, matchParent) {
                        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        // The icon takes 6 + 28 = 34 scaled units from the left, so a 40-unit
                        // margin leaves a 6-unit gap between icon and label.
                        leftMargin = scale(40)
                    }
                }.lparams(scale(120), scale(50)) {
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }

                imageView {
                    backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                }.lparams(scale(3), matchParent) {
                    // This 3-unit strip sits just left of the close area, so it separates the
                    // close area from the title.
                    addRule(RelativeLayout.LEFT_OF, R.id.color_picker_dialog_button_close)
                }

                textView {
                    id = R.id.color_picker_dialog_color_picker_title
                    gravity = Gravity.CENTER
                    text = ctx.getString(R.string.settings_title)
                    textColor = ContextCompat.getColor(ctx, R.color.white)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(Constants.DIALOG_TITLE_SIZE).toFloat())
                    typeface = Application.FONT_SEMI_BOLD
                }.lparams(matchParent, matchParent)

            }.lparams(matchParent, scale(50))

            linearLayout {
                id = R.id.color_picker_dialog_colors_row
                gravity = Gravity.CENTER

                imageButton {
                    id = R.id.color_picker_dialog_button_black
                    background = ContextCompat.getDrawable(ctx, android.R.color.black)
                    backgroundDrawable = GraphicsUtils.createBorderDrawable(ContextCompat.getColor(ctx, R.color.black), 1, ContextCompat.getColor(ctx, R.color.gray), 0)
                }.lparams(scale(145), scale(50)) {
                    gravity = Gravity.CENTER_HORIZONTAL
                }

                imageButton {
                    id = R.id.color_picker_dialog_button_white
                    background = ContextCompat.getDrawable(ctx, android.R.color.white)
                    backgroundDrawable = GraphicsUtils.createBorderDrawable(ContextCompat.getColor(ctx, R.color.white), 1, ContextCompat.getColor(ctx, R.color.gray), 0)
                }.lparams(scale(145), scale(50)) {
                    leftMargin = scale(20)
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }.lparams(matchParent, scale(50)) {
                topMargin = scale(20)
                // BELOW fixes the vertical position under the header, and the 20-unit top margin
                // spaces the row away from it.
                addRule(RelativeLayout.CENTER_IN_PARENT)
                addRule(RelativeLayout.BELOW, R.id.color_picker_dialog_header)
            }

            relativeLayout {
                id = R.id.color_picker_dialog_color_picker_wrapper

                // Color picker
                colorPicker {
                    id = R.id.color_picker_dialog_color_picker
                }.lparams(scale(298), scale(298))

            }.lparams(wrapContent, wrapContent) {
                topMargin = scale(20)
                addRule(RelativeLayout.CENTER_IN_PARENT)
                // This needs the id set on the swatch row so the picker lands 20 units below it.
                addRule(RelativeLayout.BELOW, R.id.color_picker_dialog_colors_row)
            }

            // 70dp container
            linearLayout {
                id = R.id.color_picker_dialog_buttons_row
                gravity = Gravity.CENTER

                // Save button
                button() {
                    id = R.id.color_picker_dialog_button_save
                    background = ContextCompat.getDrawable(ctx, R.drawable.btn_orange)
                    gravity = Gravity.CENTER
                    text = ctx.getString(R.string.settings_btn_save_color)
                    textColor = ContextCompat.getColor(ctx, R.color.white)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(Constants.DIALOG_BUTTON_TEXT_SIZE).toFloat())
                    typeface = Application.FONT_SEMI_BOLD
                    GraphicsUtils.setDrawablesForButton(ctx, this, R.drawable.settings_boje_button, R.drawable.settings_boje_button_pressed)
                }.lparams(scale(250), scale(50)) {
                    gravity = Gravity.LEFT

                }

                // Default background button, hidden initially
                button() {
                    id = R.id.color_picker_dialog_button_default_bg
                    background = ContextCompat.getDrawable(ctx, R.drawable.btn_green)
                    gravity = Gravity.CENTER
                    text = ctx.getString(R.string.settings_btn_default_background)
                    textColor = ContextCompat.getColor(ctx, R.color.white)
                    // GONE makes the button take no space, so the row's CENTER gravity centers the
                    // save button alone. If it is shown, the row holds 250 + 20 + 250 = 520 scaled
                    // units.
                    visibility = View.GONE
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(Constants.DIALOG_BUTTON_TEXT_SIZE).toFloat())
                    typeface = Application.FONT_SEMI_BOLD
                    GraphicsUtils.setDrawablesForButton(ctx, this, R.drawable.ok_button, R.drawable.ok_button_pressed)
                }.lparams(scale(250), scale(50)) {
                    gravity = Gravity.RIGHT
                    leftMargin = scale(20)
                }

            }.lparams(matchParent, scale(70)) {
                // ALIGN_PARENT_BOTTOM pins the buttons to the dialog's bottom edge, whatever
                // height the picker above takes.
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }

        }
    }.view

    /**
     * Nothing was registered in bind, so nothing has to be undone here.
     */
    override fun unbind(t: ColorPickerDialog) {}
}
