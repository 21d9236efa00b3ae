/*
 * A list of grade notices, each with text, image, video and content fields, its author and its
 * local upload state.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GradeNotifyListBean extends BaseBean {
	public String dataversion;
	public ArrayList<GradeNotifyBean> data;

	public static class GradeNotifyBean implements Serializable {
		public String msg_id;
		public int msg_type; //1 文字 2图片 3图文
		public String msg_text;
		public String msg_img;
		public String msg_video;
		public String msg_content;
		public String createtime;
		public String user_id;
		public String user_name;
		public String user_head_img;
		public String dataversion;

		public ArrayList<String> localImgPathList;//本地图片路径集合；

		public boolean isLocalImgPath = false;
		/**
		 * A new notice starts as sending, with isLocalImgPath false; msg_type is an int here.
		 */
		public int uploadState = 0;         //上传状态 0发送中,1发送成功,2发送失败
	}
}
