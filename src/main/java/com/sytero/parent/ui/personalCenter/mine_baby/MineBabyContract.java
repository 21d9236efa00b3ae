/*
 * Defines the contract for the child-profile screen: a Model that reads and edits the stored child
 * list by position, and a View that its caller drives to show the child, school, parent and
 * teacher data plus loading, failure and exit states. The View extends the shared base view
 * contract. Indexes passed to the Model and to showBabyList refer to positions in the list that
 * getBabyList returns, so callers must keep that index in step with that list.
 */
package com.sytero.parent.ui.personalCenter.mine_baby;

import com.caldedex.controller.bean.AccountBean;
import com.sytero.parent.ui.common.base.BaseContract;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.BabyBean;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.ChildBean;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.NumberBean;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.RelationBean;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.SchoolBean;

import java.util.List;

public interface MineBabyContract {

    /**
     * Each update names the child by its position in the list that getBabyList returns.
     */
    interface Model {
        /**
         * 获取孩子信息
         */
        List<AccountBean.DataBean.StudentParentBean> getBabyList();

        /**
         * 更新生日
         *
         * @param current 当前孩子索引
         * @param birthday 生日
         */
        void updateCurrentBabyBirthday(int current, String birthday);

        /**
         * 更新亲属关系
         */
        void updateCurrentBabyRelation(int currentBabyIndex, RelationBean relation);

        /**
         * 更新头像
         */
        void updateCurrentBabyHead(int currentIndex, String img);
    }

    /**
     * Parent and teacher lists each have their own loading and failure callbacks, so each list's
     * state can be shown on its own.
     */
    interface View extends BaseContract.View {
        /**
         * 展示婴儿信息
         */
        void showBabyInfo(BabyBean babyInfo);

        /**
         * 展示学校信息
         */
        void showBabySchoolInfo(SchoolBean schoolInfo);

        /**
         * 展示婴儿列表
         */
        void showBabyList(List<ChildBean> babyList, int currentIndex);

        /**
         * 展示家长列表
         */
        void showParentList(List<NumberBean> parentList);

        /**
         * 展示教师列表
         */
        void showTeacherList(List<NumberBean> teacherList);

        /**
         * 展示入园状态
         */
        void showBabyStatusView(boolean isEnterSchool);

        /**
         * 加载家长列表错误
         */
        void loadParentListFail();

        /**
         * 加载家长列表
         */
        void loadParentListLoading();

        /**
         * 加载教师列表错误
         */
        void loadTeacherListFail();

        /**
         * 加载教师列表
         */
        void loadTeacherListLoading();

        /**
         * 修改亲子关系失败
         */
        void modifyRelationFail();

        /**
         * 解绑失败
         */
        void showUnbindFail();

        /**
         * 退出至添加孩子
         */
        void exitToAddBaby();
    }
}
