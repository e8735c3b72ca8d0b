/*
 * Static logging front end that sends leveled messages to every logger held by one LogConfig. init
 * stores the config and starts its native logger, and it must run before any other call: the level
 * methods go through checkConfig and drop messages when no config is set, while destroy,
 * getAppName and getDeviceId use the config directly. Each call builds a LogOption from the tag
 * and level, turns the text and throwable into a timestamped LogMessage with package, process and
 * thread ids, then hands it to each non-null logger in list order. The Class overloads use the
 * class's simple name as the tag.
 */
package com.pelvivio.logger;

import android.text.TextUtils;
import android.util.Log;

import com.pelvivio.logger.config.Config;
import com.pelvivio.logger.config.LogConfig;
import com.pelvivio.logger.config.LogOption;
import com.pelvivio.logger.format.LogMessage;
import com.pelvivio.logger.log.Logger;
import com.pelvivio.logger.network.data.LogInfo;

import java.util.List;

public class ActiveLog {
   public static final String TAG = "ActiveLog";
   /**
    * Set only by init and null until then; every guarded path checks it through checkConfig.
    */
   private static LogConfig mConfig;

   private ActiveLog() {
   }

   /**
    * Reports whether init has supplied a config, writing an error to logcat each time it has not,
    * so a dropped call still leaves a line in logcat.
    */
   private static boolean checkConfig() {
      boolean configured;
      if (mConfig != null) {
         configured = true;
      } else {
         configured = false;
      }

      if (!configured) {
         Log.e("ActiveLog", "config is null");
      }

      return configured;
   }

   public static void d(Class clazz, String message) {
      String tag = clazz.getSimpleName();
      d(tag, message);
   }

   /**
    * Stops the native logger, then destroys the loggers and shuts down the config's executor; init
    * must have run first.
    */
   public static void destroy() {
      mConfig.stopNativeLogger();
      mConfig.onDestroyLoggers();
   }

   public static void e(Class clazz, String message) {
      String tag = clazz.getSimpleName();
      e(tag, message);
   }

   public static void force(Class clazz, String message) {
      String tag = clazz.getSimpleName();
      force(tag, message);
   }

   public static String getAppName() {
      return mConfig.getAppName();
   }

   public static String getDeviceId() {
      return mConfig.getDeviceId();
   }

   /**
    * Returns null rather than throwing when no config is set; otherwise the config wraps the given
    * list in a LogInfo.
    */
   public static LogInfo getLogInfo(List<LogInfo.Log> logs) {
      LogInfo logInfo;
      if (!checkConfig()) {
         logInfo = null;
      } else {
         logInfo = mConfig.getLogInfo(logs);
      }

      return logInfo;
   }

   /**
    * Builds a message with no throwable, so it returns null when the message is null or empty;
    * this path skips checkConfig and reads the package name from the config.
    */
   public static LogMessage getMessage(int level, String tag, String message) {
      LogOption option = (new LogOption.Builder(tag, level)).build();
      return getMessage(null, message, option);
   }

   public static void i(Class clazz, String message) {
      String tag = clazz.getSimpleName();
      i(tag, message);
   }

   /**
    * A null config is ignored and any earlier config stays in place; a non-null one replaces it
    * and starts its own native logger.
    */
   public static void init(LogConfig config) {
      if (config == null) {
         return;
      }

      mConfig = config;
      config.startNativeLogger();
   }

   private static void log(int level, String tag, String message) {
      log(level, tag, message, null);
   }

   public static void v(Class clazz, String message) {
      String tag = clazz.getSimpleName();
      v(tag, message);
   }

   public static void w(Class clazz, String message) {
      String tag = clazz.getSimpleName();
      w(tag, message);
   }

   public static String getFilePath() {
      String filePath;
      if (!checkConfig()) {
         filePath = null;
      } else {
         filePath = mConfig.getFilePath();
      }

      return filePath;
   }

   public static void d(Class clazz, String message, Throwable throwable) {
      String tag = clazz.getSimpleName();
      d(tag, message, throwable);
   }

   public static void e(Class clazz, String message, Throwable throwable) {
      String tag = clazz.getSimpleName();
      e(tag, message, throwable);
   }

   public static void force(String tag, String message) {
      force(tag, message, null);
   }

   /**
    * Returns null for a missing option, or when there is neither a throwable nor any text. For
    * example, tag "Net" with empty text and no throwable gives null, which the dispatcher then
    * reports as a warning instead of logging.
    */
   private static LogMessage getMessage(Throwable throwable, String text, LogOption option) {
      if (option == null) {
         Log.w("ActiveLog", "local config: " + option);
         return null;
      } else if (throwable == null && TextUtils.isEmpty(text)) {
         return null;
      } else {
         LogMessage message = new LogMessage();
         // Wall-clock time in milliseconds, taken when the message is built rather than when a
         // logger writes it.
         message.setTime(System.currentTimeMillis());
         message.setApplication(mConfig.getPackageName());
         message.setPID(android.os.Process.myPid());
         message.setTID(android.os.Process.myTid());
         message.setText(text);
         message.setTag(option.getTag());
         message.setLevel(option.getLevel());
         message.setThrowable(throwable);
         return message;
      }
   }

   public static void i(Class clazz, String message, Throwable throwable) {
      String tag = clazz.getSimpleName();
      i(tag, message, throwable);
   }

   /**
    * Shared entry point for all v/d/i/w/e overloads; passing a null config makes the dispatcher
    * fall back to mConfig.
    */
   private static void log(int level, String tag, String message, Throwable throwable) {
      if (checkConfig()) {
         LogOption option = (new LogOption.Builder(tag, level)).build();
         log(throwable, message, option, null);
      }
   }

   public static void v(Class clazz, String message, Throwable throwable) {
      String tag = clazz.getSimpleName();
      v(tag, message, throwable);
   }

   public static void w(Class clazz, String message, Throwable throwable) {
      String tag = clazz.getSimpleName();
      w(tag, message, throwable);
   }

   public static void d(String tag, String message) {
      d(tag, message, null);
   }

   public static void e(String tag, String message) {
      e(tag, message, null);
   }

   /**
    * Sends the message to each logger through forceLog instead of log, always at warning level. A
    * fresh LogMessage is built inside the loop, so each logger gets its own copy with its own
    * timestamp.
    */
   public static void force(String tag, String message, Throwable throwable) {
      if (checkConfig()) {
         int loggerCount = mConfig.getLoggerCount();

         for(int index = 0; index < loggerCount; ++index) {
            Logger logger = mConfig.getLogger(index);
            if (logger != null) {
               LogOption option = (new LogOption.Builder(tag, Config.LEVEL_WARN)).build();
               LogMessage logMessage = getMessage(throwable, message, option);
               logger.forceLog(logMessage, option, null);
            }
         }
      }

   }

   public static void i(String tag, String message) {
      i(tag, message, null);
   }

   public static void v(String tag, String message) {
      v(tag, message, null);
   }

   public static void w(String tag, String message) {
      w(tag, message, null);
   }

   public static void d(String tag, String message, Throwable throwable) {
      log(Config.LEVEL_DEBUG, tag, message, throwable);
   }

   public static void e(String tag, String message, Throwable throwable) {
      log(Config.LEVEL_ERROR, tag, message, throwable);
   }

   public static void i(String tag, String message, Throwable throwable) {
      log(Config.LEVEL_INFO, tag, message, throwable);
   }

   /**
    * Public path for callers that supply their own option and config; unlike the level methods, it
    * does not call checkConfig first.
    */
   public static void log(Throwable throwable, String message, LogOption option, LogConfig config) {
      LogMessage logMessage = getMessage(throwable, message, option);
      log(logMessage, option, config);
   }

   public static void v(String tag, String message, Throwable throwable) {
      log(Config.LEVEL_VERBOSE, tag, message, throwable);
   }

   public static void w(String tag, String message, Throwable throwable) {
      log(Config.LEVEL_WARN, tag, message, throwable);
   }

   /**
    * A null config means the one from init is used. A null message or option goes to no logger; it
    * is only reported as a warning in logcat.
    */
   private static void log(LogMessage message, LogOption option, LogConfig config) {
      if (message != null && option != null) {
         if (config == null) {
            config = mConfig;
         }

         int loggerCount = config.getLoggerCount();

         for(int index = 0; index < loggerCount; ++index) {
            Logger logger = config.getLogger(index);
            if (logger != null) {
               logger.log(message, option, config);
            }
         }
      } else {
         Log.w("ActiveLog", "message: " + message + ", local config: " + option);
      }

   }
}
