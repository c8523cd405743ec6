package io.ralvotro;

import static org.junit.Assert.assertEquals;


import io.ralvotro.core.IMQAOption;
import io.ralvotro.mpm.IMQAMpmAgent;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Error path of the dump upload: a dump that cannot be sent stays on the device for a later start,
 * unless keeping files on failure is switched off.
 */
public class UploadFailureTest extends SdkTestCase {

    private void click(String screen) {
        IMQAMpmAgent.getInstance().startEvent(screen, "onClick");
        IMQAMpmAgent.getInstance().endEvent(screen, "onClick");
    }

    /**
     * Starts a new process whose collector cannot be reached; each start sends the dumps that
     * earlier processes left.
     */
    private void startOffline(boolean keepOnFail) throws Exception {
        Sdk.newProcess(app);
        IMQAOption option = Sdk.options(collector);
        option.setServerUrl(Collector.unreachable());
        option.setKeepFileAtUploadFail(keepOnFail);
        Sdk.start(app, option);
    }

    @Test
    public void unsentDumpIsKeptForALaterStartUnlessKeepingIsOff() throws Exception {
        Sdk.start(app, Sdk.options(collector));
        click("com/solvevio/activity/CartActivity");
        Sdk.awaitRecords(app, collector, "event", 1);

        startOffline(true);
        Sdk.newProcess(app);
        Sdk.start(app, Sdk.options(collector));
        Sdk.await("kept dump sent", () -> !collector.received("upload").isEmpty());
        JSONObject kept = collector.received("upload").get(0).getJSONArray("data").getJSONObject(0);
        assertEquals("event", kept.getString("type"));

        click("com/solvevio/activity/OrderActivity");
        Sdk.awaitRecords(app, collector, "event", 2);
        startOffline(false);
        Sdk.await("unsent dump dropped", () -> Sdk.dumpFiles(app).isEmpty());
        assertEquals(1, collector.received("upload").size());
    }
}
