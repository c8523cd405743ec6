/*
 * Operations on stored render rows: insert, delete, count, read by id or speed, and average
 * render_speed overall, per screen, or over the top rows.
 */
package io.ralvotro.core.store;

import java.util.List;

public interface RenderSummaryDao {
    void delete(RenderSummary renderSummary);

    void deleteLimit(int size);

    int findAvg();

    int findAvg(String screen);

    List<RenderSummary> findMoreThanSpeed(String speed);

    int findTopAvg(int limit);

    int findTopAvg(int limit, String screen);

    List<RenderSummary> getAll();

    int getSize();

    void insertAll(RenderSummary... renders);

    List<RenderSummary> loadAllByIds(int[] renderIds);
}
