package app.download.dao;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

/**
 * The download database's DAO: CollageConfigDatabase does the work.
 */
public class DownloadDao extends CollageConfigDatabase {
    public DownloadDao(DownLoadDatabase database) {
        super(database);
    }
}
