/*
 * Holds a single num string for front-number printing across several printers.
 */
package com.welletra.selfservice.module.print.entity;

/**
 * 前序号打印内容(多个打印机)
 */

public class FrontPrintItemEntity {

    public String num;
}
