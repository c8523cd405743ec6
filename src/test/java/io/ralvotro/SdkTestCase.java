package io.ralvotro;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * What every test of the monitoring SDK starts from: a plain Application (the app's own would start
 * the SDK in its onCreate), the stand-in collector, and a new SDK process before and after each
 * test. Subclasses inherit the runner and the configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public abstract class SdkTestCase {

    protected Application app;
    protected Collector collector;

    @Before
    public void setUpSdkProcess() throws Exception {
        // The plain Application from @Config, so the SDK starts only when a test calls Sdk.start.
        app = RuntimeEnvironment.getApplication();
        collector = new Collector();
        Sdk.newProcess(app);
    }

    @After
    public void tearDownSdkProcess() throws Exception {
        // Replaced after each test as well as before it, so state a test leaves behind is not seen
        // by the next.
        Sdk.newProcess(app);
        collector.close();
    }
}
