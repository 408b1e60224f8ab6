/*
 * Keeps a list of report strings in a private app file, written and read back with Java object
 * serialization. getInstance hands out one shared object, bound to the first non-null Context it
 * sees. addReport and removeReport each load the whole list, change it, and write the whole list
 * back, all under the instance lock so the read-modify-write is not interleaved. I/O failures
 * leave loadList and saveList as unchecked exceptions through sneakyThrow. md5 is a separate
 * static helper that turns text into a lowercase hex digest.
 */
package com.meltavex.gameskit.renren;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class ReportCache
{
  /**
   * Name of the file in the app's internal storage; both the reader and the writer use it, so it
   * must stay the same for cached reports to be found again.
   */
  private static final String FILE_NAME = "RENRENGAMESKIT_REPORTS_CACHE";
  private Context context;
  private static ReportCache instance;
  
  public ReportCache() {}
  
  private ReportCache(Context context)
  {
    if (context != null) {
      this.context = context;
    }
  }
  
  /**
   * Only the first call with a non-null context creates the instance; later contexts are ignored.
   * A null context logs a warning and returns whatever instance exists, which is null if none was
   * made yet.
   */
  public static synchronized ReportCache getInstance(Context context)
  {
    if ((instance == null) && (context != null))
    {
      SdkLog.info("init file holder");
      instance = new ReportCache(context);
    }
    else if (context == null)
    {
      SdkLog.warn("init file holder failed: context is null");
    }
    return instance;
  }
  
  /**
   * Prints each digest byte as two hex digits, high nibble first. The mask keeps sign extension
   * out: byte -1 gives (-1 >> 4) & 0xF = 15 and 0xF & -1 = 15, so "ff"; byte 0x0A gives "0a". An
   * MD5 digest of 16 bytes thus yields 32 characters.
   */
  private static String toHex(MessageDigest digest)
  {
    StringBuilder builder = new StringBuilder();
    for (byte b : digest.digest())
    {
      builder.append(Integer.toHexString(b >> 4 & 0xF));
      builder.append(Integer.toHexString(0xF & b));
    }
    return builder.toString();
  }
  
  /**
   * Replaces the file with the whole list. Errors from opening, writing or closing are kept in one
   * variable, so a later close error overwrites an earlier write error, and the one left is
   * rethrown unchecked.
   */
  private synchronized void saveList(ArrayList<String> list)
  {
    try
    {
      SdkLog.info(list + "");
      if ((list == null) || (this.context == null)) {
        throw new Exception("参数错误");
      }
      ObjectOutputStream objectStream = null;
      FileOutputStream fileStream = null;
      IOException error = null;
      try
      {
        // MODE_PRIVATE replaces the earlier file contents.
        fileStream = this.context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
        objectStream = new ObjectOutputStream(fileStream);
        objectStream.writeObject(list);
        objectStream.flush();
      }
      catch (FileNotFoundException e)
      {
        error = e;
      }
      catch (IOException e)
      {
        error = e;
      }
      finally
      {
        if (fileStream != null) {
          try
          {
            fileStream.close();
          }
          catch (IOException e)
          {
            error = e;
          }
        }
        if (objectStream != null) {
          try
          {
            objectStream.close();
          }
          catch (IOException e)
          {
            error = e;
          }
        }
      }
      if (error != null) {
        throw error;
      }
    }
    catch (Throwable t)
    {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Overwrites the cache with an empty list; any failure is logged rather than passed to the
   * caller.
   */
  private synchronized void clearCache()
  {
    SdkLog.info("");
    try
    {
      saveList(new ArrayList<String>());
    }
    catch (Exception e)
    {
      SdkLog.error(e.getLocalizedMessage());
    }
  }
  
  /**
   * Null or empty text yields the string "null" instead of a digest, as does a missing MD5
   * provider. The bytes hashed come from the platform default charset.
   */
  public static String md5(String text)
  {
    String result;
    if ((text != null) && (text.length() != 0))
    {
      result = null;
      try
      {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(text.getBytes());
        result = toHex(digest);
      }
      catch (NoSuchAlgorithmException e)
      {
        SdkLog.error(e.getLocalizedMessage());
      }
      if ((result == null) || (result.length() <= 0)) {
        result = "null";
      }
    }
    else
    {
      result = "null";
    }
    return result;
  }
  
  /**
   * Returns null when the file holds something other than an ArrayList. A missing file surfaces as
   * an unchecked FileNotFoundException, as does any read error; a ClassNotFoundException from
   * readObject skips the error variable and goes straight to the outer catch.
   */
  @SuppressWarnings("unchecked")
  public final synchronized ArrayList<String> loadList()
  {
    try
    {
      SdkLog.info("");
      if (this.context == null) {
        throw new Exception("参数错误context为空");
      }
      ObjectInputStream objectStream = null;
      FileInputStream fileStream = null;
      ArrayList<String> list = null;
      IOException error = null;
      try
      {
        fileStream = this.context.openFileInput(FILE_NAME);
        objectStream = new ObjectInputStream(fileStream);
        Object cached = objectStream.readObject();
        // The cast is unchecked, so the element types are not verified here.
        if ((cached != null) && (cached instanceof ArrayList))
        {
          list = (ArrayList<String>)cached;
          SdkLog.info("cached reports:" + list);
        }
      }
      catch (FileNotFoundException e)
      {
        error = e;
      }
      catch (IOException e)
      {
        error = e;
      }
      finally
      {
        if (fileStream != null) {
          try
          {
            fileStream.close();
          }
          catch (IOException e)
          {
            error = e;
          }
        }
        if (objectStream != null) {
          try
          {
            objectStream.close();
          }
          catch (IOException e)
          {
            error = e;
          }
        }
      }
      if (error != null) {
        throw error;
      }
      return list;
    }
    catch (Throwable t)
    {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * A failed load is only logged and treated as an empty list, so the first report creates the
   * file. Duplicates are skipped, so each string is stored at most once; a save failure still
   * propagates.
   */
  public final synchronized void addReport(String report)
  {
    SdkLog.info("");
    ArrayList<String> list = null;
    try
    {
      list = loadList();
    }
    catch (Exception e)
    {
      SdkLog.error(e.getLocalizedMessage());
    }
    if ((list == null) || (list.size() == 0))
    {
      SdkLog.info("cachedArray == null");
      list = new ArrayList<String>();
    }
    if (!list.contains(report))
    {
      SdkLog.info(report + "");
      list.add(report);
      saveList(list);
    }
  }
  
  /**
   * Null is ignored, and the file is only rewritten when the report is present. Unlike addReport,
   * a failing load here propagates to the caller.
   */
  public final synchronized void removeReport(String report)
  {
    SdkLog.info(report + "");
    if (report != null)
    {
      ArrayList<String> list = loadList();
      if ((list != null) && (list.size() > 0) && 
        (list.contains(report)))
      {
        list.remove(report);
        saveList(list);
      }
    }
  }
  
  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast to T is erased at run time, so the original throwable passes through unchanged
    // while call sites infer T as unchecked.
    throw (T) thrown;
  }
}
