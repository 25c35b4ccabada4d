package hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A story: a named, ordered set of images. It travels between activities in Intent extras.
 */
@DatabaseTable(tableName = "story")
public class Story implements Serializable {

    public static final String POSITION = "position";

    @DatabaseField(generatedId = true)
    private Long id;

    @DatabaseField
    private String name;

    @DatabaseField(columnName = POSITION)
    private int position;

    /**
     * Null for a story that was not loaded from the database.
     */
    @ForeignCollectionField
    private ForeignCollection<StoryImage> storyImages;

    public Story() {
    }

    public Story(String name, int position) {
        this.name = name;
        this.position = position;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ForeignCollection<StoryImage> getStoryImages() {
        return storyImages;
    }

    /**
     * A new list on each call, ordered by the images' index.
     */
    public List<StoryImage> getStoryImagesAsList() {
        List<StoryImage> list = new ArrayList<StoryImage>();
        if (storyImages != null) {
            list.addAll(storyImages);
        }
        Collections.sort(list);
        return list;
    }
}
