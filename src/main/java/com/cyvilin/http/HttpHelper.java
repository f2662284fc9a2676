/*
 * Runs blocking HTTP GET and POST requests over HttpURLConnection, each on a fresh connection with
 * 10 s connect and read timeouts, and turns parameter maps into "k=v&k=v" strings for the query or
 * the form body. get and post return the body as text. httpGetByte reads raw bytes, which getJSON
 * decodes as UTF-8 and getBitmap/getFile decode as images. Each request method returns null when
 * the status is not 200 or an exception is caught, and logs any error body; the connection is
 * disconnected and the streams closed in finally. Because the calls block, they belong on a worker
 * thread, not the Android main thread.
 */
package com.cyvilin.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.cyvilin.common.Log;
import com.cyvilin.utils.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/***********
 *
 *         功能: 执行请求, 处理数据转换.
 ***********/

public class HttpHelper {

    /**
     * Value is milliseconds (10 s), used as both connect and read timeout.
     */
    protected static final int REQUEST_HTTP_TIMEOUT = 10 * 1000;
    private static final String TAG = "FSSDKHttp";
    private static final String CONTENT_TYPE_URL_ENCODED = "application/x-www-form-urlencoded";
    /**
     * Used to decode getJSON bytes and sent as the POST "Charset" header; readString does not use
     * it and decodes with the platform default charset.
     */
    private static final String CHARSET = "utf-8";

    public static String get(String url) {
        return get(url, null);
    }

    public static String get(String url, Map<String, Object> params) {
        return get(url, params, null);
    }

    public static String get(String url, Map<String, Object> params,
                             String userAgent) {
        StringBuffer reqURL = new StringBuffer(url);
        String paramStr = null;
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        String result = null;
        Log.d(TAG, "request method:GET url--->" + url);

        // A null or empty map leaves the URL unchanged.
        if (params != null && params.size() > 0) {
            paramStr = toUrlEncodedFormParams(params);
            reqURL.append("?").append(paramStr);
            Log.d(TAG, url + " params--->" + paramStr);

        }

        try {
            // A malformed url throws an IOException here, which is caught below, so the method
            // returns null.
            httpURLConnection = openHttpURLConnection(reqURL.toString());
            httpURLConnection.setRequestMethod("GET");
            if (!TextUtils.isEmpty(userAgent)) {
                httpURLConnection.setRequestProperty("User-Agent", userAgent);
            }

            // getResponseCode sends the request; any status other than 200, including other 2xx
            // codes, leaves result null.
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = httpURLConnection.getInputStream();
                // readString drops line breaks, so a multi-line body comes back as one line.
                result = readString(inputStream);
                Log.d(TAG, url + " GET result--->" + result);
            } else {
                // getErrorStream can be null when the server sent no body; readString then gives
                // an empty string.
                Log.d(TAG, url + " GET result--->" + readString(httpURLConnection.getErrorStream()));
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            closeStream(inputStream);
        }

        return result;
    }

    /**
     * Follows the same flow as get but has no User-Agent option, and it collects the body as raw
     * bytes so binary responses such as images keep every byte.
     */
    private static byte[] httpGetByte(String url, Map<String, Object> params) {
        StringBuffer reqURL = new StringBuffer(url);
        String paramStr = null;
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        byte[] result = null;
        Log.d(TAG, "request method:GET url--->" + url);

        if (params != null && params.size() > 0) {
            paramStr = toUrlEncodedFormParams(params);
            reqURL.append("?").append(paramStr);
            Log.d(TAG, url + " params--->" + paramStr);
        }

        try {
            httpURLConnection = openHttpURLConnection(reqURL.toString());
            httpURLConnection.setRequestMethod("GET");

            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = httpURLConnection.getInputStream();
                result = readByte(inputStream);
            } else {
                Log.d(TAG, url + " GET result--->" + readString(httpURLConnection.getErrorStream()));
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            closeStream(inputStream);
        }

        return result;
    }

    /**
     * Unlike get, the body keeps its line breaks and is decoded as UTF-8 explicitly; a failed
     * request gives null.
     */
    public static String getJSON(String url) {
        byte[] result = httpGetByte(url, null);
        if (result != null) {
            try {
                return new String(result, CHARSET);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Bitmap getBitmap(String url) {
        byte[] resultByte = httpGetByte(url, null);
        if (resultByte != null) {
            // decodeByteArray returns null when the bytes are not a decodable image, so null here
            // can mean either a failed request or unreadable data.
            return BitmapFactory.decodeByteArray(resultByte, 0, resultByte.length);
        }
        return null;
    }

    /**
     * Returns the same Bitmap as getBitmap would for the same url.
     */
    public static Bitmap getFile(String url) {
        byte[] resultByte = httpGetByte(url, null);
        if (resultByte != null) {
            return BitmapFactory.decodeByteArray(resultByte, 0, resultByte.length);
        }
        return null;
    }

    public static String post(String url) {
        return post(url, null);
    }

    public static String post(String url, Map<String, Object> params) {
        return post(url, params, null);
    }

    /**
     * Catches any Exception, not only IOException, so runtime failures during the request also
     * yield null.
     */
    public static String post(String url, Map<String, Object> params,
                              String userAgent) {
        Log.d(TAG, "request method:POST url--->" + url);
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        String result = null;
        try {
            httpURLConnection = openHttpURLConnection(url);
            httpURLConnection.setDoInput(true);
            // setDoOutput must be true before getOutputStream is called, or that call fails.
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod("POST");
            // Content-Type为application/x-www-form-urlencoded，
            // 参数格式一般为key-value格式，例如a=1&b=2&c=3，这个是最常见的http post方式。
            httpURLConnection.setRequestProperty("Content-Type", CONTENT_TYPE_URL_ENCODED);
            httpURLConnection.setRequestProperty("Charset", CHARSET);
            if (!TextUtils.isEmpty(userAgent)) {
                httpURLConnection.setRequestProperty("User-Agent", userAgent);
            }
            // Opening the output stream connects, so all request properties must be set above this
            // line; the stream is opened even with no params, which sends a POST with an empty
            // body.
            outputStream = httpURLConnection.getOutputStream();
            if (params != null && params.size() > 0) {
                String paramsBody = toUrlEncodedFormParams(params);
                Log.d(TAG, url + " params--->" + paramsBody);
                // getBytes uses the platform default charset, and the form string is written
                // exactly as built.
                outputStream.write(paramsBody.getBytes());
                outputStream.flush();
            }

            // The status code is read only after the body has been written and flushed, which
            // completes the request.
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = httpURLConnection.getInputStream();
                result = readString(inputStream);
                Log.d(TAG, url + " POST result--->" + result);
            } else {
                Log.d(TAG, url + " POST result--->" + readString(httpURLConnection.getErrorStream()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            closeStream(inputStream);
            closeStream(outputStream);
        }

        return result;
    }

    /**
     * Returns an unconnected connection with only the timeouts set; callers choose the method and
     * headers before the first call that connects, such as getResponseCode or getOutputStream.
     */
    public static HttpURLConnection openHttpURLConnection(String url) throws IOException {
        URL reqURL = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) reqURL.openConnection();
        connection.setConnectTimeout(REQUEST_HTTP_TIMEOUT);
        connection.setReadTimeout(REQUEST_HTTP_TIMEOUT);
        return connection;
    }

    /**
     * Builds "k1=v1&k2=v2" for a query or form body, each value URL-encoded (UTF-8).
     */
    public static String toUrlEncodedFormParams(Map<String, Object> params) {
        return Utils.getUrlParamsByMap(params);
    }

    /**
     * Builds the same string with raw values, as the sign is computed over them. Ignored keys are
     * removed from the caller's map itself, so the map is changed after the call.
     */
    public static String toUrlEncodedFormParams(Map<String, Object> params, String[] ignoreparam) {

        // A null or empty ignore list leaves the map untouched; params itself must be non-null.
        if (ignoreparam != null && ignoreparam.length > 0) {
            for (String str : ignoreparam) {
                params.remove(str);
            }
        }

        StringBuffer buf = new StringBuffer();
        // Pairs come out in the map's own iteration order, so a caller that needs a fixed order
        // must pass an ordered map such as a TreeMap or LinkedHashMap.
        Iterator<String> iter = params.keySet().iterator();
        while (iter.hasNext()) {
            String key = null;
            try {
                key = iter.next();
                Object pv = params.get(key);
                // Null values and values whose text is empty both become "", so {a=null, b=2}
                // gives "a=&b=2"; values are appended without URL encoding.
                String value = pv == null ? "" : (TextUtils.isEmpty(String.valueOf(pv))) ? "" : String.valueOf(pv);
                buf.append(key).append("=").append(value);
                // The separator is added only when another key follows, so the string never ends
                // with "&".
                if (iter.hasNext()) {
                    buf.append("&");
                }
            } catch (Exception e) {
                // A key whose handling throws is logged, and the loop moves on to the next key.
                android.util.Log.d(TAG, key + " key is error");
            }

        }
        return buf.toString();
    }

    /**
     * Copies the stream in 128-byte chunks until read returns -1; the input stream is left open
     * for the caller to close.
     */
    private static byte[] readByte(InputStream inputStream) throws IOException {

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[128];
        int n = 0;
        while ((n = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, n);
        }
        byte[] data = outputStream.toByteArray();
        outputStream.flush();
        closeStream(outputStream);

        return data;
    }

    /**
     * A null stream, which getErrorStream gives when there is no body, yields "".
     */
    private static String readString(InputStream is) throws IOException {
        if (is == null) {
            return "";
        }
        // No charset is given, so the platform default is used.
        InputStreamReader in = new InputStreamReader(is);
        BufferedReader buffer = new BufferedReader(in);
        String inputLine = null;
        StringBuffer resultBuffer = new StringBuffer();

        while ((inputLine = buffer.readLine()) != null) {
            // readLine strips line terminators and nothing adds them back: "a\nb" becomes "ab".
            resultBuffer.append(inputLine);
        }

        // Closing the reader also closes the underlying stream, so the caller's later closeStream
        // on it is a second close.
        closeStream(in);

        return resultBuffer.toString();
    }

    /**
     * Accepts any object; null, or anything other than an InputStream, OutputStream or Reader, is
     * ignored, and close failures are printed instead of thrown.
     */
    public static void closeStream(Object stream) {
        if (stream != null && stream instanceof InputStream) {
            InputStream inputStream = (InputStream) stream;
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (stream != null && stream instanceof OutputStream) {
            OutputStream outputStream = (OutputStream) stream;
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (stream != null && stream instanceof Reader) {
            Reader reader = (Reader) stream;
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
