/*
 * Builds the whole view tree for ArrangeStoryActivity in code with the Anko DSL and returns it
 * from bind. The screen has a fixed-height header with a back button that finishes the activity, a
 * divider and a centred title. Below it, two horizontally scrolling rows share the remaining
 * height. Both rows hold an empty LinearLayout that other code reaches through its resource id.
 * Views are located by the ids assigned here, and unbind keeps no state to release.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.anko

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.View
import android.view.ViewManager
import android.widget.RelativeLayout
import ca.lanteria.mobile.pageddragdropgrid.PagedDragDropGrid
import hr.fer.ztel.ictaac.vremenski_vrtuljak.Application
import hr.fer.ztel.ictaac.vremenski_vrtuljak.R
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.ArrangeStoryActivity
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.Constants
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.GraphicsUtils
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ScreenUtils
import org.jetbrains.anko.UI
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.horizontalScrollView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Anko layout for [ArrangeStoryActivity]: a header bar and two horizontally scrolling rows.
 */
class ArrangeStoryActivityUI: ViewBinder<ArrangeStoryActivity> {
    /**
     * Wraps PagedDragDropGrid in ankoView so it can be created inside the DSL like the built-in
     * builders, with an optional theme and an init block applied to the new view.
     */
    fun ViewManager.pagedDragDropGrid(theme: Int = 0, init: PagedDragDropGrid.() -> Unit) = ankoView({ PagedDragDropGrid(it) }, theme, init)

    /**
     * arrangeStory.UI runs the DSL against the activity as context, and .view returns the root
     * verticalLayout. Every id set below is how the activity or other code can later find these
     * views.
     */
    override fun bind(arrangeStory: ArrangeStoryActivity): View = arrangeStory.UI {
        verticalLayout {
            lparams(width = matchParent, height = matchParent)
            background = ContextCompat.getDrawable(arrangeStory, R.color.bg)
            relativeLayout {
                id = R.id.arrange_story_header
                val headerBgBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.nav_header)
                val headerBgBitmapDrawable = BitmapDrawable(resources, headerBgBitmap)
                // REPEAT on the X axis tiles the header bitmap horizontally across the whole width
                // instead of stretching it.
                headerBgBitmapDrawable.setTileModeX(Shader.TileMode.REPEAT)
                backgroundDrawable = headerBgBitmapDrawable
                background = ContextCompat.getDrawable(arrangeStory, R.drawable.actionbar_background)
                relativeLayout {
                    id = R.id.arrange_story_header_inner
                    relativeLayout {
                        id = R.id.arrange_story_button_back
                        background = ContextCompat.getDrawable(arrangeStory, R.color.transparent)
                        // The back button calls finish, so it does no cleanup of its own.
                        onClick { arrangeStory.finish() }
                        GraphicsUtils.styleHeaderButtonsDependingOnState(arrangeStory, this)
                        imageView {
                            id = R.id.arrange_story_button_back_icon
                            background = ContextCompat.getDrawable(arrangeStory, R.color.transparent)
                            backgroundDrawable = ContextCompat.getDrawable(arrangeStory, R.drawable.button_back_3)
                        }.lparams(width = ScreenUtils.scale(44), height = ScreenUtils.scale(31)) {
                            // Sizes and margins pass through ScreenUtils.scale rather than fixed
                            // values, so this layout follows whatever scaling that helper applies.
                            topMargin = ScreenUtils.scale(7)
                            leftMargin = ScreenUtils.scale(10)
                        }
                        textView {
                            id = R.id.arrange_story_button_back_text
                            text = context.getString(R.string.header_back_to_stories)
                            textColor = ContextCompat.getColor(arrangeStory, R.color.white)
                            // COMPLEX_UNIT_PX makes setTextSize use the scaled number as raw
                            // pixels, with no further sp or density conversion on top of
                            // ScreenUtils.scale.
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TEXT_SIZE).toFloat())
                            typeface = Application.FONT_SEMI_BOLD
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = ScreenUtils.scale(8)
                            addRule(RelativeLayout.CENTER_VERTICAL)
                            // RIGHT_OF resolves against the icon id set above. If that id were
                            // removed, the rule would have nothing to refer to and the text would
                            // not sit beside the icon.
                            addRule(RelativeLayout.RIGHT_OF, R.id.arrange_story_button_back_icon)
                        }
                    }.lparams(width = ScreenUtils.scale(140), height = matchParent)
                    imageView {
                        backgroundDrawable = ContextCompat.getDrawable(arrangeStory, R.drawable.nav_header_divider)
                    }.lparams(width = ScreenUtils.scale(3), height = matchParent) {
                        // The divider is positioned to the right of the back-button container
                        // through its id, so it tracks that container's 140-unit scaled width.
                        addRule(RelativeLayout.RIGHT_OF, R.id.arrange_story_button_back)
                    }
                    textView {
                        id = R.id.arrange_story_header_title
                        text = context.getString(R.string.title_tell_story)
                        textColor = ContextCompat.getColor(arrangeStory, R.color.white)
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TITLE_SIZE).toFloat())
                    }.lparams(width = wrapContent, height = wrapContent) {
                        // The title is centred in the whole inner header rather than in the space
                        // after the divider.
                        addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                }.lparams(width = matchParent, height = matchParent)
            }.lparams(width = matchParent, height = ScreenUtils.scale(49))
            // This content area is placed after the 49-unit header in a vertical layout and takes
            // the remaining height.
            verticalLayout {
                id = R.id.arrange_story_root_linearLayout
                // clipChildren and clipToPadding are turned off on each nested level. Children can
                // draw outside a bounds only if every ancestor on the path allows it.
                clipChildren = false
                clipToPadding = false
                // Each scroll view has height 0 and weight 1f, so the two rows split the content
                // height equally. For example, 600 px of remaining height gives 300 px to each.
                horizontalScrollView {
                    id = R.id.arrange_story_top_scrollview
                    clipChildren = false
                    clipToPadding = false
                    // The row stays empty in this layout, and its width wraps whatever children
                    // are added later so the scroll view can scroll horizontally.
                    linearLayout {
                        id = R.id.arrange_story_top_linearlayout
                        clipChildren = false
                        clipToPadding = false

                    }.lparams(width = wrapContent, height = matchParent)
                }.lparams(width = wrapContent, height = 0, weight = 1f)
                horizontalScrollView {
                    id = R.id.arrange_story_bottom_scrollview
                    clipChildren = false
                    clipToPadding = false
                    linearLayout {
                        id = R.id.arrange_story_bottom_linearlayout
                        clipChildren = false
                        clipToPadding = false

                    }.lparams(width = wrapContent, height = matchParent)
                }.lparams(width = wrapContent, height = 0, weight = 1f)
            }.lparams(width = matchParent, height = matchParent)
        }
    }.view

    /**
     * Nothing is released here, because the views are owned by the activity's window.
     */
    override fun unbind(t: ArrangeStoryActivity) {

    }
}
