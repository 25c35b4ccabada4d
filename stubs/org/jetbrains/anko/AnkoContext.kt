// Stand-in for the Anko DSL library (org.jetbrains.anko), which no registry serves: the
// members that this app's layouts call, written from those calls.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

@DslMarker
@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
annotation class AnkoViewDslMarker

/**
 * Holds the root view that the DSL builds for [owner]; the first view added becomes [view].
 */
class AnkoContext<out T>(val ctx: Context, val owner: T, setContentView: Boolean) : ViewManager {
    private var root: View? = null

    val view: View
        get() = root ?: throw IllegalStateException("The view of this context is not built yet")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        if (root != null) throw IllegalStateException("A context holds one root view")
        root = view
        if (params != null) view.layoutParams = params
    }

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
        view.layoutParams = params
    }

    override fun removeView(view: View) {
        if (view == root) root = null
    }

    companion object {
        fun <T> create(ctx: Context, owner: T, setContentView: Boolean = false): AnkoContext<T> =
            AnkoContext(ctx, owner, setContentView)
    }
}

/**
 * Builds views for another owner class; the app's dialogs add what it returns to their own views.
 */
interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}

/**
 * Builds a view tree in this context without setting it as content; the caller takes [AnkoContext.view].
 */
inline fun Context.UI(init: AnkoContext<Context>.() -> Unit): AnkoContext<Context> {
    val context = AnkoContext.create(this, this, false)
    context.init()
    return context
}
