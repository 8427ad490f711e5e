// Stand-in for Android's media store (the "media" content provider) under Robolectric: it lists the
// pictures and videos of one folder of real files, answering the MediaStore columns that the gallery
// reads. The host registers it for the authority "media" (./start --pictures DIR, and the tests).
package mediastore;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class FolderMediaProvider extends ContentProvider {
    /** The folder whose pictures and videos the media store holds; set before the provider is created. */
    public static File folder;

    static final int MEDIA_TYPE_IMAGE = 1, MEDIA_TYPE_VIDEO = 3;
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
            + " title TEXT, mime_type TEXT, _size INTEGER, width INTEGER, height INTEGER, orientation INTEGER DEFAULT 0,"
            + " duration INTEGER DEFAULT 0, resolution TEXT, bucket_id INTEGER, bucket_display_name TEXT,"
            + " datetaken INTEGER, date_added INTEGER, date_modified INTEGER, latitude REAL DEFAULT 0,"
            + " longitude REAL DEFAULT 0, media_type INTEGER, relative_path TEXT, is_pending INTEGER DEFAULT 0,"
            + " is_trashed INTEGER DEFAULT 0, is_favorite INTEGER DEFAULT 0, date_expires INTEGER, volume_name TEXT DEFAULT 'external'";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (" + COLUMNS + ")");
        // The thumbnails of images and videos (kind 1, MINI_KIND): each picture serves as its own.
        db.execSQL("CREATE VIEW thumbnails AS SELECT _id, _data, _id AS image_id, _id AS video_id, 1 AS kind,"
                + " media_type, width, height, is_trashed FROM files");
        if (folder != null) scan(folder);
        return true;
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        java.util.Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) scan(f);
            else {
                String mime = mimeOf(f);
                if (mime != null) db.insert("files", null, describe(f, mime));
            }
        }
    }

    static String mimeOf(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) return null;
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return mime != null && (mime.startsWith("image/") || mime.startsWith("video/")) ? mime : null;
    }

    /** The row of one file: its dates in the media store's units, its folder as the bucket, its pixel size. */
    static ContentValues describe(File f, String mime) {
        ContentValues v = new ContentValues();
        File parent = f.getAbsoluteFile().getParentFile();
        String name = f.getName();
        v.put("_data", f.getAbsolutePath());
        v.put("_display_name", name);
        v.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        v.put("mime_type", mime);
        v.put("_size", f.length());
        v.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        v.put("bucket_display_name", parent.getName());
        v.put("relative_path", relativePath(parent));
        v.put("datetaken", f.lastModified());
        v.put("date_added", f.lastModified() / 1000);
        v.put("date_modified", f.lastModified() / 1000);
        boolean image = mime.startsWith("image/");
        v.put("media_type", image ? MEDIA_TYPE_IMAGE : MEDIA_TYPE_VIDEO);
        long[] video = image ? null : videoInfo(f);
        int[] size = image ? pixelSize(f) : new int[] {(int) video[1], (int) video[2]};
        v.put("width", size[0]);
        v.put("height", size[1]);
        if (!image) {
            v.put("resolution", size[0] + "x" + size[1]);
            v.put("duration", video[0]);
        }
        return v;
    }

    /** A folder's path under the storage (the media store's folder) with its end slash, as "DCIM/Camera/"; else its name. */
    private static String relativePath(File dir) {
        String root = folder == null ? null : folder.getAbsolutePath() + File.separator;
        String path = dir.getAbsolutePath() + File.separator;
        return root != null && path.startsWith(root) ? path.substring(root.length()) : dir.getName() + "/";
    }

    /**
     * An MP4 (ISO media) file's length in ms (its movie header) and frame size (its first track
     * header), as the device's media scanner reads them; zeros when the file has none.
     */
    public static long[] videoInfo(File f) {
        long[] info = new long[3];
        try (java.io.RandomAccessFile in = new java.io.RandomAccessFile(f, "r")) {
            readBoxes(in, 0, in.length(), info);
        } catch (IOException ignored) {
        }
        return info;
    }

    private static void readBoxes(java.io.RandomAccessFile in, long start, long end, long[] info) throws IOException {
        for (long at = start; at + 8 <= end; ) {
            in.seek(at);
            long size = in.readInt() & 0xffffffffL;
            String type = new String(new byte[] {in.readByte(), in.readByte(), in.readByte(), in.readByte()}, "ISO-8859-1");
            if (size < 8) return;
            if (type.equals("moov") || type.equals("trak")) readBoxes(in, at + 8, at + size, info);
            else if (type.equals("mvhd")) {
                boolean wide = in.readByte() == 1;
                in.skipBytes(3 + (wide ? 16 : 8));
                long timescale = in.readInt() & 0xffffffffL;
                long duration = wide ? in.readLong() : in.readInt() & 0xffffffffL;
                if (timescale > 0) info[0] = duration * 1000 / timescale;
            } else if (type.equals("tkhd") && info[1] == 0) {
                in.seek(at + size - 8);
                info[1] = in.readInt() >>> 16;
                info[2] = in.readInt() >>> 16;
            }
            at += size;
        }
    }

    private static int[] pixelSize(File f) {
        try (ImageInputStream in = ImageIO.createImageInputStream(f)) {
            java.util.Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers != null && readers.hasNext()) {
                ImageReader reader = readers.next();
                try {
                    reader.setInput(in);
                    return new int[] {reader.getWidth(0), reader.getHeight(0)};
                } finally {
                    reader.dispose();
                }
            }
        } catch (IOException ignored) {
        }
        return new int[] {0, 0};
    }

    /** content://media/external/{images,video,file}/media[/ID]: the media type and the id it names. */
    private static String where(Uri uri, List<String> args) {
        List<String> seg = uri.getPathSegments();
        StringBuilder sb = new StringBuilder("1");
        if (seg.contains("images")) sb.append(" AND media_type = ").append(MEDIA_TYPE_IMAGE);
        else if (seg.contains("video")) sb.append(" AND media_type = ").append(MEDIA_TYPE_VIDEO);
        String last = seg.isEmpty() ? "" : seg.get(seg.size() - 1);
        if (last.matches("\\d+")) {
            sb.append(" AND _id = ?");
            args.add(last);
        }
        return sb.toString();
    }

    private static String[] join(List<String> first, String[] more) {
        List<String> all = new ArrayList<>(first);
        if (more != null) all.addAll(java.util.Arrays.asList(more));
        return all.toArray(new String[0]);
    }

    private static String and(String a, String b) {
        return b == null || b.trim().isEmpty() ? a : a + " AND (" + b + ")";
    }

    /**
     * The media store's query arguments: as on a device, items in the recycle bin are left out
     * unless "android:query-arg-match-trashed" asks for them (MATCH_INCLUDE) or only for them
     * (MATCH_ONLY).
     */
    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
        Bundle args = queryArgs == null ? Bundle.EMPTY : queryArgs;
        int trashed = args.getInt("android:query-arg-match-trashed", 0);
        String selection = args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION);
        if (trashed == 0 || trashed == 2) selection = and("is_trashed = 0", selection);
        else if (trashed == 3) selection = and("is_trashed = 1", selection);
        return select(uri, projection, selection, args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
                args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER));
    }

    /** Robolectric's resolver hands a plain query to this form; a device's goes through the query arguments. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Bundle args = new Bundle();
        args.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
        args.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
        args.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder);
        return query(uri, projection, args, null);
    }

    private Cursor select(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> args = new ArrayList<>();
        String where = where(uri, args);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(uri.getPathSegments().contains("thumbnails") ? "thumbnails" : "files");
        String limit = uri.getQueryParameter("limit");
        Cursor c = builder.query(db, projection, and(where, selection), join(args, selectionArgs), null, null, sortOrder, limit);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor c = select(uri, new String[] {"mime_type"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues v = new ContentValues(values);
        String path = v.getAsString("_data");
        if (path == null && v.getAsString("_display_name") != null) {
            // A new item named by its relative path (for example "Pictures/Trips/", Pictures/ by default) and
            // name, as Android places it: its file goes there under the folder, and the bucket is that directory.
            String relative = v.getAsString("relative_path");
            File dir = new File(folder, relative == null ? "Pictures/" : relative);
            dir.mkdirs();
            File file = new File(dir, v.getAsString("_display_name"));
            path = file.getAbsolutePath();
            v.put("_data", path);
            v.put("bucket_id", dir.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            v.put("bucket_display_name", dir.getName());
        }
        if (path != null && new File(path).isFile()) {
            ContentValues found = describe(new File(path), mimeOf(new File(path)) != null ? mimeOf(new File(path)) : "image/*");
            found.putAll(values);
            v = found;
        }
        if (!v.containsKey("media_type")) v.put("media_type", uri.getPathSegments().contains("video") ? MEDIA_TYPE_VIDEO : MEDIA_TYPE_IMAGE);
        // As the device's store, it names an item by its file even before the file is written (a recording).
        if (path != null && v.getAsString("_display_name") == null) v.put("_display_name", new File(path).getName());
        long id = db.insert("files", null, v);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        String where = and(where(uri, args), selection);
        String[] all = join(args, selectionArgs);
        try (Cursor c = db.query("files", new String[] {"_data"}, where, all, null, null, null)) {
            while (c.moveToNext()) if (c.getString(0) != null) new File(c.getString(0)).delete();
        }
        int n = db.delete("files", where, all);
        if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Integer trashed = values.getAsInteger("is_trashed");
        if (trashed != null && !values.containsKey("date_expires")) {
            // As on a device, an item put in the recycle bin expires after 30 days.
            values = new ContentValues(values);
            values.put("date_expires", trashed == 1 ? System.currentTimeMillis() / 1000 + 30L * 24 * 3600 : null);
        }
        List<String> args = new ArrayList<>();
        String where = and(where(uri, args), selection);
        String[] all = join(args, selectionArgs);
        if (!values.containsKey("_data") && (values.containsKey("_display_name") || values.containsKey("relative_path"))) {
            int moved = move(values, where, all);
            values = new ContentValues(values);
            values.remove("relative_path"); // written by the move, with its end slash
            if (values.isEmpty()) return moved;
        }
        int n = db.update("files", values, where, all);
        if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    /**
     * As a device's store does for a new display name or relative path: it renames (moves) each item's file
     * there, and its path, folder and title follow.
     */
    private int move(ContentValues values, String where, String[] args) {
        int n = 0;
        try (Cursor c = db.query("files", new String[] {"_id", "_data"}, where, args, null, null, null)) {
            while (c.moveToNext()) {
                n++;
                if (c.getString(1) == null) continue;
                File from = new File(c.getString(1));
                String name = values.getAsString("_display_name"), relative = values.getAsString("relative_path");
                File dir = relative == null ? from.getParentFile() : new File(folder, relative);
                File to = new File(dir, name == null ? from.getName() : name);
                if (to.equals(from)) continue;
                dir.mkdirs();
                if (to.exists() || from.exists() && !from.renameTo(to))
                    throw new IllegalStateException("Failed to rename " + from + " to " + to);
                ContentValues moved = new ContentValues();
                moved.put("_data", to.getAbsolutePath());
                moved.put("bucket_id", dir.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
                moved.put("bucket_display_name", dir.getName());
                moved.put("relative_path", relativePath(dir));
                moved.put("title", to.getName().contains(".") ? to.getName().substring(0, to.getName().lastIndexOf('.')) : to.getName());
                db.update("files", moved, "_id = ?", new String[] {c.getString(0)});
            }
        }
        return n;
    }

    /**
     * The media store's user requests (create_write_request, create_delete_request, ...): each
     * answers with the pending intent of the screen where the user approves (it carries the request's
     * items and values); the caller starts it for a result.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (method == null || !method.startsWith("create_")) return null;
        Intent approve = new Intent("mediastore.APPROVE_" + method.toUpperCase(Locale.ROOT));
        if (extras != null) approve.putExtras(extras);
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), method.hashCode(), approve,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT));
        return result;
    }

    /**
     * What the approval screen does once the user allows a request: a delete request deletes its items,
     * a trash or favourite request writes its values (is_trashed, is_favorite) into them; write access
     * needs nothing more.
     */
    public static void approve(android.content.Context context, Intent approval) {
        android.content.ClipData items = approval.getParcelableExtra("clip_data");
        ContentValues values = approval.getParcelableExtra("content_values");
        for (int i = 0; items != null && i < items.getItemCount(); i++) {
            Uri uri = items.getItemAt(i).getUri();
            if (approval.getAction().endsWith("_DELETE_REQUEST")) context.getContentResolver().delete(uri, null, null);
            else if (values != null) context.getContentResolver().update(uri, values, null, null);
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = select(uri, new String[] {"_data"}, null, null, null)) {
            if (!c.moveToFirst() || c.getString(0) == null) throw new FileNotFoundException(uri.toString());
            File file = new File(c.getString(0));
            if (mode.contains("w")) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    throw new FileNotFoundException(e.toString());
                }
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }
}
