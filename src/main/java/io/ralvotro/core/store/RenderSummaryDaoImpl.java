/*
 * Implements the render DAO with raw SQL on render_table, using the connection from
 * SummaryDatabase, which creates a new instance on each renderDao call. Reads fetch columns by
 * position, so they depend on the column order set in SummaryDatabase.onCreate: render_id,
 * render_screen_name, render_speed, render_time. Each average is read with getInt, so any
 * fractional part is dropped.
 */
package io.ralvotro.core.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class RenderSummaryDaoImpl implements RenderSummaryDao {
    SQLiteDatabase db;

    public RenderSummaryDaoImpl(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public List<RenderSummary> getAll() {
        Cursor cursor = this.db.rawQuery("SELECT * FROM render_table", null);
        List<RenderSummary> rss = new ArrayList<>();
        while (cursor.moveToNext()) {
            RenderSummary rs = new RenderSummary();
            rs.setRender_id(cursor.getInt(0));
            rs.setScreenName(cursor.getString(1));
            rs.setRenderSpeed(cursor.getLong(2));
            rs.setRenderTime(cursor.getLong(3));
            rss.add(rs);
        }
        cursor.close();
        return rss;
    }

    @Override
    public List<RenderSummary> loadAllByIds(int[] renderIds) {
        StringBuilder sb = new StringBuilder();
        for (int id : renderIds) {
            sb.append(id + ",");
        }
        // Ids are joined as digits, so {3, 7} gives IN (3,7); the array must not be empty, since
        // substring(0, -1) would throw.
        String query = new StringBuilder("SELECT * FROM render_table WHERE render_id IN (").append(sb.toString().substring(0, sb.toString().length() - 1)).toString() + ")";
        Cursor cursor = this.db.rawQuery(query, null);
        List<RenderSummary> rss = new ArrayList<>();
        while (cursor.moveToNext()) {
            RenderSummary rs = new RenderSummary();
            rs.setRender_id(cursor.getInt(0));
            rs.setScreenName(cursor.getString(1));
            rs.setRenderSpeed(cursor.getLong(2));
            rs.setRenderTime(cursor.getLong(3));
            rss.add(rs);
        }
        cursor.close();
        return rss;
    }

    @Override
    public void insertAll(RenderSummary... renders) {
        StringBuilder sb = new StringBuilder();
        List<String> param = new ArrayList();
        sb.append("INSERT INTO render_table (render_speed, render_time, render_screen_name) values ");
        for (RenderSummary render : renders) {
            param.add(new StringBuilder("").append(render.getRenderSpeed()).toString());
            param.add("" + DateConverter.fromDate(render.getRenderTime()));
            param.add(render.getScreenName());
            // One group of placeholders per render, so two renders give (?, ?, ?),(?, ?, ?) with
            // six arguments in column order.
            sb.append("(?, ?, ?),");
        }
        // Drop the trailing comma
        String query = sb.toString().substring(0, sb.toString().length() - 1);
        String[] args = new String[param.size()];
        param.toArray(args);
        // All values are bound as text; SQLite's column affinity stores numeric text in the
        // integer column as a number.
        this.db.execSQL(query, args);
    }

    @Override
    public void delete(RenderSummary render) {
        this.db.execSQL(new StringBuilder("DELETE FROM render_table WHERE render_id = ?").toString(), new String[]{"" + render.getRender_id()});
    }

    @Override
    public void deleteLimit(int size) {
        // Keeps only the newest `size` rows
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM render_table ");
        sb.append("WHERE render_id < (");
        sb.append("SELECT a.render_id FROM ");
        // Rows with a smaller render_id than the cutoff row are deleted.
        sb.append("(SELECT render_id, render_time FROM render_table ORDER BY render_time DESC LIMIT ?) AS a ");
        sb.append("ORDER BY a.render_time LIMIT 1");
        sb.append(")");
        // Example: with 100005 rows and size 100000, the cutoff is the oldest of the 100000 newest
        // rows and rows with a lower render_id go; the cutoff is picked by render_time but applied
        // to render_id.
        this.db.execSQL(sb.toString(), new String[]{"" + size});
    }

    @Override
    public int getSize() {
        Cursor cursor = this.db.rawQuery("SELECT COUNT(*) FROM render_table", null);
        int size = 0;
        while (cursor.moveToNext()) {
            // COUNT(*) yields exactly one row.
            size = cursor.getInt(0);
        }
        cursor.close();
        return size;
    }

    @Override
    public int findAvg() {
        // Averages the rows of all screens together.
        Cursor cursor = this.db.rawQuery("SELECT AVG(render_speed) AS avg_speed FROM render_table WHERE render_speed > 0", null);
        int avg = 0;
        while (cursor.moveToNext()) {
            // Speeds 10 and 15 average 12.5, which is returned as 12.
            avg = cursor.getInt(0);
        }
        cursor.close();
        return avg;
    }

    @Override
    public int findAvg(String screen) {
        // With no matching rows the GROUP BY yields no row, so the loop never runs and 0 is
        // returned.
        Cursor cursor = this.db.rawQuery("SELECT AVG(render_speed) AS avg_speed, render_screen_name FROM render_table WHERE render_speed > 0 AND render_screen_name = ? GROUP BY render_screen_name", new String[]{screen});
        int avg = 0;
        while (cursor.moveToNext()) {
            avg = cursor.getInt(0);
        }
        cursor.close();
        return avg;
    }

    @Override
    public int findTopAvg(int limit) {
        // Averages the `limit` fastest rows across all screens.
        Cursor cursor = this.db.rawQuery("SELECT AVG(render_speed) AS avg_speed FROM (SELECT render_speed FROM render_table WHERE render_speed > 0 ORDER BY render_speed DESC LIMIT ? ) AS a", new String[]{"" + limit});
        // Takes the largest render_speed values, since the inner query sorts descending before
        // LIMIT.
        int avg = 0;
        while (cursor.moveToNext()) {
            avg = cursor.getInt(0);
        }
        cursor.close();
        return avg;
    }

    @Override
    public int findTopAvg(int limit, String screen) {
        // Example: limit 5 with speeds 100, 90, 80, 70, 60 and 50 for the screen averages the top
        // five, 400 / 5 = 80.
        Cursor cursor = this.db.rawQuery("SELECT AVG(render_speed) AS avg_speed, render_screen_name FROM (SELECT render_speed, render_screen_name FROM render_table WHERE render_speed > 0 AND render_screen_name = ? ORDER BY render_speed DESC LIMIT ? ) AS a GROUP BY render_screen_name ", new String[]{screen, "" + limit});
        int avg = 0;
        while (cursor.moveToNext()) {
            avg = cursor.getInt(0);
        }
        cursor.close();
        return avg;
    }

    @Override
    public List<RenderSummary> findMoreThanSpeed(String speed) {
        // Returns all rows whose render_speed exceeds the given value, read by position as in
        // getAll.
        Cursor cursor = this.db.rawQuery("SELECT * FROM render_table WHERE render_speed > ? ", new String[]{speed});
        List<RenderSummary> rss = new ArrayList<>();
        while (cursor.moveToNext()) {
            RenderSummary rs = new RenderSummary();
            rs.setRender_id(cursor.getInt(0));
            rs.setScreenName(cursor.getString(1));
            rs.setRenderSpeed(cursor.getLong(2));
            rs.setRenderTime(cursor.getLong(3));
            rss.add(rs);
        }
        cursor.close();
        return rss;
    }
}
