/*
 * Shared entry point to the summary database. init must run first: it builds SummaryDatabase,
 * opens it for writing, hands the connection to initDb so the DAOs can use it, and trims old
 * render rows; until then getDb returns null. addRender stores a render row and keeps a per-screen
 * counter in screen_table, and the two getters derive statistics from render_table.
 */
package io.ralvotro.core.store;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import io.ralvotro.core.CoreContext;

public class IMQADatabaseManager {
    private static IMQADatabaseManager imqaDatabaseManager = new IMQADatabaseManager();
    static String dbName = "imqa-database.db";
    static int dbVersion = 1;
    private SummaryDatabase dbHelper;

    private IMQADatabaseManager() {
    }

    public static IMQADatabaseManager getInstance() {
        if (imqaDatabaseManager == null) {
            imqaDatabaseManager = new IMQADatabaseManager();
        }
        return imqaDatabaseManager;
    }

    public void addRender(RenderSummary rs) {
        ScreenSummary ss = new ScreenSummary();
        ss.setScreenName(rs.getScreenName());
        ss.setScreenCount(0);
        // A new screen is inserted with count 0 and an existing one is incremented, so a screen's
        // first render leaves 0 and its second makes 1.
        getInstance().addScreen(ss);
        getDb().renderDao().insertAll(rs);
    }

    public void addScreen(ScreenSummary screenSummary) {
        // findByName returns an empty summary when no row matches
        ScreenSummary found = getDb().screenDao().findByName(screenSummary.getScreenName());
        if (found == null || found.getScreenName() == null) {
            getDb().screenDao().insertAll(screenSummary);
        } else {
            getDb().screenDao().updateCount(screenSummary.getScreenName());
        }
    }

    public void deleteOverRender() {
        if (getDb().renderDao().getSize() > 100000) {
            getDb().renderDao().deleteLimit(100000);
        }
    }

    public SummaryDatabase getDb() {
        return this.dbHelper;
    }

    public int getRenderAvg(String screenName) {
        int result = getDb().renderDao().findAvg(screenName);
        if (result < 0) {
            return 0;
        }
        return result;
    }

    public int getRenderP95(String screenName) {
        // The row count covers all screens, not just this one: 1000 rows give 50, while 60 rows
        // give 3, which is raised to the floor of 5.
        int start = (int) (((double) getDb().renderDao().getSize()) * 0.05d);
        if (start < 5) {
            start = 5;
        }
        int result = getDb().renderDao().findTopAvg(start, screenName);
        if (result < 0) {
            return 0;
        }
        return result;
    }

    public void init() {
        this.dbHelper = new SummaryDatabase(CoreContext.getInstance().getAppContext(), dbName, null, dbVersion);
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            this.dbHelper.initDb(db);
            deleteOverRender();
        } catch (SQLiteException e) {
            // On failure initDb is skipped, so the DAOs get no database connection.
            e.printStackTrace();
        }
    }
}
