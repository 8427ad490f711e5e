/*
 * Wraps a fixed SQL string as a SupportSQLiteQuery. getSql returns that string unchanged and
 * bindTo binds nothing, so the object itself supplies no values for placeholders. Binder2.bind is
 * a separate helper that binds an argument array to any SupportSQLiteProgram by position, picking
 * the bind call from each element's runtime type.
 */
package app.db.sqlite

import android.annotation.SuppressLint

class SimpleSQLiteQuery : SupportSQLiteQuery {

    /**
     * Exposed as a plain field for Java callers, and returned as is by getSql.
     */
    @JvmField
    val query: String

    constructor(query: String) {
        this.query = query
    }

    /**
     * Returns the SQL string.
     *
     * @return The SQL String represented by this object.
     */
    override fun getSql(): String {
        return query
    }

    /**
     * Callback to bind the query parameters to the compiled statement.
     *
     * @param statement The compiled statement.
     */
    override fun bindTo(statement: SupportSQLiteProgram) {}

    object Binder2 {

        @JvmStatic
        @SuppressLint("SyntheticAccessor")
        fun bind(statement: SupportSQLiteProgram, args: Array<Any?>?) {
            // A null array binds nothing, and an empty one loops zero times.
            if (args == null) return
            for ((idx, value) in args.withIndex()) {
                // statement indices start at 1
                val index = idx + 1
                if (value == null) {
                    statement.bindNull(index)
                } else if (value is ByteArray) {
                    statement.bindBlob(index, value)
                } else if (value is Float) {
                    // Float widens to Double; note that bindDouble takes the value before the
                    // index.
                    statement.bindDouble(value.toDouble(), index)
                } else if (value is Double) {
                    statement.bindDouble(value, index)
                } else if (value is Long) {
                    // Every integer type is widened to Long, so [null, 7, "a"] becomes
                    // bindNull(1), bindLong(2, 7), bindString(3, "a").
                    statement.bindLong(index, value)
                } else if (value is Int) {
                    statement.bindLong(index, value.toLong())
                } else if (value is Short) {
                    statement.bindLong(index, value.toLong())
                } else if (value is Byte) {
                    statement.bindLong(index, value.toLong())
                } else if (value is String) {
                    statement.bindString(index, value)
                } else if (value is Boolean) {
                    // True binds as 1 and false as 0 through bindLong.
                    val bool = value as Boolean
                    statement.bindLong(index, (if (bool) 1 else 0).toLong())
                } else {
                    // Any other type throws, but the elements before it have already been bound.
                    throw IllegalArgumentException(
                        "Cannot bind $value at index $index Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                    )
                }
            }
        }
    }

}
