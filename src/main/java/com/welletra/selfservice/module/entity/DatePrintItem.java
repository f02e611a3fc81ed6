/*
 * Holds one row's text in three slots: left, mid and right.
 */
package com.welletra.selfservice.module.entity;

public class DatePrintItem {

    public String left;

    public String mid;

    public String right;
}
