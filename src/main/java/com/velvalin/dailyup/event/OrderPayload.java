/*
 * A mutable order record with a title, a description, a paid flag and a teacher id. Only the
 * (paid, description) constructor sets teacherId, so the other constructors leave it null.
 * setDescription never changes teacherId, so after a later setDescription the two fields can
 * differ.
 */
package com.velvalin.dailyup.event;

public class OrderPayload {
  private String title;
  public String description;
  public boolean paid = false;
  /** The paid teacher's id; the (paid, description) constructor is given it as the description. */
  public String teacherId;

  public OrderPayload() {}

  /**
   * The amount argument is stored as the title, and teacherId stays null.
   */
  public OrderPayload(String amount) {
    this.title = amount;
  }

  public OrderPayload(boolean paid, String description) {
    this.paid = paid;
    this.description = description;
    this.teacherId = description;
  }

  public boolean isPaid() {
    return paid;
  }

  public void setPaid(boolean paid) {
    this.paid = paid;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }
}
