/*
 * Appends timestamped log lines to a per-day text file in a Log folder under the app's storage
 * directory. writeLog formats each line, resolves and caches the log directory through getLogDir,
 * and keeps one shared output stream open across calls. When the computed file name changes, the
 * stream is closed, rotateLogs runs, and the new day's file is opened. All static state is read
 * and written while holding the single lock that writeLog takes.
 */
package com.pridelix.StreamPusher.utils;

import android.os.Process;
import android.util.Log;

import com.pridelix.StreamPusher.PushManager;
import com.pridelix.StreamPusher.settings.StreamSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class FileLog
{
  private static FileOutputStream outputStream;
  private static SimpleDateFormat dateFormat;
  private static String logDir;
  private static String fileName;

  // Once the log directory holds seven or more entries, all of them are deleted.
  private static final void rotateLogs()
  {
    // The directory is resolved lazily and cached; if storage is unavailable, nothing is rotated.
    if ((logDir == null) && ((logDir = getLogDir()) == null))
      return;
    int i = 0;
    File countDir = new File(logDir);
    int count;
    if (countDir.isDirectory())
    {
      File[] entries = countDir.listFiles();
      int length = entries.length;
      count = 0;
      for (int n = 0; n < length; n++)
        count++;
    }
    else
    {
      count = 0;
    }
    // Example: with six day files present, the next day's file is simply added; with seven
    // present, all of them are deleted first, so the new file starts an empty folder.
    if (count < 7)
      return;
    File deleteDir = new File(logDir);
    if (deleteDir.isDirectory())
    {
      File[] files = deleteDir.listFiles();
      int length = files.length;
      while (i < length)
      {
        deleteRecursively(files[i]);
        i++;
      }
    }
  }

  /**
   * Works depth-first, deleting children before their parent, because File.delete removes only
   * empty directories.
   */
  private static final void deleteRecursively(File file)
  {
    if (file.isDirectory())
    {
      File[] children = file.listFiles();
      int length = children.length;
      for (int n = 0; n < length; n++)
        deleteRecursively(children[n]);
    }
    file.delete();
  }

  public static final void writeLog(String tag, String msg)
  {
    writeLog(tag, msg, null);
  }

  public static final void writeLog(String tag, String msg, Throwable tr)
  {
    // A null tag or message writes nothing.
    if ((tag == null) || (msg == null))
      return;
    // Identical string literals are interned to one object, so this acts as a process-wide lock.
    // It guards dateFormat, logDir, fileName and outputStream, and it also matters because
    // SimpleDateFormat is not thread-safe.
    synchronized ("%1$s\t%2$s\t%3$s\t%4$s\n")
    {
      if (dateFormat == null)
        dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
      if ((logDir == null) && ((logDir = getLogDir()) == null))
        return;
      Object[] lineArgs = new Object[4];
      lineArgs[0] = dateFormat.format(new Date(System.currentTimeMillis()));
      lineArgs[1] = String.valueOf(Process.myPid());
      lineArgs[2] = tag;
      lineArgs[3] = msg;
      String line = String.format("%1$s\t%2$s\t%3$s\t%4$s\n", lineArgs);
      if (tr != null)
      {
        String stackTrace = Log.getStackTraceString(tr);
        line = line + stackTrace;
      }
      FileOutputStream stream = outputStream;
      try
      {
        Calendar calendar = Calendar.getInstance();
        Object[] dateArgs = new Object[3];
        // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based, hence the +1) and DAY_OF_MONTH.
        // The year is cut to two digits, so names have the form yymmdd.txt.
        dateArgs[0] = Integer.valueOf(calendar.get(1) % 100);
        dateArgs[1] = Integer.valueOf(1 + calendar.get(2));
        dateArgs[2] = Integer.valueOf(calendar.get(5));
        String datePart = String.format("%02d%02d%02d", dateArgs);
        if ((stream != null) && !(datePart + ".txt").equals(fileName))
        {
          // The shared field is cleared before the close, so it never refers to a closed stream
          // even if close throws.
          outputStream = null;
          stream.close();
          stream = null;
        }
        fileName = datePart + ".txt";
        // The name is recomputed on every call. When the day changes, the open stream is closed
        // so that the new day's file is opened.
        if (stream == null)
        {
          // Rotation runs only when a file is about to be opened: on the first write, after a day
          // change, or after a failed write.
          rotateLogs();
          File file = new File(logDir, fileName);
          File parentDir = file.getParentFile();
          if ((parentDir == null) || parentDir.exists() || parentDir.mkdirs())
          {
            // Append mode keeps lines written earlier on the same day, including those from
            // previous process runs.
            stream = outputStream = new FileOutputStream(file, true);
            stream.write(line.getBytes());
            stream.flush();
          }
        }
        else
        {
          stream.write(line.getBytes());
          stream.flush();
        }
      }
      catch (IOException writeException)
      {
        // After a failure the stream is discarded so that the next call reopens the file; the line
        // that failed is lost.
        if (stream != null)
        {
          try
          {
            stream.close();
          }
          catch (IOException closeException)
          {
          }
          outputStream = null;
        }
      }
    }
  }

  /**
   * Returns null when StreamSettings yields no storage directory; logDir then stays null, so
   * writeLog retries the lookup on every call.
   */
  private static String getLogDir()
  {
    String path = null;
    File storageDir = StreamSettings.getStorageDir(PushManager.appContext);
    if (storageDir != null)
    {
      File logFolder = new File(storageDir, "Log");
      if (!logFolder.exists())
        logFolder.mkdir();
      path = logFolder.getAbsolutePath();
    }
    Log.i("ALog", "log location dir : " + path);
    return path;
  }
}
