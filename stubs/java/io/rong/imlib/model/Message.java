/*
 * Stand-in for the RongCloud IM client (io.rong.imlib / io.rong.message), a push/IM service that
 * can't be had here: a plain in-process stand-in with only the members this app uses.
 */
package io.rong.imlib.model;

public class Message {

    private MessageContent content;

    public static Message obtain(MessageContent content) {
        Message message = new Message();
        message.content = content;
        return message;
    }

    public MessageContent getContent() {
        return content;
    }
}
