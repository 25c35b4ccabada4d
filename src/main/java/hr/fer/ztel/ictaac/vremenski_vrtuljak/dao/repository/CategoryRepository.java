/*
 * Holds the DAO of the category table; it offers no queries of its own.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.repository;

import com.j256.ormlite.dao.Dao;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Category;

public class CategoryRepository {

    private final Dao<Category, Long> categoryDao;

    public CategoryRepository(Dao<Category, Long> categoryDao) {
        this.categoryDao = categoryDao;
    }
}
