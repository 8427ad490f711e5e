/*
 * Declares the database calls this layer uses: compiling statements, transaction control, raw SQL,
 * cursor queries built from SupportSQLiteQuery objects, and version and open-state checks; it is
 * Closeable.
 */
package app.db.sqlite

import android.database.Cursor
import android.os.CancellationSignal
import java.io.Closeable

interface SupportSQLiteDatabase : Closeable {
    fun compileStatement(sql: String): SupportSQLiteStatement
    fun beginTransaction()
    fun beginTransactionNonExclusive()
    fun setTransactionSuccessful()
    fun endTransaction()
    fun inTransaction(): Boolean
    fun isDbLockedByCurrentThread(): Boolean
    fun execSQL(sql: String)
    fun query(query: SupportSQLiteQuery, cancellationSignal: CancellationSignal): Cursor
    fun rawQuery(query: SupportSQLiteQuery): Cursor
    fun getVersion(): Int
    fun isOpen(): Boolean
}
