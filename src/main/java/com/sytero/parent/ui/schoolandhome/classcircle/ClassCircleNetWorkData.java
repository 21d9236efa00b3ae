/*
 * Loads class circle posts through UserBusinessController and passes the results to a
 * ClassCircleListener. It also keeps the local cache and the in-memory post beans in step with
 * likes, comments and deletions. A refresh goes through getClassCircleDataList and then
 * getNewMsgListFromNet, which reports the merged list. Load-more requests depend on lastItemDate,
 * which the refresh sets. The refresh also records currentClassId and currentStudentId for the
 * new-message and delete calls, so it must run before them. Failures reach onFail with a code per
 * operation: 0 refresh, 1 load more, 2 new messages, 3 like, 4 comment, 5 comment delete, 6 post
 * delete.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.caldedex.controller.bean.AddCommentSucceedBean;
import com.caldedex.controller.bean.AddLikeSucceedBean;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.caldedex.controller.bean.ClassCircleNewMsgBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.parent.ui.DBBean.ClassCircleDBBean;
import com.sytero.parent.ui.DBBean.ClassCircleDBServer;
import com.sytero.parent.ui.IShuidiApplication;
import com.yg.utils.NetworkUtils;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class ClassCircleNetWorkData {
    private UserBusinessController userBusinessController;
    private Gson gson;
    /**
     * The same list object is handed to every success callback. A refresh clears and refills it,
     * and the new-message header bean is placed at index 0.
     */
    private ArrayList<ClassCircleMainListBean.DataBean> dataBeanList;
    private ArrayList<ClassCircleNewMsgBean.NewMsgBean> newMsgListData;
    private ClassCircleListener classCircleListener;
    private String accessToken;
    private String userId;
    private String currentClassId;
    private String currentStudentId;
    private String userName;
    /**
     * Holds the createtime of the last item of the most recent page. Load-more requests send it as
     * the paging cursor.
     */
    private String lastItemDate;

    /**
     * The token and user id are read from preferences once here. Later changes to those
     * preferences are not seen by this instance.
     */
    public ClassCircleNetWorkData(ClassCircleListener classCircleListener) {
        this.classCircleListener = classCircleListener;
        userBusinessController = UserBusinessController.getInstance();
        gson = new Gson();
        accessToken = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        userId = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);
        dataBeanList = new ArrayList<>();
        newMsgListData = new ArrayList<>();
    }

    /**
     * Without a network, reports the cached first page. Otherwise fetches a page, caches it if it
     * is page 0, and leaves the success callback to getNewMsgListFromNet whenever the page has
     * items.
     */
    public void getClassCircleDataList(String class_ids, int source_type, int page_num, int page_size,
                                       String last_item_class_dynamic_date, String studentID, int queryType) {
        //student_id: 孩子id,如果是老师端调用，不用传
        if (!NetworkUtils.getNetWorkStatr(IShuidiApplication.context)) {
            // The ids are stored before branching because getNewMsgListFromNet and delClassCircle
            // read them later.
            currentClassId = class_ids;
            currentStudentId = studentID;
            // The cache row is found by user id, class id and type 1. The class id is written into
            // the studentId column when saving, so it matches here.
            List<ClassCircleDBBean> classCircleDBBeans = ClassCircleDBServer.queryListByStudentId(userId, class_ids, 1);
            if (classCircleDBBeans != null && classCircleDBBeans.size() > 0) {
                dataBeanList.clear();
                ClassCircleMainListBean cachedBean = gson.fromJson(classCircleDBBeans.get(0).getCacheData(), ClassCircleMainListBean.class);
                // If the cached page has no items, this path makes no callback at all.
                if (cachedBean.data != null && cachedBean.data.size() > 0) {
                    lastItemDate = cachedBean.data.get(cachedBean.data.size() - 1).createtime;
                    dataBeanList.addAll(cachedBean.data);
                    classCircleListener.success(dataBeanList);
                }
            } else {
                // With no cache row, reports dataBeanList as it stands, without clearing it first.
                classCircleListener.success(dataBeanList);
            }
            return;
        }
        currentClassId = class_ids;
        currentStudentId = studentID;
        // The class id is wrapped as a one-element JSON array string, so abc is sent as ["abc"].
        userBusinessController.getClassCircle(accessToken, "[\"" + currentClassId + "\"]", userId, source_type,
                page_num, page_size, last_item_class_dynamic_date, queryType, currentStudentId, new Listener<ClassCircleMainListBean>() {
                    @Override
                    public void onComplete(ClassCircleMainListBean response, Object... params) {
                        // Cleared before checking the response, so an empty page is reported as an
                        // empty list.
                        dataBeanList.clear();
                        if (response.data != null && response.data.size() > 0) {
                            lastItemDate = response.data.get(response.data.size() - 1).createtime;
                            // Only page 0 is cached. An existing row keeps its id and is updated,
                            // which leaves one row per user and class.
                            if (page_num == 0) {
                                List<ClassCircleDBBean> classCircleDBBeans = ClassCircleDBServer.queryListByStudentId(userId, class_ids, 1);
                                ClassCircleDBBean classCircleDBBean = new ClassCircleDBBean();
                                classCircleDBBean.setStudentId(class_ids);
                                classCircleDBBean.setType(1);
                                classCircleDBBean.setUserId(userId);
                                classCircleDBBean.setCacheData(gson.toJson(response));
                                if (classCircleDBBeans != null && classCircleDBBeans.size() > 0) {
                                    classCircleDBBean.setId(classCircleDBBeans.get(0).getId());
                                    ClassCircleDBServer.update(classCircleDBBean);
                                } else {
                                    ClassCircleDBServer.insert(classCircleDBBean);
                                }
                            }
                            dataBeanList.addAll(response.data);
                            // The list is not reported here; the new-message request reports it
                            // after possibly adding a header item.
                            getNewMsgListFromNet(class_ids);
                        } else {
                            classCircleListener.success(dataBeanList);
                        }

                    }

                    @Override
                    public void onFail(String code, Object... params) {
                        classCircleListener.onFail(0, code, params);
                    }

                    @Override
                    public void onStart(Object... params) {

                    }
                });
    }

    /**
     * Loads the next page. It makes no network check and writes no cache. The cursor sent is the
     * stored lastItemDate rather than the last_item_class_dynamic_date argument. New items go
     * straight to successLoad without joining dataBeanList, and an empty page is reported as null.
     */
    public void getLoadClassCircleDataList(String class_ids, int source_type, int page_num, int page_size,
                                           String last_item_class_dynamic_date, String studentID, int queryType) {
        //student_id: 孩子id,如果是老师端调用，不用传
        userBusinessController.getClassCircle(accessToken, "[\"" + class_ids + "\"]", userId, source_type,
                page_num, page_size, lastItemDate, queryType, studentID, new Listener<ClassCircleMainListBean>() {
                    @Override
                    public void onComplete(ClassCircleMainListBean response, Object... params) {
                        if (response.data != null && response.data.size() > 0) {
                            lastItemDate = response.data.get(response.data.size() - 1).createtime;
                            classCircleListener.successLoad(response.data);
                        } else {
                            classCircleListener.successLoad(null);
                        }

                    }

                    @Override
                    public void onFail(String code, Object... params) {
                        classCircleListener.onFail(1, code, params);
                    }

                    @Override
                    public void onStart(Object... params) {

                    }
                });
    }

    /**
     * Returns the live list, which is refilled by each successful new-message request.
     */
    public ArrayList<ClassCircleNewMsgBean.NewMsgBean> getNewMsgList() {
        return newMsgListData;
    }

    public void getNewMsgListFromNet(String class_ids) {

        // The preference key is the current student id followed by the constant, so each student
        // keeps its own last-seen time.
        String lastMsgTime = IShuidiApplication.localPreferencesHelper.getString(currentStudentId + LocalPreferencesHelper.CLASS_CIRCLE_LAST_NEW_MSG);
        if (TextUtils.isEmpty(lastMsgTime)) {
            // With no stored time, looks back 12 hours: 12 * 60 * 60 * 1000 = 43,200,000 ms before
            // now, formatted as yyyy-MM-dd HH:mm:ss.
            lastMsgTime = TimeUtils.formatTime(System.currentTimeMillis() - 12 * 60 * 60 * 1000, "yyyy-MM-dd HH:mm:ss");
        }

        userBusinessController.getNewMsgList(accessToken, class_ids, userId, currentStudentId, lastMsgTime, new Listener<ClassCircleNewMsgBean>() {
            @Override
            public void onComplete(ClassCircleNewMsgBean response, Object... params) {
                if (response.data.notice_list != null && response.data.notice_list.size() > 0) {
                    newMsgListData.clear();
                    newMsgListData.addAll(response.data.notice_list);
                    // A synthetic header item of type 0 is built. comment_num carries the notice
                    // count and content carries the first notice's class id.
                    ClassCircleMainListBean.DataBean dataBean = new ClassCircleMainListBean.DataBean();
                    dataBean.type = 0;
                    dataBean.comment_num = response.data.notice_num;
                    dataBean.content = response.data.notice_list.get(0).class_id;
                    // A leading item of type -1 is replaced by the header. Otherwise the header is
                    // inserted ahead of the first post.
                    if (dataBeanList.size() > 0 && dataBeanList.get(0).type == -1) {
                        dataBeanList.remove(0);
                    }
                    dataBeanList.add(0, dataBean);
                    classCircleListener.success(dataBeanList);
                } else {
                    classCircleListener.success(dataBeanList);
                }

            }

            @Override
            public void onFail(String code, Object... params) {
                // The list is still reported so the page can show its posts, and the failure is
                // then signalled with code 2.
                classCircleListener.success(dataBeanList);
                classCircleListener.onFail(2, code, params);
            }

            @Override
            public void onStart(Object... params) {

            }
        });
    }

    //给动态点赞
    public void setLike(final ClassCircleMainListBean.DataBean dataBean, final int needLiked) {
        // needLiked equal to 1 removes the user's like. The like_id of the user's own entry is
        // looked up and sent. Any other value adds a like, and likeId stays null.
        String likeId = null;
        final String class_dynamic_id = dataBean.class_dynamic_id;
        if (needLiked == 1) {
            if (dataBean.like_list != null) {
                for (ClassCircleMainListBean.LikeBean likeBean : dataBean.like_list) {
                    if (likeBean.user_id.equals(userId)) {
                        likeId = likeBean.like_id;
                        break;
                    }
                }
            }
        }
        userBusinessController.likeClassCircle(accessToken, userId, class_dynamic_id, needLiked, likeId, new Listener<AddLikeSucceedBean>() {
            @Override
            public void onComplete(AddLikeSucceedBean response, Object... params) {

                if (dataBean != null) {
                    if (needLiked == 1) {
                        // Removes the first entry whose user_id is this user. An emptied list is
                        // set to null, and adding a like creates a fresh list again.
                        for (ClassCircleMainListBean.LikeBean likeBean : dataBean.like_list) {
                            if (likeBean.user_id.equals(userId)) {
                                dataBean.like_list.remove(likeBean);
                                break;
                            }
                        }
                        if (dataBean.like_list.size() == 0){
                            dataBean.like_list = null;
                        }
                        dataBean.liked = false;
                    } else {
                        if (dataBean.like_list == null){
                            dataBean.like_list = new ArrayList<>();
                        }
                        dataBean.liked = true;
                        // The like record returned by the server is appended, so the list shows
                        // the new like without a reload.
                        dataBean.like_list.add(response.data);
                    }
                    classCircleListener.successRefreshData(0);
                }

            }

            @Override
            public void onFail(String code, Object... params) {
                classCircleListener.onFail(3, code, params);
            }

            @Override
            public void onStart(Object... params) {

            }
        });
    }

    //添加并回复动态评论
    public void addAndreplyComment(String beReplyId, String toUserId, String content, final ClassCircleMainListBean.DataBean dataBean) {

        // beReplyId and toUserId are passed through unchanged. The server's reply fields are
        // copied into a new CommentBean, with reply_id becoming comment_id.
        final String class_dynamic_id = dataBean.class_dynamic_id;
        userBusinessController.replyGradeCircle(accessToken, beReplyId, userId, toUserId, content, class_dynamic_id, new Listener<AddCommentSucceedBean>() {
            @Override
            public void onComplete(AddCommentSucceedBean response, Object... params) {
                if (dataBean != null) {
                    if (dataBean.comment_list == null){
                        dataBean.comment_list = new ArrayList<>();
                    }

                    ClassCircleMainListBean.CommentBean commentBean = new ClassCircleMainListBean.CommentBean();
                    commentBean.user_id = response.data.user_id;
                    commentBean.user_name = response.data.user_name;
                    commentBean.user_type = response.data.user_type;
                    commentBean.to_user_id = response.data.to_user_id;
                    commentBean.to_user_name = response.data.to_user_name;
                    commentBean.to_user_type = response.data.to_user_type;
                    commentBean.comment_id = response.data.reply_id;
                    commentBean.content = response.data.content;
                    dataBean.comment_list.add(commentBean);
                    classCircleListener.successRefreshData(1);
                }

            }

            @Override
            public void onFail(String code, Object... params) {
                classCircleListener.onFail(4, code, params);
            }

            @Override
            public void onStart(Object... params) {

            }
        });
    }

    //删除评论
    public void deleteComment(final ClassCircleMainListBean.CommentBean commentBean, final ClassCircleMainListBean.DataBean dataBean) {

        // Sends the comment's id together with its author's id.
        userBusinessController.delClassCircleReply(accessToken, userId, commentBean.comment_id, commentBean.user_id, new Listener<BaseBean>() {
            @Override
            public void onComplete(BaseBean response, Object... params) {
                // Removal uses the CommentBean's equals, and a list left empty is set to null,
                // matching the like list handling.
                dataBean.comment_list.remove(commentBean);
                if (dataBean.comment_list.size()==0){
                    dataBean.comment_list = null;
                }
                classCircleListener.successRefreshData(2);
            }

            @Override
            public void onFail(String code, Object... params) {
                classCircleListener.onFail(5, code, params);
            }

            @Override
            public void onStart(Object... params) {

            }
        });
    }

    //删除班级动态
    public void delClassCircle(int pos, ClassCircleMainListBean.DataBean dataBean, final ArrayList<ClassCircleMainListBean.DataBean> dataList) {
        // A post without class_list returns with no request and no callback.
        if (dataBean.class_list == null) {
            return;
        }
        // Collects the dynamic id of each class the post went to. Entries a and b are sent as the
        // JSON string ["a","b"].
        ArrayList<String> dynamicList = new ArrayList<>();
        for (ClassCircleMainListBean.ClassBean classBean : dataBean.class_list) {
            dynamicList.add(classBean.class_dynamic_id);
        }
        String json_class_dynamic_id = gson.toJson(dynamicList);
        userBusinessController.delClassCircle(accessToken, userId, json_class_dynamic_id, new Listener<BaseBean>() {
            @Override
            public void onComplete(BaseBean response, Object... params) {

                // The post is removed from the caller's list, which is not necessarily
                // dataBeanList.
                dataList.remove(dataBean);

                // The cached page is dropped when no items remain, or when only one item of type
                // -1 or -2 is left. The row is looked up by the currentClassId of the last
                // refresh.
                if (dataList.size() == 0) {
                    List<ClassCircleDBBean> classCircleDBBeans = ClassCircleDBServer.queryListByStudentId(userId, currentClassId, 1);
                    if (classCircleDBBeans != null && classCircleDBBeans.size() > 0) {
                        ClassCircleDBServer.delete(classCircleDBBeans.get(0));
                    }
                } else if(dataList.size() == 1 && (dataList.get(0).type == -1 || dataList.get(0).type == -2)){
                    List<ClassCircleDBBean> classCircleDBBeans = ClassCircleDBServer.queryListByStudentId(userId, currentClassId, 1);
                    if (classCircleDBBeans != null && classCircleDBBeans.size() > 0) {
                        ClassCircleDBServer.delete(classCircleDBBeans.get(0));
                    }
                }
                classCircleListener.successRefreshData(3);
            }

            @Override
            public void onFail(String code, Object... params) {
                classCircleListener.onFail(6, code, params);
            }

            @Override
            public void onStart(Object... params) {

            }
        });
    }

    //局部刷新
    public int updateListData(String class_dynamic_id, ClassCircleMainListBean.DataBean newDataBean,
                               ArrayList<ClassCircleMainListBean.DataBean> list) {
        // Swaps the first item whose class_dynamic_id matches for newDataBean at the same index
        // and returns that index. It returns 0 when the list is null, empty or has no match.
        int pos = 0;
        if (list == null || list.size() == 0){
            return pos;
        }
        for (int i = 0;i<list.size();i++){
            // Items with an empty id, such as the synthetic header, are skipped.
            if (!TextUtils.isEmpty(list.get(i).class_dynamic_id) && list.get(i).class_dynamic_id.equals(class_dynamic_id)){
                list.remove(i);
                list.add(i,newDataBean);
                pos = i;
                return pos;
            }
        }
        return pos;
    }
}
