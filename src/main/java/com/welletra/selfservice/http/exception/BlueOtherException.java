/*
 * Signals a failure other than a network error, and can hold an arbitrary object as a tag next to
 * its message.
 */
package com.welletra.selfservice.http.exception;

/**
 * 除了网络错误以外的异常
 */
public class BlueOtherException extends BlueException {


  private Object mTag;
  public BlueOtherException(String message) {
    super(message);
  }

  public Object getTag() {
    return mTag;
  }

  public void setTag(Object mTag) {
    this.mTag = mTag;
  }
}
