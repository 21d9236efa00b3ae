/*
 * Models a three-level region tree: provinces contain cities, and cities contain areas, each level
 * named by a plain string.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

public class CityDataBean {

	public ArrayList<ProvinceBean> citydata;

	public static class ProvinceBean {

		public String name;
		public ArrayList<CitySubBean> sub;

		public static class CitySubBean {

			public String name;
			public ArrayList<AreaSubBean> sub;

			public static class AreaSubBean {

				public String name;

			}
		}
	}
}
