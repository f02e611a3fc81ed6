/*
 * Builds one Retrofit over an OkHttp client with 30-second timeouts, a network check, the
 * common-parameter interceptor, RxJava3 call adapters and a Gson converter. The base URL and
 * header values are read once when the singleton is created, so later locale changes do not reach
 * them. create returns service proxies that share this client.
 */
package com.welletra.selfservice.http;

import com.welletra.selfservice.AppUtils;
import com.welletra.selfservice.Application;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Description: RxJava使用的话建议Retrofit+Okhttp
 */
public class RetrofitServiceManager {
    /**
     * Milliseconds, so 30 seconds each for connect, write and read.
     */
    private static final long DEFAULT_TIME_OUT = 30000;

    //客户端来源
    private static final String DEFAULT_APPFROM = "7";
    private static final String DEFAULT_COUNTRY = "CN";

    private Retrofit mRetrofit;

    private RetrofitServiceManager() {
        //设置okhttp网络请求封装类
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时时间
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS);
        builder.readTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS);

        // 通用请求信息(若有可自行添加)
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        // Overwritten on the next line; only the country code such as "CN" is used.
        String country = Locale.getDefault().toString();
        country = locale.getCountry();

        // Fixed at construction: merchantId and shopId headers are "0", while the form parameters
        // carry UserCenter values.
        HttpCommonInterceptor httpCommonInterceptor = new HttpCommonInterceptor.Builder()
                .addHeaderParams("merchantId", "0")
                .addHeaderParams("shopId", "0")
                .addHeaderParams("lang", lang)
                .addHeaderParams("country", country)
                .addHeaderParams("apiVersion", "1.0.1")
                .addHeaderParams("appFrom", "7")
                .addHeaderParams("appVersion", AppUtils.getVersionCode(Application.getInstance()) + "")
                .build();

        // Interceptors run in the order added, so the network check happens before any rewriting
        // or signing.
        builder.addInterceptor(new NetCheckInterceptor());

        builder.addInterceptor(httpCommonInterceptor);

        //设置Retrofit请求封装类
        mRetrofit = new Retrofit.Builder()
                .client(builder.build())
                //添加RxJava回调
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                // 使用Gson解析数据
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(HttpConstants.getUri(HttpConstants.BASE_URL))
                .build();
    }

    /**
     * Holder class defers construction to the first getInstance; class initialization makes it
     * happen once.
     */
    private static class SingletonHolder {
        private static final RetrofitServiceManager INSTANCE = new RetrofitServiceManager();
    }

    public static RetrofitServiceManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 根据创建接口类
     *
     * @param service
     * @param <T>
     * @return
     */
    public <T> T create(final Class<T> service) {
        // Each call builds a proxy for the interface over the shared client and base URL.
        return mRetrofit.create(service);
    }

}
