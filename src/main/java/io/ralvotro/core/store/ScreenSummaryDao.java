/*
 * Operations on per-screen counters: insert, delete, look up by one or several names, list all,
 * and increment a count.
 */
package io.ralvotro.core.store;

import java.util.List;

public interface ScreenSummaryDao {
    void delete(ScreenSummary screenSummary);

    ScreenSummary findByName(String name);

    List<ScreenSummary> getAll();

    void insertAll(ScreenSummary... screens);

    List<ScreenSummary> loadAllByNames(String[] screenNames);

    void updateCount(String screenName);
}
