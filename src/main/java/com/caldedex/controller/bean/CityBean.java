/*
 * A city with an id and name that inherits its sorting fields from SortModel.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;

public class CityBean extends SortModel implements Serializable{
	public int id;
	public String name;

}
