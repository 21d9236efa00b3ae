/*
 * Declares the app's HTTP API as a Retrofit interface. Each method maps to one server endpoint,
 * and its annotated parameters become the request fields. The parsed response reaches the caller
 * through the Callback, typed with the response bean. All but two methods are form-encoded POSTs.
 * getActivateList is a GET built from query parameters. activateBox is a PUT that takes its
 * message id from the path and its fields from a map. Every method except activateBox sends
 * access_token as its first parameter, so callers must have a token before calling them.
 */
package com.caldedex.controller.http;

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

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Every method returns void and takes a Callback, so each call runs asynchronously and delivers
 * its result through that callback. Some paths are shared by several methods. For example,
 * /school/mgr/get is parsed as GradeListBean by getGradeList and as SchoolInfoBean by
 * getSchoolInfo. /school/baby/lists is called with or without need_unaudit. The two getAlbumList
 * overloads differ in their timestamp fields and result type. Paging also varies by endpoint: some
 * send page, some send page_size with next_timestamp or next_time, and getPlanList sends page_size
 * with page_num.
 */
public interface HttpProtocol {
    //手机验证码
    @FormUrlEncoded
    @POST("/user/access/verifycode")
    void getCode(@Field("access_token") String token, @Field("type") String type, @Field("phone") String phone, Callback<GetCodeBean> callback);

    //用户登录
    @FormUrlEncoded
    @POST("/user/mgr/login")
    void login(@Field("access_token") String token, @Field("phone") String phone, @Field("code") String code, @Field("type") int type, @Field("channel") String channel, @Field("token") String pushToken, Callback<AccountBean> callback);

    //创建班级
    @FormUrlEncoded
    @POST("/school/classes/add")
    void getCreateGrade(@Field("access_token") String token, @Field("school_name") String schoolName, @Field("province") String province, @Field("city") String city, @Field("area") String area, @Field("school_adr") String schoolAdr, @Field("lat") double lat, @Field("lng") double lng, @Field("grade_id") int gradeId, @Field("class_name") String className, Callback<CreateGradeBean> callback);

    //创建/编辑班级第一步详情
    @FormUrlEncoded
    @POST("/school/classes/get")
    void getClassroomInfo(@Field("access_token") String token, @Field("class_id") String classId, Callback<CreateGradeBean> callback);

    //创建/编辑班级详情
    @FormUrlEncoded
    @POST("/school/classes/update")
    void uploadClassInfo(@Field("access_token") String token, @Field("class_id") String classId, @Field("class_name") String className, @Field("class_img") String classImg, Callback<BaseBean> callback);

    //班级列表
    @FormUrlEncoded
    @POST("/school/classes/lists")
    void getClassesList(@Field("access_token") String accesstoken, @Field("user_id") String userId, Callback<ClassesListBean> callback);

    //搜索班级
    @FormUrlEncoded
    @POST("/school/classes/search")
    void searchClass(@Field("access_token") String token, @Field("keyword") String keyword, @Field("page") int page, Callback<ClassesListBean> callback);

    //用户信息
    @FormUrlEncoded
    @POST("/user/mgr/get")
    void getUserInfo(@Field("access_token") String token, @Field("user_id") String userId, Callback<UserInfoBean> callback);

    //添加成员
    @FormUrlEncoded
    @POST("/school/member/add")
    void getAddClassroom(@Field("access_token") String accessToken, @Field("class_id") String classId, @Field("user_id") String userId, Callback<BaseBean> callback);

    //成员列表
    @FormUrlEncoded
    @POST("/school/member/lists")
    void getClassMember(@Field("access_token") String token, @Field("class_id") String classId, @Field("user_type") int userType, Callback<ContactListBean> callback);

    //删除成员
    @FormUrlEncoded
    @POST("/school/member/del")
    void delBaby(@Field("access_token") String accessToken, @Field("class_id") String classId, @Field("user_id") String userId, Callback<BaseBean> callback);

    //求助-根据关键词搜索学校
    @FormUrlEncoded
    @POST("/school/mgr/search")
    void getSearchSchoolList(@Field("access_token") String token, @Field("keyword") String keyword, @Field("page") int page, @Field("city") String city, Callback<SearchSchoolBean> callback);

    //年级列表
    @FormUrlEncoded
    @POST("/school/mgr/get")
    void getGradeList(@Field("access_token") String token, @Field("school_id") String schoolId, Callback<GradeListBean> callback);

    //学校信息
    @FormUrlEncoded
    @POST("/school/mgr/get")
    void getSchoolInfo(@Field("access_token") String token, @Field("school_id") String schoolId, Callback<SchoolInfoBean> callback);

    //获取用户状态
    @FormUrlEncoded
    @POST("/user/mgr/user_status")
    void getUserStatue(@Field("access_token") String token, @Field("user_type") String userType, Callback<AccountBean> callback);

    //匹配信息
    @FormUrlEncoded
    @POST("/user/mgr/audit_info")
    void getCheckInfo(@Field("access_token") String accessToken, @Field("baby_user_id") String babyId, Callback<CheckInfoBean> callback);

    //审核信息
    @FormUrlEncoded
    @POST("/user/mgr/audit")
    void userReview(@Field("access_token") String accessToken, @Field("type") int type, @Field("audit_info") String audit, @Field("msg_id") String msgId, Callback<BaseBean> callback);

    //完善用户信息
    @FormUrlEncoded
    @POST("/user/mgr/update")
    void updateUserInfo(@Field("access_token") String accessToken, @Field("user_id") String userId, @Field("head_img") String headImg, @Field("phone") String phone, @Field("name") String name, @Field("sex") int sex, @Field("birthday") String birthday, Callback<BaseBean> callback);

    //创建/编辑宝活档案信息
    @FormUrlEncoded
    @POST("/school/baby/add")
    void abbBaby(@Field("access_token") String token, @Field("class_id") String classId, @Field("baby_user_id") String babyUserId, @Field("baby_name") String babyName, @Field("sex") int sex, @Field("relationship") String relationship, @Field("parent_name") String parentName, @Field("birthday") String birthday, @Field("join_type") int joinType, @Field("head_img") String headImg, @Field("join_channel") int joinChannel, Callback<AccountBean> callback);

    //添加学校
    @FormUrlEncoded
    @POST("/school/member/school_qrcode")
    void addSchool(@Field("access_token") String token, @Field("school_id") String schoolId, Callback<BaseBean> callback);

    //宝活档案详情
    @FormUrlEncoded
    @POST("/school/baby/get")
    void getBabyInfo(@Field("access_token") String accessToken, @Field("baby_user_id") String babyId, Callback<BabyInfoBean> callback);

    //宝活档案列表
    @FormUrlEncoded
    @POST("/school/baby/lists")
    void getAllBabyList(@Field("access_token") String accessToken, @Field("need_unaudit") String needUnaudit, Callback<BabyListBean> callback);

    //宝活档案列表
    @FormUrlEncoded
    @POST("/school/baby/lists")
    void getBabyList(@Field("access_token") String accessToken, Callback<BabyListBean> callback);

    //公告消息列表
    @FormUrlEncoded
    @POST("/msg/notice/lists")
    void getGradeNotify(@Field("access_token") String token, @Field("class_id") String classId, @Field("page_size") int page_size, @Field("next_timestamp") String next_timestamp, Callback<GradeNotifyListBean> callback);

    //删除公告消息
    @FormUrlEncoded
    @POST("/msg/notice/del")
    void delNotice(@Field("access_token") String token, @Field("class_id") String classId, @Field("msg_id") String msgId, Callback<BaseBean> callback);

    //发布公告消息
    @FormUrlEncoded
    @POST("/msg/notice/add")
    void addGradeNotify(@Field("access_token") String token, @Field("target_id") String target_id, @Field("msg_text") String msgText, @Field("msg_img") String msgImg, @Field("msg_video") String msgVideo, @Field("send_type") int type, Callback<AddGradeNotifySuccessBean> callback);

    //宝宝父母列表
    @FormUrlEncoded
    @POST("/school/baby/parent_lists")
    void getParentList(@Field("access_token") String accessToken, @Field("baby_user_id") String babyId, Callback<BabyInfoBean> callback);

    //更新数据
    @FormUrlEncoded
    @POST("/xsd/handbook/add")
    void addHandBook(@Field("access_token") String token, @Field("class_id") String classId, @Field("baby_id") String babyId, @Field("type") int type, @Field("content") String content, @Field("evaluate") String evaluate, @Field("review") int review, @Field("img") String imgList, @Field("week") String week, Callback<BaseBean> callback);

    //新建计划
    @FormUrlEncoded
    @POST("/xsd/plan/add")
    void addPlan(@Field("access_token") String token, @Field("class_id") String classId, @Field("date") String date, Callback<BaseBean> callback);

    //老师批复家长
    @FormUrlEncoded
    @POST("/xsd/handbook/reply")
    void parentReply(@Field("access_token") String accessToken, @Field("class_id") String classId, @Field("baby_id") String babyId, @Field("detail_id") String detailId, @Field("reply_content") String replyContent, Callback<BaseBean> callback);

    //解除绑定
    @FormUrlEncoded
    @POST("/school/baby/unbind")
    void unBind(@Field("access_token") String accessToken, @Field("baby_user_id") String babyId, @Field("class_id") String classId, @Field("unbind_user_id") String unbindUserId, Callback<BaseBean> callback);

    //退出登录
    @FormUrlEncoded
    @POST("/user/mgr/logout")
    void logout(@Field("access_token") String token, Callback<BaseBean> callback);

    //获取指导去向
    @FormUrlEncoded
    @POST("/xsd/handbook/lists")
    void getHandBookList(@Field("access_token") String token, @Field("class_id") String classId, @Field("dataversion") String dataversion, Callback<HomeGuideListBean> callback);

    //获取指导数量
    @FormUrlEncoded
    @POST("/xsd/handbook/refresh")
    void getCount(@Field("access_token") String token, @Field("class_id") String classId, @Field("baby_id") String babyId, Callback<HomeGuideCount> callback);

    //获取指导列表
    @FormUrlEncoded
    @POST("/xsd/handbook/info")
    void getHandBookInfo(@Field("access_token") String accessToken, @Field("class_id") String classId, @Field("baby_id") String babyId, @Field("page_size") int page_size,
            @Field("last_timestamp") String last_timestamp, @Field("next_timestamp") String next_timestamp, @Field("dataversion") String dataversion, Callback<HomeGuideInfoListBean> callback);

    //获取日计划单篇内容
    @FormUrlEncoded
    @POST("/xsd/plan/get")
    void getDayPlan(@Field("access_token") String accessToken, @Field("class_id") String classId, @Field("date") String date, @Field("dataversion") String dataversion, Callback<DayPlanBean> callback);

    //获取day计划列表
    @FormUrlEncoded
    @POST("/xsd/plan/lists")
    void getPlanList(@Field("access_token") String token, @Field("class_id") String classId, @Field("from") String fromTime, @Field("to") String toTime, @Field("status") int status, @Field("dataversion") String dataversion, @Field("page_size") int pageSize, @Field("page_num") int pageNum, Callback<GradePlanListBean> callback);

    //发送传递
    @FormUrlEncoded
    @POST("/msg/guide/add")
    void sendGuide(@Field("access_token") String token, @Field("target_id") String targetId, @Field("msg_text") String msgText, @Field("msg_img") String msgImg, @Field("msg_vedio") String msgVedio, @Field("send_type") int sendType, @Field("plan_id") String planId,@Field("article_id") String articleId , Callback<BaseBean> callback);

    //宝活档案传递列表
    @FormUrlEncoded
    @POST("/msg/mgr/lists")
    void getMsgList(@Field("access_token") String accessToken, @Field("baby_user_id") String babyId, @Field("class_id") String classId, @Field("page_size") int pageSize,
            @Field("next_time") String next_time, Callback<SendArticleBean> callback);

    //宝活档案传递列表
    @FormUrlEncoded
    @POST("/msg/guide/lists")
    void sendGuideList(@Field("access_token") String accessToken, @Field("class_id") String classId, @Field("page_size") int pageSize,
            @Field("last_timestamp") String last_timestamp, @Field("next_timestamp") String next_timestamp, @Field("dataversion") String dataversion, Callback<SendArticleBean> callback);

    //添加文集
    @FormUrlEncoded
    @POST("/social/album/add")
    void addAlbum(@Field("access_token") String accessToken, @Field("album_type") int albumType, @Field("owner_id") String ownerId, @Field("imglist") String imgList, Callback<BaseBean> callback);

    //文集类列表
    @FormUrlEncoded
    @POST("/social/album/lists")
    void getAlbumList(@Field("access_token") String accessToken, @Field("next_timestamp") String next_timestamp, @Field("page_size") int page_size, @Field("type") int type, @Field("uid") String uid, @Field("dataversion") String dataversion, Callback<GradeAlbumListBean> callback);

    //文集类列表1
    @FormUrlEncoded
    @POST("/social/album/lists")
    void getAlbumList(@Field("access_token") String accessToken, @Field("last_timestamp") int last_timestamp, @Field("next_timestamp") int next_timestamp, @Field("page_size") int page_size, @Field("type") int type, @Field("uid") String uid, @Field("dataversion") String dataversion, Callback<BaseBean> callback);

    //文集详情
    @FormUrlEncoded
    @POST("/social/album/get")
    void getAlbumInfo(@Field("access_token") String accessToken, @Field("album_id") String album_id, @Field("dataversion") String dataversion, Callback<GradeAlbumInfoBean> callback);

    //照片收藏状态
    @FormUrlEncoded
    @POST("/res/photos/info")
    void collectAdd(@Field("access_token") String accessToken, @Field("photos_id") String photos_id, @Field("page_size") int page_size, Callback<CollectionStateBean> callback);

    //添加收藏
    @FormUrlEncoded
    @POST("/social/collect/add")
    void AddCollect(@Field("access_token") String accessToken, @Field("body_id") String bodyId, @Field("type") int type, @Field("content") String content, @Field("tag") String tags, @Field("root_id") String rootId, Callback<CollectionBean> callback);

    //取消收藏
    @FormUrlEncoded
    @POST("/social/collect/del")
    void collectDel(@Field("access_token") String accessToken, @Field("collect_id") String collectId, Callback<BaseBean> callback);

    //收藏列表
    @FormUrlEncoded
    @POST("/social/collect/lists")
    void collectList(@Field("access_token") String accessToken, @Field("body_id") String bodyId, @Field("page_size") int page_size, @Field("next_timestamp") String next_timestamp, @Field("dataversion") String dataversion, Callback<MyCollectionListBean> callback);

    //添加点赞
    @FormUrlEncoded
    @POST("/social/ilike/add")
    void addLike(@Field("access_token") String accessToken, @Field("body_id") String body_id, @Field("type") int type, Callback<LikeBean> callback);

    //取消点赞
    @FormUrlEncoded
    @POST("/social/ilike/del")
    void likeDel(@Field("access_token") String accessToken, @Field("ilike_id") String ilikeId, Callback<BaseBean> callback);

    //更新版本
    @FormUrlEncoded
    @POST("/device/mgr/getVersion")
    void checkAppUpdata(@Field("access_token") String accessToken, @Field("app_type") String appType, @Field("user_type") String user_type, @Field("product_version") String product_version, Callback<CheckAppUpdataBean> callback);

    //班级动态列表
    @FormUrlEncoded
    @POST("/class_circle/dynamic/lists")
    void getClassCircle(@Field("access_token") String accessToken, @Field("class_ids") String class_id, @Field("user_id") String userId, @Field("type") int type, @Field("page") int page, @Field("size") int size, @Field("date") String date, @Field("all_class") int all_class, @Field("student_id") String student_id, Callback<ClassCircleMainListBean> callback);

    //删除文集
    @FormUrlEncoded
    @POST("/social/album/del")
    void delAlbum(@Field("access_token") String accessToken, @Field("album_id") String album_id, Callback<BaseBean> callback);

    //删除班级动态
    @FormUrlEncoded
    @POST("/class_circle/dynamic/delete")
    void delClassCircle(@Field("access_token") String accessToken, @Field("user_id") String user_id, @Field("class_dynamic_id") String class_dynamic_id, Callback<BaseBean> callback);

    //删除班级动态评论
    @FormUrlEncoded
    @POST("/class_circle/dynamic/delete_comment")
    void delClassCircleReply(@Field("access_token") String accessToken, @Field("user_id") String user_id, @Field("comment_id") String commentId, @Field("comment_user_id") String commentUserId, Callback<BaseBean> callback);

    //班级动态点赞
    @FormUrlEncoded
    @POST("/class_circle/dynamic/like")
    void likeClassCircle(@Field("access_token") String accessToken, @Field("user_id") String user_id, @Field("class_dynamic_id") String class_dynamic_id, @Field("type") int type, @Field("like_id") String like_id, Callback<AddLikeSucceedBean> callback);

    //删除照片
    @FormUrlEncoded
    @POST("/res/photos/del")
    void delPhoto(@Field("access_token") String accessToken, @Field("photos_id") String photos_id, Callback<BaseBean> callback);

    //班级动态详情
    @FormUrlEncoded
    @POST("/class_circle/dynamic/detail")
    void getClassCircleDetail(@Field("access_token") String accessToken, @Field("dynamic_id") String dynamic_id, @Field("user_id") String user_id,
            @Field("class_ids") String class_ids, @Field("student_id") String student_id, @Field("all_class") int all_class, @Field("type") int type, Callback<ClassCircleDetailBean> callback);


    //新动态消息列表
    @FormUrlEncoded
    @POST("/class_circle/dynamic/get_user_notice_list")
    void getNewMsgList(@Field("access_token") String accessToken, @Field("class_id") String class_id, @Field("user_id") String user_id,
            @Field("date") String date, @Field("student_id") String student_id, Callback<ClassCircleNewMsgBean> callback);

    //添加评论
    @FormUrlEncoded
    @POST("/class_circle/dynamic/add_comment")
    void replyGradeCircle(@Field("access_token") String accessToken, @Field("be_reply_id") String reply_id, @Field("user_id") String user_id, @Field("to_user_id") String toUserId, @Field("content") String content, @Field("class_dynamic_id") String class_dynamic_id, Callback<AddCommentSucceedBean> callback);

    //发布动态
    @FormUrlEncoded
    @POST("/class_circle/dynamic/add")
    void addClassCircle(@Field("access_token") String accessToken, @Field("user_id") String user_id, @Field("class_ids") String classIds, @Field("type") int type, @Field("content") String content, @Field("image") String image, Callback<AddGradeCircleSuccessBean> callback);

    //单条班级圈详情
    @FormUrlEncoded
    @POST("/social/classcircle/get_circle")
    void getSingleGradeCircle(@Field("access_token") String accessToken, @Field("circle_id") String circleId, Callback<GradeCircleListBean.ReturnSingleGradeCircleBean> callback);

    //激活线下课程盒子列表
    @GET("/family-box/device/messages")
    void getActivateList(@Query("access_token") String token, @Query("status") String status, @Query("size") int size, Callback<ActivateListBean> callback);

    //实名激活家庭盒子
    @FormUrlEncoded
    @PUT("/family-box/device/messages/{message_id}")
    void activateBox(@Path("message_id") int message_id, @FieldMap Map<String, String> fileds, Callback<ActivateBean> callback);

    //老师审核
    @FormUrlEncoded
    @POST("/msg/audit/lists")
    void getAuditLists(@Field("access_token") String accessToken, @Field("type") int type, @Field("page_size") int pageSize,
            @Field("next_time") String next_time, Callback<ReviewMessageBean> callback);

    //老师审核取消
    @FormUrlEncoded
    @POST("/user/audit/cancel")
    void cancelReview(@Field("access_token") String accessToken, @Field("baby_user_id") String babyId, @Field("type") int type, Callback<BaseBean> callback);

    /**
     * Posts only the access token to /user/access/sts and returns the response as a StsTokenBean.
     */
    @FormUrlEncoded
    @POST("/user/access/sts")
    void getStsToken(@Field("access_token") String accessToken, Callback<StsTokenBean> callback);

    /**
     * Posts view_time as a long, so the form carries its decimal text. The other values are posted
     * as the strings the caller passes in.
     */
    @FormUrlEncoded
    @POST("/log/viewtime")
    void postResUseTime(@Field("access_token") String accessToken, @Field("app_type") String appType, @Field("user_type") String userType, @Field("lesson_name") String lessonName, @Field("lesson_id") String lessonId, @Field("view_time") long view_time, @Field("grade") String grade, @Field("lesson_type") String lesson_type, Callback<BaseBean> callback);

}
