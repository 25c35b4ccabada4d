// Stand-in for the Anko DSL library (org.jetbrains.anko.custom), which no registry serves: the
// name under which most of this app's layouts import ankoView.
package org.jetbrains.anko.custom

import android.content.Context
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.ankoView as baseAnkoView

inline fun <T : View> ViewManager.ankoView(factory: (Context) -> T, theme: Int, init: T.() -> Unit): T =
    baseAnkoView(factory, theme, init)
