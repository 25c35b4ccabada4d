/*
 * One picture of a story, stored as a row: its label, its position in the story, an image path,
 * two sound paths, and the owning story in a story_id column. Images sort by index, and equality
 * follows the database id.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One image of a story with its label and two voices: soundPath is the female one, soundPath2 the
 * male one.
 */
@DatabaseTable(tableName = "story_image")
public class StoryImage implements Comparable<StoryImage>, Serializable {

    /**
     * Column names shared with the repository's ordering and its filter by story.
     */
    public static final String CURRENT_INDEX = "current_index";
    public static final String STORY_ID = "story_id";

    @DatabaseField(generatedId = true)
    private Long id;

    @DatabaseField
    private String name;

    @DatabaseField(columnName = CURRENT_INDEX)
    private Integer currentIndex;

    @DatabaseField
    private String imagePath;

    @DatabaseField
    private String soundPath;

    @DatabaseField
    private String soundPath2;

    @DatabaseField(foreign = true, columnName = STORY_ID)
    private Story story;

    public StoryImage() {
    }

    public StoryImage(String name, Integer currentIndex, String imagePath, String soundPath, String soundPath2, Story story) {
        this.name = name;
        this.currentIndex = currentIndex;
        this.imagePath = imagePath;
        this.soundPath = soundPath;
        this.soundPath2 = soundPath2;
        this.story = story;
    }

    public String getName() {
        return name;
    }

    public Integer getCurrentIndex() {
        return currentIndex;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public String getSoundPath2() {
        return soundPath2;
    }

    @Override
    public int compareTo(StoryImage other) {
        // Throws NullPointerException if either index is null; indexes 2 and 5 compare as
        // negative, so 2 sorts first.
        return currentIndex.compareTo(other.currentIndex);
    }

    /**
     * Two images are equal when they are the same stored row.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StoryImage)) return false;
        StoryImage that = (StoryImage) o;
        // An unsaved image has a null id and equals only itself, so two unsaved copies with the
        // same fields differ.
        return id != null && id.equals(that.id);
    }

    @Override
    public int hashCode() {
        // Unsaved images all hash to 0. Once create assigns an id, the hash changes, so an image
        // added to a HashSet before it is saved is not found there afterwards.
        return id != null ? id.hashCode() : 0;
    }
}
