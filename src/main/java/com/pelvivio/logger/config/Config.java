/*
 * Defines numeric log levels, which match the android.util.Log priorities from VERBOSE 2 to ASSERT
 * 7, their display names, and two log-file type values, and converts between level numbers and
 * names.
 */
package com.pelvivio.logger.config;

public class Config {
   public static final int LEVEL_ASSERT = 7;
   private static final String LEVEL_ASSERT_S = "ASSERT";
   public static final int LEVEL_DEBUG = 3;
   private static final String LEVEL_DEBUG_S = "DEBUG";
   public static final int LEVEL_ERROR = 6;
   private static final String LEVEL_ERROR_S = "ERROR";
   public static final int LEVEL_INFO = 4;
   private static final String LEVEL_INFO_S = "INFO";
   public static final int LEVEL_VERBOSE = 2;
   private static final String LEVEL_VERBOSE_S = "VERBOSE";
   public static final int LEVEL_WARN = 5;
   private static final String LEVEL_WARN_S = "WARNING";
   public static final int LOG_CIRCULAR = 1;
   public static final int LOG_DATE_ORDER = 0;

   /**
    * Maps a level to the name of the band it falls in: for example, 5 gives WARNING, and 9, past
    * the top, gives ASSERT.
    */
   public static String levelString(int level) {
      String name;
      if (level >= 2 && level < 3) {
         name = "VERBOSE";
      } else if (level < 4) {
         name = "DEBUG";
      } else if (level < 5) {
         name = "INFO";
      } else if (level < 6) {
         name = "WARNING";
      } else if (level < 7) {
         name = "ERROR";
      } else {
         name = "ASSERT";
      }

      return name;
   }

   /**
    * Inverse of levelString. Any unrecognised name, including "WARN", maps to ASSERT, and a null
    * name throws NullPointerException from the string switch.
    */
   public static int parseLevel(String name) {
      switch(name) {
      case "INFO":
         return LEVEL_INFO;
      case "DEBUG":
         return LEVEL_DEBUG;
      case "ERROR":
         return LEVEL_ERROR;
      case "VERBOSE":
         return LEVEL_VERBOSE;
      case "WARNING":
         return LEVEL_WARN;
      default:
         return LEVEL_ASSERT;
      }
   }
}
