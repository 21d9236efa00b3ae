/*
 * Orders SortModel items by sortLetters: non-empty keys before empty ones, "@" first, "#" last,
 * and the rest by String.compareTo.
 */
package com.sytero.parent.ui.common.sort;

import android.text.TextUtils;

import com.caldedex.controller.bean.SortModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		// 当有首字母为空的时候
		if (TextUtils.isEmpty(o1.sortLetters) || TextUtils.isEmpty(o2.sortLetters)) {
			// Boolean.compare puts false before true, so an empty key sorts last. For example, ""
			// against "A" gives 1, and two empty keys give 0.
			return Boolean.compare(TextUtils.isEmpty(o1.sortLetters), TextUtils.isEmpty(o2.sortLetters));
		}
		if (o1.sortLetters.equals(o2.sortLetters)) {
			return 0;
		}

		// 首字母为@的排在最前面，为#的排在最后面
		if (o1.sortLetters.equals("@") || o2.sortLetters.equals("#")) {
			return -1;
		} else if (o1.sortLetters.equals("#") || o2.sortLetters.equals("@")) {
			return 1;
		} else {
			return o1.sortLetters.compareTo(o2.sortLetters);
		}

	}
}
