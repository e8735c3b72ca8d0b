/*
 * Carries one log call's tag and level, which never change after construction. Builder takes both
 * up front, and build copies them into a new LogOption.
 */
package com.pelvivio.logger.config;

/**
 * The per-call settings of one log call: its tag and level.
 */
public class LogOption {
   private final String mTag;
   private final int mLevel;

   private LogOption(LogOption.Builder builder) {
      this.mTag = builder.tag;
      this.mLevel = builder.level;
   }

   public int getLevel() {
      return this.mLevel;
   }

   public String getTag() {
      return this.mTag;
   }

   /**
    * For tag "Net" and level 4 this yields LogOption{tag='Net', level=4}.
    */
   @Override
   public String toString() {
      return "LogOption{tag='" + this.mTag + "', level=" + this.mLevel + '}';
   }

   public static class Builder {
      private final String tag;
      private final int level;

      public Builder(String tag, int level) {
         this.tag = tag;
         this.level = level;
      }

      public LogOption build() {
         return new LogOption(this);
      }
   }
}
