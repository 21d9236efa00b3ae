/*
 * Lists a school's grades together with their classes.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

public class GradeListBean extends BaseBean {
	public Data data;

	/**
	 * Data and GradeBean are inner classes, not static ones, so creating one needs an enclosing
	 * GradeListBean instance.
	 */
	public class Data {


		public AccountBean.DataBean.SchoolBean school;
		public ArrayList<GradeBean> grade;



	}

	public class GradeBean {
		public String school_grade_name;
		public String school_grade_id;
		public String self_grade_id;
		public String school_id;
		public int class_num;


		public ArrayList<AccountBean.DataBean.ClassesBean> class_list;
	}
}
