/*
 * Rewrites each request and checks each reply. It copies configured headers, moves the original
 * form fields into a signed JSON "data" parameter next to common parameters, then sends. It checks
 * the JSON reply's status, timestamp freshness and signature before unwrapping its "data" field
 * for the converter. Rejected replies are thrown as BlueOtherException with a ResponseStatus code,
 * which EasyPaySubscriber.onError passes to onFail. makeSign serves both outgoing signing and
 * checkSign, so both directions hash the same way with the same key from UserCenter.
 */
package com.welletra.selfservice.http;

import android.text.TextUtils;
import android.util.Log;

import com.welletra.selfservice.AppUtils;
import com.welletra.selfservice.Application;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.GsonManager;
import com.welletra.selfservice.common.utils.AESUtil;
import com.welletra.selfservice.common.utils.CryptoUtil;
import com.welletra.selfservice.common.utils.MapUtil;
import com.welletra.selfservice.common.utils.MyLog;
import com.welletra.selfservice.common.utils.StringUtil;
import com.welletra.selfservice.common.utils.UserCenter;
import com.welletra.selfservice.http.exception.BlueOtherException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpCommonInterceptor implements Interceptor {

    // HTTP 100 Continue
    public static final int HTTP_CONTINUE = 100;

    /**
     * Filled only through Builder before the interceptor is added to a client, then read on every
     * request.
     */
    private Map<String, String> mHeaderParamsMap = new HashMap<>();

    private static final String DEFAULT_APPFROM = "7";   //客户端来源

    private static final String REQUEST_MERCHANTID = "merchantId";
    private static final String REQUEST_SHOPID = "shopId";
    private static final String REQUEST_UID = "uid";
    private static final String REQUEST_USERTYPE = "userType";
    private static final String REQUEST_APPFROM = "appFrom";
    private static final String REQUEST_TIMESTAMP = "timestamp";
    private static final String REQUEST_SIGN = "sign";
    private static final String REQUEST_LANG = "lang";
    private static final String REQUEST_COUNTRY = "country";
    private static final String REQUEST_APIVERSION = "apiVersion";
    private static final String REQUEST_APPVERSION = "appVersion";

    /**
     * Key under which the original form fields travel as one JSON string.
     */
    private static final String REQUEST_DATA = "data";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Log.d("HttpCommonInterceptor", "add common params");
        Request modifiedRequest = chain.request();

        Request.Builder requestBuilder = modifiedRequest.newBuilder();
        // Keeps the original method and body so only headers change at this step.
        requestBuilder.method(modifiedRequest.method(), modifiedRequest.body());

        //添加 请求头
        if (mHeaderParamsMap.size() > 0) {
            for (Map.Entry<String, String> params : mHeaderParamsMap.entrySet()) {
                // header() replaces any existing value with the same name instead of adding a
                // second one.
                requestBuilder.header(params.getKey(), params.getValue());
            }
        }

        //添加通用参数
        modifiedRequest = getNewRequest(requestBuilder.build());

        // Taken after the rewrite; used only in the signature-failure log message.
        String originUrl = modifiedRequest.url().toString();

        Response originalResponse = chain.proceed(modifiedRequest);

        //logger
        logResponse(originalResponse, originUrl);

        // Read before string(), which consumes and closes the body; the rewritten response gets a
        // fresh body with this type.
        MediaType mediaType = originalResponse.body().contentType();

        // Still yields the full text because logResponse buffered the body and decoded only a
        // clone.
        String bodyString = originalResponse.body().string();

        Response.Builder build;

        // An empty reply hides any detail and is reported as SERVICE_ERROR.
        if (TextUtils.isEmpty(bodyString)) {
            //隐藏错误磁友信息，直接返回服务错误
            BlueOtherException exception = new BlueOtherException("SERVICE_ERROR");
            exception.setErrorCode(ResponseStatus.SERVICE_ERROR);
            throw exception;
        }

        try {
            //公共错误信息提示，然后throw到下游处理
            JSONObject jObj = new JSONObject(bodyString);
            String status = jObj.optString("status");
            String statusMsg = jObj.optString("statusMsg");

            // A missing status counts as success. Example: status "500" with empty statusMsg
            // throws code "500", the system_error text, and the raw body as tag.
            if (!TextUtils.isEmpty(status) && !ResponseStatus.SUCCESS.equals(status)) {
                if (TextUtils.isEmpty(statusMsg)) {
                    statusMsg = StringUtil.getString(R.string.system_error);
                }
                //其他错我们也不展示信息，让服务器人员去些操作提示
                BlueOtherException exception = new BlueOtherException(statusMsg);
                exception.setErrorCode(status);
                exception.setTag(bodyString);
                throw exception;
            }

            //url请求验证时间大于5分钟则认为返回数据错误
            String timestamp = jObj.optString(REQUEST_TIMESTAMP);
            if (!TextUtils.isEmpty(timestamp)) {
                // Both sides are in seconds. Example: reply timestamp 1000 and now 1301 gives 301
                // > 300, so it is rejected; 1300 passes. A timestamp ahead of the clock gives a
                // negative difference and passes.
                long currentTime = System.currentTimeMillis() / 1000;
                int functionTime = Integer.parseInt(timestamp);
                if (currentTime - functionTime > 60 * 5) {
                    //链接请求错误时间限制
                    BlueOtherException exception = new BlueOtherException(StringUtil.getString(R.string.response_timestamp_error));
                    exception.setErrorCode(ResponseStatus.SERVICE_ERROR);
                    exception.setTag(bodyString);
                    throw exception;
                }
            }

            //返回数据带时间戳时必须通过签名校验
            if (!TextUtils.isEmpty(timestamp) && !checkSign(jObj)) {
                // Reached only when the reply carried a timestamp, so replies without one skip
                // signature checking.
                MyLog.iModule("返回数据签名校验错误，请求地址：" + originUrl + "\n");
                BlueOtherException exception = new BlueOtherException(StringUtil.getString(R.string.response_check_sign_fail));
                exception.setErrorCode(ResponseStatus.CHECK_SIGN_FAIL);
                exception.setTag(bodyString);
                throw exception;
            }

            // optString gives "" for a missing field, so the substring below always has a first
            // character. Example: data "[1,2]" becomes {"data":[1,2]} for the converter; data
            // {"a":1} replaces the whole body; no data keeps the full body.
            String dataString = jObj.optString("data");
            if (!TextUtils.isEmpty(dataString)) {
                String startStr = dataString.substring(0, 1);
                if ("[".equals(startStr)) {
                    bodyString = "{\"data\":" + dataString + "}";
                } else {
                    bodyString = dataString;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            //json解析失败
            BlueOtherException exception = new BlueOtherException(e.getMessage());
            exception.setErrorCode(ResponseStatus.SERVICE_ERROR);
            throw exception;
        }
        // Downstream converters see only the rewritten string, not the original bytes.
        build = originalResponse.newBuilder().body(ResponseBody.create(mediaType, bodyString));
        return build.build();
    }

    /**
     * Decides whether logResponse should buffer the body; HEAD never has one.
     */
    public static boolean hasBody(Response response) {
        // HEAD requests never yield a body regardless of the response headers.
        if (response.request().method().equals("HEAD")) {
            return false;
        }

        int responseCode = response.code();
        // Example: 200 or 404 gives true; 204, 304 or any 1xx falls through to the header check.
        if ((responseCode < HTTP_CONTINUE
                || responseCode >= HttpURLConnection.HTTP_OK)
                && responseCode != HttpURLConnection.HTTP_NO_CONTENT
                && responseCode != HttpURLConnection.HTTP_NOT_MODIFIED) {
            return true;
        }

        // If the Content-Length or Transfer-Encoding headers disagree with the
        // response code, the response is malformed. For best compatibility, we
        // honor the headers.
        if (response.body().contentLength() != -1
                || "chunked".equalsIgnoreCase(response.header("Transfer-Encoding"))) {
            // A known length or chunked encoding means a body exists even when the code says
            // otherwise.
            return true;
        }

        return false;
    }

    /**
     * 获取往请求中添加参数的请求体
     *
     * @param oldRequest
     * @return
     */
    private Request getNewRequest(Request oldRequest) {
        // Timestamp is whole seconds, matching the freshness check on replies.
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        String timeStamp = System.currentTimeMillis() / 1000 + "";

        Map<String, String> map = new LinkedHashMap<>();
        map.put(REQUEST_MERCHANTID, UserCenter.getMerchantId());
        map.put(REQUEST_SHOPID, UserCenter.getShopId());
        map.put(REQUEST_UID, UserCenter.getUid());
        map.put(REQUEST_USERTYPE, UserCenter.getUserType());
        map.put(REQUEST_TIMESTAMP, timeStamp);
        map.put(REQUEST_LANG, lang);
        map.put(REQUEST_COUNTRY, country);
        // A form parameter separate from the apiVersion header set through Builder; both are sent.
        map.put(REQUEST_APIVERSION, "300002");
        map.put(REQUEST_APPFROM, DEFAULT_APPFROM);
        map.put(REQUEST_APPVERSION, AppUtils.getVersionCode(Application.getInstance()) + "");

        RequestBody oldRequestBody = oldRequest.body();
        RequestBody requestBody = null;

        // Form bodies are wrapped and signed; multipart bodies are copied part by part without
        // common parameters or a signature.
        if (oldRequestBody instanceof FormBody) {
            requestBody = getModuleParams(oldRequestBody, map);
        } else if (oldRequestBody instanceof MultipartBody) {
            requestBody = getMultipartParams(oldRequestBody);
        }

        // Rebuilt as a POST carrying the new body, whatever the original method was.
        return oldRequest.newBuilder().post(requestBody).build();
    }

    /**
     * 获取往请求中添加参数的请求体
     *
     * @param oldRequestBody
     * @param map
     * @return
     */
    private RequestBody getModuleParams(RequestBody oldRequestBody, Map<String, String> map) {
        // Empty names are dropped and empty values become ""; a repeated name keeps its last
        // value. Example: form a=1, b= gives data {"a":"1","b":""}.
        if (oldRequestBody instanceof FormBody) {
            FormBody oldFormBody = (FormBody) oldRequestBody;
            Map<String, String> requestMap = new LinkedHashMap<>();
            for (int i = 0; i < oldFormBody.size(); i++) {
                String beforeKey = oldFormBody.name(i);
                String beforeValue = oldFormBody.value(i);
                if (!TextUtils.isEmpty(beforeKey)) {
                    if (TextUtils.isEmpty(beforeValue)) {
                        beforeValue = "";
                    }
                    requestMap.put(beforeKey, beforeValue);
                }
            }

            String requestJson = GsonManager.getInstance().toJson(requestMap);
            map.put(REQUEST_DATA, requestJson);
            // Signed after data is added and before sign, so the signature covers the common
            // parameters and data.
            String sign = makeSign(map);
            map.put(REQUEST_SIGN, sign);
        }

        // The outgoing form holds only the common parameters, data and sign; original fields exist
        // only inside data.
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        Set<String> keys = map.keySet();
        for (String key : keys) {
            bodyBuilder.add(key, map.get(key));
        }
        return bodyBuilder.build();
    }

    /**
     * 接口返回的字符串进行解析验证签名
     *
     * @param jObj
     * @return
     */
    private boolean checkSign(JSONObject jObj) {
        // Every top-level reply field is read as a string (nested JSON becomes its text) and sign
        // is removed before recomputing. A reply without sign gives null here, so equals returns
        // false.
        Map<String, String> map = new LinkedHashMap<>();
        try {
            Iterator<String> it = jObj.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = jObj.getString(key);
                map.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String responseSign = map.get(REQUEST_SIGN);
        map.remove(REQUEST_SIGN);
        String sign = makeSign(map);
        if (sign.equals(responseSign)) {
            return true;
        }
        return false;
    }

    /**
     * 生成MD5签名
     *
     * @param map
     * @return
     */
    private String makeSign(Map<String, String> map) {
        // Keys go in the order MapUtil.sortHashMap returns; sign and empty values are skipped.
        // Example: {b=2, a=1, c=""} sorted as a,b gives "a=1&b=2&key=" followed by the key.
        Map<String, String> signMap = MapUtil.sortHashMap(map);
        StringBuilder signStr = new StringBuilder();
        for (String key : signMap.keySet()) {
            String value = signMap.get(key);
            if (!REQUEST_SIGN.equals(key)
                    && !"".equals(value)) {
                signStr.append(key).append("=").append(value).append("&");
            }
        }
        String tempKey = UserCenter.getTempKey();
        String appKey = UserCenter.getAppKey();
        String key = "";
        // A server-issued appKey, decrypted with tempKey, takes priority over the built-in
        // default; the server must use the same key or checkSign fails.
        if (!TextUtils.isEmpty(appKey)) {
            key = AESUtil.decrypt(appKey, tempKey);    //使用后台传的秘钥
        } else {
            key = AESUtil.getDefaultKey();
        }

        signStr.append("key=").append(key);

        String sign = "";
        try {
            // Lowercased hash text; if the algorithm is unavailable the sign is "".
            sign = CryptoUtil.Md5(signStr.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sign;
    }


    /**
     * 获取文件上传请求体
     *
     * @param oldRequestBody
     * @return
     */
    private RequestBody getMultipartParams(RequestBody oldRequestBody) {
        MultipartBody.Builder multipartBodyBuilder = null;
        if (oldRequestBody instanceof MultipartBody) {
            MultipartBody oldMultipartBody = (MultipartBody) oldRequestBody;
            // Parts keep their order and headers; the body type is forced to form-data.
            multipartBodyBuilder = new MultipartBody.Builder();
            multipartBodyBuilder.setType(MultipartBody.FORM);

            for (int i = 0; i < oldMultipartBody.size(); i++) {
                MultipartBody.Part multipartBody = oldMultipartBody.part(i);
                multipartBodyBuilder.addPart(multipartBody);
            }
        }

        MultipartBody multipartBody = multipartBodyBuilder.build();

        return multipartBody;
    }

    /**
     * Loads the whole body into the source buffer and decodes a clone, so the body stays readable
     * for intercept.
     */
    private void logResponse(Response originalResponse, String originUrl) throws IOException {
        long startNs = System.nanoTime();

        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody body = originalResponse.body();

        if (hasBody(originalResponse)) {
            // Buffer the entire body to avoid future I/O.
            BufferedSource source = body.source();
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();

            // Falls back to UTF-8 when the content type has no charset or names one the runtime
            // lacks.
            Charset charset = StandardCharsets.UTF_8;
            MediaType contentType = body.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(StandardCharsets.UTF_8);
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
            }

            buffer.clone().readString(charset);
        }
    }

    /**
     * 过长的日志分段输出
     */
    public static void i(String TAG, String msg) {
        // Splits long text into pieces of 2001 minus the tag length. Example: a 10-character tag
        // and a 4000-character message log 1991, 1991 and 18 characters.
        int p = 2001 - TAG.length();
        while (msg.length() > p) {
            Log.i(TAG, msg.substring(0, p));
            msg = msg.substring(p);
        }
        Log.i(TAG, msg);
    }

    /**
     * 获取参数
     *
     * @param request
     * @return
     */
    private Map<String, String> moduleParams(Request request) {
        // Same field extraction as getModuleParams, but returns the plain map without signing.
        RequestBody body = request.body();
        Map<String, String> map = new LinkedHashMap<>();
        if (body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            for (int i = 0; i < formBody.size(); i++) {
                String beforeKey = formBody.name(i);
                String beforeValue = formBody.value(i);
                if (!TextUtils.isEmpty(beforeKey)) {
                    if (TextUtils.isEmpty(beforeValue)) {
                        beforeValue = "";
                    }
                    map.put(beforeKey, beforeValue);
                }
            }
        }
        return map;
    }

    public static String getDefaultAppFrom() {
        return DEFAULT_APPFROM;
    }

    /**
     * Every addHeaderParams writes into the one interceptor this Builder made; build returns that
     * same object, so later calls still change its headers. A repeated key overwrites the earlier
     * value.
     */
    public static class Builder {

        HttpCommonInterceptor mHttpCommonInterceptor;

        public Builder() {
            mHttpCommonInterceptor = new HttpCommonInterceptor();
        }

        public Builder addHeaderParams(String key, String value) {
            mHttpCommonInterceptor.mHeaderParamsMap.put(key, value);
            return this;
        }

        public Builder addHeaderParams(String key, int value) {
            // Numeric overloads store String.valueOf, for example 1.5f becomes "1.5".
            mHttpCommonInterceptor.mHeaderParamsMap.put(key, String.valueOf(value));
            return this;
        }

        public Builder addHeaderParams(String key, float value) {
            mHttpCommonInterceptor.mHeaderParamsMap.put(key, String.valueOf(value));
            return this;
        }

        public Builder addHeaderParams(String key, long value) {
            mHttpCommonInterceptor.mHeaderParamsMap.put(key, String.valueOf(value));
            return this;
        }

        public Builder addHeaderParams(String key, double value) {
            mHttpCommonInterceptor.mHeaderParamsMap.put(key, String.valueOf(value));
            return this;
        }

        public HttpCommonInterceptor build() {
            return mHttpCommonInterceptor;
        }
    }
}
