/*
 * Applies edits to one child's birthday, relationship or head image in the account data held by
 * AccountDataManage. Each update rereads the list, changes the entry at the given index and hands
 * the whole list back to updateBabyList. A null list, or an index at or beyond the list size,
 * leaves the data untouched and raises no error.
 */
package com.sytero.parent.ui.personalCenter.mine_baby;

import com.caldedex.controller.bean.AccountBean;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.RelationBean;

import java.util.List;

public class MineBabyModel implements MineBabyContract.Model {
    @Override
    public List<AccountBean.DataBean.StudentParentBean> getBabyList() {
        // Reads through the application-wide AccountDataManage instance, so every method here
        // works on the same stored list.
        return AccountDataManage.getInstance(IShuidiApplication.app).getBabyList();
    }

    @Override
    public void updateCurrentBabyBirthday(int current, String birthday) {
        List<AccountBean.DataBean.StudentParentBean> studentParentBeans = getBabyList();
        // Example: with two children, index 2 fails size() > 2 and nothing is saved, while index 1
        // is changed and written back.
        if (studentParentBeans != null && studentParentBeans.size() > current) {
            studentParentBeans.get(current).birthday = birthday;
            // Passes the whole list back, including the edited entry, rather than a single entry.
            AccountDataManage.getInstance(IShuidiApplication.app).updateBabyList(studentParentBeans, 2);
        }
    }

    @Override
    public void updateCurrentBabyRelation(int currentBabyIndex, RelationBean relation) {
        List<AccountBean.DataBean.StudentParentBean> studentParentBeans = getBabyList();
        if (studentParentBeans != null && studentParentBeans.size() > currentBabyIndex) {
            // Copies both the id and the display name so the stored entry matches the chosen
            // relation.
            studentParentBeans.get(currentBabyIndex).relationship = relation.getRelationId();
            studentParentBeans.get(currentBabyIndex).relation_name = relation.getName();

            AccountDataManage.getInstance(IShuidiApplication.app).updateBabyList(studentParentBeans, 2);
        }
    }

    @Override
    public void updateCurrentBabyHead(int currentIndex, String img) {
        List<AccountBean.DataBean.StudentParentBean> studentParentBeans = getBabyList();
        if (studentParentBeans != null && studentParentBeans.size() > currentIndex) {
            // Stores the image string as given; the entry is saved through the same updateBabyList
            // call as the other edits.
            studentParentBeans.get(currentIndex).head_img = img;

            AccountDataManage.getInstance(IShuidiApplication.app).updateBabyList(studentParentBeans, 2);
        }
    }
}
