/*
 * Builds the intro splash screen in code with Anko: a full-screen white RelativeLayout with only
 * the logo image centred in it. bind returns the built root view, and unbind has nothing to undo.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.anko

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.RelativeLayout
import hr.fer.ztel.ictaac.vremenski_vrtuljak.R
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.IntroSplashActivity
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ScreenUtils
import org.jetbrains.anko.UI
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.lparams
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout

class IntroSplashActivityUI : ViewBinder<IntroSplashActivity> {

    override fun bind(introSplashActivity: IntroSplashActivity): View {
        // UI runs the builder block in an Anko context on the activity, and .view returns the
        // single root view it created.
        return introSplashActivity.UI {
            relativeLayout {
                lparams(matchParent, matchParent)
                backgroundColor = ContextCompat.getColor(ctx, R.color.white)

                imageView {
                    imageResource = R.drawable.logo
                }.lparams(ScreenUtils.scale(440), ScreenUtils.scale(246)) {
                    // The logo's width and height come from ScreenUtils.scale of 440 and 246, and
                    // CENTER_IN_PARENT places it in the middle of the full-screen layout both
                    // ways.
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }
            }
        }.view
    }

    /**
     * Left empty because bind keeps no references or listeners that need releasing.
     */
    override fun unbind(t: IntroSplashActivity) {
    }

}
