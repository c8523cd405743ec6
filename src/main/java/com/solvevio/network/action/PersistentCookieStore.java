/*
 * Keeps HTTP cookies in memory under a domain|path|name key and mirrors the whole set into one
 * SharedPreferences string as a JSON array after each change. Cookies with a positive max-age get
 * an absolute expiry time; those without one are still written and come back after a restart with
 * no expiry. Every read first purges expired entries, and lookups match on domain only. All public
 * methods lock the store, and load runs once from the constructor.
 */
package com.solvevio.network.action;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Cookie store behind PersistentCookieManager. Every change is written to SharedPreferences, so
 * server session cookies survive an app restart; expired cookies are dropped when read.
 */
public class PersistentCookieStore implements java.net.CookieStore {
    private static final String COOKIE_PREFS = "CookiePrefsFile";
    private static final String KEY_COOKIES = "cookies";

    private final SharedPreferences mPreferences;
    // key (domain|path|name) -> cookie
    private final Map<String, HttpCookie> mCookies = new LinkedHashMap<>();
    // key -> the time the cookie expires, in ms; absent for a session cookie
    private final Map<String, Long> mExpiry = new LinkedHashMap<>();

    public PersistentCookieStore(Context context) {
        mPreferences = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        load();
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        if (cookie == null) {
            throw new NullPointerException("cookie is null");
        }
        // Missing domain and path are filled in the same way here and in remove, so both build the
        // same key for the same cookie.
        if (cookie.getDomain() == null && uri != null && uri.getHost() != null) {
            cookie.setDomain(uri.getHost());
        }
        if (cookie.getPath() == null) {
            cookie.setPath("/");
        }
        // Removing first lets a re-sent cookie replace the stored one and moves it to the end of
        // the insertion order. It also lets a max-age of 0 delete it.
        String key = keyOf(cookie);
        mCookies.remove(key);
        mExpiry.remove(key);
        // A max-age of 0 deletes the cookie; a negative one keeps it for the session.
        if (cookie.getMaxAge() != 0) {
            mCookies.put(key, cookie);
            if (cookie.getMaxAge() > 0) {
                // Max-age is in seconds: 3600 becomes now plus 3,600,000 ms.
                mExpiry.put(key, System.currentTimeMillis() + cookie.getMaxAge() * 1000L);
            }
        }
        save();
    }

    /**
     * The cookies whose domain is the URI's host or a parent domain of it.
     */
    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        if (uri == null) {
            throw new NullPointerException("uri is null");
        }
        removeExpired();
        List<HttpCookie> result = new ArrayList<>();
        String host = uri.getHost();
        if (host == null) {
            return result;
        }
        for (HttpCookie cookie : mCookies.values()) {
            // Only the domain is compared; path, secure flag and port are not checked here.
            if (domainMatches(cookie.getDomain(), host)) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        removeExpired();
        return new ArrayList<>(mCookies.values());
    }

    @Override
    public synchronized List<URI> getURIs() {
        removeExpired();
        List<URI> uris = new ArrayList<>();
        for (HttpCookie cookie : mCookies.values()) {
            String domain = trimDot(cookie.getDomain());
            URI uri = URI.create("http://" + domain + cookie.getPath());
            if (!uris.contains(uri)) {
                uris.add(uri);
            }
        }
        return uris;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        if (cookie == null) {
            throw new NullPointerException("cookie is null");
        }
        if (cookie.getDomain() == null && uri != null && uri.getHost() != null) {
            cookie.setDomain(uri.getHost());
        }
        if (cookie.getPath() == null) {
            cookie.setPath("/");
        }
        String key = keyOf(cookie);
        mExpiry.remove(key);
        // The expiry entry is dropped either way, but the file is rewritten only when a cookie was
        // really there.
        boolean removed = mCookies.remove(key) != null;
        if (removed) {
            save();
        }
        return removed;
    }

    @Override
    public synchronized boolean removeAll() {
        boolean hadCookies = !mCookies.isEmpty();
        mCookies.clear();
        mExpiry.clear();
        // Written even when already empty; the return value tells whether anything was stored.
        save();
        return hadCookies;
    }

    private void removeExpired() {
        long now = System.currentTimeMillis();
        boolean changed = false;
        // Walks the expiry map through its iterator so entries can be removed during the loop;
        // cookies without an expiry are never purged here.
        for (Iterator<Map.Entry<String, Long>> it = mExpiry.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Long> entry = it.next();
            if (entry.getValue() <= now) {
                mCookies.remove(entry.getKey());
                it.remove();
                changed = true;
            }
        }
        if (changed) {
            save();
        }
    }

    private static String keyOf(HttpCookie cookie) {
        // Only the domain is lowercased and stripped of a leading dot, so .Example.com and
        // example.com share a key while path and name stay case-sensitive.
        return trimDot(cookie.getDomain()).toLowerCase(Locale.ROOT) + "|" + cookie.getPath() + "|" + cookie.getName();
    }

    private static String trimDot(String domain) {
        if (domain == null) {
            return "";
        }
        return domain.startsWith(".") ? domain.substring(1) : domain;
    }

    private static boolean domainMatches(String domain, String host) {
        String d = trimDot(domain).toLowerCase(Locale.ROOT);
        String h = host.toLowerCase(Locale.ROOT);
        // With domain .example.com, both shop.example.com and example.com match, but
        // badexample.com does not, since it neither equals example.com nor ends with .example.com.
        // An empty domain matches nothing.
        return !d.isEmpty() && (h.equals(d) || h.endsWith("." + d));
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (Map.Entry<String, HttpCookie> entry : mCookies.entrySet()) {
                HttpCookie cookie = entry.getValue();
                JSONObject json = new JSONObject();
                json.put("name", cookie.getName());
                json.put("value", cookie.getValue());
                json.put("domain", cookie.getDomain());
                json.put("path", cookie.getPath());
                json.put("secure", cookie.getSecure());
                json.put("httpOnly", cookie.isHttpOnly());
                json.put("version", cookie.getVersion());
                Long expiry = mExpiry.get(entry.getKey());
                if (expiry != null) {
                    // Stored as the absolute time in ms, so load can tell how much life is left.
                    json.put("expiry", expiry.longValue());
                }
                array.put(json);
            }
        } catch (JSONException e) {
            // On a JSON error nothing is written and the previously saved text stays.
            return;
        }
        mPreferences.edit().putString(KEY_COOKIES, array.toString()).apply();
    }

    private void load() {
        String stored = mPreferences.getString(KEY_COOKIES, null);
        if (stored == null) {
            return;
        }
        long now = System.currentTimeMillis();
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                HttpCookie cookie = new HttpCookie(json.getString("name"), json.optString("value", ""));
                cookie.setDomain(json.optString("domain", null));
                cookie.setPath(json.optString("path", "/"));
                cookie.setSecure(json.optBoolean("secure", false));
                cookie.setHttpOnly(json.optBoolean("httpOnly", false));
                cookie.setVersion(json.optInt("version", 0));
                String key = keyOf(cookie);
                if (json.has("expiry")) {
                    long expiry = json.getLong("expiry");
                    if (expiry <= now) {
                        continue;
                    }
                    // The remaining life is turned back into whole seconds: an expiry 90,500 ms
                    // away gives a max-age of 90.
                    cookie.setMaxAge((expiry - now) / 1000L);
                    mExpiry.put(key, expiry);
                }
                mCookies.put(key, cookie);
            }
        } catch (JSONException | IllegalArgumentException e) {
            mCookies.clear();
            mExpiry.clear();
        }
    }
}
