/*
 * Declares positional bind calls for a compiled program; bindDouble takes the value before the
 * index.
 */
package app.db.sqlite

import java.io.Closeable

interface SupportSQLiteProgram : Closeable {
    fun bindNull(index: Int)
    fun bindLong(index: Int, value: Long)
    fun bindDouble(value: Double, index: Int)
    fun bindString(index: Int, value: String)
    fun bindBlob(index: Int, value: ByteArray)
}
