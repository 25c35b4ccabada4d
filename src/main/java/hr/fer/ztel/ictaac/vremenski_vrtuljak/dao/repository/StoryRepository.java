/*
 * Wraps the story DAO: inserts stories, lists them all, and hands out the DAO itself for other
 * queries.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.repository;

import com.j256.ormlite.dao.Dao;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Story;

import java.sql.SQLException;
import java.util.List;

public class StoryRepository {

    private final Dao<Story, Long> storyDao;

    public StoryRepository(Dao<Story, Long> storyDao) {
        this.storyDao = storyDao;
    }

    public void create(Story story) throws SQLException {
        storyDao.create(story);
    }

    public List<Story> getAllOrderedStories() {
        try {
            // Sorts ascending by the position column; a failure surfaces as IllegalStateException.
            return storyDao.queryBuilder().orderBy(Story.POSITION, true).query();
        } catch (SQLException e) {
            throw new IllegalStateException("Could not read the stories", e);
        }
    }

    public Dao<Story, Long> getStoryDao() {
        return storyDao;
    }
}
