/*
 * Wraps the symbol DAO and counts its rows. A failed count becomes an unchecked
 * IllegalStateException rather than a checked SQLException.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.repository;

import com.j256.ormlite.dao.Dao;

import hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model.Symbol;

import java.sql.SQLException;

public class SymbolRepository {

    private final Dao<Symbol, Long> symbolDao;

    public SymbolRepository(Dao<Symbol, Long> symbolDao) {
        this.symbolDao = symbolDao;
    }

    public long count() {
        try {
            return symbolDao.countOf();
        } catch (SQLException e) {
            throw new IllegalStateException("Could not count the symbols", e);
        }
    }
}
