/*
 * Holds print text in two forms, printMsg and printMsg58, plus a list of DatePrintNum entries.
 */
package com.welletra.selfservice.module.entity;

import com.welletra.selfservice.common.base.BaseResponseEntity;

import java.util.List;

public class DatePrintEntity extends BaseResponseEntity {

    public String printMsg;

    public String printMsg58;

    public List<DatePrintNum> printerNum;

}
