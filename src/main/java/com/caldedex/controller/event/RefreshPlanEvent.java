package com.caldedex.controller.event;

/**
 * Posted when the plan screen switches class; the plan lists reload for class_id.
 */
public class RefreshPlanEvent {
    public String class_id;

    public RefreshPlanEvent(String class_id) {
        this.class_id = class_id;
    }
}
