/*
 * Keeps string key/value pairs in a properties file inside the app's private files directory,
 * behind one instance shared by the whole process. The constructor builds the directory path,
 * creates the directory if it is missing, and loads the file once. Every public read or write
 * first calls loadProperties while holding the lock on the class object, and then works on the
 * in-memory Properties table. Writes save the whole table back to the file, so callers must go
 * through getInstance before using any method.
 */
package com.velvalin.dailyup.cache;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 属性文件缓存类
 */
public class PropertyFileCache {
  /**
   * Created lazily by getInstance and never replaced afterwards.
   */
  private static PropertyFileCache instance;

  private static final String DIR_NAME = "fileCache";

  private static final String FILE_NAME = "jsonFile";

  private Context context;

  private String cacheDir;

  private Properties properties;

  private InputStream inputStream;

  /**
   * 构造方法
   */
  private PropertyFileCache(Context context) {
    // The application context is kept so the cache never holds on to an Activity passed in by a
    // caller.
    this.context = context.getApplicationContext();
    // A new instance has cacheDir null at this point, so this branch always runs once per
    // construction.
    if (TextUtils.isEmpty(cacheDir)) {

      // 属性文件目录
      cacheDir = this.context.getFilesDir().getAbsolutePath() + File.separator + DIR_NAME;

      File dir = new File(cacheDir);
      if (!dir.exists()) {
        // Creates any missing parent directories as well.
        dir.mkdirs();
      }
    }
    // Loads the file at construction, so the table is filled before the first getString or put.
    loadProperties();
  }

  /**
   * 取得单例
   */
  public synchronized static PropertyFileCache getInstance(Context context) {
    // The method is synchronized, so two first calls cannot create two instances. Once the
    // instance exists, later context arguments are ignored.
    if (instance == null) {
      instance = new PropertyFileCache(context);
    }

    return instance;
  }

  /**
   * 取得属性值
   */
  public String getString(String key) {
    // The lock is on the class object, the same one used by put, remove and hasEntries, so file
    // loads and saves from different threads take turns. The result is null when the key is
    // absent.
    synchronized (PropertyFileCache.class) {
      loadProperties();
      return properties.getProperty(key);
    }
  }

  /**
   * 缓存字符串类型
   */
  public synchronized void put(String key, String value) {
    synchronized (PropertyFileCache.class) {
      loadProperties();
      if (properties.contains(key)) {
        properties.remove(key);
      }
      // setProperty replaces any value already stored under the key.
      properties.setProperty(key, value);
      storeProperties();
    }
  }

  private void storeProperties() {
    OutputStream out = null;
    try {
      // FileOutputStream truncates the file, and store rewrites every entry. With a null comment,
      // store writes only its timestamp header line.
      out = new FileOutputStream(cacheDir + File.separator + FILE_NAME);
      properties.store(out, null);
    } catch (Exception e) {
      // A failed save becomes unchecked, so put and remove throw it to the caller.
      throw new RuntimeException(e);
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public synchronized void remove(String key) {
    synchronized (PropertyFileCache.class) {
      loadProperties();
      // The file is rewritten only when the key was present, so removing an absent key leaves the
      // file untouched.
      if (properties.containsKey(key)) {
        properties.remove(key);
        storeProperties();
      }
    }
  }

  /**
   * 是否有缓存了值
   */
  public boolean hasEntries() {
    synchronized (PropertyFileCache.class) {
      loadProperties();
      // Returns true as soon as the table holds at least one entry.
      return properties.size() > 0;
    }
  }

  /**
   * 加载属性文件
   */
  private void loadProperties() {
    try {
      if (properties == null) {
        properties = new Properties();
      }

      // The stream is opened once and kept in a field. If the file does not exist yet, the
      // FileNotFoundException is caught below, the field stays null, and the next call tries to
      // open it again.
      if (inputStream == null) {
        inputStream = new FileInputStream(cacheDir + File.separator + FILE_NAME);
      }
      // load adds entries on top of those already in the table and never clears it.
      properties.load(inputStream);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
