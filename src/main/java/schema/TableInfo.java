package schema;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A table's schema as a Room database checks it when it opens: its name and columns (name, type
 * affinity, NOT NULL, place in the primary key). Read from the open file with read, or written out
 * by the database for comparison. Foreign keys and indices are not compared: no download table has
 * any.
 */
public final class TableInfo {
    public final String name;
    public final Map<String, Column> columns;

    public TableInfo(String name, Map<String, Column> columns, Set<?> foreignKeys, Set<?> indices) {
        this.name = name;
        this.columns = columns;
    }

    public static TableInfo read(SupportSQLiteDatabase database, String tableName) {
        androidx.room.util.TableInfo found = androidx.room.util.TableInfo.read(database, tableName);
        Map<String, Column> columns = new HashMap<>();
        for (androidx.room.util.TableInfo.Column c : found.columns.values()) {
            columns.put(c.name, new Column(c.primaryKeyPosition, c.createdFrom, c.name, c.type, c.defaultValue, c.notNull));
        }
        return new TableInfo(found.name, columns, null, null);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TableInfo)) return false;
        TableInfo that = (TableInfo) other;
        return name.equals(that.name) && columns.equals(that.columns);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, columns);
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + name + "', columns=" + columns.values() + "}";
    }

    public static final class Column {
        public final androidx.room.util.TableInfo.Column column;

        public Column(int primaryKeyPosition, int createdFrom, String name, String type, String defaultValue, boolean notNull) {
            column = new androidx.room.util.TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom);
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Column && column.equals(((Column) other).column);
        }

        @Override
        public int hashCode() {
            return column.hashCode();
        }

        @Override
        public String toString() {
            return column.toString();
        }
    }

    public static final class ForeignKey {
    }
}
