/*
 * Holds a print response: a status code, its message and the list of items to print.
 */
package com.welletra.selfservice.module.entity;

import java.util.List;

public class CodePrintEntity {

    public String status;

    public String statusMsg;

    public List<CodePrintItemEntity> data;
}
