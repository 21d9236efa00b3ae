/*
 * Models one day's plan. The Data object bundles the plan entry, its lesson and a list of related
 * articles.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

public class DayPlanBean extends BaseBean {
	/**
	 * Stays null until set.
	 */
	public Data data = null;

	public static class Data {
		public PlanBean plan;
		public LessonBean lesson;
		/**
		 * Related articles for the day.
		 */
		public ArrayList<ArticleBean> article;

		public static class PlanBean {
			public String plan_id;
			public String lesson_id;
			/**
			 * Date and weekday are held as strings.
			 */
			public String date;
			public String week;
			public String status;
		}

		public static class LessonBean {

			public String name;
			public String grade_id;
			public String topic_id;
			public String cover_url;
			public String keyword;
			public String summary;
			public String focus;

		}
		/**
		 * Same fields as ActicleListBean.ActicleBean but a separate type, so instances of one
		 * cannot be assigned to the other.
		 */
		public static class ArticleBean {

			public String resource_id;
			public String label_ids;
			public int sort_id;
			public int status;
			public String createtime;
			public String updatetime;
			public String title;
			public String summary;
			public String cover_url;
			public String h5_url;
			public int read_count;

		}
	}

}
