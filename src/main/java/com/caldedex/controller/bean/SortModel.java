/*
 * Holds the sort letters for one item in a sorted list.
 */
package com.caldedex.controller.bean;

public class SortModel {
	public String sortLetters;
}
