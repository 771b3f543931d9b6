/*
 * Carries the outcome of an operation as a success flag and a message, both fixed at construction.
 */
package com.velvalin.dailyup.event;

/**
 * 结果
 */
public class ResultFlag {

  private boolean success;
  private String message;
  
  public ResultFlag(boolean success,String message){
    this.success = success;
    this.message = message;
  }

  public boolean isSuccess() {
    return success;
  }

  public String getMessage() {
    return message;
  }
}
