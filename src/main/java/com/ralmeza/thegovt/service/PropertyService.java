package com.ralmeza.thegovt.service;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the public data services. ProPublica answers {"status": ..., "results": ...}; the API key
 * and the services' base address come from the settings in thegovt.properties, where a system
 * property of the same name wins. Each call gives null when the request fails or the reply lacks
 * the field it reads.
 */
public class PropertyService {

    private static final String TAG = "PropertyService";
    private static final String SETTINGS = "/thegovt.properties";
    public static final String API_KEY = "thegovt.api.key";
    public static final String SERVICE_BASE = "thegovt.service.base";

    /** The first element of "results", such as the member or bill list of a congress. */
    public static JSONObject getGovtKey(String url) {
        // Keyed services send the X-API-Key header.
        JSONObject root = read(url, true);
        JSONArray results = root == null ? null : root.optJSONArray("results");
        // Null also when "results" is empty or its first element is not an object.
        return results == null ? null : results.optJSONObject(0);
    }

    /** "results" when it is an object, such as the recent votes of a chamber. */
    public static JSONObject getGovtKeyObject(String url) {
        JSONObject root = read(url, true);
        return root == null ? null : root.optJSONObject("results");
    }

    /** The "results" array, such as statements or candidates. */
    public static JSONArray getGovtKeyArray(String url) {
        JSONObject root = read(url, true);
        return root == null ? null : root.optJSONArray("results");
    }

    /** The whole reply of a service that takes no key header. */
    public static JSONObject getGovtInfo(String url) {
        return read(url, false);
    }

    private static JSONObject read(String url, boolean withKey) {
        byte[] body = fetch(url, withKey);
        try {
            // The body is read as UTF-8; a reply that is not a JSON object, such as a top-level
            // array, gives null.
            return body == null ? null : new JSONObject(new String(body, StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e(TAG, "read: not JSON " + e.getMessage());
            return null;
        }
    }

    /** The body of a successful GET of url, or null. */
    public static byte[] fetch(String url, boolean withKey) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(serviceUrl(url)).openConnection();
            // A host that accepts but never answers holds the call up to 30 s before it gives
            // null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (withKey) {
                // The key is read on every request, so a changed system property applies to the
                // next call; without a setting the header is empty.
                conn.setRequestProperty("X-API-Key", setting(API_KEY));
            }
            // Only 200 counts; any other status, other 2xx included, gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "fetch: " + conn.getResponseCode() + " for " + url);
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                final byte[] buffer = new byte[1024];
                int size;
                // The whole body is held in memory.
                while ((size = in.read(buffer)) != -1) {
                    body.write(buffer, 0, size);
                }
                return body.toByteArray();
            }
        } catch (IOException e) {
            Log.e(TAG, "fetch: " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** url with its scheme and host replaced by the service base setting, when one is set. */
    private static String serviceUrl(String url) {
        String base = setting(SERVICE_BASE).replaceAll("/+$", "");
        return base.isEmpty() ? url : url.replaceFirst("^https?://[^/]+", base);
    }

    private static String setting(String name) {
        // The properties file is read again on each call; a missing file or key gives "".
        String value = System.getProperty(name);
        if (value == null) {
            Properties settings = new Properties();
            try (InputStream in = PropertyService.class.getResourceAsStream(SETTINGS)) {
                if (in != null) {
                    settings.load(in);
                }
            } catch (IOException e) {
                Log.e(TAG, "setting: " + e.getMessage());
            }
            value = settings.getProperty(name, "");
        }
        return value.trim();
    }
}
