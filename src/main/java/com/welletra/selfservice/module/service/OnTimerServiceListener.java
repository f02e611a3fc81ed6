/*
 * Callback the heartbeat service invokes on its timer thread each period.
 */
package com.welletra.selfservice.module.service;

public interface OnTimerServiceListener {
    void heartbeat();
}
