package com.caldedex.controller.event;

/**
 * Asks the album screen to delete the photo with this id.
 */
public class DelPhotosEvent {
    public String photos_id;
}
