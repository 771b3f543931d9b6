/*
 * A checked exception for app data errors, created with or without a message. It declares a fixed
 * serial version id for serialization.
 */
package com.velvalin.dailyup.exception;

/**
 * 手机客户端应用的数据异常
 */
public class AppException extends Exception {

  private static final long serialVersionUID = 1L;

  public AppException() {}

  public AppException(String message) {
    super(message);
  }
}
