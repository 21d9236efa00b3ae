/*
 * A file path and name pair with a no-argument constructor.
 */
package com.caldedex.controller.bean;

public class FileBean {

	public FileBean() {
		super();
	}
	public String filePath;
	public String fileName;
}
