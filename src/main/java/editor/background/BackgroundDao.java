/*
 * Declares storage for backgrounds and background groups: bulk inserts, plus LiveData queries for
 * every group or for the backgrounds of one named group.
 */
package editor.background;

import app.model.EditorItem;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.LiveData;

public interface BackgroundDao {

    public void insertBackgrounds(ArrayList backgrounds);

    public void insertBackgroundGroups(List<EditorItem> backgroundGroups);


    public LiveData getBackgroundGroups();


    public LiveData getBackgrounds(String groupName);


}
