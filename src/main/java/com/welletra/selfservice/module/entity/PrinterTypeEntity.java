/*
 * Plain holder for one printer option with id, title, message and a choose flag that is false
 * until set.
 */
package com.welletra.selfservice.module.entity;

public class PrinterTypeEntity {
    public String id;
    public String title;
    public String msg;
    public boolean choose;
}
