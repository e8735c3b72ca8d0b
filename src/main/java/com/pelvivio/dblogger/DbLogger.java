/*
 * Static front for database-backed logging: each log method passes the tag and message to the
 * ActiveDbLogger singleton at the matching level. The public static fields hold shared state that
 * other code assigns, and enabled is volatile so a change made on one thread is seen by the
 * others.
 */
package com.pelvivio.dblogger;

import com.pelvivio.dblogger.network.LogUploader;

import kotlinx.coroutines.CoroutineScope;
import logwriter.DbLogWriter;
import model.StorageConfiguration;

public abstract class DbLogger {
   public static volatile boolean enabled;
   public static StorageConfiguration configuration;
   public static CoroutineScope applicationScope;
   public static DbLogWriter logRepository;
   public static LogUploader logUploader;

   public static void logDebug(String tag, String message) {
      ActiveDbLogger.INSTANCE.logDebug(tag, message);
   }

   public static void logInfo(String tag, String message) {
      ActiveDbLogger.INSTANCE.logInfo(tag, message);
   }

   public static void logWarn(String tag, String message) {
      ActiveDbLogger.INSTANCE.logWarn(tag, message);
   }

   public static void logError(String tag, String message) {
      ActiveDbLogger.INSTANCE.logError(tag, message);
   }

   /**
    * The plain log call is recorded at debug level, the same as logDebug.
    */
   public static void log(String tag, String message) {
      ActiveDbLogger.INSTANCE.logDebug(tag, message);
   }

   /**
    * The row is written on applicationScope, so these return at once like the log methods.
    */
   public static void enqueueLogDebug(String tag, String message) {
      logDebug(tag, message);
   }

   public static void enqueueLogInfo(String tag, String message) {
      logInfo(tag, message);
   }

   public static void enqueueLogError(String tag, String message) {
      logError(tag, message);
   }
}
