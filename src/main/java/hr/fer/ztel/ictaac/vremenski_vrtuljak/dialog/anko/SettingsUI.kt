/*
 * Builds the settings dialog's whole view tree in code with the Anko DSL and returns its root. The
 * root RelativeLayout holds three parts: a header with save and info buttons around a centred
 * title, a ScrollView with four setting rows split by one-pixel rules, and a bottom row of three
 * colour buttons. The scroll view is kept between the header and the bottom row by id-based
 * RelativeLayout rules. The builder keeps no references to the views it makes, so resource ids are
 * the only handles to them once createView returns. The two ViewManager extensions and
 * getStateListForSelection are members of the class, so the createView lambdas reach them through
 * the component as implicit receiver.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.anko

import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.ImageView
import android.widget.TextView

import hr.fer.ztel.ictaac.vremenski_vrtuljak.Application
import hr.fer.ztel.ictaac.vremenski_vrtuljak.R
import hr.fer.ztel.ictaac.vremenski_vrtuljak.components.SwitchButton
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.Constants
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.GraphicsUtils
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ScreenUtils

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.above
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentLeft
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.alignParentTop
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.below
import org.jetbrains.anko.button
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageButton
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.toggleButton
import org.jetbrains.anko.verticalGravity
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * The component has no fields, so one instance can be reused. Each createView call inflates a
 * fresh, independent set of views from the AnkoContext it is given.
 */
class SettingsUI : AnkoComponent<ViewGroup> {

    /**
     * The result is the value of with(ui), which is the root relativeLayout built inside it. Every
     * nested DSL call adds its view to the enclosing layout as the lambdas run, so the order of
     * the blocks below is the order children are added and drawn.
     */
    override fun createView(ui: AnkoContext<ViewGroup>) = with(ui) {
        relativeLayout {
            // The root's id lets code holding the returned view, or its parent, look the dialog's
            // content up again.
            id = R.id.settings_dialog_settings
            // The root's own background comes from GraphicsUtils.createDialogBackground. The
            // header and the bottom row draw on top of it, and the scroll view also sits over it.
            backgroundDrawable = GraphicsUtils.createDialogBackground()
            // These lparams apply to the root itself as RelativeLayout params: it fills its parent
            // and carries centring rules, which only matter if its parent reads RelativeLayout
            // rules.
            lparams(width = matchParent, height = matchParent) {
                centerVertically()
                centerHorizontally()
            }

            // Dialog header
            relativeLayout {
                // The scroll view's below rule refers to this id, so it must stay unique in the
                // root. The header is a fixed 50 scaled units tall and full width.
                id = R.id.settings_header

                background = ContextCompat.getDrawable(ctx, R.drawable.dialog_header_background)
                backgroundDrawable = GraphicsUtils.createDialogTitleBackground(ctx)

                // Save button
                relativeLayout {
                    // The save container is 130 scaled units wide and pinned to the left edge. Its
                    // icon and label are laid out inside it independently, with the icon from the
                    // left and the text from the right.
                    id = R.id.settings_button_save
                    // The container is styled before its children are added. Save passes true and
                    // info passes false as the last argument, so the two header buttons share one
                    // styling path that differs only by that flag.
                    GraphicsUtils.styleHeaderButtonsDependingOnStateAndPosition(ctx, this, true)

                    imageView {
                        id = R.id.settings_button_save_icon

                        backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.icon_save)
                    }.lparams(width = ScreenUtils.scale(30), height = ScreenUtils.scale(30)) {
                        centerVertically()
                        alignParentLeft()
                        marginStart = ScreenUtils.scale(60)
                    }

                    textView {
                        id = R.id.settings_button_save_text
                        gravity = Gravity.CENTER
                        text = ctx.getString(R.string.save)
                        textColor = ContextCompat.getColor(ctx, R.color.white)
                        // COMPLEX_UNIT_PX makes Android take the number from ScreenUtils.scale as
                        // raw pixels with no further density conversion. Every text size in this
                        // layout follows the same pattern, so all of them scale together.
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.DIALOG_BUTTON_TEXT_SIZE).toFloat())
                        typeface = Application.FONT_SEMI_BOLD
                    }.lparams(width = wrapContent, height = matchParent) {
                        alignParentRight()
                        marginEnd = ScreenUtils.scale(20)
                    }

                }.lparams(width = ScreenUtils.scale(130), height = matchParent) {
                    // Pinned to the left edge. The first divider's start margin of 140 is set
                    // against this container's width of 130.
                    alignParentLeft()
                }

                // Divider
                imageView {
                    // The divider is 3 by 47 scaled units and uses a drawable rather than a
                    // colour, so its look comes from the nav_header_divider resource.
                    backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                }.lparams(
                    width = ScreenUtils.scale(3),
                    height = ScreenUtils.scale(47)
                ) {
                    // With no horizontal align rule, the margin is measured from the header's left
                    // edge. At 140 it places the divider 10 scaled units past the 130-wide save
                    // container.
                    marginStart = ScreenUtils.scale(140)
                    centerVertically()
                }

                // Info button
                relativeLayout {
                    // The info container mirrors the save container: same width and same child
                    // layout, but its icon starts 10 from the left instead of 60.
                    id = R.id.settings_button_info
                    background = ContextCompat.getDrawable(ctx, R.color.transparent)
                    // This call runs after the transparent background is set on the line above, so
                    // whatever it sets takes effect last on this container.
                    GraphicsUtils.styleHeaderButtonsDependingOnStateAndPosition(ctx, this, false)

                    imageView {
                        id = R.id.settings_button_info_icon
                        background = ContextCompat.getDrawable(ctx, R.color.transparent)
                        backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.icon_info)
                    }.lparams(width = ScreenUtils.scale(28), height = ScreenUtils.scale(28)) {
                        centerVertically()
                        alignParentLeft()
                        // The 28-unit icon sits only 10 from the left edge, leaving most of the
                        // 130-wide container for the label, which ends 20 from the right.
                        marginStart = ScreenUtils.scale(10)
                    }

                    textView {
                        id = R.id.settings_button_info_text
                        gravity = Gravity.CENTER
                        text = ctx.getString(R.string.info)
                        textColor = ContextCompat.getColor(ctx, R.color.white)
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.DIALOG_BUTTON_TEXT_SIZE).toFloat())
                        typeface = Application.FONT_SEMI_BOLD
                    }.lparams(width = wrapContent, height = matchParent) {
                        alignParentRight()
                        marginEnd = ScreenUtils.scale(20)
                    }

                }.lparams(width = ScreenUtils.scale(130), height = matchParent) {
                    // The info container has the same 130 width as the save container and takes
                    // the slot on the right edge of the header, beside the right divider.
                    alignParentRight()
                }

                // Divider
                imageView {
                    // Second divider; it matches the first in size and drawable.
                    backgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_divider)
                }.lparams(
                    width = ScreenUtils.scale(3),
                    height = ScreenUtils.scale(47)
                ) {
                    // With alignParentRight, the end margin of 140 places this divider 10 scaled
                    // units inside the 130-wide info container's left edge. That mirrors the first
                    // divider's position on the left side.
                    marginEnd = ScreenUtils.scale(140)
                    centerVertically()
                    alignParentRight()
                }

                // Header title
                textView {
                    // The title fills the whole header in both directions and is added last, so it
                    // is drawn over the two button containers. Gravity CENTER keeps its text in
                    // the middle, between the two 130-wide slots.
                    id = R.id.settings_header_title
                    gravity = Gravity.CENTER
                    text = ctx.getString(R.string.settings_title)
                    textColor = ContextCompat.getColor(ctx, R.color.white)
                    // The title size comes from Constants.DIALOG_TITLE_SIZE, while the header
                    // buttons use DIALOG_BUTTON_TEXT_SIZE, so the two can be changed separately.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(Constants.DIALOG_TITLE_SIZE).toFloat())
                    typeface = Application.FONT_SEMI_BOLD

                }.lparams(width = matchParent, height = matchParent)

            }.lparams(width = matchParent, height = ScreenUtils.scale(50))

            // Dialog contents
            scrollView {
                // A ScrollView takes a single direct child, so all rows and rules go into the one
                // verticalLayout below. Its id is used by nothing in this layout's rules.
                id = R.id.settings_scroll_view

                // Contents wrapper
                verticalLayout {

                    // <editor-fold desc="Text type">
                    linearLayout {
                        // Row 1 is 100 scaled units tall. Its three children each have width 0 and
                        // weight 1, so after the 10-unit side padding they split the width into
                        // thirds. For example, 900 px of inner width gives the title block, upper
                        // toggle cell and lower toggle cell 300 px each.
                        id = R.id.settings_row_1

                        gravity = Gravity.CENTER_VERTICAL
                        setPadding(
                            ScreenUtils.scale(10),
                            0,
                            ScreenUtils.scale(10),
                            0
                        )

                        // Row title + subtitle wrapper
                        relativeLayout {
                            // Gravity on this RelativeLayout groups its children vertically, while
                            // the align rules on the title and subtitle pin them to the top and
                            // bottom.
                            gravity = Gravity.CENTER_VERTICAL

                            // styledTextView passes the style resource through Anko's theme
                            // argument. The typeface, size and colour set in this lambda run after
                            // construction, so they take precedence for those attributes.
                            styledTextView(R.style.settings_title) {
                                id = R.id.settings_text_type_title
                                text = ctx.getString(R.string.settings_text_type_title)
                                typeface = Application.FONT_SEMI_BOLD
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(19).toFloat())
                                textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                            }.lparams(width = wrapContent, height = matchParent) {
                                // The title is pinned to the top of the wrapper and the subtitle
                                // to the bottom. A subtitle longer than its fixed width of 230
                                // scaled units wraps onto more lines instead of widening the
                                // column.
                                alignParentTop()
                            }

                            // Row subtitle
                            styledTextView(R.style.settings_subtitle) {
                                id = R.id.settings_text_type_desc
                                text = ctx.getString(R.string.settings_text_type_subtitle)
                                typeface = Application.FONT_LIGHT
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(17).toFloat())
                                textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                            }.lparams(width = ScreenUtils.scale(230), height = matchParent) {
                                alignParentBottom()
                            }

                        }.lparams(width = 0, height = wrapContent, weight = 1f)

                        // Row contents
                        linearLayout {
                            // The cell centres its toggle in its third of the row, so the toggle
                            // stays 110 by 45 scaled units at any row width.
                            gravity = Gravity.CENTER

                            // This is a stateful button which preserves it's pressed/focused state
                            toggleButton {
                                // textOff and textOn hold the same string, so the label does not
                                // change when the toggle is checked. The checked state shows only
                                // through the border from getStateListForSelection.
                                id = R.id.settings_btn_toggle_text_type_upper
                                setPadding(0, 0, 0, 0)
                                textOff = ctx.getString(R.string.settings_text_type_upper)
                                textOn = ctx.getString(R.string.settings_text_type_upper)
                                background = ContextCompat.getDrawable(ctx, R.drawable.btn_toggle_text_border)
                                // Each toggle gets its own StateListDrawable from a separate call,
                                // so buttons never share one drawable's state. The assignment
                                // replaces the background set on the line above.
                                backgroundDrawable = getStateListForSelection(
                                    ContextCompat.getColor(ctx, R.color.text_btn_border_default),
                                    ContextCompat.getColor(ctx, R.color.text_btn_border_select)
                                )
                                textSize = 20f
                                textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                                typeface = Application.FONT_REGULAR
                                // This pixel-based call comes after textSize = 20f, so the scaled
                                // size is what the button shows.
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(17).toFloat())

                            }.lparams(
                                width = ScreenUtils.scale(110),
                                height = ScreenUtils.scale(45))

                        }.lparams(width = 0, height = matchParent, weight = 1f)

                        // Row contents
                        linearLayout {
                            gravity = Gravity.CENTER

                            // This is a stateful button which preserves it's pressed/focused state
                            toggleButton {
                                // The lower toggle is a separate ToggleButton with no group around
                                // it in this layout. Checking it here does not uncheck the upper
                                // one.
                                id = R.id.settings_btn_toggle_text_type_lower
                                setPadding(0, 0, 0, 0)
                                textOff = ctx.getString(R.string.settings_text_type_lower)
                                textOn = ctx.getString(R.string.settings_text_type_lower)
                                textSize = 20f
                                background = ContextCompat.getDrawable(ctx, R.drawable.btn_toggle_text_border)
                                // Same state list as the upper toggle: both use the default and
                                // select border colours, built as a fresh instance.
                                backgroundDrawable = getStateListForSelection(
                                    ContextCompat.getColor(ctx, R.color.text_btn_border_default),
                                    ContextCompat.getColor(ctx, R.color.text_btn_border_select)
                                )
                                textSize = 20f
                                textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                                typeface = Application.FONT_REGULAR
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(17).toFloat())

                            }.lparams(
                                width = ScreenUtils.scale(110),
                                height = ScreenUtils.scale(45))

                        }.lparams(width = 0, height = matchParent, weight = 1f)

                    }.lparams(width = matchParent, height = ScreenUtils.scale(100))
                    // </editor-fold>

                    // Horizontal rule
                    view {
                        // Rules are 1 raw pixel tall, unlike the scaled sizes elsewhere, so they
                        // stay one pixel thick on every screen.
                        background = ContextCompat.getDrawable(ctx, R.color.horizontal_rule)
                    }.lparams(width = matchParent, height = 1)

                    // <editor-fold desc="Story listing">
                    // Photos over text style
                    linearLayout {
                        // Row 2 has two halves of weight 1 around a 1-pixel vertical rule. Weight
                        // splits only the space left after that pixel, so 1001 px of inner width
                        // gives each half 500 px.
                        id = R.id.settings_row_2

                        gravity = Gravity.CENTER_VERTICAL
                        setPadding(
                            ScreenUtils.scale(10),
                            ScreenUtils.scale(0),
                            ScreenUtils.scale(10),
                            ScreenUtils.scale(0)
                        )

                        // Text below image
                        linearLayout {
                            // Row title + subtitle wrapper
                            relativeLayout {
                                // This wrapper takes the half's width left after the switch,
                                // because it has width 0 and weight 1 while the switch wraps its
                                // content.
                                gravity = Gravity.CENTER_VERTICAL

                                styledTextView(R.style.settings_title) {
                                    id = R.id.settings_text_below_image_title
                                    text = ctx.getString(R.string.settings_text_below_image_title)
                                    typeface = Application.FONT_SEMI_BOLD
                                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(19).toFloat())
                                    textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                                }.lparams(width = wrapContent, height = matchParent) {
                                    alignParentTop()
                                }

                                // Row subtitle
                                styledTextView(R.style.settings_subtitle) {
                                    id = R.id.settings_text_below_image_desc
                                    text = ctx.getString(R.string.settings_text_below_image_subtitle)
                                    typeface = Application.FONT_LIGHT
                                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(17).toFloat())
                                    textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                                }.lparams(width = ScreenUtils.scale(230), height = matchParent) {
                                    alignParentBottom()
                                }

                            }.lparams(width = 0, height = wrapContent, weight = 1f)

                            // Toggle button
                            switchButton {
                                // SwitchButton is a custom component added through the
                                // switchButton extension below. Its id is its only handle once
                                // this layout is built.
                                id = R.id.settings_btn_toggle_text_below_image
                            }.lparams(width = wrapContent, height = wrapContent) {
                                // Within the horizontal half, this layout gravity centres the
                                // switch vertically beside the title block.
                                gravity = Gravity.CENTER
                            }

                        }.lparams(width = 0, height = matchParent, weight = 1f)

                        // The 1-pixel vertical rule runs the full row height between the two
                        // halves, so the halves read as separate settings.
                        view {
                            background = ContextCompat.getDrawable(ctx, R.color.horizontal_rule)
                        }.lparams(width = 1, height = matchParent)

                        // Story listing
                        linearLayout {
                            // Row title + subtitle wrapper
                            relativeLayout {
                                gravity = Gravity.CENTER_VERTICAL

                                // The second half repeats the first: title pinned top, 230-wide
                                // subtitle pinned bottom, and a switch at the end.
                                styledTextView(R.style.settings_title) {
                                    id = R.id.settings_story_listing_title
                                    text = ctx.getString(R.string.settings_story_listing_title)
                                    typeface = Application.FONT_SEMI_BOLD
                                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(19).toFloat())
                                    textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                                }.lparams(width = wrapContent, height = matchParent) {
                                    alignParentTop()
                                }

                                // Row subtitle
                                styledTextView(R.style.settings_subtitle) {
                                    id = R.id.settings_story_listing_desc
                                    text = ctx.getString(R.string.settings_story_listing_subtitle)
                                    typeface = Application.FONT_LIGHT
                                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(17).toFloat())
                                    textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                                }.lparams(width = ScreenUtils.scale(230), height = matchParent) {
                                    alignParentBottom()
                                }

                            }.lparams(width = 0, height = wrapContent, weight = 1f)

                            // Toggle button
                            switchButton {
                                // Second switch, built the same way as the first and told apart
                                // only by its id.
                                id = R.id.settings_btn_toggle_story_listing
                            }.lparams(width = wrapContent, height = wrapContent) {
                                gravity = Gravity.CENTER
                            }

                        }.lparams(width = 0, height = matchParent, weight = 1f)

                    }.lparams(width = matchParent, height = ScreenUtils.scale(120))
                    // </editor-fold>

                    // Horizontal rule
                    view {
                        background = ContextCompat.getDrawable(ctx, R.color.horizontal_rule)
                    }.lparams(width = matchParent, height = 1)

                    // <editor-fold desc="Number of pictures in story">
                    linearLayout {
                        // Row 3 splits its width 2 to 3: the title block takes two fifths and the
                        // picture choices three fifths. For example, 1000 px of inner width gives
                        // 400 px to the titles and 600 px to the choices.
                        id = R.id.settings_row_3

                        gravity = Gravity.CENTER_VERTICAL
                        setPadding(
                            ScreenUtils.scale(10),
                            0,
                            ScreenUtils.scale(10),
                            0
                        )

                        // Row title + subtitle wrapper
                        relativeLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            styledTextView(R.style.settings_title) {
                                id = R.id.settings_number_of_pictures_title
                                text = ctx.getString(R.string.settings_number_of_pictures_title)
                                typeface = Application.FONT_SEMI_BOLD
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(19).toFloat())
                                textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                            }.lparams(width = wrapContent, height = matchParent) {
                                alignParentTop()
                            }

                            // Row subtitle
                            styledTextView(R.style.settings_subtitle) {
                                id = R.id.settings_number_of_pictures_desc
                                text = ctx.getString(R.string.settings_number_of_pictures_subtitle)
                                typeface = Application.FONT_LIGHT
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(17).toFloat())
                                textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                            }.lparams(width = ScreenUtils.scale(230), height = matchParent) {
                                alignParentBottom()
                            }

                        }.lparams(width = 0, height = wrapContent, weight = 2f)

                        // Row contents
                        linearLayout {
                            // The three choices inside have equal weight 1, so each gets a third
                            // of this row. In the 600 px example that is 200 px per column, which
                            // centres a 90-unit image.
                            id = R.id.settings_num_of_stories_row

                            verticalLayout {
                                gravity = Gravity.CENTER_HORIZONTAL
                                // The wrapper's id lets a whole choice, image and label together,
                                // be found as one view.
                                id = R.id.settings_wrap_stories_all

                                // The transparent background leaves only the image visible.
                                // CENTER_CROP scales it to cover the full 90 by 90 scaled square,
                                // cropping any overflow.
                                imageButton {
                                    id = R.id.settings_btn_stories_all
                                    background = ContextCompat.getDrawable(ctx, R.color.transparent)
                                    scaleType = ImageView.ScaleType.CENTER_CROP
                                    imageResource = R.drawable.stories_6

                                }.lparams(
                                    width = ScreenUtils.scale(90),
                                    height = ScreenUtils.scale(90))

                                // The label's width matches its column and it has 5 scaled units
                                // of top padding, which separates it from the image above.
                                styledTextView(R.style.settings_num_of_images) {
                                    id = R.id.settings_text_stories_all
                                    setPadding(0, ScreenUtils.scale(5), 0, 0)
                                    text = ctx.getString(R.string.settings_stories_all)
                                    textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(15).toFloat())
                                    typeface = Application.FONT_SEMI_BOLD

                                }.lparams(width = matchParent, height = wrapContent)

                            }.lparams(
                                width = 0,
                                height = wrapContent,
                                weight = 1f)

                            verticalLayout {
                                gravity = Gravity.CENTER_HORIZONTAL
                                // The second choice has the same structure as the first and
                                // differs only in its ids, image and text.
                                id = R.id.settings_wrap_stories_num_2

                                imageButton {
                                    id = R.id.settings_btn_stories_num_2
                                    background = ContextCompat.getDrawable(ctx, R.color.transparent)
                                    scaleType = ImageView.ScaleType.CENTER_CROP
                                    imageResource = R.drawable.stories_2

                                }.lparams(
                                    width = ScreenUtils.scale(90),
                                    height = ScreenUtils.scale(90))

                                styledTextView(R.style.settings_num_of_images) {
                                    id = R.id.settings_text_stories_num_2
                                    setPadding(0, ScreenUtils.scale(5), 0, 0)
                                    text = ctx.getString(R.string.settings_stories_num_2)
                                    textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(15).toFloat())
                                    typeface = Application.FONT_SEMI_BOLD

                                }.lparams(width = matchParent, height = wrapContent)

                            }.lparams(
                                width = 0,
                                height = wrapContent,
                                weight = 1f)

                            verticalLayout {
                                gravity = Gravity.CENTER_HORIZONTAL
                                // The third choice has the same structure, with imageResource set
                                // before scaleType; both are applied before the view is measured,
                                // so the order has no effect here.
                                id = R.id.settings_wrap_stories_num_1

                                imageButton {
                                    id = R.id.settings_btn_stories_num_1
                                    background = ContextCompat.getDrawable(ctx, R.color.transparent)
                                    imageResource = R.drawable.stories_1
                                    scaleType = ImageView.ScaleType.CENTER_CROP

                                }.lparams(
                                    width = ScreenUtils.scale(90),
                                    height = ScreenUtils.scale(90))

                                styledTextView(R.style.settings_num_of_images) {
                                    id = R.id.settings_text_stories_num_1
                                    setPadding(0, ScreenUtils.scale(5), 0, 0)
                                    text = ctx.getString(R.string.settings_stories_num_1)
                                    textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(15).toFloat())
                                    typeface = Application.FONT_SEMI_BOLD

                                }.lparams(width = matchParent, height = wrapContent)

                            }.lparams(
                                width = 0,
                                height = wrapContent,
                                weight = 1f)

                        }.lparams(width = 0, height = wrapContent, weight = 3f)

                    }.lparams(width = matchParent, height = ScreenUtils.scale(120))
                    // </editor-fold>

                    // Horizontal rule
                    view {
                        background = ContextCompat.getDrawable(ctx, R.color.horizontal_rule)
                    }.lparams(width = matchParent, height = 1)

                    // <editor-fold desc="Voice type">
                    linearLayout {
                        // Row 4 is 130 scaled units tall, taller than rows 1 to 3. Otherwise it
                        // uses the same three-way split as row 1: title block and two toggle cells
                        // at weight 1 each.
                        id = R.id.settings_row_4

                        gravity = Gravity.CENTER_VERTICAL
                        setPadding(
                            ScreenUtils.scale(10),
                            0,
                            ScreenUtils.scale(10),
                            0
                        )

                        // Row title + subtitle wrapper
                        relativeLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            styledTextView(R.style.settings_title) {
                                id = R.id.settings_voice_type_title
                                text = ctx.getString(R.string.settings_voice_type_title)
                                typeface = Application.FONT_SEMI_BOLD
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(19).toFloat())
                                textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                            }.lparams(width = wrapContent, height = matchParent) {
                                alignParentTop()
                            }

                            // Row subtitle
                            styledTextView(R.style.settings_subtitle) {
                                id = R.id.settings_voice_type_desc
                                text = ctx.getString(R.string.settings_voice_type_subtitle)
                                typeface = Application.FONT_LIGHT
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(17).toFloat())
                                textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                            }.lparams(width = ScreenUtils.scale(230), height = matchParent) {
                                alignParentBottom()
                            }

                        }.lparams(width = 0, height = wrapContent, weight = 1f)

                        // Row contents
                        linearLayout {
                            gravity = Gravity.CENTER

                            // This is a stateful button which preserves it's pressed/focused state
                            toggleButton {
                                // Same pattern as the text-type toggles. Matching on and off text
                                // means only the border shows whether the female voice toggle is
                                // checked.
                                id = R.id.settings_voice_type_female
                                setPadding(0, 0, 0, 0)
                                textOff = ctx.getString(R.string.settings_voice_type_female)
                                textOn = ctx.getString(R.string.settings_voice_type_female)

                                background = ContextCompat.getDrawable(ctx, R.drawable.btn_toggle_text_border)
                                backgroundDrawable = getStateListForSelection(
                                    ContextCompat.getColor(ctx, R.color.text_btn_border_default),
                                    ContextCompat.getColor(ctx, R.color.text_btn_border_select)
                                )
                                textSize = 20f
                                textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                                typeface = Application.FONT_REGULAR
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(17).toFloat())

                            }.lparams(width = ScreenUtils.scale(110),
                                      height = ScreenUtils.scale(45))

                        }.lparams(width = 0, height = matchParent, weight = 1f)

                        // Row contents
                        linearLayout {
                            gravity = Gravity.CENTER

                            // Button
                            toggleButton {
                                // The male voice toggle also has no group linking it to the female
                                // one in this layout. The later pixel-based setTextSize sets its
                                // shown size.
                                id = R.id.settings_voice_type_male
                                setPadding(0, 0, 0, 0)
                                textOff = ctx.getString(R.string.settings_voice_type_male)
                                textOn = ctx.getString(R.string.settings_voice_type_male)
                                textSize = 20f
                                background = ContextCompat.getDrawable(ctx, R.drawable.btn_toggle_text_border)
                                backgroundDrawable = getStateListForSelection(
                                    ContextCompat.getColor(ctx, R.color.text_btn_border_default),
                                    ContextCompat.getColor(ctx, R.color.text_btn_border_select)
                                )
                                textSize = 20f
                                textColor = ContextCompat.getColor(ctx, R.color.default_text_color)
                                typeface = Application.FONT_REGULAR
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(17).toFloat())

                            }.lparams(width = ScreenUtils.scale(110),
                                      height = ScreenUtils.scale(45))

                        }.lparams(width = 0, height = matchParent, weight = 1f)

                    }.lparams(width = matchParent, height = ScreenUtils.scale(130))
                    // </editor-fold>

                    // Horizontal rule
                    view {
                        // A final rule closes the last row, so every row in the scroll view has a
                        // rule below it.
                        background = ContextCompat.getDrawable(ctx, R.color.horizontal_rule)
                    }.lparams(width = matchParent, height = 1)


                }.lparams(width = matchParent, height = wrapContent)

            }.lparams(width = matchParent, height = matchParent) {
                // RelativeLayout resolves these rules by id when it lays out its children, not by
                // declaration order. The scroll view can therefore refer to the buttons row even
                // though that row is added later, but renaming either id would break the
                // placement.
                above(R.id.settings_buttons_row)
                below(R.id.settings_header)
            }

            linearLayout {
                // The scroll view's above rule depends on this id. The row itself is pinned to the
                // bottom of the root.
                id = R.id.settings_buttons_row

                gravity = Gravity.CENTER
                // The scaled padding, 10 above and 15 below, keeps the buttons off the scroll
                // content and off the dialog's bottom edge.
                setPadding(0, ScreenUtils.scale(10), 0, ScreenUtils.scale(15))

                button {
                    verticalGravity = Gravity.CENTER_VERTICAL
                    id = R.id.settings_btn_background_color
                    text = ctx.getString(R.string.settings_btn_background_color)
                    textColor = ContextCompat.getColor(ctx, R.color.white)
                    // The button gets a normal and a pressed drawable from setDrawablesForButton.
                    // All three colour buttons use the same pair, so they differ only in id and
                    // text.
                    GraphicsUtils.setDrawablesForButton(ctx, this, R.drawable.settings_boje_button, R.drawable.settings_boje_button_pressed)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(16).toFloat())
                    typeface = Application.FONT_SEMI_BOLD

                }.lparams(
                    width = 0,
                    height = ScreenUtils.scale(50),
                    weight = 1f)

                button {
                    id = R.id.settings_btn_border_color
                    text = ctx.getString(R.string.settings_btn_border_color)
                    textColor = ContextCompat.getColor(ctx, R.color.white)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(16).toFloat())
                    typeface = Application.FONT_SEMI_BOLD
                    GraphicsUtils.setDrawablesForButton(context, this, R.drawable.settings_boje_button, R.drawable.settings_boje_button_pressed)

                }.lparams(
                    width = 0,
                    height = ScreenUtils.scale(50),
                    weight = 1f)

                button {
                    id = R.id.settings_btn_text_color
                    text = ctx.getString(R.string.settings_btn_text_color)
                    textColor = ContextCompat.getColor(ctx, R.color.white)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(16).toFloat())
                    typeface = Application.FONT_SEMI_BOLD
                    GraphicsUtils.setDrawablesForButton(context, this, R.drawable.settings_boje_button, R.drawable.settings_boje_button_pressed)

                }.lparams(
                    width = 0,
                    height = ScreenUtils.scale(50),
                    weight = 1f)

            }.lparams(width = matchParent, height = wrapContent) {
                // This pins the row to the bottom. Together with the header pinned at the top, it
                // sets the space the scroll view fills between them.
                alignParentBottom()
            }

        }
    }

    // Add additional custom layout components
    inline fun ViewManager.switchButton(theme: Int = 0, init: SwitchButton.() -> Unit): SwitchButton {
        // A member extension, usable only where SettingsUI is a receiver, as inside createView.
        // ankoView builds the SwitchButton from the supplied context, runs init on it and adds it
        // to the receiving ViewManager. The default theme of 0 leaves the context as it is.
        return ankoView({ SwitchButton(it) }, theme, init)
    }

    inline fun ViewManager.styledTextView(theme: Int = 0, init: TextView.() -> Unit): TextView {
        // Same mechanism for a plain TextView. Callers pass a style resource as the theme
        // argument, so that style reaches the view through the context it is built with.
        return ankoView({ TextView(it) }, theme, init)
    }

    // <editor-fold desc="Helpers">
    fun getStateListForSelection(defaultBorderColor: Int, selectionBorderColor: Int): StateListDrawable {
        // StateListDrawable uses the first entry whose state set the view's current state matches,
        // so the order of addState calls matters. Pressed, selected and checked all use the
        // selection colour, and the empty set matches any state, so it must come last. A checked
        // toggle that is not pressed fails the first two entries and matches the third.
        val drawable = StateListDrawable()

        // Pressed state
        drawable.addState(
            intArrayOf(android.R.attr.state_pressed),
            GraphicsUtils.getSelectionBorderDrawable(
                Color.WHITE,
                2,
                selectionBorderColor,
                ScreenUtils.scale(8)))

        // Selected state
        drawable.addState(
            intArrayOf(android.R.attr.state_selected),
            GraphicsUtils.getSelectionBorderDrawable(
                Color.WHITE,
                2,
                selectionBorderColor,
                ScreenUtils.scale(8)))

        // Checked state
        drawable.addState(
            intArrayOf(android.R.attr.state_checked),
            GraphicsUtils.getSelectionBorderDrawable(
                Color.WHITE,
                2,
                selectionBorderColor,
                ScreenUtils.scale(8)))

        // Default state
        drawable.addState(
            intArrayOf(),
            GraphicsUtils.getSelectionBorderDrawable(
                Color.WHITE,
                2,
                defaultBorderColor,
                ScreenUtils.scale(8)))
        // Only the border colour differs between entries: the other three arguments are the same
        // in all four calls. Each call returns a new drawable, so callers get one per view.
        return drawable
    }
    // </editor-fold>
}
