/*
 * Builds the loading splash screen with Anko: a full-screen white LinearLayout that centres one
 * wrap-content RelativeLayout holding the logo, a progress spinner and a loading caption stacked
 * top to bottom. The stacking depends on view ids: the spinner is placed below the logo's id and
 * the text below the spinner's id, so those ids and rules must stay in step. bind returns the root
 * view; unbind releases nothing.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.anko

import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import hr.fer.ztel.ictaac.vremenski_vrtuljak.R
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.LoadingSplashActivity
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ScreenUtils
import org.jetbrains.anko.UI
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.lparams
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

class LoadingSplashActivityUI : ViewBinder<LoadingSplashActivity> {

    override fun bind(loadingSplashActivity: LoadingSplashActivity): View {
        return loadingSplashActivity.UI {
            linearLayout {
                lparams(matchParent, matchParent)
                backgroundColor = ContextCompat.getColor(ctx, R.color.white)
                // CENTER gravity centres the inner RelativeLayout both horizontally and
                // vertically, since that child wraps its content in both directions.
                gravity = Gravity.CENTER

                //relative layout holds the logo, progress bar and loading text
                relativeLayout {
                    imageView {
                        // This id is the anchor for the spinner's BELOW rule, so renaming it means
                        // changing that rule as well.
                        id = R.id.loading_splash_act_logo
                        imageResource = R.drawable.logo

                    }.lparams(ScreenUtils.scale(440), ScreenUtils.scale(246)) {
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                    }
                    progressBar {
                        id = R.id.loading_splash_act_progress_bar
                    }.lparams(wrapContent, wrapContent) {
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                        // Without this rule RelativeLayout would place the spinner at the top,
                        // overlapping the logo.
                        addRule(RelativeLayout.BELOW, R.id.loading_splash_act_logo)
                        topMargin = ScreenUtils.scale(20)
                    }
                    textView {
                        text = ctx.getString(R.string.splash_loading_text)
                        // The size is given in raw pixels from ScreenUtils.scale, so it ignores
                        // the user's font-scale setting.
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(21).toFloat())
                        textColor = ContextCompat.getColor(ctx, R.color.black)
                        // With a match-parent width, horizontal gravity centres the caption's text
                        // within the RelativeLayout.
                        gravity = Gravity.CENTER_HORIZONTAL
                    }.lparams(matchParent, wrapContent) {
                        below(R.id.loading_splash_act_progress_bar)
                        topMargin = ScreenUtils.scale(10)
                    }
                }.lparams(wrapContent, wrapContent)
            }
        }.view
    }

    /**
     * Empty because bind holds no listeners or view references to clear.
     */
    override fun unbind(t: LoadingSplashActivity) {
    }

}
