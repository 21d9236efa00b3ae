/*
 * Search results for schools. Each entry gives location, address, coordinates, timestamps, status,
 * upgrade times, contact, homepage, logo, type and counts.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

public class SearchSchoolBean extends BaseBean {
	public ArrayList<Data> data;

	public static class Data {
		public String school_id;
		public String type;
		public String province;
		public String city;
		public String area;
		public String school_name;
		public String school_adr;
		public String createtime;
		public String updatetime;
		public String status;
		/**
		 * The coordinates are Strings, so parse them, for example "31.2", before doing any
		 * distance math.
		 */
		public String lat;
		public String lng;
		/**
		 * The upgrade times are Strings as well.
		 */
		public String spring_upgrade_time;
		public String summer_upgrade_time;
		public String remark;
		public String linktel;
		public String homepage;
		public String logo_url;
		public String school_type;
		public String teacher_count;
		public String student_count;
		public String parent_count;
		public String class_count;
		public String weburl;
		public String school_summary;
	}
}
