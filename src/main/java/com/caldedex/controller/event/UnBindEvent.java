/*
 * Pairs a babyId string with an int postion, and the constructor sets both.
 */
package com.caldedex.controller.event;

public class UnBindEvent {
	public String babyId;
    public int postion;
	public UnBindEvent(String id,int postion) {
		babyId=id;
		this.postion=postion;
	}
}
