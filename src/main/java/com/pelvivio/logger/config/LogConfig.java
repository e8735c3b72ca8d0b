/*
 * Holds the settings shared by all loggers and manages their lifecycle. A Builder collects the
 * context, level, formatter, device id, app name, file type and the loggers to enable; build()
 * makes the config, whose constructor calls onCreate on each logger. Loggers then get log file
 * paths, a single-thread executor, a formatter and a saved write position for circular files from
 * it. onDestroyLoggers tears everything down: it calls onDestroy on each logger, empties the list
 * and shuts down the executor, while startNativeLogger and stopNativeLogger bracket the optional
 * native logger.
 */
package com.pelvivio.logger.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.pelvivio.logger.format.DefaultFormatter;
import com.pelvivio.logger.format.Formatter;
import com.pelvivio.logger.log.ConsoleLogger;
import com.pelvivio.logger.log.FileLogger;
import com.pelvivio.logger.log.Logger;
import com.pelvivio.logger.log.NativeLogger;
import com.pelvivio.logger.log.NetworkLogger;
import com.pelvivio.logger.network.data.LogInfo;
import com.pelvivio.logger.util.CalendarUtil;
import com.pelvivio.logger.util.DeviceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogConfig {
   private static final String KEY_PREFERENCE_LOG_FILE = "log_file";
   private static final String LOG_LAST_POSITION = "LOG_LAST_POSITION";
   private static final String NAME_LOGGER = "ActiveLogger";
   private static final String TAG = "ActiveLog:LogConfig";
   private String mAppName;
   private final Context mContext;
   private String mDeviceId;
   /**
    * Each config creates its own single-thread executor, so tasks submitted through getExecutor
    * run one at a time in submission order; onDestroyLoggers shuts it down.
    */
   private final Executor mExecutor;
   private Formatter mFormatter;
   private final int mLogFileType;
   private int mLogLevel;
   /**
    * The builder's own list, taken without copying; onDestroyLoggers empties it.
    */
   private List<Logger> mLoggers;
   private final NativeLogger mNativeLogger;

   private LogConfig(LogConfig.Builder builder) {
      this.mContext = builder.context;
      this.mLogLevel = builder.logLevel;
      this.mFormatter = builder.formatter;
      this.mLoggers = builder.loggers;
      this.mNativeLogger = builder.nativeLogger;
      this.mLogFileType = builder.logFileType;
      this.mDeviceId = builder.deviceId;
      this.mAppName = builder.appName;
      this.mExecutor = Executors.newSingleThreadExecutor();
      // Runs last so that each logger's onCreate sees a fully populated config, including the
      // executor.
      this.onCreateLoggers(this.mLoggers);
   }

   private void onCreateLoggers(List<Logger> loggers) {
      if (loggers != null && !loggers.isEmpty()) {
         Iterator<Logger> iterator = loggers.iterator();

         while(iterator.hasNext()) {
            Logger logger = iterator.next();
            logger.onCreate(this);
         }
      }

   }

   private void onDestroyLoggers(List<Logger> loggers) {
      if (loggers != null && !loggers.isEmpty()) {
         Iterator<Logger> iterator = loggers.iterator();

         while(iterator.hasNext()) {
            iterator.next().onDestroy();
         }

         // Clearing the list drops getLoggerCount to zero, so messages sent after destroy reach no
         // logger.
         loggers.clear();
      }

   }

   public String getAppName() {
      return this.mAppName;
   }

   /**
    * For example, a directory of /x/ActiveLogger/com.app and a package of com.app give
    * /x/ActiveLogger/com.app/com.app.log.
    */
   public String getCircularFileName() {
      return this.getFilePath() + "/" + this.getPackageName() + ".log";
   }

   /**
    * Reads the saved offset from the log_file preferences; the value is 0 when nothing has been
    * saved yet.
    */
   public long getCircularLastPosition() {
      return this.getSharedPreferences("log_file").getLong("LOG_LAST_POSITION", 0L);
   }

   public String getDeviceId() {
      return this.mDeviceId;
   }

   public Executor getExecutor() {
      return this.mExecutor;
   }

   public String getFileName() {
      // Each call picks the file for the current date, named by CalendarUtil's date string, so
      // calls made on a different day get a different file.
      String dateString = CalendarUtil.getDateString((new Date()).getTime());
      return this.getFilePath() + "/" + dateString + ".log";
   }

   /**
    * Tries three locations in turn: the shared external directory ActiveLogger/<package>, then the
    * app's external files directory, then an app-private directory from getDir, and the first one
    * available wins. It then makes sure the chosen directory exists and returns null if it cannot
    * be created.
    */
   public String getFilePath() {
      String dirName = "ActiveLogger" + File.separator + this.mContext.getPackageName();
      File publicDir = Environment.getExternalStoragePublicDirectory(dirName);
      String absolutePath;
      // The public directory counts only if it already exists or can be created here.
      if (publicDir != null && (publicDir.exists() || publicDir.mkdirs())) {
         absolutePath = publicDir.getAbsolutePath();
      } else {
         File externalFilesDir = this.mContext.getExternalFilesDir(dirName);
         if (externalFilesDir != null) {
            absolutePath = externalFilesDir.getAbsolutePath();
         } else {
            // Mode 0 is Context.MODE_PRIVATE.
            File dir = this.mContext.getDir(dirName, 0);
            if (dir != null) {
               absolutePath = dir.getAbsolutePath();
            } else {
               absolutePath = null;
            }
         }
      }

      if (absolutePath != null) {
         File file = new File(absolutePath);
         if (!file.exists() && !file.mkdirs()) {
            Log.e("ActiveLog:LogConfig", "getFilePath mkdirs failed");
            absolutePath = null;
         }
      }

      return absolutePath;
   }

   public Formatter getFormatter() {
      return this.mFormatter;
   }

   public int getLogFileType() {
      return this.mLogFileType;
   }

   public LogInfo getLogInfo(List<LogInfo.Log> logs) {
      return new LogInfo(logs);
   }

   public int getLogLevel() {
      return this.mLogLevel;
   }

   /**
    * Out-of-range indexes, including any index after destroy, give null instead of throwing;
    * callers skip null loggers.
    */
   public Logger getLogger(int index) {
      Logger logger;
      if (index >= 0 && index < this.getLoggerCount()) {
         logger = this.mLoggers.get(index);
      } else {
         logger = null;
      }

      return logger;
   }

   public int getLoggerCount() {
      List<Logger> loggers = this.mLoggers;
      int count;
      if (loggers == null) {
         count = 0;
      } else {
         count = loggers.size();
      }

      return count;
   }

   public String getPackageName() {
      return this.mContext.getPackageName();
   }

   public SharedPreferences getSharedPreferences(String name) {
      return this.mContext.getSharedPreferences(name, 0);
   }

   public void onDestroyLoggers() {
      this.onDestroyLoggers(this.mLoggers);
      // Only an ExecutorService can be shut down; after this, tasks given to getExecutor are
      // rejected.
      if (this.mExecutor instanceof ExecutorService) {
         ((ExecutorService) this.mExecutor).shutdown();
      }
   }

   public void setCircularLastPosition(long position) {
      // apply writes the position asynchronously, so a read right after sees the new value from
      // memory while the copy on disk may lag.
      this.getSharedPreferences("log_file").edit().putLong("LOG_LAST_POSITION", position).apply();
   }

   /**
    * Does nothing unless enableNativeLogger was called on the builder.
    */
   public void startNativeLogger() {
      NativeLogger nativeLogger = this.mNativeLogger;
      if (nativeLogger != null) {
         nativeLogger.start(this);
      }

   }

   public void stopNativeLogger() {
      NativeLogger nativeLogger = this.mNativeLogger;
      if (nativeLogger != null) {
         nativeLogger.stop();
      }

   }

   /**
    * Defaults are DefaultFormatter, level 0, file type 0 (LOG_DATE_ORDER), a device id from
    * DeviceUtil, no loggers and no native logger. Loggers are appended in the order the enable
    * methods are called, which is the order they receive each message, and calling one method
    * twice adds a second logger.
    */
   public static class Builder {
      private static final String BASE_URL = "https://logs.example";
      private String appName;
      private final Context context;
      private String deviceId;
      private Formatter formatter = new DefaultFormatter();
      private int logFileType;
      private int logLevel;
      private List<Logger> loggers = new ArrayList<>();
      private NativeLogger nativeLogger;

      public Builder(Context context) {
         this.context = context;
         this.init(context);
      }

      private void init(Context context) {
         // Fills in the device id at construction; a later deviceId() call overrides it.
         this.deviceId = DeviceUtil.getDeviceId(context);
      }

      public LogConfig.Builder appName(String appName) {
         this.appName = appName;
         return this;
      }

      /**
       * The loggers list is handed over, not copied, so configs built twice from one builder share
       * one list.
       */
      public LogConfig build() {
         return new LogConfig(this);
      }

      public LogConfig.Builder deviceId(String deviceId) {
         this.deviceId = deviceId;
         return this;
      }

      public LogConfig.Builder enableConsoleLogger() {
         this.loggers.add(new ConsoleLogger());
         return this;
      }

      public LogConfig.Builder enableFileLogger() {
         this.loggers.add(new FileLogger());
         return this;
      }

      public LogConfig.Builder enableNativeLogger() {
         this.nativeLogger = new NativeLogger();
         return this;
      }

      /**
       * Uses the BASE_URL default; the overload below takes a custom base URL.
       */
      public LogConfig.Builder enableNetworkLogger() {
         return this.enableNetworkLogger("https://logs.example");
      }

      public LogConfig.Builder formatter(Formatter formatter) {
         this.formatter = formatter;
         return this;
      }

      public LogConfig.Builder logFileType(int logFileType) {
         this.logFileType = logFileType;
         return this;
      }

      public LogConfig.Builder logLevel(int logLevel) {
         this.logLevel = logLevel;
         return this;
      }

      public LogConfig.Builder enableNetworkLogger(String baseUrl) {
         this.loggers.add(new NetworkLogger(baseUrl));
         return this;
      }
   }
}
