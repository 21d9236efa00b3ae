package com.sytero.parent.ui.schoolandhome.classcircle;

import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.caldedex.controller.bean.ClassCircleNewMsgBean;

import java.util.ArrayList;

 /**
  * Screen callbacks for the class circle list. T is the row type that refreshList receives.
  * getNewMsrList exposes the current new-message list.
  */
 public interface ClassCircleView<T> {
     void showProgressBar(String message);
     void dismissProgressBar(boolean isFirstload);
     void onFail(String result, Object... objects);
     void showToast(String message);
     void adjustPageNum(int pagenum);
     void deleteClassCircle(int position, ClassCircleMainListBean.DataBean bean);
     void deleteComment(ClassCircleMainListBean.CommentBean bean , ClassCircleMainListBean.DataBean data);
     void collapseTheRefreshLayout();
     void getDataStatue(boolean isnodata);
     void refreshList(ArrayList<T> list);
     void showCommentLayout(int position, String content, String hint, ClassCircleMainListBean.DataBean dataBean, String class_dynamic_comment_id);
     void hideCommentLayout();
     void Resnd();
     void sendComplete();
     void sendFail();
     void like(ClassCircleMainListBean.DataBean dataBean , int position);
     ArrayList<ClassCircleNewMsgBean.NewMsgBean> getNewMsrList();
     void setClickedCommentScrollInfo(int[] scrollInfo);
 }
