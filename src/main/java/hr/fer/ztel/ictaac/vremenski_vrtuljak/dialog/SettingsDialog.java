/*
 * Shows the app's settings screen as a two-sided dialog: the front holds text-case, voice, layout,
 * story-count and colour choices, and the back holds an info page with the app version. The
 * constructor takes the current values from the application's ApplicationSettings and the
 * "APP_SETTINGS" preferences used for writing. onCreate binds the layout, then initViews wires
 * widgets and listeners, and only then does readSettings push stored values into them. Every
 * choice stays in widget state or pending fields until the Save button runs saveSettings, which
 * writes all keys in one commit and then dismisses the dialog.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.Application;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.R;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.animation.AnimationFactory;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.components.SwitchButton;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dialog.anko.SettingsDialogUI;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.helper.ApplicationSettings;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.GraphicsUtils;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.ScreenUtils;

public class SettingsDialog extends Dialog {

    private static final String TAG = "SettingsDialog";

    /**
     * Source of the values shown on open; saving goes through sharedPreferences instead, so the
     * two sides are only linked through the keys written in saveSettings.
     */
    private ApplicationSettings settings;
    private SharedPreferences sharedPreferences;

    private ViewFlipper viewFlipper;

    private ToggleButton toggleButtonUpper, toggleButtonLower;
    private ToggleButton toggleButtonMale, toggleButtonFemale;
    private SwitchButton switchButtonTextBelowImage, switchButtonStoryListing;
    private ImageButton imageButtonStoriesAll, imageButtonStoriesNum1, imageButtonStoriesNum2;
    private TextView textStoriesAll, textStoriesNum1, textStoriesNum2;
    /**
     * Built once in initViews and shared by all three story-count buttons, so
     * selectNumberOfStories only swaps references and never allocates.
     */
    private Drawable numOfStoriesBorderDefault, numOfStoriesBorderSelected;
    private int numOfStoriesTextDefault, numOfStoriesTextSelected;
    private SwitchButton switchButtonArrangeStory;

    /**
     * Pending colour choices: the colour picker callbacks overwrite these, and they reach storage
     * only when saveSettings runs.
     */
    private int selectedBackgroundColor, selectedBorderColor, selectedTextColor;
    /**
     * Raw value last passed to selectNumberOfStories; 0 stands for the "all" button.
     */
    private Integer selectedNumOfStories = 0;

    private Context context;

    public SettingsDialog(Context context) {
        super(context);
        this.context = context;
        sharedPreferences = context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE);
        settings = ((Application) context.getApplicationContext()).getSettings();
    }

    private SettingsDialogUI sdUI = new SettingsDialogUI();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before any content is set, so this has to come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the bound layout visible, with no default
        // dialog frame around it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(sdUI.bind(this));

        // initViews must run first because readSettings uses the fields it assigns, and its
        // listeners must already be attached so that readSettings' setChecked calls keep each
        // toggle pair consistent.
        initViews();
        readSettings();
    }

    private void initViews() {

        numOfStoriesTextDefault = ContextCompat.getColor(context, R.color.default_text_color);
        numOfStoriesTextSelected = ContextCompat.getColor(context, R.color.text_btn_border_select);
        // Selected and default borders share the white fill, width 2 and scaled radius and differ
        // only in border colour, so a selection shows as a colour change.
        numOfStoriesBorderSelected = GraphicsUtils.getImageSelectionBorderDrawable(Color.WHITE, 2, numOfStoriesTextSelected, ScreenUtils.scale(8));
        numOfStoriesBorderDefault = GraphicsUtils.getImageSelectionBorderDrawable(Color.WHITE, 2,  ContextCompat.getColor(context, R.color.text_btn_border_default), ScreenUtils.scale(8));

        toggleButtonUpper = (ToggleButton)findViewById(R.id.settings_btn_toggle_text_type_upper);
        toggleButtonUpper.setOnCheckedChangeListener(textTypeOnCheckedChangeListener);

        toggleButtonLower = (ToggleButton)findViewById(R.id.settings_btn_toggle_text_type_lower);
        toggleButtonLower.setOnCheckedChangeListener(textTypeOnCheckedChangeListener);

        toggleButtonMale = (ToggleButton)findViewById(R.id.settings_voice_type_male);
        toggleButtonFemale = (ToggleButton)findViewById(R.id.settings_voice_type_female);

        switchButtonTextBelowImage = (SwitchButton)findViewById(R.id.settings_btn_toggle_text_below_image);
        switchButtonStoryListing = (SwitchButton)findViewById(R.id.settings_btn_toggle_story_listing);

        imageButtonStoriesAll = (ImageButton)findViewById(R.id.settings_btn_stories_all);
        imageButtonStoriesAll.setOnClickListener(numOfStoriesOnClickListener);
        textStoriesAll = (TextView)findViewById(R.id.settings_text_stories_all);
        imageButtonStoriesNum2 = (ImageButton)findViewById(R.id.settings_btn_stories_num_2);
        imageButtonStoriesNum2.setOnClickListener(numOfStoriesOnClickListener);
        textStoriesNum2 = (TextView)findViewById(R.id.settings_text_stories_num_2);
        imageButtonStoriesNum1 = (ImageButton)findViewById(R.id.settings_btn_stories_num_1);
        imageButtonStoriesNum1.setOnClickListener(numOfStoriesOnClickListener);
        textStoriesNum1 = (TextView)findViewById(R.id.settings_text_stories_num_1);


        // The flipper holds the settings side and the info side; showInformation and the back
        // button flip between them.
        viewFlipper = (ViewFlipper)findViewById(R.id.settings_dialog_flipper);

        //// BACK SIDE ////

        switchButtonArrangeStory = (SwitchButton)findViewById(R.id.info_dialog_btn_toggle_arrange_story_tutorial);

        Button buttonBackgroundColor = (Button)findViewById(R.id.settings_btn_background_color);
        buttonBackgroundColor.setOnClickListener(colorButtonsOnClickListener);
        Button buttonBorderColor = (Button)findViewById(R.id.settings_btn_border_color);
        buttonBorderColor.setOnClickListener(colorButtonsOnClickListener);
        Button buttonTextColor = (Button)findViewById(R.id.settings_btn_text_color);
        buttonTextColor.setOnClickListener(colorButtonsOnClickListener);

        //// VOICE ////
        toggleButtonFemale.setOnCheckedChangeListener(voiceTypeOnCheckedChangeListener);
        toggleButtonMale.setOnCheckedChangeListener(voiceTypeOnCheckedChangeListener);

        RelativeLayout btnInfo = (RelativeLayout)findViewById(R.id.settings_button_info);
        btnInfo.setOnClickListener(dialogButtonsOnClickListener);

        RelativeLayout btnSave = (RelativeLayout)findViewById(R.id.settings_button_save);
        btnSave.setOnClickListener(dialogButtonsOnClickListener);

        RelativeLayout btnBack = (RelativeLayout)findViewById(R.id.info_dialog_button_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips in the opposite direction to showInformation, returning to the settings
                // side.
                AnimationFactory.flipTransition(viewFlipper, AnimationFactory.FlipDirection.RIGHT_LEFT);
            }
        });


        WebView infoWebView = (WebView)findViewById(R.id.info_dialog_webview);
        // Loads the info page bundled in the app's assets, shown with smaller text and a 12-point
        // default font.
        infoWebView.loadUrl("file:///android_asset/info.html");
        WebSettings webSettings = infoWebView.getSettings();
        webSettings.setTextSize(WebSettings.TextSize.SMALLER);
        webSettings.setDefaultFontSize(12);

        TextView appVersion = (TextView)findViewById(R.id.info_dialog_app_version);
        // The version label shows "v" plus the installed versionName; if the package lookup
        // throws, the label keeps its laid-out text.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = pInfo.versionName;
            appVersion.setText("v" + version);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Public, so the widgets can be reloaded from ApplicationSettings while the dialog is open,
     * but only after onCreate has built the views.
     */
    public void readSettings() {
        boolean isTextTypeUpper = settings.isTextTypeUpper();
        toggleButtonUpper.setChecked(isTextTypeUpper);
        toggleButtonLower.setChecked(!isTextTypeUpper);

        boolean isTextBelowImage = settings.isTextBelowImage();
        // These switches are checked when the setting is off, so every switch value is negated
        // here and negated again in saveSettings.
        switchButtonTextBelowImage.setChecked(!isTextBelowImage);

        boolean isStoryListingEnabled = settings.isStoryListingEnabled();
        switchButtonStoryListing.setChecked(!isStoryListingEnabled);

        int numOfStories = settings.getNumOfImages();
        // Also sets selectedNumOfStories, so saving without touching the story buttons keeps the
        // stored count.
        selectNumberOfStories(numOfStories);

        // Colours have no widget of their own; they live in fields that the colour picker edits.
        selectedBackgroundColor = settings.getBackgroundColor();
        selectedBorderColor = settings.getBorderColor();
        selectedTextColor = settings.getTextColor();

        boolean isArrangeStoryTutorialEnabled = settings.isArrangeStoryTutorialEnabled();
        switchButtonArrangeStory.setChecked(!isArrangeStoryTutorialEnabled);

        String voiceType = settings.getVoiceType();
        // voiceType must not be null; a value other than "F" or "M" leaves both toggles unchecked
        // here, but saving then writes "M".
        toggleButtonFemale.setChecked(voiceType.equals("F"));
        toggleButtonMale.setChecked(voiceType.equals("M"));
    }

    private void saveSettings() {
        // Every setting is written in one editor, so no key is left partly updated.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("SETTINGS_TEXT_TYPE_UPPER", toggleButtonUpper.isChecked());
        // Negation undoes the inversion in readSettings: a checked switch is saved as false.
        editor.putBoolean("SETTINGS_TEXT_BELOW_IMAGE", !switchButtonTextBelowImage.isChecked());
        editor.putBoolean("SETTINGS_STORY_LISTING", !switchButtonStoryListing.isChecked());
        // The Integer field is unboxed by putInt.
        editor.putInt("SETTINGS_NUM_OF_IMAGES", selectedNumOfStories);
        editor.putInt("SETTINGS_BACKGROUND_COLOR", selectedBackgroundColor);
        editor.putInt("SETTINGS_BORDER_COLOR", selectedBorderColor);
        editor.putInt("SETTINGS_TEXT_COLOR", selectedTextColor);
        editor.putBoolean("SETTINGS_ARRANGE_STORY_TUTORIAL", !switchButtonArrangeStory.isChecked());
        editor.putString("SETTINGS_VOICE_TYPE", toggleButtonFemale.isChecked() ? "F" : "M");

        // commit writes synchronously, so the values are stored before the dialog is dismissed.
        editor.commit();
    }

    // SHOW INFORMATION BACK SIDE
    private void showInformation() {
        AnimationFactory.flipTransition(viewFlipper, AnimationFactory.FlipDirection.LEFT_RIGHT);
    }

    /**
     * Highlights exactly one of the three story-count buttons and their labels and records the
     * value.
     */
    private void selectNumberOfStories(int numOfStories) {
        switch (numOfStories) {
            case 1: {
                imageButtonStoriesAll.setBackgroundDrawable(numOfStoriesBorderDefault);
                imageButtonStoriesNum2.setBackgroundDrawable(numOfStoriesBorderDefault);
                imageButtonStoriesNum1.setBackgroundDrawable(numOfStoriesBorderSelected);

                textStoriesAll.setTextColor(numOfStoriesTextDefault);
                textStoriesNum2.setTextColor(numOfStoriesTextDefault);
                textStoriesNum1.setTextColor(numOfStoriesTextSelected);

                break;
            }
            case 2: {
                imageButtonStoriesAll.setBackgroundDrawable(numOfStoriesBorderDefault);
                imageButtonStoriesNum2.setBackgroundDrawable(numOfStoriesBorderSelected);
                imageButtonStoriesNum1.setBackgroundDrawable(numOfStoriesBorderDefault);

                textStoriesAll.setTextColor(numOfStoriesTextDefault);
                textStoriesNum2.setTextColor(numOfStoriesTextSelected);
                textStoriesNum1.setTextColor(numOfStoriesTextDefault);

                break;
            }
            // Any value other than 1 or 2 selects "all"; for example 0 or 5 both highlight the
            // "all" button.
            default: {
                imageButtonStoriesAll.setBackgroundDrawable(numOfStoriesBorderSelected);
                imageButtonStoriesNum2.setBackgroundDrawable(numOfStoriesBorderDefault);
                imageButtonStoriesNum1.setBackgroundDrawable(numOfStoriesBorderDefault);

                textStoriesAll.setTextColor(numOfStoriesTextSelected);
                textStoriesNum2.setTextColor(numOfStoriesTextDefault);
                textStoriesNum1.setTextColor(numOfStoriesTextDefault);

                break;
            }
        }

        // The raw argument is stored rather than the case taken, so a stored 5 highlights "all"
        // but is saved back as 5.
        selectedNumOfStories = numOfStories;
    }

    /////////// LISTENERS ///////////

    private View.OnClickListener dialogButtonsOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.settings_button_save: {
                    saveSettings();
                    // Save is the only path in this class that writes settings; dismissing after
                    // the commit closes the dialog on the saved state.
                    dismiss();
                    break;
                }
                case R.id.settings_button_info: {
                    showInformation();
                    break;
                }
            }
        }
    };

    /**
     * Unchecking one case toggle checks the other and checking one unchecks the other, so each
     * user change leaves exactly one of the pair checked; the nested setChecked fires the other
     * branch only when the state really changes.
     */
    private CompoundButton.OnCheckedChangeListener textTypeOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            switch (compoundButton.getId()) {
                case R.id.settings_btn_toggle_text_type_upper: {
                    if (isChecked) {
                        toggleButtonLower.setChecked(false);
                    } else {
                        toggleButtonLower.setChecked(true);
                    }
                    break;
                }
                case R.id.settings_btn_toggle_text_type_lower: {
                    if (isChecked) {
                        toggleButtonUpper.setChecked(false);
                    } else {
                        toggleButtonUpper.setChecked(true);
                    }
                    break;
                }
            }
        }
    };

    private View.OnClickListener numOfStoriesOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.settings_btn_stories_all: {
                    // 0 is the value meaning "all stories", which selectNumberOfStories handles in
                    // its default branch.
                    selectNumberOfStories(0);
                    break;
                }
                case R.id.settings_btn_stories_num_2: {
                    selectNumberOfStories(2);
                    break;
                }
                case R.id.settings_btn_stories_num_1: {
                    selectNumberOfStories(1);
                    break;
                }
            }
        }
    };

    /**
     * Same mutual exclusion as the text-case pair, so exactly one voice stays selected and
     * saveSettings can derive "F" or "M" from the female toggle alone.
     */
    private CompoundButton.OnCheckedChangeListener voiceTypeOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            switch (compoundButton.getId()) {
                case R.id.settings_voice_type_female: {
                    if (isChecked) {
                        toggleButtonMale.setChecked(false);
                    } else {
                        toggleButtonMale.setChecked(true);
                    }
                    break;
                }
                case R.id.settings_voice_type_male: {
                    if (isChecked) {
                        toggleButtonFemale.setChecked(false);
                    } else {
                        toggleButtonFemale.setChecked(true);
                    }
                    break;
                }
            }
        }
    };

    private View.OnClickListener colorButtonsOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Defaults apply only if a view with another id reaches this listener: an empty title
            // and white.
            String title = "";
            int selectedColor = Color.WHITE;
            boolean showDefaultButton = false;
            boolean showRemoveBorderButton = false;
            final int id = view.getId();
            switch (id) {
                case R.id.settings_btn_background_color: {
                    title = context.getString(R.string.settings_btn_background_color);
                    selectedColor = selectedBackgroundColor;
                    // Only the background picker offers a default button and only the border
                    // picker offers a remove-border button.
                    showDefaultButton = true;
                    showRemoveBorderButton = false;
                    break;
                }
                case R.id.settings_btn_border_color: {
                    title = context.getString(R.string.settings_btn_border_color);
                    selectedColor = selectedBorderColor;
                    showDefaultButton = false;
                    showRemoveBorderButton = true;
                    break;
                }
                case R.id.settings_btn_text_color: {
                    title = context.getString(R.string.settings_btn_text_color);
                    selectedColor = selectedTextColor;
                    showDefaultButton = false;
                    showRemoveBorderButton = false;
                    break;
                }
            }
            ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
                    context,
                    title,
                    selectedColor,
                    showDefaultButton,
                    showRemoveBorderButton,
                    new ColorPickerDialog.OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int color) {
                            // Masking with 0xFFFFFF drops the alpha byte for the log, for example
                            // 0xFF336699 prints as "#336699".
                            Log.d(TAG, "Selected color: " + color + " -> " + String.format("#%06X", (0xFFFFFF & color)));
                            // id is final so the callback can tell which pending colour field to
                            // overwrite after this click has returned.
                            switch (id) {
                                case R.id.settings_btn_background_color: {
                                    selectedBackgroundColor = color;
                                    break;
                                }
                                case R.id.settings_btn_border_color: {
                                    selectedBorderColor = color;
                                    break;
                                }
                                case R.id.settings_btn_text_color: {
                                    selectedTextColor = color;
                                    break;
                                }
                            }
                        }
                    });

            colorPickerDialog.setCanceledOnTouchOutside(true);
            // The window attributes are copied and changed only after show, so the size below
            // overrides what the dialog has on display.
            colorPickerDialog.show();
            WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
            wlp.copyFrom(colorPickerDialog.getWindow().getAttributes());
            // Width is capped both by the scaled 600 and by the screen minus 60 pixels; for
            // example, if scale(600) gives 900 on an 800-wide screen, the width is 740.
            wlp.width = Math.min(ScreenUtils.scale(600), Application.SCREEN_WIDTH - 60);
            wlp.height = Math.min(ScreenUtils.scale(600), Application.SCREEN_HEIGHT);
            colorPickerDialog.getWindow().setAttributes(wlp);
        }
    };

}
