/*
 * Stand-in for the device's media provider (MediaStore, authority "media"), which a desktop JVM
 * under Robolectric doesn't have. It keeps the images of one in-memory SQLite table: query does
 * the real selection and sorting the callers ask for, insert adds a row (pending rows included),
 * update changes columns, and openFile gives each row a file under the app's cache folder, so the
 * gallery, album and collage screens read and write photos as on a device. Tests register it with
 * Robolectric.setupContentProvider(MediaStoreStandIn.class, "media") and may add photos with
 * addImage.
 */
package stubmedia;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaStoreStandIn extends ContentProvider {

    private static final String TABLE = "images";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "_data TEXT, _display_name TEXT, mime_type TEXT, datetaken INTEGER, is_pending INTEGER DEFAULT 0, "
                + "relative_path TEXT, bucket_id TEXT, bucket_display_name TEXT)");
        return true;
    }

    private File folder() {
        File dir = new File(getContext().getCacheDir(), "media");
        dir.mkdirs();
        return dir;
    }

    /** The row id of a content://media/.../images/media/<id> address, or -1 for the whole table. */
    private static long idOf(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long id = idOf(uri);
        if (id >= 0) {
            selection = BaseColumns._ID + "=" + id + (selection == null ? "" : " AND (" + selection + ")");
        }
        // Rows still being written are hidden from other readers, as on a device.
        selection = "is_pending=0" + (selection == null ? "" : " AND (" + selection + ")");
        Cursor c = db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues v = new ContentValues(values);
        String relative = v.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        String bucket = relative == null ? "Pictures" : new File(relative).getName();
        if (!v.containsKey("bucket_display_name")) {
            v.put("bucket_display_name", bucket);
        }
        if (!v.containsKey("bucket_id")) {
            v.put("bucket_id", String.valueOf(bucket.toLowerCase().hashCode()));
        }
        long id = db.insert(TABLE, null, v);
        if (id < 0) {
            return null;
        }
        if (!v.containsKey("_data")) {
            ContentValues path = new ContentValues();
            path.put("_data", new File(folder(), id + ".jpg").getAbsolutePath());
            db.update(TABLE, path, BaseColumns._ID + "=" + id, null);
        }
        // The insert address is ignored here, so every row gets an images address.
        Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        long id = idOf(uri);
        String where = id >= 0 ? BaseColumns._ID + "=" + id : selection;
        int n = db.update(TABLE, values, where, id >= 0 ? null : selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        long id = idOf(uri);
        // Only the row goes here, and its file under the cache folder stays, while the platform's
        // MediaStore deletes a row's file with it.
        int n = db.delete(TABLE, id >= 0 ? BaseColumns._ID + "=" + id : selection, id >= 0 ? null : selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        long id = idOf(uri);
        Cursor c = db.query(TABLE, new String[]{"_data"}, BaseColumns._ID + "=" + id, null, null, null, null);
        try {
            if (!c.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            File file = new File(c.getString(0));
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        } finally {
            c.close();
        }
    }

    @Override
    public String getType(Uri uri) {
        // Every address gives image/jpeg here, one row or the whole table, whereas the platform's
        // MediaStore answers with the row's own mime_type.
        return "image/jpeg";
    }

    /** Adds a finished photo with the given bytes to the bucket (an album folder); returns its address. */
    public Uri addImage(String bucket, byte[] jpeg) throws IOException {
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, "photo.jpg");
        v.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        v.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/" + bucket);
        Uri row = insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        Cursor c = db.query(TABLE, new String[]{"_data"}, BaseColumns._ID + "=" + idOf(row), null, null, null, null);
        c.moveToFirst();
        File file = new File(c.getString(0));
        c.close();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        }
        return row;
    }
}
