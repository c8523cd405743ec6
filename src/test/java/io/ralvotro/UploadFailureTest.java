package io.ralvotro;

import static org.junit.Assert.assertEquals;


import io.ralvotro.core.IMQAOption;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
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
        // Every upload of this process fails, so the setting alone decides whether its dumps are
        // kept or dropped.
        option.setServerUrl(Collector.unreachable());
        option.setKeepFileAtUploadFail(keepOnFail);
        Sdk.start(app, option);
    }

    @Test
    public void unsentDumpIsKeptForALaterStartUnlessKeepingIsOff() throws Exception {
        Sdk.start(app, Sdk.options(collector));
        click("com/solvevio/activity/CartActivity");
        // Waits until the first click has reached the collector, so it is not among the dumps the
        // offline start handles.
        Sdk.awaitRecords(app, collector, "event", 1);

        startOffline(true);
        Sdk.newProcess(app);
        Sdk.start(app, Sdk.options(collector));
        // Every start adds its own start record to the dumps: the kept dump is known by its click.
        Sdk.await("kept dump sent", () -> uploadedTypes().contains("event"));

        click("com/solvevio/activity/OrderActivity");
        Sdk.awaitRecords(app, collector, "event", 2);
        // These are the files present before the offline start with keeping off; once that start
        // has tried to send them, none may remain.
        List<File> unsent = Sdk.dumpFiles(app);
        startOffline(false);
        Sdk.await("unsent dump dropped", () -> Sdk.dumpFiles(app).stream().noneMatch(unsent::contains));
        assertEquals(1, Collections.frequency(uploadedTypes(), "event"));
    }

    private List<String> uploadedTypes() throws Exception {
        List<String> types = new ArrayList<>();
        // Only "upload" requests count; each holds its records under "data", with one "type" per
        // record.
        for (JSONObject dump : collector.received("upload")) {
            JSONArray data = dump.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                types.add(data.getJSONObject(i).getString("type"));
            }
        }
        return types;
    }
}
