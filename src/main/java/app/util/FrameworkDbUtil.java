package app.util;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Database helpers of the app's Room databases.
 */
public final class FrameworkDbUtil {
    private FrameworkDbUtil() {
    }

    /** Runs the query on the database; the caller closes the cursor. */
    /** A home pager's pages don't glow at their ends. */
    public static void configureViewPager(androidx.viewpager2.widget.ViewPager2 viewPager) {
        android.view.View pages = viewPager.getChildAt(0);
        if (pages != null) {
            pages.setOverScrollMode(android.view.View.OVER_SCROLL_NEVER);
        }
    }

    public static Cursor query(RoomDatabase database, SupportSQLiteQuery query, boolean maybeCopy) {
        return database.query(query, null);
    }

    /** Drops the room_fts_content_sync_ triggers before a migration, as Room does. */
    public static void prepareForMigration(SupportSQLiteDatabase db) {
        List<String> triggers = new ArrayList<>();
        try (Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'")) {
            while (cursor.moveToNext()) triggers.add(cursor.getString(0));
        }
        for (String trigger : triggers) {
            if (trigger.startsWith("room_fts_content_sync_")) db.execSQL("DROP TRIGGER IF EXISTS " + trigger);
        }
    }
}
