/*
 * Declares the Retrofit 1 business calls: login and codes, classes and members, notices, plans,
 * handbooks, albums, babies and parents, collections and likes, the class circle, reviews, usage
 * time, update checks and activation. Each method returns void and hands the parsed bean to the
 * Callback given as its last parameter. Almost every call takes the session token: login and
 * getCode are the only ones without it, and unBind and activateBox take it second rather than
 * first.
 */
package com.caldedex.controller.store;

import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.ActivateBean;
import com.caldedex.controller.bean.ActivateListBean;
import com.caldedex.controller.bean.AddCommentSucceedBean;
import com.caldedex.controller.bean.AddGradeCircleSuccessBean;
import com.caldedex.controller.bean.AddGradeNotifySuccessBean;
import com.caldedex.controller.bean.AddLikeSucceedBean;
import com.caldedex.controller.bean.BabyInfoBean;
import com.caldedex.controller.bean.BabyListBean;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.CheckAppUpdataBean;
import com.caldedex.controller.bean.CheckInfoBean;
import com.caldedex.controller.bean.ClassCircleDetailBean;
import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.caldedex.controller.bean.ClassCircleNewMsgBean;
import com.caldedex.controller.bean.ClassesListBean;
import com.caldedex.controller.bean.CollectionBean;
import com.caldedex.controller.bean.CollectionStateBean;
import com.caldedex.controller.bean.ContactListBean;
import com.caldedex.controller.bean.CreateGradeBean;
import com.caldedex.controller.bean.DayPlanBean;
import com.caldedex.controller.bean.GetCodeBean;
import com.caldedex.controller.bean.GradeAlbumInfoBean;
import com.caldedex.controller.bean.GradeAlbumListBean;
import com.caldedex.controller.bean.GradeCircleListBean;
import com.caldedex.controller.bean.GradeListBean;
import com.caldedex.controller.bean.GradeNotifyListBean;
import com.caldedex.controller.bean.GradePlanListBean;
import com.caldedex.controller.bean.HomeGuideCount;
import com.caldedex.controller.bean.HomeGuideInfoListBean;
import com.caldedex.controller.bean.HomeGuideListBean;
import com.caldedex.controller.bean.LikeBean;
import com.caldedex.controller.bean.MyCollectionListBean;
import com.caldedex.controller.bean.ReviewMessageBean;
import com.caldedex.controller.bean.SchoolInfoBean;
import com.caldedex.controller.bean.SearchSchoolBean;
import com.caldedex.controller.bean.SendArticleBean;
import com.caldedex.controller.bean.StsTokenBean;
import com.caldedex.controller.bean.UserInfoBean;

import retrofit.Callback;

/**
 * Business calls of the Retrofit 1 stack; each answer comes back through its Callback.
 */
public interface IBussinessStore {

    /**
     * Takes phone and code with no token; the answer is an AccountBean, the type that
     * getUserStatue and abbBaby also answer with.
     */
    void login(String phone, String code, String device_id, int type, String app_version, String push_registration_id, Callback<AccountBean> callback);

    /**
     * The other call without a token; its type is a String here, while most other type arguments
     * in this interface are ints.
     */
    void getCode(String phone, String type, String sign, Callback<GetCodeBean> callback);

    void getClassMember(String accessToken, String classId, int type, Callback<ContactListBean> callback);

    /**
     * The widest of the class calls: latitude and longitude are doubles, fee an int and ids a
     * single String; CreateGradeBean is also the answer of getClassroomInfo.
     */
    void getCreateGrade(String accessToken, String id, String name, String type, String address, String tag, double latitude, double longitude, int fee, String ids, Callback<CreateGradeBean> callback);

    void getClassroomInfo(String accessToken, String classId, Callback<CreateGradeBean> callback);

    void getAddClassroom(String accessToken, String id, String name, Callback<BaseBean> callback);

    void logout(String accessToken, Callback<BaseBean> callback);

    void updateUserInfo(String accessToken, String newBabyId, String nickName, String birthday, String address, int sex, String imgS, Callback<BaseBean> baseBeanCallback);

    void getStsToken(String accessToken, Callback<StsTokenBean> callback);

    void getGradeNotify(String accessToken, String gradeId, int page, String keyworld, Callback<GradeNotifyListBean> callback);

    void addGradeNotify(String accessToken, String user_id, String title, String content, String img, int tag, Callback<AddGradeNotifySuccessBean> callback);

    void getGradeList(String accessToken, String grab_user_id, Callback<GradeListBean> gradeListBeanCallback);

    /**
     * Takes pageSize as an int but current as a String, unlike the int current of every other
     * paged call here; type and makeType are both ints.
     */
    void getPlanList(String accessToken, String user_id, String startTime, String endTime, int pageSize, String current, int type, int makeType, Callback<GradePlanListBean> callback);

    void getDayPlan(String accessToken, String user_id, String date, String plan_id, Callback<DayPlanBean> callback);

    void uploadClassInfo(String accessToken, String user_id, String cont, String imgS, Callback<BaseBean> callback);

    void sendGuide(String accessToken, String userId, String classId, String title, String content, int type, String img, String video, Callback<BaseBean> callback);

    /**
     * sendGuideList and getMsgList both answer with SendArticleBean.
     */
    void sendGuideList(String accessToken, String user_id, int current, String classId, String startTime, String endTime, Callback<SendArticleBean> callback);

    void getMsgList(String accessToken, String user_id, String classId, int current, String keyword, Callback<SendArticleBean> callback);

    /**
     * getHandBookList answers with HomeGuideListBean and getHandBookInfo with
     * HomeGuideInfoListBean; only the latter takes a page, a time span and a keyword.
     */
    void getHandBookList(String accessToken, String user_id, String classId, Callback<HomeGuideListBean> callback);

    void getHandBookInfo(String accessToken, String user_id, String classId, int current, String startTime, String endTime, String keyword, Callback<HomeGuideInfoListBean> callback);

    void addHandBook(String accessToken, String user_id, String id, int type, String name, String desc, int second, String coverUrl, String URLs, Callback<BaseBean> callback);

    /**
     * Paging comes as limit then current here, but as current then limit in getAuditLists and size
     * then current in getClassCircle, so check the order when calling.
     */
    void getAlbumList(String accessToken, String user_id, int limit, int current, String classId, String keyword, Callback<GradeAlbumListBean> callback);

    void getAlbumInfo(String accessToken, String user_id, String id, Callback<GradeAlbumInfoBean> callback);

    void delPhoto(String accessToken, String id, Callback<BaseBean> callback);

    void delAlbum(String accessToken, String user_id, Callback<BaseBean> baseBeanCallback);

    void addAlbum(String accessToken, int type, String classId, String name, Callback<BaseBean> callback);

    void addPlan(String accessToken, String classId, String content, Callback<BaseBean> callback);

    /**
     * getParentList and getBabyInfo share BabyInfoBean, whose data holds both the baby and its
     * parents.
     */
    void getParentList(String accessToken, String user_id, Callback<BabyInfoBean> callback);

    void getBabyInfo(String accessToken, String user_id, Callback<BabyInfoBean> babyInfoBeanCallback);

    void getUserStatue(String accessToken, Callback<AccountBean> callback);

    /**
     * Takes the id before the token; activateBox is the only other call with the token second, and
     * it puts an int type first.
     */
    void unBind(String id, String accessToken, String type, String operator_id, Callback<BaseBean> baseBeanCallback);

    void delBaby(String accessToken, String del_type, String del_id, Callback<BaseBean> baseBeanCallback);

    /**
     * collectAdd answers with CollectionStateBean, while AddCollect, which also sends desc, url
     * and exclusive_id, answers with CollectionBean.
     */
    void collectAdd(String accessToken, String user_id, int type, Callback<CollectionStateBean> callback);

    void AddCollect(String accessToken, String user_id, int type, String desc, String url, String exclusive_id, Callback<CollectionBean> callback);

    /**
     * exclusive_id is an int here but a String in AddCollect, getClassCircleDetail,
     * likeClassCircle and postResUseTime.
     */
    void addLike(String accessToken, String user_id, int exclusive_id, Callback<LikeBean> callback);

    /**
     * likeDel and collectDel take only the token and one id, and answer with the bare BaseBean
     * envelope.
     */
    void likeDel(String accessToken, String user_id, Callback<BaseBean> callback);

    void collectDel(String accessToken, String user_id, Callback<BaseBean> callback);

    void collectList(String accessToken, String user_id, int current, String type, String key_word, Callback<MyCollectionListBean> callback);

    void getSchoolInfo(String accessToken, String user_id, Callback<SchoolInfoBean> callback);

    void addSchool(String accessToken, String schoolName, Callback<BaseBean> callback);

    void getCount(String accessToken, String id, String classId, Callback<HomeGuideCount> callback);

    /**
     * searchClass and getClassesList both answer with ClassesListBean.
     */
    void searchClass(String accessToken, String keyword, int type, Callback<ClassesListBean> callback);

    void parentReply(String accessToken, String userId, String reciverId, String content, String type, Callback<BaseBean> callback);

    /**
     * getBabyList and getAllBabyList take only the token and share BabyListBean.
     */
    void getBabyList(String accessToken, Callback<BabyListBean> callback);

    void getAllBabyList(String accessToken, Callback<BabyListBean> callback);

    /**
     * UserInfoBean adds no fields to BaseBean, so only the code and message reach the caller.
     */
    void getUserInfo(String accessToken, String userId, Callback<UserInfoBean> callback);

    void addClassCircle(String accessToken, String user_id, String grade_id, int type, String cont, String imgs, Callback<AddGradeCircleSuccessBean> callback);

    void getClassCircle(String accessToken, String user_id, String grade_id, int type, int size, int current, String samilar_id, int status, String grade_version, Callback<ClassCircleMainListBean> callback);

    void getClassCircleDetail(String accessToken, String user_id, String exclusive_id, String grade_id, String grade_version, int type, int status, Callback<ClassCircleDetailBean> classCircleDetailBeanCallback);

    void getNewMsgList(String accessToken, String user_id, String grade_id, String version, String user_version, Callback<ClassCircleNewMsgBean> classCircleNewMsgBeanCallback);

    /**
     * The calls that change the class circle here, like, reply and delete reply, also take
     * send_gid; delClassCircle does not.
     */
    void likeClassCircle(String accessToken, String user_id, String exclusive_id, int status, String send_gid, Callback<AddLikeSucceedBean> callback);

    void delClassCircle(String accessToken, String user_id, String articleId, Callback<BaseBean> callback);

    void replyGradeCircle(String accessToken, String user_id, String group_id, String reciv_id, String cont, String send_gid, Callback<AddCommentSucceedBean> callback);

    void delClassCircleReply(String accessToken, String user_id, String remark_id, String send_gid, Callback<BaseBean> callback);

    void delNotice(String accessToken, String user_id, String remark_id, Callback<BaseBean> callback);

    /**
     * Answers with the nested ReturnSingleGradeCircleBean type of GradeCircleListBean rather than
     * a top-level bean.
     */
    void getSingleGradeCircle(String accessToken, String id, Callback<GradeCircleListBean.ReturnSingleGradeCircleBean> callback);

    void getClassesList(String accessToken, String user_id, Callback<ClassesListBean> callback);

    void getSearchSchoolList(String accessToken, String ref, int current, String key_word, Callback<SearchSchoolBean> callback);

    /**
     * Ten arguments follow the token, with baby_sex, avatar_del and relation as ints and the rest
     * as Strings; the answer is an AccountBean, as for login.
     */
    void abbBaby(String accessToken, String role_id, String baby_name, String baby_id, int baby_sex, String baby_birthday, String baby_avatar, String baby_school, int avatar_del, String baby_class, int relation, Callback<AccountBean> callback);

    void getAuditLists(String accessToken, int current, int limit, String createId, Callback<ReviewMessageBean> callback);

    /**
     * pass is an int, not a boolean.
     */
    void userReview(String accessToken, int pass, String id, String userId, Callback<BaseBean> callback);

    /**
     * during is a long, while start_time and end_time travel as Strings.
     */
    void postResUseTime(String accessToken, String user_id, String device_id, String res_name, String exclusive_id, long during, String start_time, String end_time, Callback<BaseBean> callback);

    /**
     * Every argument, the token included, is a String.
     */
    void checkAppUpdata(String access_token, String version, String platform, String app, Callback<CheckAppUpdataBean> callback);

    void getCheckInfo(String access_token, String user_id, Callback<CheckInfoBean> callback);

    /**
     * getActivateList and activateBox answer with beans that add no fields to BaseBean, so callers
     * learn only the code and message.
     */
    void getActivateList(String access_token, String user_id, int type, Callback<ActivateListBean> callback);

    void activateBox(int type, String accessToken, String code, Callback<ActivateBean> activateBeanCallback);

    void cancelReview(String access_token, String user_id, int type, Callback<BaseBean> callback);
}
