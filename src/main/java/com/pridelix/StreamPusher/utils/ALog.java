/*
 * Static logging front end that forwards every level's tag and message to FileLog.writeLog. Only
 * the error methods also send them to Android's logcat through Log.e, so the other levels end up
 * solely in the log file.
 */
package com.pridelix.StreamPusher.utils;

import android.util.Log;

public class ALog
{
  public static final boolean DEBUG = false;
  private static final int LOG_LEVEL_VERBOSE = 0;
  private static final int LOG_LEVEL_DEBUG = 1;
  private static final int LOG_LEVEL_INFO = 2;
  private static final int LOG_LEVEL_WARN = 3;
  private static final int LOG_LEVEL_ERROR = 4;
  private static final int LOG_LEVEL_NONE = 5;
  private static final int LOG_LEVEL = 4;

  public static void v(String tag, String msg)
  {
    FileLog.writeLog(tag, msg);
  }

  public static void v(String tag, String msg, Throwable tr)
  {
    FileLog.writeLog(tag, msg);
  }

  public static void d(String tag, String msg)
  {
    FileLog.writeLog(tag, msg);
  }

  /**
   * Along with e(tag, msg, tr), this is one of only two overloads that pass the throwable on to
   * FileLog, so its stack trace is appended to the file line.
   */
  public static void d(String tag, String msg, Throwable tr)
  {
    FileLog.writeLog(tag, msg, tr);
  }

  public static void i(String tag, String msg)
  {
    FileLog.writeLog(tag, msg);
  }

  public static void i(String tag, String msg, Throwable tr)
  {
    FileLog.writeLog(tag, msg);
  }

  public static void w(String tag, String msg)
  {
    FileLog.writeLog(tag, msg);
  }

  public static void w(String tag, String msg, Throwable tr)
  {
    FileLog.writeLog(tag, msg);
  }

  /**
   * Errors are the one level that also reach logcat, so they remain visible when FileLog drops the
   * message because no log directory is available.
   */
  public static void e(String tag, String msg)
  {
    FileLog.writeLog(tag, msg);
    Log.e(tag, msg);
  }

  public static void e(String tag, String msg, Throwable tr)
  {
    FileLog.writeLog(tag, msg, tr);
    Log.e(tag, msg, tr);
  }
}
