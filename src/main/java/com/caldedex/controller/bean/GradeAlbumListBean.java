/*
 * Models a response listing class albums, each with a cover, owner, name, time and photo
 * addresses, plus a data version.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

public class GradeAlbumListBean extends BaseBean {

    public ArrayList<GradeAlbumBean> data;

    public String dataversion;


    /**
     * Not Serializable, unlike GradeAlbumInfoBean's nested types.
     */
    public static class GradeAlbumBean {

        public String album_type;

        public String album_cover_url;
        public String album_owner_id;
        public String album_name;
        public String createtime;

        public String album_id;

        public String album_photos;

        /**
         * Plain address strings, unlike GradeAlbumInfoBean's PhotosBean objects.
         */
        public ArrayList<String> photos;

    }
}
