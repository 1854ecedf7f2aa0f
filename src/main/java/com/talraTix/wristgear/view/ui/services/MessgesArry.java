package com.talraTix.wristgear.view.ui.services;

/**
 * A phone notification waiting to be sent to the watch: its text, who or what it is from, and
 * the watch's message type.
 */
public class MessgesArry {

    private final String message;
    private final String title;
    private final byte type_message;

    public MessgesArry(String message, String title, byte type_message) {
        this.message = message;
        this.title = title;
        this.type_message = type_message;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public byte getType_message() {
        return type_message;
    }
}
