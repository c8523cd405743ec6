/*
 * Opens the summary database file, creating screen_table and render_table on first use and
 * dropping and recreating both when the version is raised, which discards stored rows.
 * IMQADatabaseManager must pass the open connection to initDb before renderDao or screenDao is
 * used, since each returns a new DAO over that stored connection.
 */
package io.ralvotro.core.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SummaryDatabase extends SQLiteOpenHelper {
    private SQLiteDatabase db;

    public SummaryDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public void initDb(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE screen_table (");
        sb.append("screen_name text primary key, ");
        sb.append("screen_count integer");
        sb.append("); ");
        db.execSQL(sb.toString());
        sb = new StringBuilder();
        sb.append("CREATE TABLE render_table (");
        // render_id auto-increments, so inserts leave it out and each new row gets a larger id.
        sb.append("render_id integer primary key autoincrement,");
        sb.append("render_screen_name text,");
        sb.append("render_speed integer,");
        sb.append("render_time long");
        sb.append(");");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped so that onCreate can create them again.
        db.execSQL("DROP TABLE screen_table;");
        db.execSQL("DROP TABLE IF EXISTS render_table;");
        onCreate(db);
    }

    public RenderSummaryDao renderDao() {
        return new RenderSummaryDaoImpl(this.db);
    }

    public ScreenSummaryDao screenDao() {
        return new ScreenSummaryDaoImpl(this.db);
    }
}
