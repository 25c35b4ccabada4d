// Stand-in for the Anko DSL library (org.jetbrains.anko), which no registry serves: the layouts
// whose children take lparams, and the builders this app's layouts call.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.ToggleButton
import android.widget.ViewFlipper


const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

open class _RelativeLayout(ctx: Context) : RelativeLayout(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: RelativeLayout.LayoutParams.() -> Unit = {}): T {
        val params = RelativeLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }
}

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, weight: Float = 0f,
                             init: LinearLayout.LayoutParams.() -> Unit = {}): T {
        val params = LinearLayout.LayoutParams(width, height, weight)
        params.init()
        layoutParams = params
        return this
    }
}

/** Children of the frame-like layouts (scroll views, flipper) take FrameLayout params. */
interface _FrameLayoutParams {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: FrameLayout.LayoutParams.() -> Unit = {}): T {
        val params = FrameLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }
}

open class _ScrollView(ctx: Context) : ScrollView(ctx), _FrameLayoutParams
open class _HorizontalScrollView(ctx: Context) : HorizontalScrollView(ctx), _FrameLayoutParams
open class _ViewFlipper(ctx: Context) : ViewFlipper(ctx), _FrameLayoutParams

/** Sets plain layout params on a view whose parent gives no typed ones. */
fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent): T {
    layoutParams = ViewGroup.MarginLayoutParams(width, height)
    return this
}

inline fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit = {}): _RelativeLayout =
    ankoView({ _RelativeLayout(it) }, 0, init)

inline fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit = {}): _LinearLayout =
    ankoView({ _LinearLayout(it) }, 0, init)

inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit = {}): _LinearLayout =
    ankoView({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, 0, init)

inline fun ViewManager.scrollView(init: _ScrollView.() -> Unit = {}): _ScrollView =
    ankoView({ _ScrollView(it) }, 0, init)

inline fun ViewManager.horizontalScrollView(init: _HorizontalScrollView.() -> Unit = {}): _HorizontalScrollView =
    ankoView({ _HorizontalScrollView(it) }, 0, init)

inline fun ViewManager.viewFlipper(init: _ViewFlipper.() -> Unit = {}): _ViewFlipper =
    ankoView({ _ViewFlipper(it) }, 0, init)

inline fun ViewManager.view(init: View.() -> Unit = {}): View = ankoView({ View(it) }, 0, init)

inline fun ViewManager.imageView(init: ImageView.() -> Unit = {}): ImageView = ankoView({ ImageView(it) }, 0, init)

inline fun ViewManager.imageButton(init: ImageButton.() -> Unit = {}): ImageButton = ankoView({ ImageButton(it) }, 0, init)

inline fun ViewManager.button(init: Button.() -> Unit = {}): Button = ankoView({ Button(it) }, 0, init)

inline fun ViewManager.textView(init: TextView.() -> Unit = {}): TextView = ankoView({ TextView(it) }, 0, init)

inline fun ViewManager.toggleButton(init: ToggleButton.() -> Unit = {}): ToggleButton = ankoView({ ToggleButton(it) }, 0, init)

inline fun ViewManager.progressBar(init: ProgressBar.() -> Unit = {}): ProgressBar = ankoView({ ProgressBar(it) }, 0, init)

inline fun ViewManager.webView(init: WebView.() -> Unit = {}): WebView = ankoView({ WebView(it) }, 0, init)
