/*
 * An ORMLite table "symbol" whose rows hold only a generated id.
 */
package hr.fer.ztel.ictaac.vremenski_vrtuljak.dao.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "symbol")
public class Symbol {

    @DatabaseField(generatedId = true)
    private Long id;
}
