/*
 * Models one class album: its details plus its photos, with a data version string. Every nested
 * type is Serializable.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GradeAlbumInfoBean extends BaseBean implements Serializable {

    public Data data;

    /**
     * Version string carried beside data.
     */
    public String dataversion;

    public static class Data implements Serializable {

        public AlbumBean album;
        public ArrayList<PhotosBean> photos;

        public static class AlbumBean implements Serializable {

            public String album_id;
            public String album_name;
            public String album_owner_id;
            public String album_cover_url;
            /**
             * The photo count is held as a String.
             */
            public String album_photos;
            public String album_type;
            public String createtime;
        }

        /**
         * One photo: its id, address and uploader.
         */
        public static class PhotosBean implements Serializable{

            public String photos_id;
            public String url;
            public String user_id;
        }
    }
}
