/*
 * A private function object whose invocation adds the ALIGN_PARENT_BOTTOM rule to the given
 * RelativeLayout.LayoutParams, changing them in place.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.anko

import android.widget.RelativeLayout

/**
 * Helps to align parent bottom
 */
private object AlignParentBottomParams : (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
    }
}
