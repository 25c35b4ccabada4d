/*
 * Wraps the story_image DAO: inserts images and reads one story's images through a query builder,
 * turning SQL failures into unchecked exceptions.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.repository;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Story;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.StoryImage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class StoryImageRepository {

    private final Dao<StoryImage, Long> storyImageDao;

    public StoryImageRepository(Dao<StoryImage, Long> storyImageDao) {
        this.storyImageDao = storyImageDao;
    }

    public void create(StoryImage storyImage) throws SQLException {
        storyImageDao.create(storyImage);
    }

    /**
     * The story's images ordered by index, in a list the caller may change.
     */
    public List<StoryImage> getAllOrderedStoryImagesForStory(Story story) {
        try {
            // Filters on story_id equal to the story's id, bound as a SelectArg parameter, and
            // sorts ascending by current_index. Copying into an ArrayList gives a list that the
            // caller can change.
            return new ArrayList<StoryImage>(storyImageDao.queryBuilder()
                    .orderBy(StoryImage.CURRENT_INDEX, true)
                    .where().eq(StoryImage.STORY_ID, new SelectArg(story.getId()))
                    .query());
        } catch (SQLException e) {
            throw new IllegalStateException("Could not read the images of " + story.getName(), e);
        }
    }
}
