// Stand-in for the upload-credential provider (object-storage SDK not served): fetches temporary STS credentials for a uid.
package com.ld.sdk.account.imagecompress;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ld.sdk.account.imagecompress.oss.ClientException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * GET stsServerUrl?uid=&lt;uid&gt; answers {"StatusCode":200,"AccessKeyId","AccessKeySecret",
 * "SecurityToken","Expiration"} (the same keys may sit under "data").
 */
public class MyOSSAuthCredentialsProvider {

    private final String stsServerUrl;

    private final String uid;

    public MyOSSAuthCredentialsProvider(String stsServerUrl, String uid) {
        this.stsServerUrl = stsServerUrl;
        this.uid = uid;
    }

    public Credentials getFederationToken(OkHttpClient client) throws ClientException {
        HttpUrl url = HttpUrl.parse(stsServerUrl);
        if (url == null) {
            throw new ClientException("bad sts server url " + stsServerUrl);
        }
        url = url.newBuilder().addQueryParameter("uid", uid == null ? "" : uid).build();
        try (Response response = client.newCall(new Request.Builder().url(url).get().build()).execute()) {
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            if (!response.isSuccessful()) {
                throw new ClientException("sts server answered HTTP " + response.code());
            }
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            if (json.has("data") && json.get("data").isJsonObject()) {
                json = json.getAsJsonObject("data");
            }
            if (json.has("StatusCode") && json.get("StatusCode").getAsInt() != 200) {
                throw new ClientException("sts server refused: " + text);
            }
            Credentials credentials = new Credentials();
            credentials.accessKeyId = string(json, "AccessKeyId");
            credentials.accessKeySecret = string(json, "AccessKeySecret");
            credentials.securityToken = string(json, "SecurityToken");
            if (credentials.accessKeyId == null || credentials.accessKeySecret == null) {
                throw new ClientException("sts server gave no credentials: " + text);
            }
            return credentials;
        } catch (ClientException e) {
            throw e;
        } catch (Exception e) {
            throw new ClientException("cannot get upload credentials: " + e.getMessage(), e);
        }
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public static class Credentials {
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
    }
}
