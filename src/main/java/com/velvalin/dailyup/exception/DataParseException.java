/*
 * A checked exception that carries only a message and has no constructor taking a cause.
 */
package com.velvalin.dailyup.exception;

/**
 * JSON数据解析异常
 */
public class DataParseException extends Exception {

  public DataParseException(String message) {
    super(message);
  }
}
