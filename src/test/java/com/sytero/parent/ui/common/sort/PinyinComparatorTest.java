/*
 * Builds contacts whose sort letter is the upper-cased first letter of the name's pinyin, or '#'
 * when that letter is outside A to Z. It sorts them with PinyinComparator and checks the order:
 * letters alphabetically, then the '#' entries.
 */
package com.sytero.parent.ui.common.sort;

import com.caldedex.controller.bean.ContactsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PinyinComparatorTest {

    /** Initials as the contact screen fills them: the first pinyin letter, "#" for anything else. */
    @Test
    public void contactsSortByPinyinInitialWithOthersLast() {
        List<ContactsBean> list = new ArrayList<>();
        for (String name : new String[]{"王丽", "1号家长", "陈果果", "Tom", "2号家长", "李强", "张小红"}) {
            ContactsBean bean = new ContactsBean();
            bean.name = name;
            String first = CharacterParser.getInstance().getSelling(name).substring(0, 1).toUpperCase();
            // A name that begins with a digit gives a first character outside A-Z and so gets '#',
            // while the Latin name keeps its own initial 'T'.
            bean.sortLetters = first.matches("[A-Z]") ? first : "#";
            list.add(bean);
        }
        // Collections.sort is stable, so entries the comparator treats as equal keep their input
        // order.
        Collections.sort(list, new PinyinComparator());
        StringBuilder order = new StringBuilder();
        for (ContactsBean bean : list) {
            order.append(bean.sortLetters).append(bean.name).append(' ');
        }
        // Each entry is written as its letter, its name and a space, so the expected string ends
        // with a space.
        assertEquals("C陈果果 L李强 TTom W王丽 Z张小红 #1号家长 #2号家长 ", order.toString());
    }
}
