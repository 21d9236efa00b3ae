package com.yg.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the app's shared event bus.
 */
public class EventBusUtil {

    private static EventBusUtil instance;

    private EventBusUtil() {
    }

    public static synchronized EventBusUtil getInstance() {
        if (instance == null) {
            instance = new EventBusUtil();
        }
        return instance;
    }

    /**
     * The default bus: some screens register and post on EventBus.getDefault() directly, so the
     * common bus must be that same instance or their events never meet.
     */
    public EventBus getCommonEventBus() {
        return EventBus.getDefault();
    }
}
