package com.caldedex.controller.event;

/**
 * Posted after a class-circle post or comment is deleted, so the circle list reloads.
 */
public class ClassCircleDeleteMsgEvent {
}
