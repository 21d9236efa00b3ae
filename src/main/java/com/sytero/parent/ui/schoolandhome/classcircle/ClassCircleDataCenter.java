/*
 * Keeps the class circle feed in memory, fills it from a per-student database cache and from the
 * server, and pushes each change to a ClassCircleView through refreshList. Besides server posts,
 * the list may hold a new-message header row (type -1) at index 0, a footer row (type -2) at the
 * end, and one locally built pending post. getListData saves the outgoing list to the cache and
 * records the class and student. It then reads cache plus network, refreshes, or loads the next
 * page through getDateFromNet. addClassCircle uploads images via UploadFile and DataHandler, then
 * sendData posts the entry and triggers a refresh.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.caldedex.controller.Constant;
import com.caldedex.controller.bean.AddCommentSucceedBean;
import com.caldedex.controller.bean.AddGradeCircleSuccessBean;
import com.caldedex.controller.bean.AddLikeSucceedBean;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.caldedex.controller.bean.ClassCircleNewMsgBean;
import com.caldedex.controller.bean.FileBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.parent.ui.DBBean.ClassCircleDBBean;
import com.sytero.parent.ui.DBBean.ClassCircleDBServer;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.common.upload.UploadFile;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClassCircleDataCenter {

    private UserBusinessController userBusinessController;
    private ClassCircleView classCircleView;
    /**
     * Rows handed to the view. Besides posts, it may carry the type -1 header at index 0 and the
     * type -2 footer at the end, and several methods check exactly those two positions before
     * inserting or removing.
     */
    private ArrayList<ClassCircleMainListBean.DataBean> datalist;
    /**
     * Notices from the last successful new-message fetch, exposed by getNewMsgList. They are
     * replaced only when the server returns a non-empty notice list.
     */
    private ArrayList<ClassCircleNewMsgBean.NewMsgBean> newMsgListData;
    private Gson gson;
    private String accessToken;
    private String lastItemDate;//最后一项的时间
    /**
     * The post being composed or sent locally: statue 1 while sending, 2 after a failure, 0 once
     * the server accepted it. It is reinserted into rebuilt lists while statue is not 0, and
     * Resend reuses it.
     */
    private ClassCircleMainListBean.DataBean senddingBean;
    /**
     * Set true only by readDataFromDataBase and cleared once cached rows exist or a first or
     * refresh load completes, so the blocking dialog appears only when nothing can be shown yet.
     */
    private boolean showProgressBar = false;
    /**
     * Both are set in getListData. Later callbacks use them to match the pending post's classes
     * and to key the cache row and the new-message preference.
     */
    private String currentClassId;
    private String currentStudentId;
    private String userName;
    private String userId;
    /**
     * Shared footer moved to the end by getDateFromNet's onStart. moreData 0 clears any failure
     * text, 1 is set when load-more fails, and 2 marks that no more pages exist.
     */
    private ClassCircleMainListBean.DataBean footBean;

    /**
     * Receives the upload result. what 200 with a Bundle carrying the post under "bean" calls
     * sendData; what 404 shows the Bundle's error and marks the pending post failed.
     */
    class DataHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // msg.obj is cast to Bundle for both outcomes, and a null Bundle makes either branch
            // do nothing.
            Bundle bundle = (Bundle) msg.obj;
            if (msg.what == 200) {
                if (bundle != null && bundle.getSerializable("bean") != null) {
                    sendData((ClassCircleMainListBean.DataBean) bundle.getSerializable("bean"));
                }
            } else if (msg.what == 404) {
                if (bundle != null) {
                    classCircleView.showToast(bundle.getString("error"));
                    // statue 2 keeps the pending row alive across later list rebuilds, since only
                    // statue 0 drops it.
                    senddingBean.statue = 2;
                    classCircleView.refreshList(datalist);
                    classCircleView.sendFail();
                }
            }
            super.handleMessage(msg);
        }
    }

    public ClassCircleDataCenter(ClassCircleView classCircleView) {
        datalist = new ArrayList<>();
        newMsgListData = new ArrayList<>();
        this.classCircleView = classCircleView;
        userBusinessController = UserBusinessController.getInstance();
        gson = new Gson();
        // Token and user id are read once here from preferences, so every request from this
        // instance uses these values.
        accessToken = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        userId = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);
        footBean = new ClassCircleMainListBean.DataBean();
        footBean.type = -2;
        footBean.moreData = 0;
    }

    /**
     * 从本地数据库读取数据
     */
    public void readDataFromDataBase(String classIds, int sourceType, int pageNum, String date, String studentId, int allClass) {
        // Clearing first means a cache miss leaves nothing on screen until the network answer
        // arrives, which is why the progress flag is raised.
        datalist.clear();
        showProgressBar = true;
        // The lookup uses currentStudentId, which getListData has just set to the same value as
        // the studentId argument.
        List<ClassCircleDBBean> list = ClassCircleDBServer.queryListByStudentId(userId, currentStudentId, 1);//只查询班级圈
        if (list != null && list.size() > 0) {
            // The cached text is a full response envelope, either from the server or written by
            // updateDataInDataBase, so it parses back to the same bean type.
            ClassCircleMainListBean tempData = gson.fromJson(list.get(0).getCacheData(), ClassCircleMainListBean.class);
            if (tempData.data != null && tempData.data.size() > 0) {
                showProgressBar = false;
                // createtime of the oldest row is the paging cursor passed as the date argument
                // for load-more.
                lastItemDate = tempData.data.get(tempData.data.size() - 1).createtime;
                classCircleView.adjustPageNum(2);
                datalist.addAll(tempData.data);
                classCircleView.refreshList(datalist);
            }
        }
        // The background load also runs while a post is pending or failed (statue not 0); the
        // rebuilt list reinserts that row.
        getDateFromNet(classIds, sourceType, pageNum, date, allClass, studentId, 1);//后台获取数据
    }
    /**
     * Requests one page of 10 posts and applies it by flag: 1 is the background load after the
     * cache, 2 a pull-to-refresh, and 3 a load-more keyed by the date cursor. Flags 1 and 2
     * rebuild the whole list and re-cache the response, while 3 appends rows and manages the
     * footer.
     */
    public void getDateFromNet(String classIds, int sourceType, int pageNum, String date, int allClass, final String studentId, final int flag) {
        userBusinessController.getClassCircle(accessToken, classIds, userId, sourceType, pageNum, 10, date, allClass, studentId,
                new Listener<ClassCircleMainListBean>() {
                    @Override
                    public void onStart(Object... objects) {
                        if (showProgressBar) {
                            classCircleView.showProgressBar("获取数据中,请稍后....");//加载对话框
                        }
                        if (flag != 1) {//刷新数据或者加载更多
                            if (datalist != null && datalist.size() > 5) {//数据太少时看得见页脚
                                // Removing and re-adding moves the single shared footer to the end
                                // and resets it to moreData 0 while loading. With 5 or fewer rows
                                // this step is skipped.
                                datalist.remove(footBean);
                                footBean.moreData = 0;
                                datalist.add(footBean);
                                classCircleView.refreshList(datalist);//加载更多时刷新页脚以消除没网的文字
                            }
                        }
                    }

                    @Override
                    public void onComplete(ClassCircleMainListBean classCircleMainListBean, Object... objects) {//获取数据成功
                        classCircleView.dismissProgressBar(true);//加载对话框
                        classCircleView.collapseTheRefreshLayout();//取消下拉刷新
                        if (flag == 1 || flag == 2) {
                            showProgressBar = false;
                            classCircleView.adjustPageNum(1);//调整到下拉刷新数据获取状态
                            datalist.clear();//清除数据,准备加载
                            if (senddingBean != null && senddingBean.statue != 0
                                    ) {//如果有正在发送中的信息
                                // The pending post is shown only if one of its target classes is
                                // the class on screen. It goes in before the server rows, and the
                                // header fetched afterwards is placed in front of it.
                                for (ClassCircleMainListBean.ClassBean bean : senddingBean.class_list) {
                                    if (bean.class_id.equals(currentClassId)) {
                                        datalist.add(senddingBean);//加上发布项，加载时则需要“重发”和“删除”按钮
                                        break;
                                    }
                                }
                            }
                            // A null data field leaves the old cache row untouched and shows the
                            // empty state, while an empty non-null list still overwrites the
                            // cache.
                            if (classCircleMainListBean.data != null ) {
                                List<ClassCircleDBBean> list = ClassCircleDBServer.queryListByStudentId(userId, currentStudentId, 1);
                                ClassCircleDBBean bean = new ClassCircleDBBean();
                                bean.setStudentId(currentStudentId);
                                bean.setType(1);//只有班级圈，要区别作业
                                bean.setUserId(userId);
                                bean.setCacheData(gson.toJson(classCircleMainListBean));//保存数据至数据库
                                // Only the first matching cache row for this user, student and
                                // type is used: it is updated by id, or a new row is inserted when
                                // none exists.
                                if (list != null && list.size() > 0) {//更新数据
                                    bean.setId(list.get(0).getId());
                                    ClassCircleDBServer.update(bean);
                                } else {
                                    ClassCircleDBServer.insert(bean);
                                }
                                // The cursor moves only when rows arrived, so an empty page keeps
                                // the earlier value, which is null after a pull refresh.
                                if (classCircleMainListBean.data.size() > 0) {
                                    lastItemDate = classCircleMainListBean.data.get(classCircleMainListBean.data.size() - 1).createtime;
                                }
                                datalist.addAll(classCircleMainListBean.data);
                                classCircleView.refreshList(datalist);
                            } else {
                                classCircleView.refreshList(null);
                            }
                            // Runs after every successful full load, whether or not data was null,
                            // so the header row is rebuilt over the fresh list.
                            getNewMsgListFromNet(currentClassId);//获取新通知，并第一条展示
                        } else if (flag == 3) {
                            if (classCircleMainListBean.data != null) {
                                // The last row is dropped before appending. onStart placed the
                                // shared footer there when the list had more than 5 rows.
                                datalist.remove(datalist.size() - 1);
                                datalist.addAll(classCircleMainListBean.data);//添加获取的数据
                                if (classCircleMainListBean.data.size() > 0) {
                                    lastItemDate = classCircleMainListBean.data.get(classCircleMainListBean.data.size() - 1).createtime;
                                }
                                // Example: a page of 7 rows is shorter than the page size of 10,
                                // so a new footer with moreData 2 is appended. A full page of 10
                                // adds no footer and instead calls getDataStatue(false).
                                if (classCircleMainListBean.data.size() < 10){//少于10条说明获取完毕，加载结束页脚
                                    ClassCircleMainListBean.DataBean foot = new ClassCircleMainListBean.DataBean();
                                    foot.type = -2;
                                    foot.moreData = 2;
                                    datalist.add(foot);
                                }else{
                                    classCircleView.getDataStatue(false);//还能继续获取数据，不设置空数据
                                }
                                } else if (datalist.get(datalist.size() - 1).type == -2) {//加载更多时没有新数据
                                // A null page is treated as the end of data: an existing footer is
                                // switched to moreData 2, otherwise a new end footer is added.
                                datalist.get(datalist.size() - 1).moreData = 2;
                            } else {
                                ClassCircleMainListBean.DataBean foot = new ClassCircleMainListBean.DataBean();
                                foot.type = -2;
                                foot.moreData = 2;
                                datalist.add(foot);
                            }
                                classCircleView.refreshList(datalist);

                        }
                    }

                    @Override
                    public void onFail(String err, Object... objects) {
                        classCircleView.dismissProgressBar(true);//加载对话框消失
                        classCircleView.onFail(err, objects);
                        classCircleView.collapseTheRefreshLayout();
                        // After a failed initial load, the list still holds the cached rows put
                        // there by readDataFromDataBase. The pending post is put back after a
                        // header if one is first, or else at the top.
                        if (flag == 1) {//刷新时没网络
                                if (senddingBean != null && senddingBean.statue != 0 ) {
                                    for (ClassCircleMainListBean.ClassBean bean : senddingBean.class_list) {
                                        if (bean.class_id.equals(currentClassId)) {
                                            if (datalist.size() > 0 && datalist.get(0).type == -1) {
                                                datalist.add(1, senddingBean);
                                            } else {
                                                datalist.add(0, senddingBean);
                                            }
                                            break;
                                        }
                                    }
                                }
                            // An empty list is passed as null so the view shows its empty state,
                            // the same convention used throughout.
                            if (datalist.size() == 0) {
                                classCircleView.refreshList(null);
                            } else {
                                classCircleView.refreshList(datalist);
                            }
                        } else if (flag == 3) {//加载更多时没网络
                            // Load-more failure makes the same getDataStatue(false) call as a full
                            // page does. A failed pull refresh (flag 2) matches neither branch and
                            // leaves the rows unchanged.
                            classCircleView.getDataStatue(false);

                            if (datalist.get(datalist.size() - 1).type == -2) {
                                //加载更多没网络时页脚的标识符置1,显示加载失败
                                datalist.get(datalist.size() - 1).moreData = 1;
                                classCircleView.refreshList(datalist);
                            }
                        }
                    }

                });
    }

    /**
     * 获得新消息通知
     */
    public void getNewMsgListFromNet(String classId) {
        // The last-seen time is stored per class and student under a key built from the JSON-style
        // class array, the student id and a fixed suffix. For example, class c7 and student s2
        // give ["c7"]s2 followed by the suffix.
        String lastNewMsgTime = IShuidiApplication.localPreferencesHelper.getString("[\"" + classId + "\"]" + currentStudentId + LocalPreferencesHelper.CLASS_CIRCLE_LAST_NEW_MSG);
        if (TextUtils.isEmpty(lastNewMsgTime)) {
            // With no stored time, the query starts 12 hours back: 12 * 60 * 60 * 1000 =
            // 43,200,000 ms before now, formatted as yyyy-MM-dd HH:mm:ss.
            lastNewMsgTime = TimeUtils.formatTime(System.currentTimeMillis() - 12 * 60 * 60 * 1000, "yyyy-MM-dd HH:mm:ss");//获取十二小时以前的消息
        }
        userBusinessController.getNewMsgList(accessToken, classId, userId, currentStudentId, lastNewMsgTime, new Listener<ClassCircleNewMsgBean>() {
            @Override
            public void onStart(Object... objects) {

            }

            @Override
            public void onComplete(ClassCircleNewMsgBean classCircleNewMsgBean, Object... objects) {
                // A missing or empty notice list changes nothing, so the previous header row and
                // newMsgListData stay as they were.
                if (classCircleNewMsgBean.data.notice_list != null && classCircleNewMsgBean.data.notice_list.size() > 0) {
                    newMsgListData.clear();
                    newMsgListData.addAll(classCircleNewMsgBean.data.notice_list);
                    ClassCircleMainListBean.DataBean dataBean = new ClassCircleMainListBean.DataBean();
                    dataBean.type = -1;
                    dataBean.comment_num = classCircleNewMsgBean.data.notice_num;//消息的条数
                    dataBean.content = classCircleNewMsgBean.data.notice_list.get(0).class_id;//该班级最新的一条通知
                    // Removing an existing type -1 row at index 0 first keeps exactly one header
                    // at the top.
                    if (datalist.size() > 0 && datalist.get(0).type == -1) {
                        datalist.remove(0);
                    }
                    datalist.add(0, dataBean);
                    classCircleView.refreshList(datalist);
                }
            }

            @Override
            public void onFail(String err, Object... objects) {
                classCircleView.onFail(err, objects);
            }
        });
    }

    /**
     * 获得数据
     */
    public void getListData(int loadMode, String classId, int sourceType, int pageNum, String date, String studentId, int allClass) {
        // Except for load-more, the current list is saved before currentClassId and
        // currentStudentId change. Switching students therefore caches the old student's rows
        // under the old key.
        if (loadMode != 3) {
            updateDataInDataBase(currentStudentId, userId);//把当前数据更新到数据库中
        }
        currentClassId = classId;
        currentStudentId = studentId;
        switch (loadMode) {
            case 1:
                // Class ids are sent as a one-element JSON array string, so class 42 becomes
                // ["42"].
                readDataFromDataBase("[\"" + classId + "\"]", sourceType, pageNum, date, studentId, allClass);
                break;
            case 2://下拉刷新
                // Clearing the cursor and passing "" as date asks for the newest page.
                lastItemDate = null;
                getDateFromNet("[\"" + classId + "\"]", sourceType, pageNum, "", allClass, studentId, 2);
                break;
            case 3://加载更多
                // Load-more passes lastItemDate, the createtime of the last row fetched, as the
                // cursor. After a pull refresh that returned no rows, it is null.
                getDateFromNet("[\"" + classId + "\"]", sourceType, pageNum, lastItemDate, allClass, studentId, 3);
                break;
        }
    }

    public ArrayList<ClassCircleNewMsgBean.NewMsgBean> getNewMsgList() {
        return newMsgListData;
    }

    /**
     * 点赞或取消赞
     * 一次点赞或取消赞只作用到一个班级
     */
    public void like(final ClassCircleMainListBean.DataBean dataBean, final int like) {
        // like 1 removes a like and any other value adds one. For removal, the user's own like_id
        // is looked up in like_list and stays null if none is found.
        String likeId = null;
        String circleId = dataBean.class_dynamic_id;
        //只有取消赞的时候才知道like_id
        if (like == 1 && dataBean.like_list != null) {
            for (ClassCircleMainListBean.LikeBean likeBean : dataBean.like_list) {
                if (likeBean.user_id.equals(userId)) {
                    likeId = likeBean.like_id;
                    break;
                }
            }
        }
        userBusinessController.likeClassCircle(accessToken, userId, circleId, like, likeId, new Listener<AddLikeSucceedBean>() {
            @Override
            public void onStart(Object... objects) {
                if (classCircleView != null) {
                    classCircleView.showProgressBar("提交数据中...");
                }
            }

            @Override
            public void onComplete(AddLikeSucceedBean addLikeSucceedBean, Object... objects) {
                classCircleView.dismissProgressBar(true);
                // On success the row is edited in place instead of reloading: the user's like is
                // removed or the server's returned like appended, and liked is updated to match.
                if (dataBean != null) {
                    //如果是取消赞
                    if (like == 1) {
                        for (ClassCircleMainListBean.LikeBean likeBean : dataBean.like_list) {
                            if (likeBean.user_id.equals(userId)) {
                                dataBean.like_list.remove(likeBean);
                                break;
                            }
                        }
                        // An emptied like_list goes back to null, matching rows that never had
                        // likes, and a later like recreates it.
                        if (dataBean.like_list.size() == 0) {
                            dataBean.like_list = null;
                        }
                        dataBean.liked = false;
                    } else {//点赞
                        if (dataBean.like_list == null) {
                            dataBean.like_list = new ArrayList<>();
                        }
                        dataBean.liked = true;
                        dataBean.like_list.add(addLikeSucceedBean.data);
                    }
                    classCircleView.refreshList(datalist);
                }
            }

            @Override
            public void onFail(String err, Object... objects) {
                classCircleView.dismissProgressBar(true);
                classCircleView.onFail(err, objects);
            }
        });
    }

    /**
     * 添加评论或者回复评论
     * 一次评论只针对一个班级且回复评论之对一个班级评论
     */
    public void addComment(String beReplyId, String toUserId, final String content, final ClassCircleMainListBean.DataBean dataBean) {
        // The post id is read before the request, so dataBean cannot be null here. beReplyId and
        // toUserId identify the comment being answered.
        String circleId = dataBean.class_dynamic_id;
        userBusinessController.replyGradeCircle(accessToken, beReplyId, userId, toUserId, content, circleId, new Listener<AddCommentSucceedBean>() {
            @Override
            public void onStart(Object... objects) {
                if (classCircleView != null) {
                    classCircleView.showProgressBar("提交数据中...");
                }
            }

            @Override
            public void onComplete(AddCommentSucceedBean addCommentSucceedBean, Object... objects) {
                classCircleView.dismissProgressBar(true);
                // The comment box is hidden only on success.
                classCircleView.hideCommentLayout();
                if (dataBean != null) {
                    if (dataBean.comment_list == null) {
                        dataBean.comment_list = new ArrayList<>();
                    }
                    //把新评论添加到显示列表
                    ClassCircleMainListBean.CommentBean commentBean = new ClassCircleMainListBean.CommentBean();
                    // The new comment is copied field by field from the server reply, with
                    // reply_id becoming comment_id, which is the id deleteComment later sends.
                    commentBean.user_id = addCommentSucceedBean.data.user_id;
                    commentBean.user_name = addCommentSucceedBean.data.user_name;
                    commentBean.user_type = addCommentSucceedBean.data.user_type;
                    commentBean.to_user_id = addCommentSucceedBean.data.to_user_id;
                    commentBean.to_user_name = addCommentSucceedBean.data.to_user_name;
                    commentBean.to_user_type = addCommentSucceedBean.data.to_user_type;
                    commentBean.comment_id = addCommentSucceedBean.data.reply_id;
                    commentBean.content = addCommentSucceedBean.data.content;
                    dataBean.comment_list.add(commentBean);
                    classCircleView.refreshList(datalist);
                    classCircleView.showToast("提交成功");
                }
            }

            @Override
            public void onFail(String err, Object... objects) {
                classCircleView.dismissProgressBar(true);
                classCircleView.onFail(err, objects);
            }
        });
    }

    /**
     * 删除评论和回复评论
     * 一次评论对应一个班级
     */
    public void deleteComment(final ClassCircleMainListBean.CommentBean commentBean, final ClassCircleMainListBean.DataBean dataBean) {
        // Sends the comment's own id and author id. On success, the same CommentBean instance is
        // removed from the row, and an emptied list is reset to null as with like_list.
        userBusinessController.delClassCircleReply(accessToken, userId, commentBean.comment_id, commentBean.user_id, new Listener<BaseBean>() {
            @Override
            public void onStart(Object... objects) {
                if (classCircleView != null) {
                    classCircleView.showProgressBar("提交数据中...");
                }
            }

            @Override
            public void onComplete(BaseBean baseBean, Object... objects) {
                // When classCircleView is null, the local row is not updated even though the
                // server call succeeded.
                if (classCircleView != null) {
                    classCircleView.dismissProgressBar(true);
                    dataBean.comment_list.remove(commentBean);
                    if (dataBean.comment_list.size() == 0) {
                        dataBean.comment_list = null;
                    }
                    classCircleView.refreshList(datalist);
                    classCircleView.showToast("删除成功");
                }
            }

            @Override
            public void onFail(String err, Object... objects) {
                classCircleView.dismissProgressBar(true);
                classCircleView.onFail(err, objects);
            }
        });
    }

    /**
     * 删除班级圈
     * 既可以只删除一个班级也可以删除多个班级
     * type = 1, 只删除一个班级，否则删除多个班级
     */
    public void delClassCircle(int type, final ClassCircleMainListBean.DataBean dataBean) {
        String circleId;
        // type 1 sends only this row's own id. Otherwise the ids from every class in class_list
        // are collected, so ids a and b become ["a","b"] through Gson.
        if (type == 1) {//只删除一个班级
            // Built by hand, the single id takes the same JSON array form that Gson gives the
            // multi-class case.
            circleId = "[\"" + dataBean.class_dynamic_id + "\"]";
        } else {
            ArrayList<String> ids = new ArrayList<>();
            //拼接json数组
            for (ClassCircleMainListBean.ClassBean bean : dataBean.class_list) {
                ids.add(bean.class_dynamic_id);
            }
            circleId = gson.toJson(ids);
        }
        userBusinessController.delClassCircle(accessToken, userId, circleId, new Listener<BaseBean>() {
            @Override
            public void onStart(Object... objects) {
                if (classCircleView != null) {
                    classCircleView.showProgressBar("提交数据中...");
                }
            }

            @Override
            public void onComplete(BaseBean baseBean, Object... objects) {
                if (classCircleView != null) {
                    classCircleView.dismissProgressBar(true);
                    datalist.remove(dataBean);
                    // A list that is empty, or holds only a header or footer, counts as empty. The
                    // view gets null and this student's cache row is deleted, so the removed posts
                    // are not shown again from the cache.
                    if (datalist.size() == 0) {
                        classCircleView.refreshList(null);
                        List<ClassCircleDBBean> list = ClassCircleDBServer.queryListByStudentId(userId, currentStudentId, 1);//只考虑班级圈
                        if (list != null && list.size() > 0) {
                            ClassCircleDBServer.delete(list.get(0));
                        }
                    } else if (datalist.size() == 1 && (datalist.get(0).type == -1 || datalist.get(0).type == -2)) {
                        classCircleView.refreshList(null);
                        List<ClassCircleDBBean> list = ClassCircleDBServer.queryListByStudentId(userId, currentStudentId, 1);//只考虑班级圈
                        if (list != null && list.size() > 0) {
                            ClassCircleDBServer.delete(list.get(0));
                        }
                    } else {
                        classCircleView.refreshList(datalist);
                    }
                }
            }

            @Override
            public void onFail(String err, Object... objects) {
                if (classCircleView != null) {
                    classCircleView.dismissProgressBar(true);
                    classCircleView.onFail(err, objects);
                }
            }
        });
    }

    //重发
    public void Resend() {
        // Without a previous addClassCircle there is nothing to resend. isResend makes
        // addClassCircle ignore the null class and content arguments and reuse what senddingBean
        // already holds.
        if (senddingBean != null) {
            addClassCircle(null, 1, null, senddingBean.localPaths, true);//重发相当于用之前的本地图片重新添加消息
        }
    }

    /**
     * 添加新的班级通告
     */
    public void addClassCircle(ArrayList<ClassesBean> classBeans, int type, String content, ArrayList<String> localpath, boolean isResend) {
        // Only one pending post is tracked: a new post replaces senddingBean, while a resend keeps
        // it and its list position.
        if (!isResend) {
            //发送中的动态显示在最前面（新消息项之后），图片用本地路径
            senddingBean = new ClassCircleMainListBean.DataBean();
            senddingBean.isLocal = true;
            senddingBean.type = type;
            senddingBean.content = content;
            senddingBean.localPaths = localpath;
            senddingBean.user_id = userId;
            senddingBean.name = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.USER_NAME);
            senddingBean.avatar = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.USER_HEADER);
            senddingBean.createtime = TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            // class_list records every target class so that list rebuilds can decide whether the
            // pending row belongs to the class on screen.
            senddingBean.class_list = new ArrayList<>();
            for (ClassesBean classesBean : classBeans) {
                ClassCircleMainListBean.ClassBean bean = new ClassCircleMainListBean.ClassBean();
                bean.class_id = classesBean.classId;
                bean.class_name = classesBean.name;
                senddingBean.class_list.add(bean);
            }
            // The new row goes after the header when one is at index 0, otherwise first.
            datalist.add(datalist.size() > 0 && datalist.get(0).type == -1 ? 1 : 0, senddingBean);
        }
        // statue 1 is set on both new posts and resends, so a failed row returns to the sending
        // state before the upload restarts.
        senddingBean.statue = 1;
        classCircleView.refreshList(datalist);
        //上传后的图片地址，发送动态时带上
        ArrayList<FileBean> fileList = new ArrayList<>();
        // Remote URLs are computed before upload from the planned file names, so the post can name
        // its images before the upload finishes.
        senddingBean.image = new ArrayList<>();
        if (senddingBean.localPaths != null) {
            for (String path : senddingBean.localPaths) {
                FileBean fileBean = new FileBean();
                fileBean.filePath = path;
                // Example: user u1 and path /sdcard/a.jpg give u1_<current millis>_a.jpg, placed
                // under a yyyyMM folder after the image base constant. A resend builds new names
                // because the time differs.
                fileBean.fileName = userId + "_" + System.currentTimeMillis() + "_" + new File(path).getName();
                fileList.add(fileBean);
                senddingBean.image.add(Constant.ALIYUN_OTHER_IMAGE + TimeUtils.format("yyyyMM") + "/" + fileBean.fileName);
            }
        }
        // Text-only posts skip the upload and call sendData directly.
        if (fileList.isEmpty()) {
            sendData(senddingBean);
            return;
        }
        // The anonymous DataHandler puts senddingBean into the Bundle on success so the base 200
        // branch posts it. Any other result goes straight to the base handler.
        new UploadFile(IShuidiApplication.context, accessToken, fileList, new DataHandler() {
            @Override
            public void handleMessage(Message msg) {
                //图片全部上传完成后发送动态
                if (msg.what == 200) {
                    ((Bundle) msg.obj).putSerializable("bean", senddingBean);
                }
                super.handleMessage(msg);
            }
        }, false, "").upload();
    }

    /**
     * 当前数据写入数据库中
     */
    public void updateDataInDataBase(String studentId, String userId) {
        // The cache row is keyed by studentId. With either argument null nothing is
        // read or written.
        if (studentId != null && userId != null) {
            // The lookup uses the studentId argument while the saved row takes currentStudentId.
            // getListData calls this before reassigning currentStudentId, so there both name the
            // same student.
            List<ClassCircleDBBean> list = ClassCircleDBServer.queryListByStudentId(userId, studentId, 1);//只查询班级圈
            if (datalist.size() != 0) {
                ClassCircleDBBean bean = new ClassCircleDBBean();
                bean.setStudentId(currentStudentId);
                bean.setType(1);
                bean.setUserId(userId);
                // The header and footer are removed from datalist itself, not a copy, so after
                // this call the in-memory list no longer holds them either.
                if (datalist.get(0).type == -1) {//最前面保存着消息的那一项
                    datalist.remove(0);
                }
                if (datalist.size() > 0 && datalist.get(datalist.size() - 1).type == -2) {//最后的加载更多页角
                    datalist.remove(datalist.size() - 1);
                }
                //只缓存前10条中状态正常的数据
                ArrayList<ClassCircleMainListBean.DataBean> tempList = new ArrayList<>();
                // Example: with 15 rows where the third is a failed pending post (statue 2), only
                // the first 10 are scanned and 9 are cached.
                int num = datalist.size() > 10 ? 10 : datalist.size();//最多保存10条
                for (int i = 0; i < num; i++) {
                    if (datalist.get(i).statue == 0) {
                        tempList.add(datalist.get(i));
                    }
                }
                // Wrapped in the same envelope shape as a server response so that
                // readDataFromDataBase can parse it as ClassCircleMainListBean.
                String datas = "{\"code\":0,\"msg\":\"suc\",\"data\":" + gson.toJson(tempList) + "}";
                bean.setCacheData(datas);
                if (list != null && list.size() > 0) {
                    bean.setId(list.get(0).getId());
                    ClassCircleDBServer.update(bean);
                } else {
                    ClassCircleDBServer.insert(bean);
                }
            } else {//datalist.size() == 0不对于数据库做任何缓存，并删除已经存在的缓存
                if (list != null && list.size() > 0) {
                    ClassCircleDBServer.delete(list.get(0));
                }
            }
        }
    }

    /**
     * 网络数据更新某项消息至当前列表显示
     */
    public void updateListData(String id, ClassCircleMainListBean.DataBean dataBean, boolean isDelete) {
        // Rows are matched by class_dynamic_id, and rows built locally without an id never match.
        // Only the first match is replaced, or removed when isDelete is true, and the method
        // returns after one refresh. An unknown id changes nothing.
        if (datalist.size() > 0) {
            for (int i = 0; i < datalist.size(); i++) {
                if (!TextUtils.isEmpty(datalist.get(i).class_dynamic_id) && datalist.get(i).class_dynamic_id.equals(id)) {
                    datalist.remove(i);
                    if (!isDelete) {
                        datalist.add(i, dataBean);
                    }
                    // Only a truly empty list is sent as null here; a lone header or footer still
                    // counts as content.
                    if (datalist.size() == 0) {
                        classCircleView.refreshList(null);
                        return;
                    } else {
                        classCircleView.refreshList(datalist);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Posts the pending entry with its class ids and precomputed image URLs as JSON arrays, so
     * classes c1 and c2 become ["c1","c2"]. The callbacks update senddingBean rather than bean,
     * and both callers pass senddingBean.
     */
    private void sendData(ClassCircleMainListBean.DataBean bean) {
        ArrayList<String> classIds = new ArrayList<>();
        for (ClassCircleMainListBean.ClassBean classBean : bean.class_list) {
            classIds.add(classBean.class_id);
        }
        userBusinessController.addClassCircle(accessToken, userId, gson.toJson(classIds), bean.type, bean.content, gson.toJson(bean.image), new Listener<AddGradeCircleSuccessBean>() {
            @Override
            public void onStart(Object... objects) {
            }

            @Override
            public void onComplete(AddGradeCircleSuccessBean addGradeCircleSuccessBean, Object... objects) {
                //发送成功，重新获取列表，显示服务器上的这条动态
                senddingBean.statue = 0;
                classCircleView.sendComplete();
                // The pull refresh first caches the current list, then rebuilds it from the
                // server. With statue now 0, the local copy is not reinserted, so the post appears
                // only if the server returns it.
                getListData(2, currentClassId, 1, 1, "", currentStudentId, 0);
            }

            @Override
            public void onFail(String err, Object... objects) {
                classCircleView.onFail(err, objects);
                // A failure leaves the row in place with statue 2, the same state DataHandler's
                // 404 branch sets after a failed upload.
                senddingBean.statue = 2;
                classCircleView.refreshList(datalist);
                classCircleView.sendFail();
            }
        });
    }

}
