/*
 * Holds one feedback entry as three strings: a message name, a stage name and the message text.
 * The explicit no-arg constructor leaves all three null, and each field is only read or written
 * through its own getter and setter.
 */
package com.cisco.salesenablement.dataset.deallist;

public class Feedback {

    private String messageName;
    private String stageName;
    private String message;


    public Feedback() {
    }

    public String getMessageName() {
        return messageName;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
