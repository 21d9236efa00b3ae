package com.caldedex.controller.event;

/**
 * The session is no longer valid; the main screen logs out when it receives this.
 */
public class LogoutEvent {
}
