/*
 * Builds in code, with Anko, the full view tree of the story-arranging screen for
 * StoryGallery2Activity. The screen is a fixed-height header above a three-column DynamicGridView.
 * The header holds a back button, a centred title and a settings button. bind runs with the
 * activity as receiver, so ctx, resources, finish and onSettingsSelected all belong to that
 * activity, and it returns the root view that UI builds. Every pixel size passes through
 * ScreenUtils.scale. Header children are placed by RelativeLayout rules that point at the ids
 * assigned here, so renaming an id means updating every rule that names it.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.anko

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewManager
import android.widget.RelativeLayout
import hr.fer.ztel.ictaac.vremenski_vrtuljak.Application
import hr.fer.ztel.ictaac.vremenski_vrtuljak.R
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.StoryGallery2Activity
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.Constants
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.GraphicsUtils
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ScreenUtils
import org.askerov.dynamicgrid.DynamicGridView
import org.jetbrains.anko.UI
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class StoryGallery2ActivityUI : ViewBinder<StoryGallery2Activity> {

    /**
     * Anko has no builder for DynamicGridView, which comes from an outside library, so this
     * extension adds one. ankoView creates the grid with the parent's context, runs init on it and
     * adds it to the ViewManager it is called on.
     */
    inline fun ViewManager.dynamicGrid(theme: Int = 0, init: DynamicGridView.() -> Unit): DynamicGridView {
        return ankoView({ DynamicGridView(it) }, theme, init)
    }

    /**
     * with(storyG2) makes the activity the receiver for the whole block, so calls such as finish()
     * and onSettingsSelected() below go to it.
     */
    override fun bind(storyG2: StoryGallery2Activity) = with(storyG2) {
        UI {
            verticalLayout {
                lparams(width = matchParent, height = matchParent)
                background = ContextCompat.getDrawable(ctx, R.color.bg)

                relativeLayout {
                    id = R.id.story_gallery2_header

                    // The header image is decoded as a bitmap instead of set as a plain resource,
                    // so the tile mode can be set on its BitmapDrawable.
                    val headerBgBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.nav_header)
                    val headerBgBitmapDrawable = BitmapDrawable(resources, headerBgBitmap)
                    // Only X tiling is set, so the image repeats across the header's full width
                    // instead of being stretched to fit.
                    headerBgBitmapDrawable.tileModeX = Shader.TileMode.REPEAT
                    backgroundDrawable = headerBgBitmapDrawable

                    relativeLayout {
                        id = R.id.story_gallery2_header_inner

                        // HEADER LEFT PART
                        relativeLayout {
                            id = R.id.story_gallery2_button_back

                            background = ContextCompat.getDrawable(ctx, R.color.transparent)

                            // Finishing the activity removes this screen and returns to the one
                            // below it in the back stack.
                            onClick {
                                finish()
                            }

                            // The settings button gets the same GraphicsUtils call, so both header
                            // buttons are styled the same way by their state.
                            GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)

                            imageView {
                                id = R.id.story_gallery2_button_back_icon

                                background = ContextCompat.getDrawable(ctx, R.color.transparent)
                                // The icon is drawn as the view's background, so it fills the
                                // scaled 44 by 31 box given below rather than keeping its own
                                // size. Since it is assigned after the transparent colour above,
                                // it is the background that stays.
                                backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.button_back_3)
                            }.lparams(width = ScreenUtils.scale(44), height = ScreenUtils.scale(31)) {
                                topMargin = ScreenUtils.scale(7)
                                leftMargin = ScreenUtils.scale(10)
                            }

                            textView {
                                id = R.id.story_gallery2_button_back_text
                                text = ctx.getString(R.string.header_back_to_main_menu)
                                textColor = ContextCompat.getColor(ctx, R.color.white)
                                // ScreenUtils.scale already returns pixels, so the size is given
                                // in COMPLEX_UNIT_PX. With sp it would be scaled a second time by
                                // the system font scale.
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TEXT_SIZE).toFloat())
                                typeface = Application.FONT_SEMI_BOLD
                            }.lparams(width = wrapContent, height = wrapContent) {
                                leftMargin = ScreenUtils.scale(8)
                                addRule(RelativeLayout.CENTER_VERTICAL)
                                // The text sits to the right of the icon, which is why the icon
                                // needs the id set above.
                                addRule(RelativeLayout.RIGHT_OF, R.id.story_gallery2_button_back_icon)
                            }

                        }.lparams(width = ScreenUtils.scale(140), height = matchParent)

                        // LEFT DIVIDER
                        imageView {
                            backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                        }.lparams(width = ScreenUtils.scale(3), height = matchParent) {
                            // The divider follows the back button, whose width is fixed at a
                            // scaled 140.
                            addRule(RelativeLayout.RIGHT_OF, R.id.story_gallery2_button_back)
                        }

                        // HEADER CENTER PART
                        textView {
                            id = R.id.story_gallery2_header_title
                            text = ctx.getString(R.string.title_arrange_story)
                            textColor = ContextCompat.getColor(ctx, R.color.white)
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TITLE_SIZE).toFloat())
                        }.lparams(width = wrapContent, height = wrapContent) {
                            // The title is centred in the inner header, so its place does not
                            // depend on how wide the side buttons are.
                            addRule(RelativeLayout.CENTER_IN_PARENT)
                        }

                        // RIGHT DIVIDER
                        imageView {
                            backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                        }.lparams(width = ScreenUtils.scale(3), height = matchParent) {
                            // This rule names the settings button, which is declared further down.
                            // RelativeLayout resolves rules by id when it lays out its children,
                            // so the order of declaration does not matter.
                            addRule(RelativeLayout.LEFT_OF, R.id.story_gallery2_button_settings)
                        }

                        // HEADER RIGHT PART
                        relativeLayout {
                            id = R.id.story_gallery2_button_settings

                            background = ContextCompat.getDrawable(ctx, R.color.transparent)

                            onClick {
                                // Opening settings is left to the activity's own
                                // onSettingsSelected.
                                onSettingsSelected()
                            }

                            GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)

                            imageView {
                                id = R.id.story_gallery2_button_settings_icon

                                background = ContextCompat.getDrawable(ctx, R.color.transparent)
                                backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.icon_settings)
                            }.lparams(width = ScreenUtils.scale(40), height = ScreenUtils.scale(40)) {
                                addRule(RelativeLayout.CENTER_VERTICAL)
                                leftMargin = ScreenUtils.scale(4)
                            }

                            textView {
                                id = R.id.story_gallery2_button_settings_text
                                text = ctx.getString(R.string.header_settings)
                                textColor = ContextCompat.getColor(ctx, R.color.white)
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(22).toFloat())
                            }.lparams(width = wrapContent, height = wrapContent) {
                                addRule(RelativeLayout.CENTER_VERTICAL)
                                leftMargin = ScreenUtils.scale(5)
                                addRule(RelativeLayout.RIGHT_OF, R.id.story_gallery2_button_settings_icon)
                            }

                        }.lparams(width = ScreenUtils.scale(150), height = matchParent) {
                            // Aligned to the right edge with a scaled width of 150, so the right
                            // divider ends up just to its left.
                            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        }

                    }.lparams(width = matchParent, height = matchParent)
                }.lparams(width = matchParent, height = ScreenUtils.scale(49))

                // The header has a fixed height of scaled 49 inside the vertical layout, so this
                // match_parent container takes the rest of the screen below it.
                relativeLayout {

                    dynamicGrid {
                        id = R.id.story_gallery2_books_grid
                        // The grid always shows three columns. Any adapter or drag setup for it
                        // has to be done by the activity through the story_gallery2_books_grid id.
                        numColumns = 3
                        gravity = Gravity.CENTER
                    }.lparams(width = matchParent, height = wrapContent) {
                        // The height is wrap_content and the grid is centred in its parent, so a
                        // grid shorter than the free space sits in the middle vertically instead
                        // of at the top.
                        addRule(RelativeLayout.CENTER_IN_PARENT)
                        margin = 0
                        gravity = Gravity.CENTER
                    }

                }.lparams(width = matchParent, height = matchParent)
            }
        }.view
    }

    /**
     * There is nothing to release here. with over an empty block just returns Unit.
     */
    override fun unbind(t: StoryGallery2Activity) = with(t) {

    }

}
