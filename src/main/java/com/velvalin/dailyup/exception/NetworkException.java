/*
 * A checked exception that carries only a message and has no constructor taking a cause.
 */
package com.velvalin.dailyup.exception;

/**
 * 网络操作异常
 */
public class NetworkException extends Exception {

  public NetworkException(String message) {
    super(message);
  }
}
