package editor.background;

import androidx.room.RoomDatabase;

import app.model.EditorItem;

import com.fenvaro.lib.photos.editor.data.EditorDatabase;

import java.util.ArrayList;
import java.util.List;

import app.invalidation.p_2;
import app.invalidation.q;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BackgroundDaoImpl implements BackgroundDao {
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
    // k() in finally runs even when h() throws; p() is reached only after h() has returned for the
    // whole list.
    database.b();
    database.c();
    try {
      backgroundInsertionAdapter.h(backgrounds);
      database.p();
    } finally {
      database.k();
    }
  }

  @Override
  public void insertBackgroundGroups(List<EditorItem> backgroundGroups) {
    // Same order as insertBackgrounds: p() only after h() returns, k() always.
    database.b();
    database.c();
    try {
      backgroundGroupInsertionAdapter.h(backgroundGroups);
      database.p();
    } finally {
      database.k();
    }
  }

  @Override
  public q getBackgroundGroups() {
    final String _sql = "SELECT * FROM BackgroundGroup";
    final p_2 _statement = p_2.c(0, _sql);
    // Table name given here must name the table that _sql reads.
    return database.e.b(new String[]{"BackgroundGroup"},false,new BackgroundGroupsQuery(this,_statement));
  }

  @Override
  public q getBackgrounds(String groupName) {
    final String _sql = "SELECT * FROM Background WHERE groupName = ?";
    final p_2 _statement = p_2.c(1, _sql);
    // SQL "= NULL" never matches, so a null groupName returns no rows.
    if (groupName == null) {
      _statement.m0(1);
    } else {
      _statement.T(1, groupName);
    }
    // Table name given here must name the table that _sql reads.
    return database.e.b(new String[]{"Background"},false,new BackgroundsByGroupQuery(this,_statement));
  }
}
