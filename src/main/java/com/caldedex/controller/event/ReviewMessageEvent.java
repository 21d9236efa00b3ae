package com.caldedex.controller.event;

/**
 * Carries the number of review messages still unread.
 */
public class ReviewMessageEvent {
    public int count;

    public ReviewMessageEvent(int count) {
        this.count = count;
    }
}
