// Stand-in for the Anko DSL library (org.jetbrains.anko), which no registry serves.
package org.jetbrains.anko

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

/**
 * Creates a view with [factory], in a context themed with [theme] when it is not 0, runs [init] on
 * it and adds it to this manager: a layout, or the AnkoContext whose root it becomes.
 */
inline fun <T : View> ViewManager.ankoView(factory: (Context) -> T, theme: Int, init: T.() -> Unit): T {
    val base = when (this) {
        is AnkoContext<*> -> ctx
        is ViewGroup -> context
        else -> throw IllegalArgumentException("$this is neither a layout nor an AnkoContext")
    }
    val view = factory(if (theme != 0) ContextThemeWrapper(base, theme) else base)
    view.init()
    when (this) {
        is ViewGroup -> addView(view)
        else -> addView(view, null)
    }
    return view
}
