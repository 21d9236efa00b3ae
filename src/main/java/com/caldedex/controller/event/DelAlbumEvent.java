package com.caldedex.controller.event;

/**
 * Posted after an album has been deleted.
 */
public class DelAlbumEvent {
    public String album_id;

    public DelAlbumEvent(String albumId) {
        album_id = albumId;
    }
}
