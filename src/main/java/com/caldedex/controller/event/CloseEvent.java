/*
 * Carries one int type code, which stays 0 when the no-argument constructor is used.
 */
package com.caldedex.controller.event;

public class CloseEvent {
    public int type;

    public CloseEvent() {
    }

    public CloseEvent(int t) {
        type= t;
    }
}
