package com.welletra.selfservice.http.exception;

import java.io.IOException;

/**
 * A failed request, thrown from the interceptors; the error code is one of ResponseStatus or the
 * server's status.
 */
public class BlueException extends IOException {

  /**
   * This is null until setErrorCode runs; the constructor sets only the message.
   */
  private String mErrorCode;

  public BlueException(String message) {
    super(message);
  }

  public String getErrorCode() {
    return mErrorCode;
  }

  public void setErrorCode(String errorCode) {
    this.mErrorCode = errorCode;
  }

  public String getErrorMessage() {
    return getMessage();
  }
}
