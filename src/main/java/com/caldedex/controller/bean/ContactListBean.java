/*
 * Models a contact list response plus a data version string.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactListBean extends BaseBean implements Serializable{
	/**
	 * Version string returned alongside the list.
	 */
	public String dataversion;
	public ArrayList<ContactsBean> data = null;
}
