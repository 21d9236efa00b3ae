/*
 * Holds a week string, an image string and two ints, and the constructor fills all four.
 */
package com.caldedex.controller.event;

public class SubmitHomeGuideStatusEvent {
	public String week;
	public int review;
	public int uploadState;
	public String img;
	/**
	 * Argument order is week, uploadState, review, img, which differs from the field order.
	 */
	public SubmitHomeGuideStatusEvent(String week,int uploadState,int review,String img) {
		this.week = week;
		this.review = review;
		this.uploadState = uploadState;
		this.img = img;
	}
}
