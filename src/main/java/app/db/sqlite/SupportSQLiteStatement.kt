package app.db.sqlite

/** A compiled statement: the program that the query binds its arguments to. */
interface SupportSQLiteStatement : SupportSQLiteProgram
