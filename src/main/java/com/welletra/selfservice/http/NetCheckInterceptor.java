/*
 * Before a request goes further it checks NetUtils, and with no connection it throws
 * BlueNoNetException coded NET_LOST; otherwise the request passes on unchanged. EasyPaySubscriber
 * turns that exception into a toast and onNetError.
 */
package com.welletra.selfservice.http;

import com.welletra.selfservice.R;
import com.welletra.selfservice.common.utils.NetUtils;
import com.welletra.selfservice.common.utils.StringUtil;
import com.welletra.selfservice.http.exception.BlueNoNetException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 *
 * 功能描述：检查请求前是否有网络
 */
public class NetCheckInterceptor implements Interceptor {
  @Override
  public Response intercept(Chain chain) throws IOException {
    if (!NetUtils.isNetConnected()) {
      BlueNoNetException exception = new BlueNoNetException(StringUtil.getString(R.string.check_network_setting));
      exception.setErrorCode(ResponseStatus.NET_LOST);
      throw exception;
    }

    return chain.proceed(chain.request());
  }
}
