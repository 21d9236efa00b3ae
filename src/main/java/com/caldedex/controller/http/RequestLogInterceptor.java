/*
 * Intercepts each OkHttp request, appends timestamp, product and product_version parameters to its
 * URL, and adds a Signature header. postSignatureParams runs once per request, and baseParamsOf
 * reads that same text back from the new URL, so the signature uses the timestamp that was sent.
 * GET requests also include their original query in the signed text. PUT requests keep their body.
 * Every other method has its form body decoded, rebuilt and sent as a POST.
 */
package com.caldedex.controller.http;

import android.text.TextUtils;

import com.caldedex.controller.Constant;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.yg.utils.AESUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;

import okio.Buffer;

public class RequestLogInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private String TAG = "Interceptor";
    private static String Tag = "retrofit";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String method = request.method();
        // For GET, the extra parameters are joined with "&" because the URL already has a query
        // string. The signed text is the base parameters followed by "&" and that original query.
        if (method.equals("GET")) {
            String query = request.url().getQuery();
            String mergeSignatureParamsTosGetUrl = mergeSignatureParamsTosGetUrl(request);
            String baseParams = baseParamsOf(request, mergeSignatureParamsTosGetUrl);
            return chain.proceed(request.newBuilder().url(mergeSignatureParamsTosGetUrl)
                    .addHeader("Signature", signatureParams(baseParams + "&" + query))
                    .build());
        } else if (method.equals("PUT")) {
            // For PUT, "?" starts the query and the body is passed through unchanged. Only the
            // base parameters are signed.
            String putUrl = mergeSignatureParamsToPostUrl(request);
            return chain.proceed(request.newBuilder().url(putUrl)
                    .put(request.body())
                    .addHeader("Signature", signatureParams(baseParamsOf(request, putUrl)))
                    .build());
        }
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        String formBody = buffer.readUtf8();
        MediaType parse = MediaType.parse("application/json; charset=utf-8");
        String mergeSignatureParamsToPostUrl = mergeSignatureParamsToPostUrl(request);
        // The URL gains the base parameters, the body is replaced by the rebuilt form, and the
        // Signature covers only the base parameters.
        Request request2 = request.newBuilder().url(mergeSignatureParamsToPostUrl)
                .post(dealData(formBody))
                .addHeader("Signature", signatureParams(baseParamsOf(request, mergeSignatureParamsToPostUrl)))
                .build();
        Buffer buffer2 = new Buffer();
        request2.body().writeTo(buffer2);
        String readUtf82 = buffer2.readUtf8();
        return chain.proceed(request2);
    }


    private String mergeSignatureParamsToPostUrl(Request request) {
        return request.url().toString() + "?" + postSignatureParams();
    }

    // Returns the base parameters appended to the URL, so the signature uses the same timestamp.
    private String baseParamsOf(Request request, String mergedUrl) {
        // Skips the original URL and its one separator character. For example, "/a?x=1" merged
        // into "/a?x=1&timestamp=5&product=app..." yields "timestamp=5&product=app...".
        return mergedUrl.substring(request.url().toString().length() + 1);
    }

    private String mergeSignatureParamsTosGetUrl(Request request) {
        return request.url().toString() + "&" + postSignatureParams();
    }

    private String postSignatureParams() {
        StringBuilder builder = new StringBuilder();
        // The timestamp is in whole seconds because the millisecond clock is divided by 1000.
        builder.append("timestamp=").append(System.currentTimeMillis() / 1000L)
                .append("&product=app")
                .append("&product_version=").append(Constant.VERSIONCODE);
        return builder.toString();
    }

    private String signatureParams(String params) {
        // The header value is the AESUtils.encrypt output with surrounding whitespace trimmed.
        String aes = AESUtils.encrypt(params);
        return aes.trim();
    }

    private RequestBody dealData(String formBody) {
        // split the still-encoded body so '&' and '=' inside values are kept
        String[] pairs = formBody.split("&");
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (int i = 0; i < pairs.length; i++) {
            // A pair such as "name=" splits to just ["name"] because String.split drops trailing
            // empty strings. The single-element case then adds it with an empty value.
            String[] kv = pairs[i].split("=");
            switch (kv.length) {
                case 1:
                    String key1 = (TextUtils.isEmpty(kv[0]) ? "" : decode(kv[0]));
                    builder.add(key1, "");
                    break;
                // Only kv[0] and kv[1] are used, so any further "="-separated pieces are ignored.
                default:
                    String key2 = (TextUtils.isEmpty(kv[0]) ? "" : decode(kv[0]));
                    String value2 = (TextUtils.isEmpty(kv[1]) ? "" : decode(kv[1]));
                    builder.add(key2, value2);
                    break;
            }
        }
        return builder.build();
    }

    /**
     * Falls back to the raw text if UTF-8 is reported as unsupported.
     */
    private String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return s;
        }
    }

}
