/*
 * Builds the whole view tree for TellAStoryActivity with the Anko DSL and hands the root back from
 * bind. The root is a vertical layout holding two children: a header bar 49 scaled units tall and
 * an empty content container below it. The header has a back button on the left, a centred title,
 * and lock and settings buttons on the right. Its clicks call the activity's finish,
 * onLockSelected and onSettingsSelected. Nothing here sets the title text or fills the container,
 * so both must be supplied through their ids; unbind has no work to do.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.anko

import android.graphics.BitmapFactory
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import hr.fer.ztel.ictaac.vremenski_vrtuljak.Application
import hr.fer.ztel.ictaac.vremenski_vrtuljak.R
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.TellAStoryActivity
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.Constants
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.GraphicsUtils
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ScreenUtils
import org.jetbrains.anko.UI
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Implements ViewBinder for TellAStoryActivity; it keeps no fields, so one instance can bind any
 * number of activities.
 */
class TellAStoryActivityUI: ViewBinder<TellAStoryActivity> {

    /**
     * Builds every view inside an AnkoContext created from the activity, so ctx and resources
     * inside the blocks come from that activity, and .view returns the outer vertical layout.
     */
    override fun bind(tellAStoryActivity: TellAStoryActivity): View {

        return tellAStoryActivity.UI {
            /*
             * Main layout.
             */
            verticalLayout {
                // Makes the root fill its parent in both directions.
                lparams(width = matchParent, height = matchParent)

                // ContextCompat resolves the colour resource the same way on every API level.
                backgroundColor = ContextCompat.getColor(ctx, R.color.bg)

                /**
                 * Root layout.
                 */
                id = R.id.tell_a_story_act_root

                /*
                 * HEADER
                 */
                // Header root view
                relativeLayout {
                    // The header bar's id is set here so its children can be positioned and found
                    // within it.
                    id = R.id.tell_a_story_act_header

                    // Setting a horizontally tiled background.
                    val headerBgBitmap = BitmapFactory.decodeResource(resources, R.drawable.nav_header)
                    // The bitmap is wrapped so a tile mode can be set on it.
                    val headerBgBitmapDrawable = BitmapDrawable(resources, headerBgBitmap)
                    // Only the X axis repeats, so the header image tiles sideways across any
                    // screen width and is not tiled vertically.
                    headerBgBitmapDrawable.setTileModeX(Shader.TileMode.REPEAT)
                    backgroundDrawable = headerBgBitmapDrawable

                        // Header container
                        relativeLayout {
                            // The inner container fills the header; all RIGHT_OF and LEFT_OF rules
                            // below resolve against siblings inside it.
                            id = R.id.tell_a_story_act_header_inner

                            // Button BACK
                            relativeLayout {
                                // This id is the anchor for the back button's divider via
                                // RIGHT_OF, so it must stay unique within the container.
                                id = R.id.tell_a_story_act_button_back
                                // Applies the shared header-button styling to this relative
                                // layout, the same call used for the lock and settings buttons.
                                GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)
                                onClick {
                                    // Closes the activity and returns to the previous screen.
                                    tellAStoryActivity.finish()
                                }

                                imageView {
                                    id = R.id.tell_a_story_act_btn_back_icon
                                    backgroundColor = R.color.transparent
                                    backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.button_back_3)
                                }.lparams(width = ScreenUtils.scale(44), height = ScreenUtils.scale(31)) {
                                    // Icon size and margins go through ScreenUtils.scale, like
                                    // every dimension here, so the header keeps its proportions on
                                    // different screens.
                                    topMargin = ScreenUtils.scale(7)
                                    leftMargin = ScreenUtils.scale(10)
                                }

                                textView {
                                    id = R.id.tell_a_story_act_btn_back_text
                                    text = ctx.getString(R.string.header_back_to_stories)
                                    textColor = ContextCompat.getColor(ctx, R.color.white)
                                    typeface = Application.FONT_SEMI_BOLD
                                    // The unit is PX because ScreenUtils.scale already yields a
                                    // pixel count, and a further sp conversion would scale the
                                    // text twice.
                                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TEXT_SIZE).toFloat())
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    // The text sits right of the icon through the icon's id;
                                    // removing that id would leave the rule without an anchor and
                                    // put the text over the icon.
                                    addRule(RelativeLayout.CENTER_VERTICAL)
                                    leftMargin = ScreenUtils.scale(8)
                                    addRule(RelativeLayout.RIGHT_OF, R.id.tell_a_story_act_btn_back_icon)
                                }
                            }.lparams(width = ScreenUtils.scale(140), height = matchParent)

                            // Back button's right divider
                            imageView {
                                backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                            }.lparams(width = ScreenUtils.scale(3), height = matchParent) {
                                // The 3-unit divider starts where the 140-unit back button ends,
                                // so it spans scaled units 140 to 143 from the left edge.
                                addRule(RelativeLayout.RIGHT_OF, R.id.tell_a_story_act_button_back)
                            }

                            // Activity title
                            textView {
                                // The title gets no text here, so it stays empty until something
                                // sets it through this id.
                                id = R.id.tell_a_story_act_header_title
                                textColor = ContextCompat.getColor(ctx, R.color.white)
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TITLE_SIZE).toFloat())
                            }.lparams(width = wrapContent, height = wrapContent) {
                                // Centred in the whole container, independent of the button widths
                                // on either side.
                                addRule(RelativeLayout.CENTER_IN_PARENT)
                            }

                            // Button PANEL LOCK
                            relativeLayout {
                                // Both the lock's left divider and this button's own icon and text
                                // rules refer to ids declared in this block.
                                id = R.id.tell_a_story_act_button_lock
                                GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)
                                onClick {
                                    // Lock handling lives in the activity; this view only forwards
                                    // the click.
                                    tellAStoryActivity.onLockSelected()
                                }

                                imageView {
                                    id = R.id.tell_a_story_act_button_lock_icon
                                    backgroundColor = R.color.transparent
                                    // The lock button starts with the unlocked icon; any change of
                                    // that state has to update this view through its id.
                                    backgroundDrawable = ContextCompat.getDrawable(ctx,
                                            R.drawable.icon_unlocked)
                                }.lparams(width = ScreenUtils.scale(38), height = ScreenUtils.scale(38)) {
                                    addRule(RelativeLayout.CENTER_VERTICAL)
                                    leftMargin = ScreenUtils.scale(4)
                                }

                                textView {
                                    id = R.id.tell_a_story_act_button_lock_text
                                    text = ctx.getString(R.string.action_lock)
                                    textColor = ContextCompat.getColor(ctx, R.color.white)
                                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TEXT_SIZE).toFloat())
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    addRule(RelativeLayout.CENTER_VERTICAL)
                                    leftMargin = ScreenUtils.scale(5)
                                    addRule(RelativeLayout.RIGHT_OF, R.id.tell_a_story_act_button_lock_icon)
                                }
                            }.lparams(width = ScreenUtils.scale(140), height = matchParent) {
                                // This rule names the settings button, which is declared further
                                // down; RelativeLayout resolves ids when it lays out its children,
                                // so a forward reference works as long as both views share this
                                // container.
                                addRule(RelativeLayout.LEFT_OF, R.id.tell_a_story_act_button_settings)
                            }

                            // Button PANEL LOCK left divider
                            imageView {
                                backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                            }.lparams(width = ScreenUtils.scale(3), height = matchParent) {
                                // With settings pinned right at 140 units and the lock 140 units
                                // to its left, this divider occupies scaled units 280 to 283 from
                                // the right edge.
                                addRule(RelativeLayout.LEFT_OF, R.id.tell_a_story_act_button_lock)
                            }

                            // Button SETTINGS
                            relativeLayout {
                                // Settings is the right-hand anchor: the lock button and both
                                // right-side dividers position themselves from this id.
                                id = R.id.tell_a_story_act_button_settings
                                GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)
                                onClick {
                                    tellAStoryActivity.onSettingsSelected()
                                }

                                imageView {
                                    id = R.id.tell_a_story_act_button_settings_icon
                                    backgroundColor = R.color.transparent
                                    backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.icon_settings)
                                }.lparams(width = ScreenUtils.scale(40), height = ScreenUtils.scale(40)) {
                                    addRule(RelativeLayout.CENTER_VERTICAL)
                                    leftMargin = ScreenUtils.scale(4)
                                }

                                textView {
                                    id = R.id.tell_a_story_act_button_settings_text
                                    text = ctx.getString(R.string.header_settings)
                                    textColor = ContextCompat.getColor(ctx, R.color.white)
                                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TEXT_SIZE).toFloat())
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    addRule(RelativeLayout.CENTER_VERTICAL)
                                    leftMargin = ScreenUtils.scale(5)
                                    addRule(RelativeLayout.RIGHT_OF, R.id.tell_a_story_act_button_settings_icon)
                                }
                            }.lparams(width = ScreenUtils.scale(140), height = matchParent) {
                                // Pinned to the container's right edge, occupying the rightmost
                                // 140 scaled units.
                                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                            }

                            // Button SETTINGS left divider
                            imageView {
                                backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                            }.lparams(width = ScreenUtils.scale(3), height = matchParent) {
                                // The lock button is also LEFT_OF settings, so this divider
                                // overlaps the lock button's rightmost 3 units; it is declared
                                // after the lock button, so it draws over it.
                                addRule(RelativeLayout.LEFT_OF, R.id.tell_a_story_act_button_settings)
                            }

                        }.lparams(width = matchParent, height = matchParent)

                }.lparams(width = matchParent, height = ScreenUtils.scale(49))

                /*
                 * Main content container.
                 */
                verticalLayout {
                    // This container is empty here; the story content has to be added to it by id.
                    // With matchParent height it takes the space below the 49-unit header.
                    id = R.id.tell_a_story_act_main_container
                }.lparams(width = matchParent, height = matchParent)

            }

        }.view

    }

    /**
     * Binding stores no references and registers nothing, so there is nothing to release here.
     */
    override fun unbind(t: TellAStoryActivity) {
    }

}
