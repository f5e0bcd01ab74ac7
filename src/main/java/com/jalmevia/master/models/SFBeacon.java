package com.jalmevia.master.models;

/**
 * A beacon of the network and the message it shows, with the times and limits of that message.
 * The values come as strings, times in Unix seconds.
 */
public class SFBeacon {

    private String buuid;
    private String bId;
    private String bmessage;
    private String bmessageFull;
    private String bmessageFullImg;
    private String messageStart;
    private String messageEnd;
    private String messageShowTotalTimes;
    private String messageRepeatDelay;

    public String getBuuid() {
        return buuid;
    }

    public String getBId() {
        return bId;
    }

    public String getBmessage() {
        return bmessage;
    }

    public String getBmessageFull() {
        return bmessageFull;
    }

    public String getBmessageFullImg() {
        return bmessageFullImg;
    }

    public String getMessageStart() {
        return messageStart;
    }

    public String getMessageEnd() {
        return messageEnd;
    }

    public void setMessageEnd(String messageEnd) {
        this.messageEnd = messageEnd;
    }

    public String getMessageShowTotalTimes() {
        return messageShowTotalTimes;
    }

    public void setMessageShowTotalTimes(String messageShowTotalTimes) {
        this.messageShowTotalTimes = messageShowTotalTimes;
    }

    public String getMessageRepeatDelay() {
        return messageRepeatDelay;
    }
}
