package com.huawei.map.utils;

/**
 * Key Value构造器
 * 
 */
public final class KeyValueUtil {
  /**
   * 构造KeyValue
   * 
   * @param key 键
   * @param value 值
   *            
   * @return key=value
   */
  public static String formatKeyValue(String key, Object value) {
    // A null value becomes the text "null".
    return key + "=" + String.valueOf(value);
  }
}
