package com.solvevio.network.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.JavaNetCookieJar;

/**
 * The session cookies the server sets are kept in the app's cookie store (the OkHttp cookie jar of
 * every client goes through PersistentCookieManager), so they are sent again after the app starts
 * anew; cookies the server has expired are not.
 */
@RunWith(RobolectricTestRunner.class)
public class CookiePersistenceTest {
    /**
     * The sent cookies are matched against this host and path. Cookies set on this host with
     * Path=/ apply to it.
     */
    private static final HttpUrl SHOP = HttpUrl.get("https://www.shop.example/api/v2/login/isLogin");

    private final Context context = RuntimeEnvironment.getApplication();

    /** A reply's Set-Cookie headers, through the OkHttp cookie jar the app's clients use. */
    private static void receive(PersistentCookieManager manager, HttpUrl url, String... setCookies) {
        List<Cookie> cookies = new ArrayList<>();
        for (String header : setCookies) {
            // Cookie.parse yields null for a header it cannot parse, so every header given here
            // must be well-formed.
            cookies.add(Cookie.parse(url, header));
        }
        // JavaNetCookieJar turns the cookies back into Set-Cookie headers for the CookieHandler,
        // the same path a real reply takes.
        new JavaNetCookieJar(manager).saveFromResponse(url, cookies);
    }

    private static void receive(PersistentCookieManager manager, String... setCookies) {
        receive(manager, SHOP, setCookies);
    }

    /** The cookies the jar puts on the next request to the shop, as name=value. */
    private static String sent(PersistentCookieManager manager) {
        List<String> pairs = new ArrayList<>();
        for (Cookie cookie : new JavaNetCookieJar(manager).loadForRequest(SHOP)) {
            pairs.add(cookie.name() + "=" + cookie.value());
        }
        return String.join("; ", pairs);
    }

    @Test
    public void sessionCookiesAreSentAgainAfterTheAppStartsAnew() throws Exception {
        // ACCEPT_ALL keeps the policy from rejecting anything, so only the store decides what is
        // kept.
        PersistentCookieManager first = new PersistentCookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
        // JSESSIONID has no Max-Age or Expires, so it is a session cookie, and it must still come
        // back after the restart.
        receive(first, "JSESSIONID=abc123; Path=/", "login_key=K-1; Max-Age=3600; Path=/");

        // A new process: a new store reads what the first one wrote.
        PersistentCookieManager restarted = new PersistentCookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
        String header = sent(restarted);
        assertTrue(header, header.contains("JSESSIONID=abc123"));
        assertTrue(header, header.contains("login_key=K-1"));
    }

    @Test
    public void cookiesTheServerExpiresAreDropped() throws Exception {
        PersistentCookieManager manager = new PersistentCookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
        receive(manager, "JSESSIONID=abc123; Path=/", "promo=1; Path=/");
        // Max-Age=0 is how a server deletes a cookie. The store must drop promo, not keep it with
        // the value "gone".
        receive(manager, "promo=gone; Max-Age=0; Path=/");

        PersistentCookieManager restarted = new PersistentCookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
        assertEquals("JSESSIONID=abc123", sent(restarted));
    }

    @Test
    public void cookiesOfAnotherHostAreNotSent() throws Exception {
        PersistentCookieManager manager = new PersistentCookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
        receive(manager, HttpUrl.get("https://other.example/"), "t=1; Path=/");
        assertEquals("", sent(manager));
    }

    @Test
    public void resetRetrofitClearsTheStoredCookies() throws Exception {
        PersistentCookieManager manager = new PersistentCookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
        receive(manager, "JSESSIONID=abc123; Path=/");
        // resetRetrofit clears Action.mCoreCookieManager, as the null check below shows. This test
        // installs its own manager there first.
        Action.mCoreCookieManager = manager;
        final boolean[] done = {false};

        Action.resetRetrofit(() -> done[0] = true);
        NetTestSupport.idle();

        assertTrue(done[0]);
        assertEquals(null, Action.mCoreCookieManager);
        // A new store reads only what was persisted, so an empty header shows the clear reached
        // storage, not just memory.
        PersistentCookieManager restarted = new PersistentCookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
        assertEquals("", sent(restarted));
    }
}
