/*
 * Implements the screen DAO with raw SQL on screen_table, reading screen_name from column 0 and
 * screen_count from column 1 as laid out in SummaryDatabase.onCreate. Names are always passed as
 * bound arguments.
 */
package io.ralvotro.core.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ScreenSummaryDaoImpl implements ScreenSummaryDao {
    SQLiteDatabase db;

    public ScreenSummaryDaoImpl(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public List<ScreenSummary> getAll() {
        Cursor cursor = this.db.rawQuery("SELECT * FROM screen_table", null);
        List<ScreenSummary> sss = new ArrayList<>();
        while (cursor.moveToNext()) {
            ScreenSummary ss = new ScreenSummary();
            ss.setScreenName(cursor.getString(0));
            ss.setScreenCount(cursor.getInt(1));
            sss.add(ss);
        }
        cursor.close();
        return sss;
    }

    @Override
    public List<ScreenSummary> loadAllByNames(String[] screenNames) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < screenNames.length; i++) {
            sb.append("?,");
        }
        // One placeholder per name, so three names give IN (?,?,?); an empty array makes
        // substring(0, -1) throw.
        String query = new StringBuilder("SELECT * FROM screen_table WHERE screen_name IN (").append(sb.toString().substring(0, sb.toString().length() - 1)).toString() + ")";
        Cursor cursor = this.db.rawQuery(query, screenNames);
        ArrayList<ScreenSummary> arrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            ScreenSummary ss = new ScreenSummary();
            ss.setScreenName(cursor.getString(0));
            ss.setScreenCount(cursor.getInt(1));
            arrayList.add(ss);
        }
        cursor.close();
        return arrayList;
    }

    @Override
    public ScreenSummary findByName(String name) {
        Cursor cursor = this.db.rawQuery("SELECT * FROM screen_table WHERE screen_name = ?", new String[]{name});
        // With no match the name stays null and the count 0; screen_name is the primary key, so at
        // most one row is read.
        ScreenSummary ss = new ScreenSummary();
        while (cursor.moveToNext()) {
            ss.setScreenName(cursor.getString(0));
            ss.setScreenCount(cursor.getInt(1));
        }
        cursor.close();
        return ss;
    }

    @Override
    public void insertAll(ScreenSummary... screens) {
        StringBuilder sb = new StringBuilder();
        List<String> param = new ArrayList();
        sb.append("INSERT INTO screen_table (screen_name, screen_count) values ");
        for (ScreenSummary screen : screens) {
            param.add(screen.getScreenName());
            param.add("" + screen.getScreenCount());
            sb.append("(?, ?),");
        }
        // screen_name is the primary key, so inserting a name already present fails with an
        // SQLException; callers check with findByName first.
        this.db.execSQL(sb.toString().substring(0, sb.toString().length() - 1), param.toArray(new String[0]));
    }

    @Override
    public void delete(ScreenSummary screen) {
        this.db.execSQL("DELETE FROM screen_table WHERE screen_name = ?", new String[]{screen.getScreenName()});
    }

    @Override
    public void updateCount(String screenName) {
        // Adds one to the stored count and does nothing for a name with no row.
        this.db.execSQL("UPDATE screen_table SET screen_count = screen_count+1 WHERE screen_name = ?", new String[]{screenName});
    }
}
