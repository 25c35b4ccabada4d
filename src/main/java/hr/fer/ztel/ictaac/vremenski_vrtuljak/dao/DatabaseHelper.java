/*
 * Opens the app's SQLite database through ORMLite and builds its schema, one table per listed
 * model in list order. Any version change drops every table and recreates it empty, so stored rows
 * are lost on upgrade. The typed DAO getters all go through one helper that turns ORMLite's
 * checked SQLException into an unchecked IllegalStateException.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Category;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Gallery;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Story;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.StoryImage;
import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Symbol;

import java.sql.SQLException;

/**
 * Opens the app's SQLite database and creates the tables of the five models.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "vremenski_vrtuljak.db";
    /**
     * Raising this makes onUpgrade run on existing installs, which empties every table.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Gallery, category and symbol come first, then story before story_image, whose rows point to
     * a story.
     */
    private static final Class<?>[] TABLES = {
            Gallery.class, Category.class, Symbol.class, Story.class, StoryImage.class
    };

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Could not create the tables", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // The true flag ignores errors for tables that do not exist, so a partly built
                // schema can still be dropped.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Could not drop the tables", e);
        }
        // Recreates the schema in the same call, so an upgrade ends with the full set of empty
        // tables.
        onCreate(database, connectionSource);
    }

    private <D extends Dao<T, ?>, T> D dao(Class<T> modelClass) {
        try {
            return getDao(modelClass);
        } catch (SQLException e) {
            throw new IllegalStateException("No DAO for " + modelClass.getSimpleName(), e);
        }
    }

    public Dao<Category, Long> getCategoryDao() {
        return dao(Category.class);
    }

    public Dao<Gallery, Long> getGalleryDao() {
        return dao(Gallery.class);
    }

    public Dao<Symbol, Long> getSymbolDao() {
        return dao(Symbol.class);
    }

    public Dao<Story, Long> getStoryDao() {
        return dao(Story.class);
    }

    public Dao<StoryImage, Long> getStoryImageDao() {
        return dao(StoryImage.class);
    }
}
