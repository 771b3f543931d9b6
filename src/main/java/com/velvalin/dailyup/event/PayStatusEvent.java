/*
 * Mutable holder. status and state come from the constructor, while teacherId and isPay start as
 * null and false and keep those values unless a poster assigns the public fields.
 */
package com.velvalin.dailyup.event;

/**
 * EventBus event about payment and account state: status is the code the subscribers test
 * (1 password reset, 1000 phone bound, 3300 WeChat pay result, a request code...), state a second
 * value. A payment for a teacher also sets teacherId and isPay.
 */
public class PayStatusEvent {

    public int status;
    public int state;
    public String teacherId;
    public boolean isPay;

    public PayStatusEvent(int status, int state) {
        this.status = status;
        this.state = state;
    }

    public int getStatus() {
        return status;
    }

    public int getState() {
        return state;
    }
}
