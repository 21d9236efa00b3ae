/*
 * Declares the callbacks that a class-circle screen implements so that its caller can drive
 * progress display, errors, list refreshes, deletion, likes and the comment input. T is the
 * element type of the list passed to refreshList.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.caldedex.controller.bean.ClassCircleNewMsgBean;

import java.util.ArrayList;

 public interface ClassCircleView<T> {
     void showProgressBar(String message);
     void dismissProgressBar(boolean isCancel);
     void onFail(String result, Object... objects);
     void showToast(String message);
     void adjustPageNum(int pagenum);
     void deleteClassCircle(int type, ClassCircleMainListBean.DataBean bean);
     void deleteComment(ClassCircleMainListBean.CommentBean bean , ClassCircleMainListBean.DataBean data);
     void collapseTheRefreshLayout();
     void getDataStatue(boolean isLoadMore);
     void refreshList(ArrayList<T> list);
     /**
      * Carries the list position, the ids of the item being replied to and of the user, the data
      * bean and the reply name for the comment input.
      */
     void showCommentLayout(int position, String beReplyId, String toUserId, ClassCircleMainListBean.DataBean dataBean, String replyName);
     void hideCommentLayout();
     void Resnd();
     void sendComplete();
     void sendFail();
     void like(ClassCircleMainListBean.DataBean dataBean , int likeAction);
     /**
      * Returns the screen's current new-message entries.
      */
     ArrayList<ClassCircleNewMsgBean.NewMsgBean> getNewMsrList();
     void setClickedCommentScrollInfo(int[] scrollInfo);
 }
