/*
 * Holds the user's display and game options, backed by SharedPreferences. Each getter first
 * re-reads its key through the matching read method and stores the value in a field, so a getter
 * always returns what is stored right now. The constructor calls refresh to fill every field at
 * once. toString, equals and hashCode use the fields as they were last read and do not re-read, so
 * their results can lag behind the preferences until a getter or refresh runs. The static
 * setBackgroundColor paints a view with the stored background, or with a fixed color when none is
 * stored. Nothing here writes to the preferences.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.helper;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.util.Constants;

/**
 * <p/>
 * ApplicationSettings class is responsible for forwarding the synchronisation between the application's internal settings holding, and the Android shared preferences.
 */
public class ApplicationSettings {

    /**
     * Source of every value; copies made by the copy constructor share this same instance.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Cached values, each one overwritten only by its own read method; the default used when a key
     * is absent is set in that method.
     */
    private boolean textTypeUpper;
    private boolean textBelowImage;
    private boolean storyListingEnabled;
    private boolean arrangeStoryTutorialEnabled;
    private boolean removeOddOneOutTutorialEnabled;
    /**
     * Filled by readNumOfStories from the SETTINGS_NUM_OF_IMAGES key, and 0 when that key is
     * unset.
     */
    private int numOfImages;
    /**
     * Holds Constants.SETTINGS_DEFAULT_BACKGROUND_COLOR (-1) when no background is stored.
     */
    private int backgroundColor;
    private int borderColor;

    private int textColor;
    private String voiceType;

    /**
     * ApplicationSettings constructor.
     *
     * @param sharedPreferences
     */
    public ApplicationSettings(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;

        // sharedPreferences must be assigned before this call, because every read method
        // dereferences it.
        refresh();
    }

    /**
     * ApplicationSettings copy constructor.
     *
     * @param copyObject which is going to be copied.
     */
    public ApplicationSettings(ApplicationSettings copyObject) {
        // Each value is taken through copyObject's getters, so the copy holds what copyObject's
        // preferences contain at this moment. The copy reads the same preferences in its getters.
        this.sharedPreferences = copyObject.sharedPreferences;
        this.textTypeUpper = copyObject.isTextTypeUpper();
        this.textBelowImage = copyObject.isTextBelowImage();
        this.storyListingEnabled = copyObject.isStoryListingEnabled();
        this.arrangeStoryTutorialEnabled = copyObject.isArrangeStoryTutorialEnabled();
        this.removeOddOneOutTutorialEnabled = copyObject.isRemoveOddOneOutTutorialEnabled();
        this.numOfImages = copyObject.getNumOfImages();
        this.backgroundColor = copyObject.getBackgroundColor();
        this.borderColor = copyObject.getBorderColor();
        this.textColor = copyObject.getTextColor();
        this.voiceType = copyObject.getVoiceType();
    }

    /**
     * Sets background color of the given view.
     *
     * @param appSettings
     * @param view
     */
    public static void setBackgroundColor(ApplicationSettings appSettings, View view) {
        //no color set, use the default background
        if(appSettings.getBackgroundColor() == Constants.SETTINGS_DEFAULT_BACKGROUND_COLOR){
            // This is what readBackgroundColor falls back to when no background color is stored,
            // so it means no color was chosen.
            view.setBackgroundColor(Color.parseColor("#F6EFE3"));
            return;
        }
        // As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white, so a stored opaque white also
        // takes the branch above; any other stored int is applied as is.
        view.setBackgroundColor(appSettings.getBackgroundColor());
    }

    /**
     * Updates settings with data from shared preferences.
     */
    public void refresh() {
        // Each read touches one key and one field, so the order of these calls does not change the
        // result.
        readTextTypeUpper();
        readTextBelowImage();
        readStoryListingEnabled();
        readArrangeStoryTutorialEnabled();
        readRemoveOddOneOutTutorialEnabled();
        readNumOfStories();
        readBackgroundColor();
        readBorderColor();
        readTextColor();
        readVoiceType();
    }

    public void readTextTypeUpper() {
        // Defaults to true when the key is absent; SharedPreferences.getBoolean throws
        // ClassCastException if the key holds a non-boolean value.
        textTypeUpper = sharedPreferences.getBoolean(Constants.SETTINGS_TEXT_TYPE_UPPER, true);
    }

    public boolean isTextTypeUpper() {
        // Re-reading here is what keeps the getter current after another component edits the
        // preferences.
        readTextTypeUpper();
        return textTypeUpper;
    }

    public void readTextBelowImage() {
        textBelowImage = sharedPreferences.getBoolean(Constants.SETTINGS_TEXT_BELOW_IMAGE, true);
    }

    public boolean isTextBelowImage() {
        readTextBelowImage();
        return textBelowImage;
    }

    public void readStoryListingEnabled() {
        storyListingEnabled = sharedPreferences.getBoolean(Constants.SETTINGS_STORY_LISTING, true);
    }

    public boolean isStoryListingEnabled() {
        readStoryListingEnabled();
        return storyListingEnabled;
    }

    public void readArrangeStoryTutorialEnabled() {
        arrangeStoryTutorialEnabled = sharedPreferences.getBoolean(Constants.SETTINGS_ARRANGE_STORY_TUTORIAL, true);
    }

    public boolean isArrangeStoryTutorialEnabled() {
        readArrangeStoryTutorialEnabled();
        return arrangeStoryTutorialEnabled;
    }

    public void readRemoveOddOneOutTutorialEnabled() {
        removeOddOneOutTutorialEnabled = sharedPreferences.getBoolean(Constants.SETTINGS_REMOVE_ODD_ONE_OUT_TUTORIAL, true);
    }

    public boolean isRemoveOddOneOutTutorialEnabled() {
        readRemoveOddOneOutTutorialEnabled();
        return removeOddOneOutTutorialEnabled;
    }

    public void readNumOfStories() {
        // Defaults to 0 images when nothing is stored.
        numOfImages = sharedPreferences.getInt(Constants.SETTINGS_NUM_OF_IMAGES, 0);
    }

    public int getNumOfImages() {
        readNumOfStories();
        return numOfImages;
    }

    public void readBackgroundColor() {
        // An unset key yields the sentinel that setBackgroundColor checks for.
        backgroundColor = sharedPreferences.getInt(Constants.SETTINGS_BACKGROUND_COLOR, Constants.SETTINGS_DEFAULT_BACKGROUND_COLOR);
    }

    public int getBackgroundColor() {
        readBackgroundColor();
        return backgroundColor;
    }

    public void readBorderColor() {
        // Color.TRANSPARENT is 0, so by default no border color shows.
        borderColor = sharedPreferences.getInt(Constants.SETTINGS_BORDER_COLOR, Color.TRANSPARENT);
    }

    public int getBorderColor() {
        readBorderColor();
        return borderColor;
    }

    public void readTextColor() {
        // Unset text color falls back to opaque black.
        textColor = sharedPreferences.getInt(Constants.SETTINGS_TEXT_COLOR, Color.BLACK);
    }

    public int getTextColor() {
        readTextColor();
        return textColor;
    }

    public void readVoiceType() {
        // "F" is returned when no voice type is stored.
        voiceType = sharedPreferences.getString(Constants.SETTINGS_VOICE_TYPE, "F");
    }

    public String getVoiceType() {
        readVoiceType();
        return voiceType;
    }

    @Override
    public String toString() {
        // Prints the cached fields without calling the read methods, so it shows the state as of
        // the last read.
        return "ApplicationSettings{" +
                "textTypeUpper=" + textTypeUpper +
                ", textBelowImage=" + textBelowImage +
                ", storyListingEnabled=" + storyListingEnabled +
                ", arrangeStoryTutorialEnabled=" + arrangeStoryTutorialEnabled +
                ", removeOddOneOutTutorialEnabled=" + removeOddOneOutTutorialEnabled +
                ", numOfImages=" + numOfImages +
                ", backgroundColor=" + backgroundColor +
                ", borderColor=" + borderColor +
                ", textColor=" + textColor +
                ", voiceType=" + voiceType +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ApplicationSettings that = (ApplicationSettings) o;

        // Compares all ten cached fields; voiceType is compared null-safely, so two null voice
        // types count as equal.
        return backgroundColor == that.backgroundColor &&
                borderColor == that.borderColor &&
                arrangeStoryTutorialEnabled == that.arrangeStoryTutorialEnabled &&
                numOfImages == that.numOfImages &&
                removeOddOneOutTutorialEnabled == that.removeOddOneOutTutorialEnabled &&
                storyListingEnabled == that.storyListingEnabled &&
                textBelowImage == that.textBelowImage &&
                textColor == that.textColor &&
                textTypeUpper == that.textTypeUpper &&
                (voiceType != null ? voiceType.equals(that.voiceType) : that.voiceType == null);
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, each step multiplying by 31, with
        // booleans counted as 1 or 0, so equal objects hash alike.
        int result = (textTypeUpper ? 1 : 0);
        result = 31 * result + (textBelowImage ? 1 : 0);
        result = 31 * result + (storyListingEnabled ? 1 : 0);
        result = 31 * result + (arrangeStoryTutorialEnabled ? 1 : 0);
        result = 31 * result + (removeOddOneOutTutorialEnabled ? 1 : 0);
        result = 31 * result + numOfImages;
        result = 31 * result + backgroundColor;
        result = 31 * result + borderColor;
        result = 31 * result + textColor;
        result = 31 * result + (voiceType != null ? voiceType.hashCode() : 0);
        return result;
    }
}
