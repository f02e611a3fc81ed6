/*
 * Declares a callback that receives a result string and returns one.
 */
package com.welletra.selfservice.module.print;

public interface PrinterCallback {
    void onReturnString(String result);
    String getResult();
}
