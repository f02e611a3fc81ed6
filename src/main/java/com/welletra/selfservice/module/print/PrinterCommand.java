/*
 * Lists three command-set constants, ESC, TSC and CPCL, with no other members.
 */
package com.welletra.selfservice.module.print;

public enum PrinterCommand {
    ESC, TSC, CPCL
}
