/*
 * Implements the background DAO on top of the Room database. Each insert runs its adapter inside
 * one transaction, so a batch is committed as a whole or rolled back. Each query acquires a pooled
 * statement, binds its arguments and hands a query Callable to the invalidation tracker. The
 * tracker wraps that Callable in LiveData, which runs it again whenever the watched table is
 * written. The Callables reach the database again through this object's database field.
 */
package editor.background;

import androidx.room.RoomDatabase;

import app.model.EditorItem;

import com.fenvaro.lib.photos.editor.data.EditorDatabase;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BackgroundDaoImpl implements BackgroundDao {
  // Read by both query Callables to open their cursors.
  public final RoomDatabase database;
  public final BackgroundInsertionAdapter backgroundInsertionAdapter;
  public final BackgroundGroupInsertionAdapter backgroundGroupInsertionAdapter;

  public BackgroundDaoImpl(EditorDatabase database) {
    this.database = database;
    this.backgroundInsertionAdapter = new BackgroundInsertionAdapter(database);
    this.backgroundGroupInsertionAdapter = new BackgroundGroupInsertionAdapter(database);
  }

  @Override
  public void insertBackgrounds(ArrayList backgrounds) {
    // endTransaction() in finally runs even when insert() throws; setTransactionSuccessful() is
    // reached only after insert() has returned for the whole list.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      backgroundInsertionAdapter.insert(backgrounds);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertBackgroundGroups(List<EditorItem> backgroundGroups) {
    // Same order as insertBackgrounds: success only after insert() returns, end always.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      backgroundGroupInsertionAdapter.insert(backgroundGroups);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public LiveData getBackgroundGroups() {
    final String _sql = "SELECT * FROM BackgroundGroup";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag keeps the Callable out of a transaction, and only writes to BackgroundGroup
    // trigger a rerun.
    return database.getInvalidationTracker().createLiveData(new String[]{"BackgroundGroup"},false,new BackgroundGroupsQuery(this,_statement));
  }

  @Override
  public LiveData getBackgrounds(String groupName) {
    final String _sql = "SELECT * FROM Background WHERE groupName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null name binds SQL NULL, and since groupName = NULL is never true in SQL, that query
    // yields an empty list.
    if (groupName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, groupName);
    }
    return database.getInvalidationTracker().createLiveData(new String[]{"Background"},false,new BackgroundsByGroupQuery(this,_statement));
  }
}
