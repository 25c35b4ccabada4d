/*
 * Builds, with Anko's layout DSL, the view tree for a story gallery screen: a full-screen vertical
 * container holding a fixed-height header bar above an empty, centered horizontal container. The
 * header has a back area that finishes the activity, a centered title, and a right-aligned
 * settings area that calls the activity's onSettingsSelected. Every size and margin in pixels
 * passes through ScreenUtils.scale, so the whole layout follows whatever scaling that helper
 * applies. The stories container gets an id but no children, so anything shown in it has to be
 * added after bind returns.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.anko

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import hr.fer.ztel.ictaac.vremenski_vrtuljak.Application
import hr.fer.ztel.ictaac.vremenski_vrtuljak.R
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.StoryGallery1Activity
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.Constants
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.GraphicsUtils
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ScreenUtils
import org.jetbrains.anko.UI
import org.jetbrains.anko.backgroundDrawable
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
 * Binder for StoryGallery1Activity; bind builds and returns the root view, and unbind holds no
 * cleanup.
 */
class StoryGallery1ActivityUI : ViewBinder<StoryGallery1Activity> {

    /**
     * Nothing is released here, so the click lambdas and the decoded header bitmap stay referenced
     * for as long as the view tree does.
     */
    override fun unbind(t: StoryGallery1Activity) {

    }

    /**
     * The tree is built inside the activity's Anko UI context, so ctx and resources below come
     * from storyG1, and .view hands back the outermost verticalLayout.
     */
    override fun bind(storyG1: StoryGallery1Activity): View = storyG1.UI {
    verticalLayout {
        id = R.id.story_gallery1_rootContainer
        lparams {
            width = matchParent
            height = matchParent
        }
        // A color resource is loaded as a drawable here, giving the screen a flat background.
        background = ContextCompat.getDrawable(ctx, R.color.bg)
        // Header
        relativeLayout {

            id = R.id.story_gallery1_header

            // The header strip is decoded on every bind. Only the X axis is set to repeat, so the
            // image tiles across the header's full width instead of being stretched.
            val headerBgBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.nav_header)
            val headerBgBitmapDrawable = BitmapDrawable(resources, headerBgBitmap)
            headerBgBitmapDrawable.setTileModeX(Shader.TileMode.REPEAT)
            backgroundDrawable = headerBgBitmapDrawable

            relativeLayout {
                id = R.id.story_gallery1_header_inner

                // Clickable back area, 140 scaled pixels wide and as tall as the header, with an
                // icon and a label laid out inside it.
                relativeLayout {
                    id = R.id.story_gallery1_button_back
                    background = ContextCompat.getDrawable(ctx, R.color.transparent)
                    onClick {
                        storyG1.finish()
                    }
                    // Runs after onClick is attached, so whatever state-dependent styling it
                    // applies is set on a view that is already clickable.
                    GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)

                    imageView {
                        id = R.id.story_gallery1_button_back_icon
                        background = ContextCompat.getDrawable(ctx, R.color.transparent)
                        backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.button_back_3)
                    }.lparams {
                        width = ScreenUtils.scale(44)
                        height = ScreenUtils.scale(31)

                        topMargin = ScreenUtils.scale(7)
                        leftMargin = ScreenUtils.scale(10)
                    }

                    textView {
                        id = R.id.story_gallery1_button_back_text

                        text = ctx.getString(R.string.header_back_to_main_menu)
                        textColor = ContextCompat.getColor(ctx, R.color.white)
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TEXT_SIZE).toFloat())
                        typeface = Application.FONT_SEMI_BOLD
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        leftMargin = ScreenUtils.scale(8)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        // This rule only resolves because the icon above was given an id. The
                        // label is vertically centered just to the right of the icon.
                        addRule(RelativeLayout.RIGHT_OF, R.id.story_gallery1_button_back_icon)
                    }
                }.lparams {
                    width = ScreenUtils.scale(140)
                    height = matchParent
                }

                imageView {
                    backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                }.lparams {
                    width = ScreenUtils.scale(3)
                    height = matchParent
                    // Vertical divider drawn immediately to the right of the back area, at 3
                    // scaled pixels wide.
                    addRule(RelativeLayout.RIGHT_OF, R.id.story_gallery1_button_back)
                }

                textView {
                    id = R.id.story_gallery1_header_title

                    text = ctx.getString(R.string.title_choose_game)
                    textColor = ContextCompat.getColor(ctx, R.color.white)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TITLE_SIZE).toFloat())
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                    // The title is centered in the inner header on its own and is not placed
                    // relative to the side buttons.
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }

                imageView {

                    backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                }.lparams {
                    width = ScreenUtils.scale(3)
                    height = matchParent
                    addRule(RelativeLayout.LEFT_OF, R.id.story_gallery1_button_edit)
                }

                imageView {
                    backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                }.lparams {
                    width = ScreenUtils.scale(3)
                    height = matchParent
                    // Points at the settings area declared below. RelativeLayout resolves sibling
                    // rules only after all children are added, so this forward reference is valid.
                    addRule(RelativeLayout.LEFT_OF, R.id.story_gallery1_button_settings)
                }

                relativeLayout {
                    id = R.id.story_gallery1_button_settings
                    background = ContextCompat.getDrawable(ctx, R.color.transparent)
                    onClick { storyG1.onSettingsSelected() }
                    GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)

                    imageView {
                        id = R.id.story_gallery1_button_settings_icon
                        background = ContextCompat.getDrawable(ctx, R.color.transparent)
                        backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.icon_settings)
                    }.lparams {
                        width = ScreenUtils.scale(40)
                        height = ScreenUtils.scale(40)
                        // The 40 by 40 icon is vertically centered in the 49-pixel scaled header,
                        // which leaves about 4.5 scaled pixels above and below it.
                        addRule(RelativeLayout.CENTER_VERTICAL)

                        leftMargin = ScreenUtils.scale(4)
                    }

                    textView {
                        id = R.id.story_gallery1_button_settings_text

                        text = ctx.getString(R.string.header_settings)
                        textColor = ContextCompat.getColor(ctx, R.color.white)
                        // This label's size is a literal 22 run through the scale helper, not one
                        // of the Constants values used for the other header text.
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(22).toFloat())
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        leftMargin = ScreenUtils.scale(5)

                        addRule(RelativeLayout.RIGHT_OF, R.id.story_gallery1_button_settings_icon)
                    }
                }.lparams {
                    width = ScreenUtils.scale(150)
                    height = matchParent
                    // Pinning the 150-wide settings area to the right edge is what lets the
                    // divider above sit to its left.
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }

            }.lparams {
                width = matchParent
                height = matchParent
            }

        }.lparams {
            width = matchParent
            // The header's height is fixed at 49 scaled pixels. Its children use matchParent
            // height, so they all share this value.
            height = ScreenUtils.scale(49)
        }

        // Container for the stories, empty at bind time. It fills the space left below the header.
        linearLayout {
            id = R.id.story_gallery1_ll_stories
            gravity = Gravity.CENTER
        }.lparams {
            width = matchParent
            height = matchParent
            // The layout-param gravity positions the container within the root, and the gravity
            // set above centers any children added to it.
            gravity = Gravity.CENTER
        }

    }
    }.view
}
