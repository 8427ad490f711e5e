package app.download.dao;

/**
 * The download database's DAO as the database hands it out; DownloadDao is its implementation.
 */
public abstract class CollageConfigDatabase {
}
