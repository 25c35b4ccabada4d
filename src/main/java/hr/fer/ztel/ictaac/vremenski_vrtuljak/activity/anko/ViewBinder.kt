/*
 * Contract for building a view for a target and later releasing it.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.anko

import android.view.View

interface ViewBinder<T> {
    fun bind(t: T): View
    fun unbind(t: T)
}
