/*
 * Uploads images and feedback videos to an OSS bucket through a lazily created singleton. init
 * must run first: it builds the OSS client, with credentials fetched from an STS endpoint, plus a
 * Handler and the account uid used in object names. Images go through compression, then checkImage
 * (size and suffix limits, object key), then startUpload; videos go straight to startUpload. The
 * async result is posted through the Handler to the caller's listener, and avatar uploads also
 * report the new URL to AccountMgr. Batch uploads chain these steps one file at a time through a
 * shared index.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ld.sdk.account.imagecompress.CompressionPredicate;
import com.ld.sdk.account.imagecompress.Luban;
import com.ld.sdk.account.imagecompress.MyOSSAuthCredentialsProvider;
import com.ld.sdk.account.imagecompress.OnCompressListener;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.listener.UploadImageListListener;
import com.ld.sdk.account.listener.UploadImageListener;
import com.ld.sdk.account.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageUploadManager {

    /**
     * Where these endpoints are used they go through ApiConfig.redirect; the public URL of an
     * upload is the redirected DOMAIN_NAME followed by the object key.
     */
    public static final String BUCKET_NAME = "your-bucket-name";
    //模拟器侧客户端配置oss文件存储
    public static final String ENDPOINT = "https://oss-cn-shanghai.aliyuncs.com";
    //模拟器侧客户端配置获取拥有oss的上传权限
    public static final String stsServer = "https://api.example/aliyun/oss/policy";
    //模拟器侧客户端配置oss域名地址
    public static final String DOMAIN_NAME = "https://store.example/";
    // 上传采用时间戳和userid唯一 特殊类型为头像和反馈
    public static final String AVATAR_IMAGE = "avatar_image";
    /**
     * Type markers passed as articleId. startUpload and its success callback compare them with ==,
     * so only the constant instance itself selects the video or avatar handling.
     */
    public static final String FEEDBACK_IMAGE = "feedback_image";
    public static final String FEEDBACK_VIDEO_IMAGE = "feedback_video_image";
    // oss目录定义
    public static final String AVATAR_IMAGE_PATH = "appimg/avatar/";
    /**
     * Key prefixes; checkImage also uses them to choose the size limit.
     */
    public static final String FEEDBACK_PATH = "appimg/feedback/";
    public static final String VIDEO_PATH = "appimg/video/";
    public static final String ARTICLE_IMAGE_PATH = "appimg/article/";

    private static ImageUploadManager instance;
    private OSS oss;
    private Context mContext;
    private Handler mHandler;
    /**
     * Index of the batch file currently in progress for onArticleImageListUpload. It is held on
     * the instance and reset to 0 at the start of each batch.
     */
    private int currentIndex;
    private String mUid;//账号名
    /**
     * Holds the task most recently started by startUpload, which is the only one cancelTask can
     * cancel.
     */
    private OSSAsyncTask mOSSAsyncTask;

    /**
     * Synchronized lazy creation; the instance cannot upload until init sets the client.
     */
    public static synchronized ImageUploadManager getInstance() {
        if (instance == null) {
            instance = new ImageUploadManager();
        }
        return instance;
    }

    private String mUserAgent;

    /**
     * new Handler() binds to the calling thread's Looper, so that thread receives every progress
     * and result callback, and a thread without a Looper makes this throw. Calling init again
     * replaces the client, handler, context and uid.
     */
    public void init(Context context, String uid) {
        mHandler = new Handler();
        mUid = uid;
        mContext = context;

        MyOSSAuthCredentialsProvider credentialProvider = new MyOSSAuthCredentialsProvider(ApiConfig.redirect(stsServer), uid);

        ClientConfiguration conf = new ClientConfiguration();
        // Values are in milliseconds: 5 * 1000 = 5 seconds.
        conf.setConnectionTimeout(5 * 1000); // 连接超时
        conf.setSocketTimeout(5 * 1000); // socket超时
        conf.setMaxConcurrentRequest(10); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        conf.setHttpDnsEnable(false);

        oss = new OSSClient(context, ApiConfig.redirect(ENDPOINT), credentialProvider, conf);
    }

    private void startUpload(String filePath, String objectKey, String articleId, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener) {
        // Uploads before init, or after clearOSSClient, fail at once with code 0 and a message
        // that the library is not initialized.
        if (oss == null) {
            listener.callBack(0, "图片库未初始化");
            return;
        }

        // 构造上传请求。
        PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, objectKey, filePath);
        ObjectMetadata metadata = new ObjectMetadata();
        // Video uploads take their content type from the suffix returned by Utils.splitVideoName,
        // so ".mp4" maps to video/mp4. Any other suffix fails with code 0 before a request is
        // built. Every other upload is sent as application/octet-stream.
        if(articleId == FEEDBACK_VIDEO_IMAGE){
            //视频文件的contentType
            String videoFormat = Utils.splitVideoName(filePath);
            switch (videoFormat){
                case ".mp4":
                    metadata.setContentType("video/mp4");
                    break;
                case ".avi":
                    metadata.setContentType("video/x-msvideo");
                    break;
                case ".wmv":
                    metadata.setContentType("video/x-ms-wmv");
                    break;
                case ".3gp":
                    metadata.setContentType("video/3gpp");
                    break;
                default:
                    listener.callBack(0, "不支持该视频格式");
                    return;
            }
        }else{
            metadata.setContentType("application/octet-stream");
        }
        // The User-Agent is computed on the first upload and reused afterward.
        metadata.setHeader("User-Agent", getUserAgent());
        put.setMetadata(metadata);
        // 异步上传时可以设置进度回调。
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                // Progress is reposted to the Handler's thread; a null callback means the update
                // is dropped there.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onProgress(request, currentSize, totalSize);
                        }
                    }
                });
            }
        });

        // Only the newest task is kept, so starting another upload replaces the one cancelTask
        // would cancel.
        mOSSAsyncTask = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The key is appended directly after the domain's trailing slash, for
                        // example yielding ".../appimg/feedback/<time>_<uid>.png".
                        String fileUrl = ApiConfig.redirect(DOMAIN_NAME) + request.getObjectKey();
                        // 使用头像上传
                        if (articleId == AVATAR_IMAGE) {
                            AccountMgr.getInstance().uploadPortrait(fileUrl, new RequestListener() {
                                @Override
                                public void callback(int code, String message) {
                                    listener.callBack(code, message);
                                }
                            });
                        } else {
                            // 图片数组上传
                            listener.callBack(1, fileUrl);
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, final ClientException clientException, final ServiceException serviceException) {
                // 请求异常。
                if (clientException != null) {
                    // Client and service errors are posted separately, so when both are non-null
                    // the listener is called twice with code 0.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("FileUpload", "onFailure " + clientException.getMessage());
                            listener.callBack(0, "上传失败，网络异常 " + clientException.getMessage());
                        }
                    });

                    // 本地异常如网络异常等。
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 服务异常。
                            listener.callBack(0, "上传失败，" + serviceException.getRawMessage() + "，错误码 " + serviceException.getErrorCode());
                        }
                    });
                }
            }
        });
    }

    // 上传文章图片
    public void onArticleImageUpload(String filePath, String articleId, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener) {
        // A single article image is compressed, held to the 1 MB limit, and keyed as
        // articleId_time_uid plus suffix.
        compressImage(filePath, articleId, ARTICLE_IMAGE_PATH, callback, listener);
    }

    // 上传头像图片
    public void onAvatarImageUpload(String filePath, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener) {
        // Avatar images are held to the 1024*512-byte limit and keyed as time_uid plus suffix,
        // with success reported only after the portrait update.
        compressImage(filePath, AVATAR_IMAGE, AVATAR_IMAGE_PATH, callback, listener);
    }

    // 反馈图片
    public void onFeedbackImageUpload(String filePath, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener) {
        compressImage(filePath, FEEDBACK_IMAGE, FEEDBACK_PATH, callback, listener);
    }

    //反馈视频
    public void onFeedbackVideoUpload(String filePath, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener){
        // Videos skip compression and size checks; the key is VIDEO_PATH + time + "_" + uid +
        // suffix, for example appimg/video/<time>_<uid>.mp4. An unsupported suffix is rejected
        // later, in startUpload.
        String videoName = Utils.splitVideoName(filePath);
        String arcId = FEEDBACK_VIDEO_IMAGE;
        String arcDir = VIDEO_PATH;
        String contentPath = arcDir + Utils.getDateTimeFromMillisecond() + "_" + mUid + videoName;
        startUpload(filePath, contentPath, arcId, callback, listener);
    }

    // 上传文章批量图片
    public void onArticleImageListUpload(List<String> list, String articleId, String arcDir, OSSProgressCallback<PutObjectRequest> callback, UploadImageListListener listener) {
        // A null or empty list reports code 0 with a null result list and uploads nothing.
        if (list == null || list.size() == 0) {
            listener.callBack(0, "列表为空", null);
            return;
        }

        currentIndex = 0;
        List<String> imgList = new ArrayList<>();

        // Each finished file advances currentIndex and either records its URL or, when listener is
        // set, reports the failure and ends the chain, so later files are never uploaded. The next
        // file starts from inside this callback with this same listener, so uploads run strictly
        // one after another. For example, three successes give a single call with code 1 and the
        // three URLs in upload order.
        UploadImageListener nextImageListener = new UploadImageListener() {
            @Override
            public void callBack(int code, String message) {
                currentIndex += 1;
                if (code == 1) {
                    imgList.add(message);
                } else {
                    if (listener != null) {
                        listener.callBack(code, message, null);
                        return;
                    }
                }

                // With a null listener, failures are skipped and the chain continues, so the final
                // list holds only the successful URLs.
                if (currentIndex == list.size()) {
                    if (listener != null) {
                        listener.callBack(1, "上传成功", imgList);
                    }
                    return;
                }

                compressImage(list.get(currentIndex), articleId, arcDir, callback, this);
            }
        };

        compressImage(list.get(currentIndex), articleId, arcDir, callback, nextImageListener);
    }

    /**
     * Rejects a size of 0 as unreadable, more than 524288 bytes (1024*512) for avatars, and more
     * than 1048576 bytes for article and feedback images. Any other arcDir, such as a custom one
     * passed to the batch call, has no limit. For example, a 600000-byte file fails as an avatar
     * but passes as feedback.
     */
    private void checkImage(String filePath, String articleId, String arcDir, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener) {
        long fileSize = Utils.getFileSizeByPath(filePath);
        if (fileSize == 0) {
            listener.callBack(0, "获取文件大小失败");
        } else if (fileSize > 1024 * 512 && arcDir.equals(AVATAR_IMAGE_PATH)) {
            listener.callBack(0, "图片大小不能超过500K");
        } else if (fileSize > 1024 * 1024 * 1 && (arcDir.equals(ARTICLE_IMAGE_PATH) || arcDir.equals(FEEDBACK_PATH))) {
            listener.callBack(0, "图片大小不能超过1MB");
        } else {
            // The suffix comes from the same helper used for videos; an empty suffix aborts with
            // code 0.
            String imgName = Utils.splitVideoName(filePath);
            if (imgName.equals("")) {
                listener.callBack(0, "获取图片后缀失败");
                return;
            }

            // 自定义OSS文件名称
            String contentPath = arcDir;
            // Avatar and feedback keys leave out articleId. Any other id, say a1, gives arcDir +
            // "a1_" + time + "_" + uid + suffix.
            if (articleId.equals(AVATAR_IMAGE) || articleId.equals(FEEDBACK_IMAGE)) {
                contentPath += Utils.getDateTimeFromMillisecond() + "_" + mUid + imgName;
            } else {
                contentPath += articleId + "_" + Utils.getDateTimeFromMillisecond() + "_" + mUid + imgName;
            }
            startUpload(filePath, contentPath, articleId, callback, listener);
        }
    }

    // 压缩图片
    private void compressImage(String filePath, String articleId, String arcDir, OSSProgressCallback<PutObjectRequest> callback, UploadImageListener listener) {

        // The output directory starts as the source path and switches to the external cache
        // directory when one exists; an exception there keeps the starting value.
        String targetDir = filePath;
        try {
            if(mContext!=null && mContext.getExternalCacheDir() != null) {
                targetDir = mContext.getExternalCacheDir().getAbsolutePath();
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        // The filter keeps empty paths and .gif files out of compression. checkImage measures and
        // uploads the file passed to onSuccess, so the size limits apply to that file rather than
        // the original.
        Luban.with(mContext)
                .load(filePath)
                .ignoreBy(100)
                .setTargetDir(targetDir)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        checkImage(file.getPath(), articleId, arcDir, callback, listener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Compression failure reports code 0 without passing on the underlying
                        // error.
                        listener.callBack(0, "压缩图片失败");
                    }
                }).launch();
    }

    /**
     * 获取USER_AGENT
     */
    private String getUserAgent() {

        if (mUserAgent == null || mUserAgent.equals("")) {
            StringBuilder sb = new StringBuilder();
            String agent = System.getProperty("http.agent");
            if (agent == null) {
                mUserAgent = "Mozilla/5.0 (Linux; Android 5.1.1; oppo r9tm Build/LYZ28N) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/39.0.0.0 Safari/537.36";
                return mUserAgent;
            }
            for (int i = 0, length = agent.length(); i < length; i++) {
                char c = agent.charAt(i);
                if (c <= '\u001f' || c >= '\u007f') {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            //处理USER_AGENT取到中文的问题
            mUserAgent = sb.toString();
            boolean isChinese = Utils.isChinese(mUserAgent);
            if(isChinese){
                mUserAgent = "Dalvik/2.1.0 (Linux; U; Android 5.1.1; xiaomi 6 Build/LMY48Z)";
            }
        }
        return mUserAgent;
    }

    public void cancelTask(){
        // Cancels only the task stored by the most recent startUpload; does nothing before the
        // first upload.
        if (mOSSAsyncTask != null) {
            mOSSAsyncTask.cancel();
        }
    }

    public void clearOSSClient(){
        // After this, uploads fail in startUpload until init builds a new client.
        this.oss = null;
    }
}
