// Stand-in for the object-storage SDK's client (SDK not served): uploads a local file with a signed HTTP PUT to endpoint/bucket/key.
package com.ld.sdk.account.imagecompress.oss;

import android.content.Context;
import android.util.Base64;

import com.ld.sdk.account.imagecompress.MyOSSAuthCredentialsProvider;
import com.ld.sdk.account.imagecompress.oss.callback.OSSCompletedCallback;
import com.ld.sdk.account.imagecompress.oss.callback.OSSProgressCallback;
import com.ld.sdk.account.imagecompress.oss.internal.OSSAsyncTask;
import com.ld.sdk.account.imagecompress.oss.model.ObjectMetadata;
import com.ld.sdk.account.imagecompress.oss.model.PutObjectRequest;
import com.ld.sdk.account.imagecompress.oss.model.PutObjectResult;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * An IP or localhost endpoint is addressed as endpoint/bucket/key, a domain as bucket.domain/key.
 * The request is signed as "OSS keyId:base64(hmac-sha1(secret, PUT\n\ntype\ndate\nx-oss-headers/bucket/key))"
 * with the STS token in x-oss-security-token.
 */
public class OSSClient implements OSS {

    private final HttpUrl endpoint;

    private final MyOSSAuthCredentialsProvider credentialProvider;

    private final OkHttpClient client;

    private final int maxErrorRetry;

    private final ExecutorService executor;

    public OSSClient(Context context, String endpoint, MyOSSAuthCredentialsProvider credentialProvider, ClientConfiguration conf) {
        this.endpoint = HttpUrl.parse(endpoint);
        this.credentialProvider = credentialProvider;
        this.client = new OkHttpClient.Builder()
                .connectTimeout(conf.connectionTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(conf.socketTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(conf.socketTimeout, TimeUnit.MILLISECONDS)
                .build();
        this.maxErrorRetry = conf.maxErrorRetry;
        this.executor = Executors.newFixedThreadPool(Math.max(1, conf.maxConcurrentRequest), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "oss-upload");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        final OSSAsyncTask<PutObjectResult> task = new OSSAsyncTask<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PutObjectResult result = putObject(request, task);
                    if (callback != null) {
                        callback.onSuccess(request, result);
                    }
                } catch (ClientException e) {
                    if (callback != null) {
                        callback.onFailure(request, e, null);
                    }
                } catch (ServiceException e) {
                    if (callback != null) {
                        callback.onFailure(request, null, e);
                    }
                }
            }
        });
        return task;
    }

    private PutObjectResult putObject(PutObjectRequest request, OSSAsyncTask<PutObjectResult> task) throws ClientException, ServiceException {
        if (endpoint == null) {
            throw new ClientException("bad endpoint");
        }
        File file = new File(request.getUploadFilePath());
        if (!file.isFile()) {
            throw new ClientException("file not found: " + request.getUploadFilePath());
        }
        IOException lastError = null;
        for (int attempt = 0; attempt <= maxErrorRetry; attempt++) {
            if (task.isCanceled()) {
                throw new ClientException("upload canceled");
            }
            MyOSSAuthCredentialsProvider.Credentials credentials = credentialProvider.getFederationToken(client);
            okhttp3.Call call = client.newCall(buildRequest(request, file, credentials));
            task.setCall(call);
            try (Response response = call.execute()) {
                if (response.isSuccessful()) {
                    return new PutObjectResult();
                }
                ResponseBody body = response.body();
                String raw = body == null ? "" : body.string();
                throw new ServiceException(response.code(), errorCode(raw, response.code()), raw);
            } catch (IOException e) {
                if (task.isCanceled()) {
                    throw new ClientException("upload canceled", e);
                }
                lastError = e;
            }
        }
        throw new ClientException(lastError == null ? "upload failed" : lastError.getMessage(), lastError);
    }

    private Request buildRequest(final PutObjectRequest request, final File file, MyOSSAuthCredentialsProvider.Credentials credentials) throws ClientException {
        String bucket = request.getBucketName();
        String key = request.getObjectKey();
        HttpUrl.Builder url = endpoint.newBuilder();
        String host = endpoint.host();
        if (host.equals("localhost") || host.matches("[0-9.]+") || host.contains(":")) {
            url.addPathSegment(bucket);
        } else {
            url.host(bucket + "." + host);
        }
        url.addPathSegments(key);

        ObjectMetadata metadata = request.getMetadata();
        String contentType = metadata != null && metadata.getContentType() != null ? metadata.getContentType() : "application/octet-stream";
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());

        Request.Builder builder = new Request.Builder().url(url.build());
        if (metadata != null) {
            for (Map.Entry<String, Object> header : metadata.getHeaders().entrySet()) {
                builder.header(header.getKey(), String.valueOf(header.getValue()));
            }
        }
        String ossHeaders = "";
        if (credentials.securityToken != null) {
            builder.header("x-oss-security-token", credentials.securityToken);
            ossHeaders = "x-oss-security-token:" + credentials.securityToken + "\n";
        }
        String toSign = "PUT\n\n" + contentType + "\n" + date + "\n" + ossHeaders + "/" + bucket + "/" + key;
        builder.header("Date", date);
        builder.header("Content-Type", contentType);
        builder.header("Authorization", "OSS " + credentials.accessKeyId + ":" + sign(credentials.accessKeySecret, toSign));
        builder.put(new FileBody(request, file, MediaType.parse(contentType)));
        return builder.build();
    }

    private static String sign(String secret, String text) throws ClientException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new ClientException("cannot sign request", e);
        }
    }

    private static String errorCode(String raw, int status) {
        int start = raw.indexOf("<Code>");
        int end = raw.indexOf("</Code>");
        if (start >= 0 && end > start) {
            return raw.substring(start + 6, end);
        }
        return String.valueOf(status);
    }

    private static class FileBody extends RequestBody {
        private final PutObjectRequest request;
        private final File file;
        private final MediaType type;

        FileBody(PutObjectRequest request, File file, MediaType type) {
            this.request = request;
            this.file = file;
            this.type = type;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
            long total = file.length();
            long written = 0;
            try (Source source = Okio.source(file)) {
                long read;
                while ((read = source.read(sink.buffer(), 8192)) != -1) {
                    sink.flush();
                    written += read;
                    if (progress != null) {
                        progress.onProgress(request, written, total);
                    }
                }
            }
        }
    }
}
