package com.caldedex.controller.event;

/**
 * New class-circle message: updateStr "message" carries the class it arrived for, "refresh" clears
 * the hint.
 */
public class ClassCircleNewMsgEvent {
    public String updateStr;
    public String classId;

    public ClassCircleNewMsgEvent(String updateStr, String classId) {
        this.updateStr = updateStr;
        this.classId = classId;
    }
}
