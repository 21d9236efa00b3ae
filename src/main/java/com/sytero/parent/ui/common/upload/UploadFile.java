/*
 * Uploads a batch of image files to an OSS bucket and reports progress through a Handler supplied
 * by the caller. The constructor only stores its arguments. upload() fetches temporary STS
 * credentials with the given access token, and on success AliyunUploadFile queues one asynchronous
 * put per file on a shared client. Successes are counted under a lock: each one below the batch
 * size posts what 300 with the running count, and the one that reaches the size posts what 200. A
 * failure posts what 404 with an error text and msgId in a Bundle.
 */
package com.sytero.parent.ui.common.upload;

import android.content.Context;
import android.os.Bundle;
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
import com.yg.utils.TimeUtils;

import java.util.ArrayList;

public class UploadFile {

    private Context context;
    private String accessToken;
    private ArrayList<FileBean> fileList;
    private boolean isHeaderFile;
    private Handler handler;
    /**
     * SDK callback threads share this field, so it changes only inside synchronized
     * (UploadFile.this). It is never reset, so one instance serves one batch.
     */
    private int uploadSuccessFileCount = 0;
    /**
     * Returned as msg_id in the 200 and 404 bundles so the receiver can tell which batch answered.
     * The 300 bundle does not carry it.
     */
    private String msgId;
    private String endpoint;
    private String bucketName;

    /**
     * 上传文件
     */
    public UploadFile(Context context, String accessToken,ArrayList<FileBean> fileList, Handler handler, boolean isHeaderFile, String msgId){
        this.context = context;
        this.accessToken = accessToken;
        // The backend.url system property overrides the default OSS endpoint.
        this.endpoint = System.getProperty("backend.url", "https://oss-cn-shenzhen.aliyuncs.com");
        this.bucketName = "xsd-res-center";

        this.fileList = fileList;
        this.isHeaderFile = isHeaderFile;
        this.handler = handler;
        this.msgId = msgId;
    }

    /**
     * 开始上传
     */
    public void upload(){

        // handler must be non-null before this call, since every outcome, including a failed
        // credential request, is sent to it.
        UserBusinessController.getInstance().getStsToken(accessToken, new Listener<StsTokenBean>() {
            @Override
            public void onStart(Object... tag) {
            }

            @Override
            public void onComplete(StsTokenBean result, Object... tag) {
                AliyunUploadFile(result.data.Credentials.AccessKeyId,
                        result.data.Credentials.AccessKeySecret,
                        result.data.Credentials.SecurityToken);
            }

            @Override
            public void onFail(String description, Object... tag) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("error", description);
                // 404 marks both this failure and a failed file; the receiver can tell them apart
                // only by the error text.
                msg.what = 404;
                msg.obj=bundle;
                // This key is added after msg.obj is set, yet it still arrives because obj holds
                // this same Bundle.
                bundle.putString("msg_id",msgId);
                handler.sendMessage(msg);
            }

        });
    }

    /**
     * 上传操作
     */
    public void AliyunUploadFile(String AccessKeyId,String AccessKeySecret,String SecurityToken){
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken);
        // 配置类如果不设置，会有默认配置，具体可看该类
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试2次
        OSSLog.enableLog(); // 开启OSS日志

        OSSClient oss = new OSSClient(context, endpoint, credentialProvider, conf);
        // All files share one client limited to 5 concurrent requests, so completion order need
        // not match list order.
        for(int i=0;i<fileList.size();i++){
            final String fileName = fileList.get(i).fileName;
            String filePath = fileList.get(i).filePath;
            // 构造上传请求
            PutObjectRequest put;
            // Avatar and photo files go to separate folders, each split by the current month, for
            // example app/img/avatar/<yyyyMM>/a.jpg.
            if(isHeaderFile){
                put = new PutObjectRequest(bucketName, "app/img/avatar/" + TimeUtils.format("yyyyMM") + "/" + fileName, filePath);
            }else{
                put = new PutObjectRequest(bucketName, "app/img/photo/" + TimeUtils.format("yyyyMM") + "/" + fileName, filePath);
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
                    Log.d("PutObject", "UploadSuccess");
                    final int count;
                    // Reading the incremented value inside the lock gives each success a distinct
                    // count, so at most one callback sees the list size.
                    synchronized (UploadFile.this) {
                        uploadSuccessFileCount= uploadSuccessFileCount + 1;
                        count = uploadSuccessFileCount;
                    }
                    // A failed file is never counted, so after any failure the count cannot reach
                    // the size and 200 is never sent. With 3 files that all succeed, the messages
                    // are 300 with 1, 300 with 2, then 200.
                    if(count == fileList.size() ){
                        Message m = new Message();
                        Bundle bundle = new Bundle();
                        // fileName belongs to whichever file finished last, not to the last entry
                        // in the list.
                        bundle.putString("fileName", fileName);
                        bundle.putString("msg_id",msgId);
                        m.what = 200;
                        m.obj=bundle;
                        handler.sendMessage(m);
                    } else{
                        Message m;//通知界面改变图片进度
                        m = new Message();
                        Bundle mb = new Bundle();
                        mb.putInt("imageCoubt",count);
                        m.what=300;
                        m.obj=mb;
                        handler.sendMessage(m);
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    Message m = new Message();
                    m.what = 404;
                    Bundle b = new Bundle();
                    // If neither exception is set, the bundle has no error key. If both are set,
                    // the service text overwrites the client text.
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        b.putString("error", "本地异常如网络异常");
                    }
                    if (serviceException != null) {
                        // 服务异常
                        b.putString("error", "服务异常");
                    }
                    b.putString("msg_id",msgId);
                    m.obj=b;
                    handler.sendMessage(m);
                }
            });
        }
    }
}
