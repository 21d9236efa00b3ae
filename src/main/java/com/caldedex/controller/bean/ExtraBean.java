/*
 * Carries extra data attached to a message, combining fields used by several message kinds: class,
 * baby, post, course, notice and review details. Most fields are public; detail is private behind
 * a getter and setter.
 */
package com.caldedex.controller.bean;

import com.google.gson.annotations.SerializedName;

public class ExtraBean {

	public String class_img;

	public String circle_id;

	public String class_name;

	public String parent_name;

	public String head_img;

	public String baby_name;

	/**
	 * Kind of message as an int, separate from msg_type below.
	 */
	public int type;

	public String createtime;

	public String image;

	public String content;

	public int currentweek;

	public int week;

	public String h5_url;

	public String sent_date;

	public int courseware_id;

	public String resource_id;

	public String dynamic_id;

	public String school_name;

	public int msg_send_type;

	public String user_head_img;

	public String user_id;

	public String title;

	public int msg_type;

	public String user_name;

	/**
	 * Starts true on every new instance.
	 */
	public boolean isShowRedPoint = true;

	public String msg_id;
	public String msg_img;
	public String msg_video;
	/**
	 * An int here, whereas AddGradeNotifyBean.msg_is_receipt is a boolean.
	 */
	public int msg_is_receipt;
	public String msg_text;
	public String msg_comment;
	public String msg_content;
	public String msg_target;
	public int attendance_courseware_id;
	public String baby_id;
	public String user_head;

	/**
	 * A top-level class id, separate from DetailBean's class_idX.
	 */
	public String class_id;

	public String baby_head_img;

	public String baby_user_id;

	/**
	 * Private, so it is reached only through getDetail and setDetail.
	 */
	private DetailBean detail;

	public ExtraBean() {
		super();
	}

	public DetailBean getDetail() {
		return detail;
	}

	public void setDetail(DetailBean detail) {
		this.detail = detail;
	}

	/**
	 * Nested detail: a baby, a date range, a class, a parent list and a page address, all private
	 * behind accessors.
	 */
	public static class DetailBean {

		private String baby_user_id;
		private String to_date;

		/**
		 * Gson reads and writes this field under the key class_id, while the Java field and its
		 * accessors use class_idX.
		 */
		@SerializedName("class_id")
		private String class_idX;
		/**
		 * The parent list is held as one string.
		 */
		private String parent_list;
		private String from_date;
		private String baby_user_name;
		private String parent_h5_url;

		public String getBaby_user_id() {
			return baby_user_id;
		}

		public void setBaby_user_id(String baby_user_id) {
			this.baby_user_id = baby_user_id;
		}

		public String getTo_date() {
			return to_date;
		}

		public void setTo_date(String to_date) {
			this.to_date = to_date;
		}

		public String getClass_idX() {
			return class_idX;
		}

		public void setClass_idX(String class_idX) {
			this.class_idX = class_idX;
		}

		public String getParent_list() {
			return parent_list;
		}

		public void setParent_list(String parent_list) {
			this.parent_list = parent_list;
		}

		public String getFrom_date() {
			return from_date;
		}

		public void setFrom_date(String from_date) {
			this.from_date = from_date;
		}

		public String getBaby_user_name() {
			return baby_user_name;
		}

		public void setBaby_user_name(String baby_user_name) {
			this.baby_user_name = baby_user_name;
		}

		public String getParent_h5_url() {
			return parent_h5_url;
		}

		public void setParent_h5_url(String parent_h5_url) {
			this.parent_h5_url = parent_h5_url;
		}
	}


}
