/*
 * Sends a POST described by a StringCallback and wraps the reply in a CachedResponse. fetch opens
 * the connection, applies the callback's headers and timeouts, and writes the body. It then reads
 * the whole response as text and copies the status code and the Expires and Cache-Control headers.
 * buildQuery and applyHeaders are public helpers: one turns a parameter map into form text, the
 * other turns a header map into request properties. Failures are printed and become a null result
 * rather than an exception.
 */
package com.ld.sdk.charge.util.cache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class HttpCacheFetcher {
    private static final SimpleDateFormat httpDateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);

    public HttpCacheFetcher() {
    }

    /**
     * Returns null for a null callback, a malformed URL or any I/O error. HttpURLConnection throws
     * from getInputStream on 4xx and 5xx statuses, so such replies also give null. The reader and
     * the connection are released in the finally block on every path.
     */
    public static CachedResponse fetch(StringCallback callback) {
        if (callback == null) {
            return null;
        }

        BufferedReader in = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(callback.getUrl());
            CachedResponse response = new CachedResponse(callback.getUrl());
            urlConnection = (HttpURLConnection) url.openConnection();

            applyRequestConfig(callback, urlConnection);
            urlConnection.setRequestMethod("POST");
            // 设置是否向HttpURLConnection输出
            urlConnection.setDoOutput(true);

            String request = callback.getBody();
            // The body is encoded with the platform default charset; an empty body writes nothing
            // to the output stream.
            if (!Utils.isEmpty(request)) {
                urlConnection.getOutputStream().write(request.getBytes());
            }

            in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = in.readLine()) != null) {
                // Every line, including the last, gets a trailing newline, so CRLF endings become
                // LF and a body without a final newline gains one.
                builder.append(line).append("\n");
            }
            response.setContent(builder.toString());
            applyResponseHeaders(urlConnection, response);
            return response;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            Utils.close(in);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Joins entries as key=value pairs separated by '&', URL-encoding only the values; keys are
     * appended raw. Any exception, such as a non-String entry, stops the loop and the partial
     * string built so far is returned.
     */
    public static String buildQuery(Map paramsMap) {
        StringBuilder stringBuffer = new StringBuilder("");
        if (paramsMap != null && paramsMap.size() > 0) {
            Iterator iterator = paramsMap.entrySet().iterator();
            try {
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    stringBuffer.append((String) entry.getKey()).append("=")
                            .append(Utils.urlEncode((String) entry.getValue()));
                    if (iterator.hasNext()) {
                        stringBuffer.append("&");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stringBuffer.toString();
    }

    private static void applyRequestConfig(StringCallback callback, HttpURLConnection connection) {
        if (callback == null || connection == null) {
            return;
        }
        applyHeaders(callback.getHeaders(), connection);
        // Negative timeouts keep the connection's defaults; zero is passed through and means no
        // timeout for HttpURLConnection.
        if (callback.getConnectTimeout() >= 0) {
            connection.setConnectTimeout(callback.getConnectTimeout());
        }
        if (callback.getReadTimeout() >= 0) {
            connection.setReadTimeout(callback.getReadTimeout());
        }
    }

    private static void applyResponseHeaders(HttpURLConnection connection, CachedResponse response) {
        if (response == null || connection == null) {
            return;
        }

        try {
            response.setStatusCode(connection.getResponseCode());
        } catch (IOException e) {
            response.setStatusCode(-1);
        }
        // Keys are stored in lower case; a missing header stores null under its key.
        response.putHeader("expires", connection.getHeaderField("Expires"));
        response.putHeader("cache-control", connection.getHeaderField("Cache-Control"));
    }

    public static void applyHeaders(Map headers, HttpURLConnection connection) {
        if (Utils.isEmpty(headers) || connection == null) {
            return;
        }

        for (Map.Entry<String, String> stringStringEntry : ((Map<String, String>) headers).entrySet()) {
            // Entries with an empty key are skipped; values are sent as given.
            if (Utils.isEmpty((CharSequence) stringStringEntry.getKey())){
                continue;
            }
            connection.setRequestProperty(stringStringEntry.getKey(), stringStringEntry.getValue());
        }
    }
}
