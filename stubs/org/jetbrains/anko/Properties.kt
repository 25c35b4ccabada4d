// Stand-in for the Anko DSL library (org.jetbrains.anko), which no registry serves: the view
// properties, layout rules and helpers this app's layouts call.
package org.jetbrains.anko

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

private fun noGetter(): Nothing = throw UnsupportedOperationException("This property can only be set")

/**
 * Reading this property gives the color of a ColorDrawable background, or 0, in this stub; Anko's
 * own backgroundColor has no usable getter and fails when read.
 */
var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) { background = value }

var View.padding: Int
    get() = noGetter()
    set(value) = setPadding(value, value, value, value)

var ImageView.imageResource: Int
    get() = noGetter()
    set(value) = setImageResource(value)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var LinearLayout.gravity: Int
    get() = getGravity()
    set(value) = setGravity(value)

var LinearLayout.verticalGravity: Int
    get() = getGravity() and Gravity.VERTICAL_GRAVITY_MASK
    set(value) = setVerticalGravity(value)

var ViewGroup.MarginLayoutParams.margin: Int
    get() = noGetter()
    set(value) = setMargins(value, value, value, value)

fun View.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun View.onClick(handler: (View?) -> Unit) = setOnClickListener { handler(it) }

fun RelativeLayout.LayoutParams.above(id: Int) = addRule(RelativeLayout.ABOVE, id)
fun RelativeLayout.LayoutParams.below(id: Int) = addRule(RelativeLayout.BELOW, id)
fun RelativeLayout.LayoutParams.alignParentTop() = addRule(RelativeLayout.ALIGN_PARENT_TOP)
fun RelativeLayout.LayoutParams.alignParentBottom() = addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
fun RelativeLayout.LayoutParams.alignParentLeft() = addRule(RelativeLayout.ALIGN_PARENT_LEFT)
fun RelativeLayout.LayoutParams.alignParentRight() = addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
fun RelativeLayout.LayoutParams.centerHorizontally() = addRule(RelativeLayout.CENTER_HORIZONTAL)
fun RelativeLayout.LayoutParams.centerVertically() = addRule(RelativeLayout.CENTER_VERTICAL)
