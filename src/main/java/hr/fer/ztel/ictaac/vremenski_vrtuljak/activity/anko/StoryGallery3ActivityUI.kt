/*
 * Builds the full view tree for StoryGallery3Activity with the Anko DSL. The top is a header strip
 * of fixed height: a back button and a settings button sit at either edge, each set off by a
 * divider, with a title centered between them. Below it, a reorderable three-column
 * DynamicGridView fills the rest of the screen. bind is the only entry point; it connects the back
 * button to finish and the settings button to onSettingsSelected on the activity. Header layout
 * rules point at sibling ids, so those ids must stay on the views they name.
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
import android.view.ViewManager
import android.widget.RelativeLayout
import hr.fer.ztel.ictaac.vremenski_vrtuljak.Application
import hr.fer.ztel.ictaac.vremenski_vrtuljak.R
import hr.fer.ztel.ictaac.vremenski_vrtuljak.activity.StoryGallery3Activity
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.Constants
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.GraphicsUtils
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ScreenUtils
import org.askerov.dynamicgrid.DynamicGridView
import org.jetbrains.anko.*

class StoryGallery3ActivityUI : ViewBinder<StoryGallery3Activity> {
    // The binder has no fields and holds nothing, so nothing is released here.
    override fun unbind(t: StoryGallery3Activity) {
    }

    // Anko has no builder for DynamicGridView, so this extension adds one. ankoView creates the
    // grid with the parent's context, applies the theme, runs init on it and adds it to the
    // receiving ViewManager, so it nests like the built-in views.
    inline fun ViewManager.dynamicGrid(theme: Int = 0, init: (@AnkoViewDslMarker
            DynamicGridView).() -> Unit): DynamicGridView {
        return ankoView({ DynamicGridView(it) }, theme, init)
    }

    override fun bind(storyG3: StoryGallery3Activity): View {
        // For an Activity, UI also calls setContentView with the built root, so bind both installs
        // the layout and returns it.
        return storyG3.UI {
            verticalLayout {
                lparams(matchParent, matchParent)
                background = ContextCompat.getDrawable(ctx, R.color.bg)
                // The header is full width and ScreenUtils.scale(49) tall, as set in its lparams
                // below.
                relativeLayout {
                    id = R.id.story_gallery3_header
                    val headerBgBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.nav_header)
                    val headerBgBitmapDrawable = BitmapDrawable(resources, headerBgBitmap)
                    // Only the X tile mode is set, so the header image repeats across the width
                    // instead of stretching, and it is not repeated vertically.
                    with(headerBgBitmapDrawable) { tileModeX = Shader.TileMode.REPEAT }
                    backgroundDrawable = headerBgBitmapDrawable

                    relativeLayout {
                        id = R.id.story_gallery3_header_inner

                        // BACK
                        relativeLayout {
                            // The divider after this button uses this id in its RIGHT_OF rule, so
                            // it must stay set.
                            id = R.id.story_gallery3_button_back
                            background = ContextCompat.getDrawable(ctx, R.color.transparent)
                            onClick { storyG3.finish() }
                            GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)

                            // BACK (chevron)
                            imageView {
                                id = R.id.story_gallery3_button_back_icon
                                background = ContextCompat.getDrawable(ctx, R.color.transparent)
                                backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.button_back_3)
                            }.lparams(ScreenUtils.scale(44), ScreenUtils.scale(31)) {
                                // The icon has no vertical rule, so it is placed by its top
                                // margin, while the text beside it is centered vertically.
                                topMargin = ScreenUtils.scale(7)
                                leftMargin = ScreenUtils.scale(10)
                            }

                            // BACK (text)
                            textView {
                                id = R.id.story_gallery3_button_back_text
                                text = ctx.getString(R.string.header_back_to_main_menu)
                                textColor = ContextCompat.getColor(ctx, R.color.white)
                                // The size is given in raw pixels from a scaled value, so text
                                // grows with the same factor as the layout sizes and not with the
                                // system font-scale setting.
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TEXT_SIZE).toFloat())
                                typeface = Application.FONT_SEMI_BOLD
                            }.lparams(wrapContent, wrapContent) {
                                leftMargin = ScreenUtils.scale(8)
                                addRule(RelativeLayout.CENTER_VERTICAL)
                                // This rule depends on the icon id set above; without that id the
                                // text would not be placed beside the chevron.
                                addRule(RelativeLayout.RIGHT_OF, R.id.story_gallery3_button_back_icon)
                            }
                        }.lparams(ScreenUtils.scale(140), matchParent)

                        // DIVIDER
                        imageView {
                            backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                        }.lparams(ScreenUtils.scale(3), matchParent) {
                            // This places the divider immediately to the right of the
                            // 140-unit-wide back button.
                            addRule(RelativeLayout.RIGHT_OF, R.id.story_gallery3_button_back)
                        }

                        // TITLE
                        textView {
                            id = R.id.story_gallery3_header_title
                            text = ctx.getString(R.string.title_remove_odd_one_out)
                            textColor = ContextCompat.getColor(ctx, R.color.white)
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.HEADER_TITLE_SIZE).toFloat())
                        }.lparams(wrapContent, wrapContent) {
                            // The title is centered in the whole inner header, not in the space
                            // between the two dividers.
                            addRule(RelativeLayout.CENTER_IN_PARENT)
                        }

                        // DIVIDER
                        imageView {
                            backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                        }.lparams(ScreenUtils.scale(3), matchParent) {
                            // This rule refers to the settings button, which is declared later.
                            // RelativeLayout resolves id rules after all children are added, so
                            // the forward reference works.
                            addRule(RelativeLayout.LEFT_OF, R.id.story_gallery3_button_settings)
                        }

                        // SETTINGS
                        relativeLayout {
                            id = R.id.story_gallery3_button_settings
                            background = ContextCompat.getDrawable(ctx, R.color.transparent)
                            onClick { storyG3.onSettingsSelected() }
                            GraphicsUtils.styleHeaderButtonsDependingOnState(ctx, this)

                            // SETTINGS (icon)
                            imageView {
                                id = R.id.story_gallery3_button_settings_icon
                                background = ContextCompat.getDrawable(ctx, R.color.transparent)
                                backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.icon_settings)
                            }.lparams(ScreenUtils.scale(40), ScreenUtils.scale(40)) {
                                addRule(RelativeLayout.CENTER_VERTICAL)
                                leftMargin = ScreenUtils.scale(4)
                            }

                            // SETTINGS (text)
                            textView {
                                id = R.id.story_gallery3_button_settings_text
                                text = ctx.getString(R.string.header_settings)
                                textColor = ContextCompat.getColor(ctx, R.color.white)
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(22).toFloat())
                            }.lparams(wrapContent, wrapContent) {
                                addRule(RelativeLayout.CENTER_VERTICAL)
                                leftMargin = ScreenUtils.scale(5)
                                addRule(RelativeLayout.RIGHT_OF, R.id.story_gallery3_button_settings_icon)
                            }
                        }.lparams(ScreenUtils.scale(150), matchParent) {
                            // The settings block is pinned to the right edge, with a width of
                            // scale(150) and full header height.
                            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        }
                    }.lparams(matchParent, matchParent)
                }.lparams(matchParent, ScreenUtils.scale(49))

                // The grid gets an id so it can be found with findViewById after bind returns.
                dynamicGrid {
                    id = R.id.story_gallery3_books_grid
                    gravity = Gravity.CENTER
                    numColumns = 3
                    // Horizontal space not used by cells is two paddings of scale(20) plus two
                    // column gaps of scale(40). Three columns leave two gaps, for a total of 2×20
                    // + 2×40 = 120 units before scaling.
                    padding = ScreenUtils.scale(20)
                    verticalSpacing = ScreenUtils.scale(40)
                    horizontalSpacing = ScreenUtils.scale(40)
                }.lparams(matchParent, dip(0)) {
                    // Height 0 with weight 1 makes the grid take every pixel the vertical layout
                    // has left after the fixed-height header.
                    weight = 1f
                    margin = 0
                }
            }
        }.view
    }

}
