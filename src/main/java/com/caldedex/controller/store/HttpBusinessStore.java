/*
 * Turns business-store calls into remote HTTP requests. Each method gets a Retrofit proxy for the
 * HttpProtocol interface, bound to the HOST_URL_P base address, from HttpProjectProtocolFactory.
 * It then passes its arguments and the caller's Callback to one of that proxy's methods. No method
 * waits for or reads a response: each returns at once, and the result or failure reaches the
 * caller only through the callback, typed by the bean class the endpoint maps to. Apart from the
 * controller reference set at construction, the store holds no state, so its methods can be called
 * in any order and from any caller holding an access token.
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
import com.caldedex.controller.controller.IBusinessController;
import com.caldedex.controller.http.HttpProjectProtocolFactory;
import com.caldedex.controller.http.HttpProtocol;

import java.util.HashMap;

import retrofit.Callback;

/**
 * Implements IBussinessStore with no logic of its own beyond argument forwarding. Any validation,
 * retry or result handling lives in the callbacks that callers supply.
 */
public class HttpBusinessStore implements IBussinessStore{

    private IBusinessController mController;

    /**
     * Takes the controller that owns this store. The reference is assigned as given and is never
     * replaced afterwards.
     */
    public HttpBusinessStore(IBusinessController mController) {
        this.mController = mController;
    }

    /**
     * Sends the phone number, code, device id, client type, app version and push registration id
     * in the order HttpProtocol.login declares them. The AccountBean arrives later through the
     * callback, so nothing about the sign-in is known when this method returns.
     */
    @Override
    public void login(String phone, String code, String device_id, int type, String app_version, String push_registration_id, Callback<AccountBean> callback) {
        // Almost every method repeats this lookup. The proxy is requested from the factory on each
        // call with the same host constant and interface, so pointing one endpoint elsewhere means
        // editing only that method's call.
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .login(phone, code, device_id, type, app_version, push_registration_id, callback);
    }

    /**
     * Forwards phone, type and sign unchanged. Whatever sign must contain is computed by the
     * caller, since this store adds nothing to the request.
     */
    @Override
    public void getCode(String phone, String type, String sign, Callback<GetCodeBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getCode(phone, type, sign, callback);
    }

    /**
     * The int type is passed straight through. This store does no range check, so any value the
     * caller gives reaches the server.
     */
    @Override
    public void getClassMember(String accessToken, String classId, int type, Callback<ContactListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getClassMember(accessToken, classId, type, callback);
    }

    /**
     * Forwards ten request values positionally, including latitude and longitude as doubles and
     * fee as an int. Because name, type, address and tag are all Strings, swapping two of them
     * still compiles but sends each value under the wrong parameter.
     */
    @Override
    public void getCreateGrade(String accessToken, String id, String name, String type, String address, String tag, double latitude, double longitude, int fee, String ids, Callback<CreateGradeBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getCreateGrade(accessToken, id, name, type, address, tag, latitude, longitude, fee, ids, callback);
    }

    /**
     * Shares the CreateGradeBean response type with getCreateGrade, so a caller can parse a
     * created class and a fetched class the same way.
     */
    @Override
    public void getClassroomInfo(String accessToken, String classId, Callback<CreateGradeBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getClassroomInfo(accessToken, classId, callback);
    }

    @Override
    public void getAddClassroom(String accessToken, String id, String name, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getAddClassroom(accessToken, id, name, callback);
    }

    /**
     * Only the access token is sent. Any local sign-out work, such as dropping stored credentials,
     * is up to the caller once the BaseBean reply arrives.
     */
    @Override
    public void logout(String accessToken, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .logout(accessToken, callback);
    }

    /**
     * The callback is named baseBeanCallback but is forwarded like every other callback. sex is an
     * int and imgS a single String, so several images would have to be joined by the caller before
     * this call.
     */
    @Override
    public void updateUserInfo(String accessToken, String newBabyId, String nickName, String birthday, String address, int sex, String imgS, Callback<BaseBean> baseBeanCallback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .updateUserInfo(accessToken, newBabyId, nickName, birthday, address, sex, imgS, baseBeanCallback);
    }

    /**
     * Requests an StsTokenBean with nothing but the access token. Reading the returned token
     * fields is the caller's job.
     */
    @Override
    public void getStsToken(String accessToken, Callback<StsTokenBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getStsToken(accessToken, callback);
    }

    /**
     * The int page and the keyworld string are forwarded exactly as given. For example, page 2 is
     * sent as 2, with no conversion or defaulting in this store.
     */
    @Override
    public void getGradeNotify(String accessToken, String gradeId, int page, String keyworld, Callback<GradeNotifyListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getGradeNotify(accessToken, gradeId, page, keyworld, callback);
    }

    /**
     * Posts a notice whose tag is an int and whose img is one String. The
     * AddGradeNotifySuccessBean in the callback, not a BaseBean, carries the outcome.
     */
    @Override
    public void addGradeNotify(String accessToken, String user_id, String title, String content, String img, int tag, Callback<AddGradeNotifySuccessBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .addGradeNotify(accessToken, user_id, title, content, img, tag, callback);
    }

    /**
     * The callback parameter has its own name here, but the call follows the same
     * lookup-and-forward pattern as the rest.
     */
    @Override
    public void getGradeList(String accessToken, String grab_user_id, Callback<GradeListBean> gradeListBeanCallback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getGradeList(accessToken, grab_user_id, gradeListBeanCallback);

    }

    /**
     * Mixes paging types: pageSize is an int while current is a String. A caller asking for the
     * third page must pass the text "3", and the store sends it unparsed.
     */
    @Override
    public void getPlanList(String accessToken, String user_id, String startTime, String endTime, int pageSize, String current, int type, int makeType, Callback<GradePlanListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getPlanList(accessToken, user_id, startTime, endTime, pageSize, current, type, makeType, callback);
    }

    /**
     * date and plan_id go out as Strings. Whatever date format the server expects must already be
     * produced by the caller.
     */
    @Override
    public void getDayPlan(String accessToken, String user_id, String date, String plan_id, Callback<DayPlanBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getDayPlan(accessToken, user_id, date, plan_id, callback);
    }

    /**
     * Sends the cont text and the imgS string as given, with no trimming or joining in this store.
     */
    @Override
    public void uploadClassInfo(String accessToken, String user_id, String cont, String imgS, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .uploadClassInfo(accessToken, user_id, cont, imgS, callback);
    }

    /**
     * Accepts a content type together with both img and video strings, and sends all of them
     * whatever type holds. Deciding which of the two to fill is left to the caller.
     */
    @Override
    public void sendGuide(String accessToken, String userId, String classId, String title, String content, int type, String img, String video, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .sendGuide(accessToken, userId, classId, title, content, type, img, video, callback);
    }


    /**
     * Here current is an int, unlike the String current of getPlanList. startTime and endTime are
     * forwarded unparsed.
     */
    @Override
    public void sendGuideList(String accessToken, String user_id, int current, String classId, String startTime, String endTime, Callback<SendArticleBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .sendGuideList(accessToken, user_id, current, classId, startTime, endTime, callback);
    }


    /**
     * Returns the same SendArticleBean type as sendGuideList, so one result handler can serve both
     * the sent-guide list and the message list.
     */
    @Override
    public void getMsgList(String accessToken, String user_id, String classId, int current, String keyword, Callback<SendArticleBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getMsgList(accessToken, user_id, classId, current, keyword, callback);
    }

    /**
     * Needs user_id and classId in addition to the token, and returns the summary list type
     * HomeGuideListBean.
     */
    @Override
    public void getHandBookList(String accessToken, String user_id, String classId, Callback<HomeGuideListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getHandBookList(accessToken, user_id, classId, callback);
    }

    /**
     * Forwards seven filter values before the callback: paging by the int current, a time window
     * as two Strings, and a keyword. None is defaulted here.
     */
    @Override
    public void getHandBookInfo(String accessToken, String user_id, String classId, int current, String startTime, String endTime, String keyword, Callback<HomeGuideInfoListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getHandBookInfo(accessToken, user_id, classId, current, startTime, endTime, keyword, callback);
    }

    /**
     * second is an int and URLs a single String, so several links would have to be combined by the
     * caller. The id is sent alongside type and name as given.
     */
    @Override
    public void addHandBook(String accessToken, String user_id, String id, int type, String name, String desc, int second, String coverUrl, String URLs, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .addHandBook(accessToken, user_id, id, type, name, desc, second, coverUrl, URLs, callback);
    }

    /**
     * Takes limit before current, both ints. A call with limit 20 and current 3 sends exactly
     * those two numbers, and any offset arithmetic happens on the server.
     */
    @Override
    public void getAlbumList(String accessToken, String user_id, int limit, int current, String classId, String keyword, Callback<GradeAlbumListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getAlbumList(accessToken, user_id, limit, current, classId, keyword, callback);
    }

    /**
     * Fetches one album by id for the given user. The GradeAlbumInfoBean result type differs from
     * the list bean used by getAlbumList.
     */
    @Override
    public void getAlbumInfo(String accessToken, String user_id, String id, Callback<GradeAlbumInfoBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getAlbumInfo(accessToken, user_id, id, callback);
    }

    /**
     * Sends just the token and the id. The BaseBean reply is the only sign of whether the deletion
     * took effect.
     */
    @Override
    public void delPhoto(String accessToken, String id, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .delPhoto(accessToken, id, callback);
    }

    @Override
    public void delAlbum(String accessToken, String user_id, Callback<BaseBean> baseBeanCallback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .delAlbum(accessToken, user_id, baseBeanCallback);
    }

    /**
     * addAlbum takes the int type before classId and name, an order that must match
     * HttpProtocol.addAlbum because type is the only non-String value.
     */
    @Override
    public void addAlbum(String accessToken, int type, String classId, String name, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .addAlbum(accessToken, type, classId, name, callback);
    }

    /**
     * Sends the plan content as one String for the given classId.
     */
    @Override
    public void addPlan(String accessToken, String classId, String content, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .addPlan(accessToken, classId, content, callback);
    }

    /**
     * Returns BabyInfoBean, the same response type as getBabyInfo, so both results go through one
     * parser.
     */
    @Override
    public void getParentList(String accessToken, String user_id, Callback<BabyInfoBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getParentList(accessToken, user_id, callback);
    }

    @Override
    public void getBabyInfo(String accessToken, String user_id, Callback<BabyInfoBean> babyInfoBeanCallback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getBabyInfo(accessToken, user_id, babyInfoBeanCallback);
    }

    /**
     * Unlike the other methods, this one inserts a fixed second argument, the string "1", between
     * the token and the callback. A caller cannot choose that request value.
     */
    @Override
    public void getUserStatue(String accessToken, Callback<AccountBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getUserStatue(accessToken, "1", callback);
    }

    /**
     * The id comes before the access token here, matching HttpProtocol.unBind. Since all four
     * leading values are Strings, passing them in another order compiles but sends mismatched
     * fields.
     */
    @Override
    public void unBind(String id, String accessToken, String type, String operator_id, Callback<BaseBean> baseBeanCallback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .unBind(id, accessToken, type, operator_id, baseBeanCallback);
    }

    /**
     * Forwards del_type and del_id as Strings. Choosing what kind of record is removed is entirely
     * up to the caller's values.
     */
    @Override
    public void delBaby(String accessToken, String del_type, String del_id, Callback<BaseBean> baseBeanCallback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .delBaby(accessToken, del_type, del_id, baseBeanCallback);
    }

    /**
     * Returns a CollectionStateBean, while AddCollect below returns a CollectionBean. Callers must
     * use the callback type that matches the method they call.
     */
    @Override
    public void collectAdd(String accessToken, String user_id, int type, Callback<CollectionStateBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .collectAdd(accessToken, user_id, type, callback);
    }

    /**
     * The only method whose name starts with a capital letter. It forwards desc, url and
     * exclusive_id as Strings alongside the int type.
     */
    @Override
    public void AddCollect(String accessToken, String user_id, int type, String desc, String url, String exclusive_id, Callback<CollectionBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .AddCollect(accessToken, user_id, type, desc, url, exclusive_id, callback);
    }


    /**
     * exclusive_id is an int here, whereas AddCollect, likeClassCircle and postResUseTime take it
     * as a String. A caller holding a String id must parse it before calling.
     */
    @Override
    public void addLike(String accessToken, String user_id, int exclusive_id, Callback<LikeBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .addLike(accessToken, user_id, exclusive_id, callback);
    }

    /**
     * Sends only the token and user_id, with no id of the liked item.
     */
    @Override
    public void likeDel(String accessToken, String user_id, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .likeDel(accessToken, user_id, callback);
    }

    @Override
    public void collectDel(String accessToken, String user_id, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .collectDel(accessToken, user_id, callback);
    }

    /**
     * current is an int while type is a String here, the reverse of collectAdd, where type is an
     * int.
     */
    @Override
    public void collectList(String accessToken, String user_id, int current, String type, String key_word, Callback<MyCollectionListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .collectList(accessToken, user_id, current, type, key_word, callback);
    }

    @Override
    public void getSchoolInfo(String accessToken, String user_id, Callback<SchoolInfoBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getSchoolInfo(accessToken, user_id, callback);
    }

    /**
     * Sends the school name as given. Duplicate names are not checked in this store.
     */
    @Override
    public void addSchool(String accessToken, String schoolName, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .addSchool(accessToken, schoolName, callback);
    }

    /**
     * Returns a HomeGuideCount rather than a list bean, using id and classId to scope the count.
     */
    @Override
    public void getCount(String accessToken, String id, String classId, Callback<HomeGuideCount> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getCount(accessToken, id, classId, callback);
    }

    /**
     * Returns the same ClassesListBean as getClassesList, so search results and a user's class
     * list share one shape.
     */
    @Override
    public void searchClass(String accessToken, String keyword, int type, Callback<ClassesListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .searchClass(accessToken, keyword, type, callback);
    }

    /**
     * Sends the reply content, with type as a String here, unlike the int type used by most other
     * methods.
     */
    @Override
    public void parentReply(String accessToken, String userId, String reciverId, String content, String type, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .parentReply(accessToken, userId, reciverId, content, type, callback);
    }

    @Override
    public void getBabyList(String accessToken, Callback<BabyListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getBabyList(accessToken, callback);
    }

    @Override
    public void getAllBabyList(String accessToken, Callback<BabyListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getBabyList(accessToken, callback);
    }

    @Override
    public void getUserInfo(String accessToken, String userId, Callback<UserInfoBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getUserInfo(accessToken, userId, callback);
    }

    /**
     * Posts a class-circle entry with an int type. The result is an AddGradeCircleSuccessBean
     * rather than a BaseBean.
     */
    @Override
    public void addClassCircle(String accessToken, String user_id, String grade_id, int type, String cont, String imgs, Callback<AddGradeCircleSuccessBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .addClassCircle(accessToken, user_id, grade_id, type, cont, imgs, callback);
    }

    /**
     * Forwards nine values: paging as the ints size and current, plus samilar_id, an int status
     * and a String grade_version, in HttpProtocol's order.
     */
    @Override
    public void getClassCircle(String accessToken, String user_id, String grade_id, int type, int size, int current, String samilar_id, int status, String grade_version, Callback<ClassCircleMainListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getClassCircle(accessToken, user_id, grade_id, type, size, current, samilar_id, status, grade_version, callback);
    }

    /**
     * Takes grade_version before type and status, the reverse of getClassCircle's order. Copying
     * arguments between the two calls requires care with this ordering.
     */
    @Override
    public void getClassCircleDetail(String accessToken, String user_id, String exclusive_id, String grade_id, String grade_version, int type, int status, Callback<ClassCircleDetailBean> classCircleDetailBeanCallback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getClassCircleDetail(accessToken, user_id, exclusive_id, grade_id, grade_version, type, status, classCircleDetailBeanCallback);
    }


    /**
     * version and user_version are both Strings, so transposing them compiles but sends each value
     * under the other's name.
     */
    @Override
    public void getNewMsgList(String accessToken, String user_id, String grade_id, String version, String user_version, Callback<ClassCircleNewMsgBean> classCircleNewMsgBeanCallback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getNewMsgList(accessToken, user_id, grade_id, version, user_version, classCircleNewMsgBeanCallback);
    }

    /**
     * Sends an int status together with send_gid. The AddLikeSucceedBean in the callback reports
     * the result.
     */
    @Override
    public void likeClassCircle(String accessToken, String user_id, String exclusive_id, int status, String send_gid, Callback<AddLikeSucceedBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .likeClassCircle(accessToken, user_id, exclusive_id, status, send_gid, callback);
    }

    @Override
    public void delClassCircle(String accessToken, String user_id, String articleId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .delClassCircle(accessToken, user_id, articleId, callback);
    }

    /**
     * Sends group_id, reciv_id, cont and send_gid, all as Strings. Their order must match
     * HttpProtocol.replyGradeCircle.
     */
    @Override
    public void replyGradeCircle(String accessToken, String user_id, String group_id, String reciv_id, String cont, String send_gid, Callback<AddCommentSucceedBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .replyGradeCircle(accessToken, user_id, group_id, reciv_id, cont, send_gid, callback);
    }

    /**
     * Uses remark_id as the target and also sends send_gid.
     */
    @Override
    public void delClassCircleReply(String accessToken, String user_id, String remark_id, String send_gid, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .delClassCircleReply(accessToken, user_id, remark_id, send_gid, callback);
    }

    /**
     * Forwards a parameter named remark_id, the same name delClassCircleReply uses.
     */
    @Override
    public void delNotice(String accessToken, String user_id, String remark_id, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .delNotice(accessToken, user_id, remark_id, callback);
    }

    /**
     * The response type is the nested ReturnSingleGradeCircleBean of GradeCircleListBean, not a
     * top-level bean.
     */
    @Override
    public void getSingleGradeCircle(String accessToken, String id, Callback<GradeCircleListBean.ReturnSingleGradeCircleBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getSingleGradeCircle(accessToken, id, callback);
    }

    @Override
    public void getClassesList(String accessToken, String user_id, Callback<ClassesListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getClassesList(accessToken, user_id, callback);
    }

    /**
     * Forwards ref and key_word as Strings with the int current between them.
     */
    @Override
    public void getSearchSchoolList(String accessToken, String ref, int current, String key_word, Callback<SearchSchoolBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getSearchSchoolList(accessToken, ref, current, key_word, callback);
    }

    /**
     * Forwards eleven values. Three are ints (baby_sex, avatar_del and relation) in different
     * positions among the Strings, and the reply is an AccountBean rather than a BaseBean.
     */
    @Override
    public void abbBaby(String accessToken, String role_id, String baby_name, String baby_id, int baby_sex, String baby_birthday, String baby_avatar, String baby_school, int avatar_del, String baby_class, int relation, Callback<AccountBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .abbBaby(accessToken, role_id, baby_name, baby_id, baby_sex, baby_birthday, baby_avatar, baby_school, avatar_del, baby_class, relation, callback);
    }

    /**
     * Takes current before limit, the reverse of getAlbumList. getAuditLists(token, 1, 20, id)
     * sends current 1 and limit 20, and swapping them still compiles because both are ints.
     */
    @Override
    public void getAuditLists(String accessToken, int current, int limit, String createId, Callback<ReviewMessageBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getAuditLists(accessToken, current, limit, createId, callback);
    }

    /**
     * pass is an int placed before the String id and userId.
     */
    @Override
    public void userReview(String accessToken, int pass, String id, String userId, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .userReview(accessToken, pass, id, userId, callback);
    }

    /**
     * during is a long sent beside the start_time and end_time Strings. No check is made that
     * during agrees with the two times.
     */
    @Override
    public void postResUseTime(String accessToken, String user_id, String device_id, String res_name, String exclusive_id, long during, String start_time, String end_time, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .postResUseTime(accessToken, user_id, device_id, res_name, exclusive_id, during, start_time, end_time, callback);
    }


    /**
     * Uses the access_token parameter name but forwards the same way, with version, platform and
     * app as Strings.
     */
    @Override
    public void checkAppUpdata(String access_token, String version, String platform, String app, Callback<CheckAppUpdataBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .checkAppUpdata(access_token, version, platform, app, callback);
    }

    /**
     * Forwards access_token and user_id unchanged to getCheckInfo.
     */
    @Override
    public void getCheckInfo(String access_token, String user_id, Callback<CheckInfoBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getCheckInfo(access_token, user_id, callback);
    }

    /**
     * The int type is forwarded unchanged to getActivateList.
     */
    @Override
    public void getActivateList(String access_token, String user_id, int type, Callback<ActivateListBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .getActivateList(access_token, user_id, type, callback);
    }

    /**
     * The only method that does not pass the token positionally. Instead the token and the code
     * are packed into a map, while type stays a separate leading argument.
     */
    @Override
    public void activateBox(int type, String accessToken, String code, Callback<ActivateBean> activateBeanCallback) {
        // A new map is built on every call, so no entries carry over from one activation to the
        // next.
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", accessToken);
        // The code argument is stored under the "status" key. A call with code X therefore sends
        // exactly two entries, access_token and status=X. HashMap accepts nulls, so a null
        // accessToken or code goes into the map rather than being rejected here.
        map.put("status", code);
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .activateBox(type, map, activateBeanCallback);
    }

    /**
     * cancelReview forwards access_token, user_id and type unchanged, with the int type last
     * before the callback.
     */
    @Override
    public void cancelReview(String access_token, String user_id, int type, Callback<BaseBean> callback) {
        HttpProjectProtocolFactory.getProtocol(HttpProjectProtocolFactory.HOST_URL_P, HttpProtocol.class)
                .cancelReview(access_token, user_id, type, callback);
    }

}
