/*
 * Builds the info dialog's view tree with Anko's layout DSL, inside one full-size relative layout.
 * The parts are a header (back button, title, version text), a footer holding a labelled switch, a
 * one-pixel divider, a logo row and a web view in the middle. The header and footer carry ids so
 * the divider and logo row can be placed against them with ABOVE and BELOW rules, while the web
 * view is placed with fixed margins instead. Nearly all sizes pass through scale, and text sizes
 * are set in raw pixels from those scaled values. The two inline helpers wrap ankoView so the
 * custom SwitchButton and a themed TextView can be created inside the DSL.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.anko

import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.RelativeLayout.ABOVE
import android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM
import android.widget.RelativeLayout.ALIGN_PARENT_LEFT
import android.widget.RelativeLayout.BELOW
import android.widget.RelativeLayout.CENTER_VERTICAL
import android.widget.TextView

import hr.fer.ztel.ictaac.vremenski_vrtuljak.Application
import hr.fer.ztel.ictaac.vremenski_vrtuljak.R
import hr.fer.ztel.ictaac.vremenski_vrtuljak.components.SwitchButton
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.Constants
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.GraphicsUtils
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ScreenUtils.scale

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.alignParentTop
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.webView
import org.jetbrains.anko.wrapContent

class InfoUI : AnkoComponent<ViewGroup> {
    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        relativeLayout {
            backgroundDrawable = GraphicsUtils.createDialogBackground()
            // The dialog fills its parent except for scaled 30-unit gaps above and below.
            lparams(matchParent, matchParent) {
                topMargin = scale(30)
                bottomMargin = scale(30)
            }

            relativeLayout {
                id = R.id.info_dialog_header
                background = ContextCompat.getDrawable(ui.ctx, R.drawable.dialog_header_background)
                backgroundDrawable = GraphicsUtils.createDialogTitleBackground(ui.ctx)

                relativeLayout {
                    // This id lets code holding the inflated view find the back button area.
                    id = R.id.info_dialog_button_back
                    GraphicsUtils.styleHeaderButtonsDependingOnStateAndPosition(ui.ctx, this, true)

                    imageView {
                        backgroundDrawable = ContextCompat.getDrawable(ui.ctx, R.drawable.vrati_se)
                    }.lparams(scale(9), scale(15)) {
                        leftMargin = scale(18)
                        topMargin = scale(18)
                        addRule(ALIGN_PARENT_LEFT)
                        addRule(CENTER_VERTICAL)
                    }

                    textView {
                        gravity = Gravity.CENTER
                        typeface = Application.FONT_SEMI_BOLD
                        // The size is given in COMPLEX_UNIT_PX because scale already yields a
                        // pixel value, so no further density conversion is wanted.
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(Constants.DIALOG_BUTTON_TEXT_SIZE).toFloat())
                        textColor = ContextCompat.getColor(ui.ctx, R.color.white)
                        text = ui.ctx.getString(R.string.back)
                    }.lparams(wrapContent, matchParent) {
                        // The arrow ends at scale(18) + scale(9), about 27, so this 40 margin
                        // leaves roughly a 13-unit gap before the label.
                        leftMargin = scale(40)
                        addRule(ALIGN_PARENT_LEFT)
                    }
                }.lparams(scale(130), scale(50)) {
                    addRule(ALIGN_PARENT_LEFT)
                }

                textView {
                    id = R.id.info_dialog_title
                    setPadding(0, 0, 0, scale(3))
                    typeface = Application.FONT_SEMI_BOLD
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(Constants.DIALOG_TITLE_SIZE).toFloat())
                    textColor = ContextCompat.getColor(ui.ctx, R.color.white)
                    gravity = Gravity.CENTER
                    text = ui.ctx.getString(R.string.info_title)
                }.lparams(matchParent, matchParent)

                textView {
                    // No text is set for the version label here; only its id, font, colour and
                    // size are fixed.
                    id = R.id.info_dialog_app_version
                    gravity = Gravity.CENTER
                    typeface = Application.FONT_SEMI_BOLD
                    textColor = ContextCompat.getColor(ui.ctx, R.color.white)

                    setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18).toFloat())
                }.lparams(wrapContent, matchParent) {
                    alignParentRight()
                    // This margin uses dip rather than scale, so it follows display density and
                    // not the scaled sizing used elsewhere.
                    rightMargin = dip(10)
                }
            }.lparams(matchParent, scale(50)) {
                alignParentTop()
            }


            linearLayout {
                id = R.id.info_dialog_footer
                verticalLayout {
                    gravity = Gravity.CENTER
                    // R.style.info_title is passed as the theme for this TextView through the
                    // helper below.
                    styledTextView(R.style.info_title) {
                        setPadding(0, scale(10), 0, 0)
                        typeface = Application.FONT_REGULAR
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(16).toFloat())
                        text = ui.ctx.getString(R.string.info_arrange_story_tutorial)
                    }.lparams(width = matchParent, height = wrapContent)
                    switchButton {
                        id = R.id.info_dialog_btn_toggle_arrange_story_tutorial
                        setPadding(0, 0, 0, 0)
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }.lparams(width = 0, height = matchParent, weight = 1.0f)
            }.lparams(matchParent, scale(100)) {
                addRule(ALIGN_PARENT_BOTTOM)
            }

            view() {
                backgroundColor = ContextCompat.getColor(ui.ctx, R.color.horizontal_rule)
            }.lparams(matchParent, 1) {
                // This rule needs the footer's id set above, so the one-pixel rule sits directly
                // on top of the footer.
                addRule(ABOVE, R.id.info_dialog_footer)
            }

            linearLayout {
                gravity = Gravity.CENTER
                imageView() {
                    setPadding(scale(30), 0, 0, 0)
                    imageResource = R.drawable.logo_ict_aac
                }.lparams(scale(180), scale(123)) {
                    gravity = Gravity.CENTER
                }
            }.lparams(matchParent, scale(100)) {
                // The logo row is placed under the header by its id, giving a scaled 100-unit band
                // below the 50-unit header.
                addRule(BELOW, R.id.info_dialog_header)
            }
            webView {
                id = R.id.info_dialog_webview
            }.lparams(matchParent, matchParent) {
                // The web view has no layout rules and is positioned by margins only. scale(173)
                // clears the header (50) plus the logo row (100), leaving about 23 to spare.
                // scale(102) clears the 100-unit footer and the 1-pixel divider.
                topMargin = scale(173)
                bottomMargin = scale(102)
            }
        }
    }

    /**
     * ankoView builds the view from the factory with the given theme, runs init on it and adds it
     * to this ViewManager.
     */
    inline fun ViewManager.switchButton(theme: Int = 0, init: SwitchButton.() -> Unit): SwitchButton {
        return ankoView({ SwitchButton(it) }, theme, init)
    }

    inline fun ViewManager.styledTextView(theme: Int = 0, init: TextView.() -> Unit): TextView {
        return ankoView({ TextView(it) }, theme, init)
    }
}
