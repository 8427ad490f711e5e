package app.db.sqlite

/** A query's SQL text with the callback that binds its arguments to the compiled statement. */
interface SupportSQLiteQuery {
    fun getSql(): String
    fun bindTo(statement: SupportSQLiteProgram)
}
