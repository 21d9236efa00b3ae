/*
 * Stand-in for the RongCloud IM client (io.rong.imlib / io.rong.message), a push/IM service that
 * can't be had here: a plain in-process stand-in with only the members this app uses.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Title + text, with an extra string (the app's server puts a JSON ExtraBean there).
 */
public class RichContentMessage extends MessageContent {

    private String title;
    private String content;
    private String extra;

    public static RichContentMessage obtain(String title, String content) {
        RichContentMessage message = new RichContentMessage();
        message.title = title;
        message.content = content;
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
