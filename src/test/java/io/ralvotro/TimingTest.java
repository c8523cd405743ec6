/*
 * Times screen renders, fragment renders and clicks through the agent's start/end calls and checks
 * both the stored render summaries and the records uploaded in dump files. RenderActivity brackets
 * onCreate, onStart and onResume with startRender and endRender around a 10 ms sleep. That gives
 * lower bounds the assertions rely on: three steps give a render speed of at least 30. setUp
 * starts the SDK before each test, so IMQAMpmAgent.getInstance() has a running agent when the
 * activity's callbacks call it.
 */
package io.ralvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.core.store.IMQADatabaseManager;
import io.ralvotro.core.store.RenderSummary;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Screen render, fragment render and click timing, called as the app's activities,
 * fragments and click listeners call them. The SDK reads the real clock, so each timed step
 * sleeps and the recorded time is at least that long.
 */
public class TimingTest extends SdkTestCase {

    /**
     * Wraps its lifecycle steps like the app's activities; each step takes at least 10 ms.
     */
    public static class RenderActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // startRender comes before super.onCreate so the framework's own work falls inside the
            // timed step.
            IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
            super.onCreate(savedInstanceState);
            // The sleep sets a floor of 10 ms on this step's recorded duration.
            pause(10);
            IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
        }

        @Override
        protected void onStart() {
            IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
            super.onStart();
            pause(10);
            IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
        }

        @Override
        protected void onResume() {
            IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
            super.onResume();
            pause(10);
            IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
        }
    }

    /**
     * An interrupt fails the test instead of letting a short sleep slip through and break the ">="
     * duration checks.
     */
    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs before every test, so RenderActivity and the direct agent calls always find the agent
     * started.
     */
    @Before
    public void setUp() {
        Sdk.start(app, Sdk.options(collector));
    }

    @Test
    public void screenRenderIsTimedFromOnCreateToTheEndOfOnResume() throws Exception {
        Robolectric.buildActivity(RenderActivity.class).setup();

        List<RenderSummary> summaries = IMQADatabaseManager.getInstance().getDb().renderDao().getAll();
        assertEquals(1, summaries.size());
        assertEquals("RenderActivity", summaries.get(0).getScreenName());
        // Three steps of at least 10 ms each give a speed of at least 30, so the summary spans
        // onCreate through the end of onResume.
        assertTrue(summaries.get(0).getRenderSpeed() >= 30);

        // The onCreate and onStart records are uploaded when onResume starts a new dump file.
        Map<String, JSONObject> byStep = new HashMap<>();
        for (JSONObject render : Sdk.awaitRecords(app, collector, "render", 3)) {
            // Records are keyed by lifecycle_name; the key check then requires exactly the three
            // steps, whatever order they arrive in.
            byStep.put(render.getString("lifecycle_name"), render);
        }
        assertEquals(new HashSet<>(Arrays.asList("onCreate", "onStart", "onResume")), byStep.keySet());
        JSONObject resumed = byStep.get("onResume");
        assertEquals("RenderActivity", resumed.getString("activity_name"));
        // Only onResume's own duration is checked, bounded below by its 10 ms pause.
        assertTrue(resumed.getLong("end_time") - resumed.getLong("start_time") >= 10);
    }

    @Test
    public void renderSummaryIsStoredWithItsTimeOrWithoutOne() throws Exception {
        RenderSummary timed = new RenderSummary();
        timed.setScreenName("MainActivity");
        timed.setRenderSpeed(120);
        // The render time is given in epoch milliseconds and must read back unchanged through
        // getRenderTime().getTime().
        timed.setRenderTime(1700000000000L);
        RenderSummary untimed = new RenderSummary();
        untimed.setScreenName("IntroActivity");
        IMQADatabaseManager.getInstance().addRender(timed);
        IMQADatabaseManager.getInstance().addRender(untimed);

        List<RenderSummary> summaries = IMQADatabaseManager.getInstance().getDb().renderDao().getAll();
        // The summary without a render time is stored too, so both rows come back; get(0) is taken
        // as the timed one added first.
        assertEquals(2, summaries.size());
        assertEquals(1700000000000L, summaries.get(0).getRenderTime().getTime());
    }

    @Test
    public void fragmentRenderIsRecordedPerLifecycleStep() throws Exception {
        // setActivityContext is called before both start and end, and the fragment is named in
        // slash form, which the record keeps as given.
        IMQAMpmAgent.getInstance().setActivityContext(app).startFragmentRender("com/solvevio/fragment/HomeFragment", "onCreateView");
        pause(25);
        IMQAMpmAgent.getInstance().setActivityContext(app).endFragmentRender("com/solvevio/fragment/HomeFragment", "onCreateView");

        JSONObject record = Sdk.awaitRecords(app, collector, "fragment_render", 1).get(0);
        assertEquals("com/solvevio/fragment/HomeFragment", record.getString("fragment_name"));
        assertEquals("onCreateView", record.getString("lifecycle_name"));
        // The 25 ms pause between start and end sets the lower bound on the recorded duration.
        assertTrue(record.getLong("end_time") - record.getLong("start_time") >= 25);
    }

    @Test
    public void clickIsTimedFromStartEventToEndEvent() throws Exception {
        // Start and end are paired by the same class path and event name; the 40 ms pause bounds
        // the recorded duration from below.
        IMQAMpmAgent.getInstance().startEvent("com/solvevio/dialog/PhotoSelectDialog", "onClick");
        pause(40);
        IMQAMpmAgent.getInstance().endEvent("com/solvevio/dialog/PhotoSelectDialog", "onClick");

        JSONObject record = Sdk.awaitRecords(app, collector, "event", 1).get(0);
        assertEquals("onClick", record.getString("event_name"));
        assertTrue(record.getLong("end_time") - record.getLong("start_time") >= 40);
    }
}
