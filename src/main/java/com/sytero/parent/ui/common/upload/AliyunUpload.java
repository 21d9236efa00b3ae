/*
 * Uploads a list of local image files to an OSS bucket and reports each result through a listener.
 * The nested Upload builder constructs AliyunUpload, and the constructor starts the work at once.
 * It fetches temporary STS credentials with the stored account token, then queues one asynchronous
 * put per file on a single client. Every success or failure, including a failed credential
 * request, is posted to a UiHandler, which passes the URL or error text to the
 * UploadStatusListener on the handler's thread.
 */
package com.sytero.parent.ui.common.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caldedex.controller.bean.FileBean;
import com.caldedex.controller.bean.StsTokenBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.yg.utils.TimeUtils;

import java.util.List;

public class AliyunUpload {
    private Context context;
    /**
     * Picks the key folder: true stores under app/img/avatar, false under app/img/photo.
     */
    private boolean isHead;
    private Handler handler;
    private List<FileBean> fileList;
    private UploadStatusListener statusListener;

    public AliyunUpload(Upload upload) {
        this.context = upload.context;
        this.fileList = upload.fileList;
        this.isHead = upload.isHead;
        this.statusListener = upload.statusListener;

        // The no-argument Handler binds to the Looper of the thread running this constructor, so
        // build the object on a thread that has one, normally the main thread. Listener calls run
        // on that thread.
        handler = new UiHandler();
        // Upload starts here, so every field above must already be assigned, and fileList must be
        // non-null for the loop in uploadFile.
        upload();
    }
    private void upload() {
        String token = AccountDataManage.getInstance(IShuidiApplication.app).getToken();
        UserBusinessController.getInstance().getStsToken(token, new Listener<StsTokenBean>() {
            @Override
            public void onStart(Object... tag) {
            }

            @Override
            public void onComplete(StsTokenBean result, Object... tag) {
                uploadFile(result.data.Credentials.AccessKeyId,
                        result.data.Credentials.AccessKeySecret,
                        result.data.Credentials.SecurityToken);
            }
            @Override
            public void onFail(String description, Object... tag) {
                // A failed credential request is reported as a single failure (what 0) carrying
                // the server description, and no file is attempted.
                Message message = handler.obtainMessage(0);
                message.obj = description;
                handler.sendMessage(message);
            }
        });
    }

    private void uploadFile(String AccessKeyId, String AccessKeySecret, String SecurityToken) {
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken);

        // The backend.url system property overrides the endpoint; otherwise the default OSS
        // endpoint is used.
        String endpoint = System.getProperty("backend.url", "https://oss-cn-shenzhen.aliyuncs.com");
        // 配置类如果不设置，会有默认配置，具体可看该类
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试2次
        OSSLog.enableLog(); // 开启OSS日志

        OSSClient oss = new OSSClient(IShuidiApplication.context, endpoint, credentialProvider, conf);
        // Each file gets its own put and callbacks, so the listener hears once per file, not once
        // per batch. An empty list produces no callback at all.
        for (int i = 0; i < fileList.size(); i++) {
            final String fileName = fileList.get(i).fileName;
            String filePath = fileList.get(i).filePath;
            // 构造上传请求
            PutObjectRequest put;
            // The key is folder/month/fileName. For example, isHead false and a.jpg give
            // app/img/photo/<yyyyMM>/a.jpg. The month is read for each file.
            if(isHead){
                put = new PutObjectRequest("xsd-res-center", "app/img/avatar/" + TimeUtils.format("yyyyMM") + "/" + fileName, filePath);
            }else{
                put = new PutObjectRequest("xsd-res-center", "app/img/photo/" + TimeUtils.format("yyyyMM") + "/" + fileName, filePath);
            }

            // 异步上传时可以设置进度回调
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                }
            });

            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // The URL is built from the key the object was stored under, so its folder and
                    // month always match the key above.
                    String url = "http://cdn.files.example/" + request.getObjectKey();

                    // Completion callbacks run on an SDK thread, so the URL goes through the
                    // handler instead of calling the listener directly.
                    Message message = handler.obtainMessage(1);
                    message.obj = url;
                    handler.sendMessage(message);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // The default text covers the case where neither exception is set. If both are
                    // set, the service text wins because it is checked last.
                    String error = "上传失败";
                    if (clientExcepion != null) {
                        error = "本地异常如网络异常";
                    }
                    if (serviceException != null) {
                        error = "服务异常";
                    }

                    Message message = handler.obtainMessage(0);
                    message.obj = error;
                    handler.sendMessage(message);
                }
            });
        }
    }

    /**
     * Builder whose upload() creates AliyunUpload and thereby starts the transfer. isHead defaults
     * to false, and the listener may stay null.
     */
    public static class Upload{
        private Context context;
        private boolean isHead = false;
        private UploadStatusListener statusListener;
        private List<FileBean> fileList;

        public Upload(Context context) {
            this.context = context;
        }
        public Upload fileList(List<FileBean> fileList) {
            this.fileList = fileList;
            return this;
        }
        public Upload isHead(boolean isHead) {
            this.isHead = isHead;
            return this;
        }
        public Upload listener(UploadStatusListener listener) {
            this.statusListener = listener;
            return this;
        }
        public AliyunUpload upload() {
            return new AliyunUpload(this);
        }
    }

    private class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // With no listener set, results are dropped while the uploads still run.
            if (statusListener == null) {
                return;
            }
            // what 0 carries an error string and what 1 carries a URL; any other code is ignored.
            if (msg.what == 0) {
                statusListener.uploadFail((String) msg.obj);
            } else if (msg.what == 1) {
                statusListener.uploadSuccess((String) msg.obj);
            }
        }
    }

    /**
     * uploadSuccess runs once per stored file, and uploadFail runs once per failed file or once
     * for a failed credential request, so one batch can report both.
     */
    public interface UploadStatusListener {
        void uploadSuccess(String url);

        void uploadFail(String description);
    }
}
