/*
 * Stand-in for the RongCloud IM client (io.rong.imlib / io.rong.message), a push/IM service that
 * can't be had here: a plain in-process stand-in with only the members this app uses.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {

    private String content;

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    public String getContent() {
        return content;
    }
}
