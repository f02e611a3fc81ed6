/*
 * Keeps one FIFO queue of PrintData per printer id in a static 20-slot array. Building through
 * Build creates an empty LinkedList queue and registers the instance at printQueues[id].
 * getPrintQueues returns that array itself.
 */
package com.welletra.selfservice.module.print;

import com.welletra.selfservice.module.print.entity.PrintData;

import java.util.LinkedList;
import java.util.Queue;

public class PrintQueue {
    private int id;
    public Queue<PrintData> printQueue;   //打印队列;
    private static PrintQueue[] printQueues=new PrintQueue[20];   //最多保存20台打印机的队列;

    public static PrintQueue[] getPrintQueues() {
        return printQueues;
    }

    public static final class Build {
        private int id;


        public Build setId(int id) {
            this.id = id;
            return this;
        }

        public  PrintQueue build(){
            return new PrintQueue(this);
        }
    }
    private PrintQueue(Build build){
        this.id=build.id;
        if(printQueue==null){
            this.printQueue=new LinkedList<>();
        }
        // A later build with the same id replaces the earlier entry. An id outside 0 to 19 throws
        // ArrayIndexOutOfBoundsException here.
        printQueues[id]=this;
    }
}
