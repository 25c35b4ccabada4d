/*
 * Builds the main screen's view tree in code with the Anko DSL for MainActivity, through the
 * ViewBinder contract. bind runs inside the activity, so ctx and the click handlers resolve
 * against it, and it returns the root of a newly built RelativeLayout. That layout holds a
 * stretched title image at the top, a right-aligned column of three image buttons near the bottom,
 * and a settings button in the top-right corner that reacts only to a completed long press. All
 * sizes and margins pass through ScreenUtils.scale. unbind does nothing, since no view references
 * are kept here.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.anko

import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.ImageView
import android.widget.RelativeLayout

import hr.fer.ztel.ictaac.vremenski_vrtuljak.R
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.MainActivity
import hr.fer.ztel.ictaac.vremenski_vrtuljak.components.LongPressButton
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ScreenUtils

import org.jetbrains.anko.UI
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.gravity
import org.jetbrains.anko.imageButton
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class MainActivityUI : ViewBinder<MainActivity> {

    /**
     * Member extension that lets the DSL place a LongPressButton like a built-in Anko view:
     * ankoView constructs it from the parent's context with the given theme, runs init on it, and
     * adds it to the enclosing ViewManager.
     */
    inline fun ViewManager.longPressButton(theme: Int = 0, init: LongPressButton.() -> Unit) : LongPressButton {
        return ankoView({ LongPressButton(it) }, theme) { init() }
    }

    override fun unbind(t: MainActivity) { }

    /**
     * Each call builds a fresh tree; UI creates an Anko context on the activity and .view hands
     * back its root, the RelativeLayout below.
     */
    override fun bind(mainActivity: MainActivity): View = with(mainActivity) {
        UI {
            relativeLayout {
                lparams(matchParent, matchParent)

                backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.vremenski_vrtuljak_pozadina)

                imageView {
                    imageResource = R.drawable.vremenski_vrtuljak_naslov
                    // FIT_XY stretches the title to the width left between its margins, ignoring
                    // its aspect ratio.
                    scaleType = ImageView.ScaleType.FIT_XY
                }.lparams(matchParent, wrapContent){
                    topMargin = ScreenUtils.scale(70)
                    leftMargin = ScreenUtils.scale(10)
                    rightMargin = ScreenUtils.scale(100)
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }

                verticalLayout {

                    imageButton {
                        id = R.id.main_btn_dani
                        onClick { openDaniStory() }

                        // sets the gravity of the enclosing vertical layout
                        gravity = Gravity.CENTER
                        background = ContextCompat.getDrawable(ctx, R.drawable.btn_dani)
                    }.lparams(width = ScreenUtils.scale(300), height = ScreenUtils.scale(78)) {
                        bottomMargin = ScreenUtils.scale(10)
                    }

                    imageButton {
                        id = R.id.main_btn_mjeseci
                        onClick { openMjeseciStory() }

                        gravity = Gravity.CENTER
                        background = ContextCompat.getDrawable(ctx, R.drawable.btn_mjeseci)
                    }.lparams(ScreenUtils.scale(300), ScreenUtils.scale(78)) {
                        topMargin = ScreenUtils.scale(10)
                        bottomMargin = ScreenUtils.scale(10)
                    }

                    imageButton {
                        id = R.id.main_btn_godisnja_doba
                        onClick { openGodisnjaDobaStory() }

                        gravity = Gravity.CENTER
                        background = ContextCompat.getDrawable(ctx, R.drawable.btn_godisnja_doba)
                    }.lparams(ScreenUtils.scale(300), ScreenUtils.scale(78)) {
                        topMargin = ScreenUtils.scale(10)
                        bottomMargin = ScreenUtils.scale(10)
                    }

                }.lparams(wrapContent, wrapContent){
                    rightMargin = ScreenUtils.scale(70)
                    topMargin = ScreenUtils.scale(20)
                    bottomMargin = ScreenUtils.scale(200)
                    // Pinned to the bottom-right; the 200 bottom margin lifts the column well
                    // clear of the screen edge.
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }

                // Settings open only once the button has been held for a second.
                longPressButton {
                    text = ctx.getString(R.string.header_settings)
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_settings, 0, 0, 0)
                    setDuration(1000)
                    setOnLongPressListener(object : LongPressButton.OnLongPressListener {
                        // Start and cancel are ignored, so letting go early does nothing; only
                        // onLongPressEnd opens settings.
                        override fun onLongPressStart() { }
                        override fun onLongPressEnd() { openSettings() }
                        override fun onLongPressCancel() { }
                    })
                }.lparams(wrapContent, wrapContent) {
                    topMargin = ScreenUtils.scale(10)
                    rightMargin = ScreenUtils.scale(10)
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }

            }
        }.view
    }
}
