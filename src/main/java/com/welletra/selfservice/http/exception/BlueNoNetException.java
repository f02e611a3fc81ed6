/*
 * Exception type for a network failure, passing only its message to BlueException.
 */
package com.welletra.selfservice.http.exception;

/**
 * 网络异常
 */
public class BlueNoNetException extends BlueException {

  public BlueNoNetException(String message) {
    super(message);
  }

}
