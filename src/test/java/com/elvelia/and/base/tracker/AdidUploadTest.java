/*
 * Runs the tracker's start-up against a stub HTTP receiver on this machine. The receiver URL is
 * swapped in through the application's resources, and the advertising id comes from a shadow. Each
 * test starts the tracker and uses await until the upload path has finished. It then checks what
 * reached the receiver and the last upload time kept in preferences. The shadow's lookup counter
 * shows whether the id was asked for at all, and the failure test runs its own socket that answers
 * 503 once.
 */
package com.elvelia.and.base.tracker;

import static com.elvelia.and.base.tracker.TrackerTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.elvelia.and.base.R;
import com.elvelia.and.base.tracker.provider.CollectUserAdidProvider;
import com.elvelia.and.base.tracker.util.PrefsUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.JsonElement;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubserver.StubServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The advertising id is posted to the tracker's receiver (tracker_base_url) at start-up, at
 * most once a day, not at all when the user limits ad tracking, and again at the next start when
 * the receiver failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AdidUploadTest.LocalReceiverApp.class, shadows = AdidUploadTest.ShadowAdIdClient.class,
        instrumentedPackages = "com.google.android.gms.ads.identifier")
public class AdidUploadTest {

    /** The application, with the tracker's receiver setting pointed at this machine. */
    public static class LocalReceiverApp extends Application {
        /**
         * Static, so setUp and each test can point every later tracker start at a new receiver.
         */
        static String receiverUrl;
        private Resources resources;

        @Override
        public Resources getResources() {
            // Built once and cached, so every getResources call returns the same wrapper.
            if (resources == null) {
                Resources base = super.getResources();
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) throws NotFoundException {
                        // Only the receiver URL string is replaced; every other id falls through
                        // to the real resources.
                        return id == R.string.tracker_base_url ? receiverUrl : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    /** The device's advertising id (Play services are not on this machine). */
    @Implements(AdvertisingIdClient.class)
    public static class ShadowAdIdClient {
        /**
         * Shared by all tests; each test sets it before starting the tracker.
         */
        static AdvertisingIdClient.Info info;
        /**
         * Never reset between tests, so each test compares against a value read before it acts.
         */
        static final AtomicInteger lookups = new AtomicInteger();

        @Implementation
        protected static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
            // Replaces the real lookup, counting every call and returning whatever info holds at
            // the time.
            lookups.incrementAndGet();
            return info;
        }
    }

    private StubServer server;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which baseUrl then carries.
        server = StubServer.start(0);
        LocalReceiverApp.receiverUrl = server.baseUrl() + "/tracker";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void adIdIsPostedOncePerDay() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The second argument false means ad tracking is not limited, so this id may be sent.
        ShadowAdIdClient.info = new AdvertisingIdClient.Info("38400000-8cf0-11bd-b23e-10b96e40000d", false);

        AmoreTracker.init(app, "the shop", "the shop app", new CollectUserAdidProvider());
        // The stored time becomes positive only after a successful post, as the failure test
        // shows, so waiting on it waits for the upload.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PrefsUtil.getCollectAppInfosLastTime(app) > 0;
            }
        });

        List<JsonElement> received = server.received("adid");
        assertEquals(1, received.size());
        // The body is a JSON array whose first object carries the id and, as source, the app's
        // label.
        JSONArray body = new JSONArray(received.get(0).toString());
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", body.getJSONObject(0).getString("adid"));
        assertEquals(String.valueOf(app.getPackageManager().getApplicationLabel(app.getApplicationInfo())),
                body.getJSONObject(0).getString("source"));

        // a second start within the day does not even look the id up
        int lookups = ShadowAdIdClient.lookups.get();
        AmoreTracker.init(app, "the shop", "the shop app", new CollectUserAdidProvider());
        assertEquals(lookups, ShadowAdIdClient.lookups.get());
        assertEquals(1, server.received("adid").size());
    }

    @Test
    public void limitedAdTrackingSendsNothing() throws Exception {
        ShadowAdIdClient.info = new AdvertisingIdClient.Info("38400000-8cf0-11bd-b23e-10b96e40000d", true);
        // Read before starting, so only this test's lookups count.
        final int lookups = ShadowAdIdClient.lookups.get();

        AmoreTracker.init(RuntimeEnvironment.getApplication(), "the shop", "the shop app", new CollectUserAdidProvider());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits on the lookup itself, since with tracking limited there is no post or
                // stored time to wait for.
                return ShadowAdIdClient.lookups.get() > lookups;
            }
        });

        assertEquals(0, server.received("adid").size());
        // A time of 0 means none was stored.
        assertEquals(0, PrefsUtil.getCollectAppInfosLastTime(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void failedUploadIsTriedAgainOnTheNextStart() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        ShadowAdIdClient.info = new AdvertisingIdClient.Info("38400000-8cf0-11bd-b23e-10b96e40000d", false);
        final AtomicInteger failed = new AtomicInteger();
        // A loopback socket with backlog 1; the receiver thread accepts a single connection, so
        // exactly one post is answered.
        try (final ServerSocket down = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // A receiver that answers every post with 503.
            Thread receiver = new Thread(new Runnable() {
                @Override
                public void run() {
                    try (Socket socket = down.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                        // Reads only the request head, up to its empty line, and answers without
                        // reading the body.
                        while (!in.readLine().isEmpty()) {
                            // request head
                        }
                        // Content-Length 0 and Connection close end the exchange right after the
                        // status.
                        socket.getOutputStream().write("HTTP/1.1 503 Unavailable\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
                        socket.getOutputStream().flush();
                        // Counted after the answer is written, so the wait below sees it only once
                        // the reply has gone out.
                        failed.incrementAndGet();
                    } catch (IOException e) {
                        throw new AssertionError(e);
                    }
                }
            });
            receiver.start();
            LocalReceiverApp.receiverUrl = "http://127.0.0.1:" + down.getLocalPort() + "/tracker";

            AmoreTracker.init(app, "the shop", "the shop app", new CollectUserAdidProvider());
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Also waits for the HTTP client's running calls to reach 0, so the failed
                    // call has fully finished before the stored time is checked.
                    return failed.get() == 1 && AmoreTracker.getHttpClientInstance().dispatcher().runningCallsCount() == 0;
                }
            });
        }
        // A failed post stores no upload time, which lets the next start try again.
        assertEquals(0, PrefsUtil.getCollectAppInfosLastTime(app));

        // Points back to the working stub for the second start.
        LocalReceiverApp.receiverUrl = server.baseUrl() + "/tracker";
        AmoreTracker.init(app, "the shop", "the shop app", new CollectUserAdidProvider());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PrefsUtil.getCollectAppInfosLastTime(app) > 0;
            }
        });
        // The retry reached the working receiver exactly once.
        assertEquals(1, server.received("adid").size());
    }
}
