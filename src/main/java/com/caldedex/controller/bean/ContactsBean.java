/*
 * One contact with phone, name, ids, avatar and position, plus the sorting fields inherited from
 * SortModel.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;

public class ContactsBean extends SortModel implements Serializable{
	public String phone;
	public String name;
	public String user_id;
	public String user_type;
	public String head_img;
	public String sex;
	public String birthday;
	public String position;
}
