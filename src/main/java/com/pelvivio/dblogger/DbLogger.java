package com.pelvivio.dblogger;

import com.pelvivio.dblogger.network.LogUploader;

import logsink.DbLogSink;
import logstorage.DbStorage;
import logwriter.DbLogWriter;

public abstract class DbLogger {
   /**
    * This is volatile so that a write from one thread is seen at once by other threads.
    */
   public static volatile boolean enabled;
   public static DbStorage dbStorage;
   public static DbLogSink dbLogSink;
   public static DbLogWriter dbLogger;
   public static LogUploader networkLogger;

}
