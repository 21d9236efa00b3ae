/*
 * Turns many server requests into one listener protocol. Each public request method calls onStart
 * on the given listener, then forwards its arguments to the lazily built HttpBusinessStore
 * together with a Retrofit Callback, and later reports through onComplete or onFail. A transport
 * failure becomes a message through ErrorString. A decoded body is sorted by its status checks: ok
 * first, then invalid, and in some methods extra cases, with the rest reported as a server error
 * carrying the bean's msg. A body that decodes to null produces no further listener call, except
 * in getCode. The controller is one process-wide instance, and every call shares the single store
 * it creates.
 */
package com.caldedex.controller.controller;

import androidx.annotation.NonNull;

import com.caldedex.controller.ErrorUtil;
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
import com.caldedex.controller.exception.ClientException;
import com.caldedex.controller.store.HttpBusinessStore;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds no per-request state, because its only instance field is the cached store, so one object
 * serves every caller. Callers reach it only through getInstance, since the constructor is
 * private.
 */
public class UserBusinessController implements IBusinessController {
    /**
     * 单例类
     */
    private static class SingletonHolder {
        /**
         * Built when SingletonHolder is first initialised, which the JVM does once, on the first
         * read of INSTANCE. That makes the controller lazy without any explicit locking.
         */
        public static final UserBusinessController INSTANCE = new UserBusinessController();
    }
    /**
     * Returns the same controller object on every call. Reading SingletonHolder.INSTANCE here is
     * what triggers its creation the first time.
     */
    public static UserBusinessController getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private, so that INSTANCE is the only controller. It does no work, and the store is created
     * later on demand.
     */
    private UserBusinessController(){
    }

    /**
     * Null until getRemoteBusinessStore first runs, then kept for the life of the singleton. Every
     * request method reaches the network through this one object.
     */
    private HttpBusinessStore mRemoteBusinessStore;

    /**
     * Every request method calls this getter instead of reading the field, so the store exists
     * before the first request is handed over. The store receives this same singleton, fetched
     * again through getInstance, as its IBusinessController. After the first call the cached
     * object is returned and nothing new is constructed.
     */
    public HttpBusinessStore getRemoteBusinessStore() {
        if (mRemoteBusinessStore == null) {
            mRemoteBusinessStore = new HttpBusinessStore(UserBusinessController.getInstance());
        }
        return mRemoteBusinessStore;
    }

    /**
     * Sends the account, password and device description to the store's login endpoint and reports
     * an AccountBean. Unlike the other request methods, a transport failure gives one fixed
     * message rather than a classified one from ErrorString, so network, HTTP and conversion
     * problems all read the same. The listener is checked for null before onStart and in the
     * catch. The callbacks use it directly, so a listener is needed for the response to be
     * reported.
     */
    public void login(String account, String password,
                      String deviceId, int loginType, String phoneBrand, String deviceType, final Listener<AccountBean> listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().login(account, password, deviceId, loginType, phoneBrand, deviceType,
                    new Callback<AccountBean>() {
                        @Override
                        public void failure(RetrofitError e) {
                            // Every RetrofitError kind ends here. The error object is not
                            // examined, so the user sees the same text whatever went wrong.
                            listener.onFail("登录失败，请检查网络");
                        }

                        @Override
                        public void success(AccountBean bean, Response response) {
                            // A null bean ends the request with no closing call: neither
                            // onComplete nor onFail fires. A listener that showed progress in
                            // onStart gets no signal to hide it in that case.
                            if (bean != null) {
                                // ok is tested first, so a bean that is ok is delivered even if
                                // another status check would also hold. When ok is false and
                                // invalid is true, the fixed user-invalid text is reported. Any
                                // other status falls through to getServerError with the bean's
                                // msg.
                                if (bean.ok()) {
                                    listener.onComplete(bean);
                                } else if (bean.invalid()) {
                                    listener.onFail(ErrorUtil.getuserInvalid());
                                } else {
                                    listener.onFail(ErrorUtil.getServerError(bean.msg));
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown while the request is being handed to the store, before any
            // callback can run. Because onStart has already fired, the listener then sees onStart
            // followed by onFail with the network message.
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    //获取验证码
    public void getCode(String phone, String type, String ip, final Listener<GetCodeBean>listener){
        // Requests a verification code for a phone number, with a type and an ip string, and
        // reports a GetCodeBean. Most callback branches here check the listener for null, which
        // the later methods do not. It is also the only method that reports a null body as a
        // network error instead of staying silent.
        if (listener != null){
            listener.onStart();
        }

        try {
            getRemoteBusinessStore().getCode(phone, type, ip, new Callback<GetCodeBean>() {
                // Transport failures are classified rather than given one fixed text as in login.
                // For example, a NETWORK kind becomes ErrorUtil.getNetworkError() and an HTTP kind
                // becomes ErrorUtil.getHttpError().
                @Override
                public void failure(RetrofitError error) {
                    if (listener != null){
                        listener.onFail(ErrorString(error));
                    }
                }

                @Override
                public void success(GetCodeBean getCodeBean, Response response) {
                    // Branch order is ok, then invalid, then the server message, then the
                    // null-body case. So for a call that gets any response or failure, the caller
                    // receives exactly one closing callback after onStart.
                    if (getCodeBean!=null){
                        if (getCodeBean.ok()){
                            if (listener != null){
                                listener.onComplete(getCodeBean);
                            }
                        }else if (getCodeBean.invalid()){
                            // Reached only when ok is false and invalid is true. The fixed
                            // user-invalid text replaces whatever msg the server sent.
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            if (listener != null){
                                listener.onFail(ErrorUtil.getServerError(getCodeBean.msg));
                            }
                        }
                    }else {
                        if (listener != null){
                            // An empty body is reported as if the network had failed, so the
                            // caller cannot tell it apart from a real connection problem by the
                            // message alone.
                            listener.onFail(ErrorUtil.getNetworkError());
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Covers exceptions raised synchronously by the store call. In that case no Retrofit
            // callback runs for this request, so this is its only closing call.
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //班级成员列表
    public void getClassMember(String token, String clazzId, int version, final Listener<ContactListBean> listener){
        // Fetches the members of class clazzId, with an int version, and reports a
        // ContactListBean. From here on the request methods share login's shape: onStart only for
        // a non-null listener, ErrorString for transport failures, and ok, invalid, then server
        // error for decoded bodies.
        if (listener != null){
            listener.onStart();
        }
        try{
            // The callbacks created here use the listener without the null check applied to
            // onStart and in the catch. A non-null listener is therefore needed for the response
            // to be reported.
            getRemoteBusinessStore().getClassMember(token, clazzId, version, new Callback<ContactListBean>() {
                @Override
                public void failure(RetrofitError error) {
                    // The error is mapped by its kind through ErrorString. If the kind matches
                    // none of the four tested there, the listener receives a null message.
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(ContactListBean contactListBean, Response response) {
                    // Only a non-null ContactListBean reaches the status checks. A null body
                    // produces no callback at all.
                    if (contactListBean != null){
                        if (contactListBean.ok()){
                            listener.onComplete(contactListBean);
                        }else if (contactListBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(contactListBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            // Runs only for exceptions thrown before the request is queued. Failures that arrive
            // later go through the failure callback instead.
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    //创建班级
    public void getCreateGrade(String token, String tchId, String schoolId, String clazzName, String brief,
                               String boxName, double lat, double lng, int versionNo, String fromType, final Listener<CreateGradeBean>listener){
        // Creates a class by passing the teacher id, school id, name, brief, box name, a lat/lng
        // pair as doubles, an int version number and a fromType straight to the store. The reply
        // is a CreateGradeBean. No argument is checked or converted before it is forwarded.
        if (listener != null){
            listener.onStart();
        }
        try{
            // The argument order here must match the store's getCreateGrade exactly. The two
            // doubles sit between boxName and versionNo, so swapping lat and lng would not be
            // caught by the compiler.
            getRemoteBusinessStore().getCreateGrade(token, tchId, schoolId, clazzName, brief, boxName,
                    lat, lng, versionNo, fromType, new Callback<CreateGradeBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(CreateGradeBean createGradeBean, Response response) {
                    // On ok the listener receives the CreateGradeBean. A non-ok bean with invalid
                    // set gives the user-invalid message, and any other non-ok bean gives
                    // getServerError with its msg.
                    if (createGradeBean != null){
                        if (createGradeBean.ok()){
                            listener.onComplete(createGradeBean);
                        }else if (createGradeBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(createGradeBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            // If building or sending the request throws, the class creation is reported as a
            // network error even though the cause was local.
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //新建班级信息
    public void getClassroomInfo(String token, String clazzId,final Listener<CreateGradeBean>listener){
        // Reads one class by clazzId. It reports the same CreateGradeBean type as getCreateGrade,
        // so a listener written for class creation can also receive this result.
        if (listener != null){
            listener.onStart();
        }
        try {
            // Only the token and clazzId are forwarded. The returned bean is passed on as
            // received, with nothing cached in this controller.
            getRemoteBusinessStore().getClassroomInfo(token, clazzId, new Callback<CreateGradeBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(CreateGradeBean createGradeBean, Response response) {
                    // Same branch order as creation: ok, then invalid, then the server message. A
                    // null body ends silently.
                    if (createGradeBean != null){
                        if (createGradeBean.ok()){
                            listener.onComplete(createGradeBean);
                        }else if (createGradeBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(createGradeBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //加入新的班级
    public void getAddClassroom(String token, String tchId, String classroomId, final Listener<BaseBean> listener){
        // Adds teacher tchId to classroomId. The reply is a plain BaseBean, so on success the
        // listener learns only that the status was ok.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getAddClassroom(token, tchId, classroomId, new Callback<BaseBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(BaseBean baseBean, Response response) {
                    // A non-ok reply that is not invalid reaches the listener as
                    // getServerError(baseBean.msg). For a join refused by the server, the listener
                    // gets whatever text the server put in msg.
                    if (baseBean != null){
                        if (baseBean.ok()){
                            listener.onComplete(baseBean);
                        }else if (baseBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //退出登录
    public void logout(String token, final Listener<BaseBean> listener){
        // Sends only the token to the logout endpoint. Nothing is cleared here: the singleton and
        // its cached store remain, and no local session data is touched by this method.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().logout(token, new Callback<BaseBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(BaseBean baseBean, Response response) {
                    // Logout success is reported only when the server says ok. A reply marked
                    // invalid still ends in onFail with the user-invalid text, even though the
                    // user was leaving.
                    if (baseBean != null){
                        if (baseBean.ok()){
                            listener.onComplete(baseBean);
                        }else if (baseBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //用户信息修改
    public void updateUserInfo(String token, String nickname, String floor, String hobby, String desc,
                               int birthdayModify, String originBirthday, final Listener<BaseBean> listener){
        // Sends the editable profile fields (nickname, floor, hobby, desc) together with
        // birthdayModify as an int and originBirthday as a string. The values are passed through
        // exactly as given.
        if (listener != null){
            listener.onStart();
        }
        try {
            // Seven values precede the callback in a fixed order. The four leading Strings all
            // share one type, so mixing two of them up would still compile.
            getRemoteBusinessStore().updateUserInfo(token, nickname, floor, hobby, desc, birthdayModify,
                    originBirthday, new Callback<BaseBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(BaseBean baseBean, Response response) {
                    // A BaseBean carries only the status, so after onComplete the caller must
                    // apply the changed profile values itself if it wants them shown.
                    if (baseBean != null){
                        if (baseBean.ok()){
                            listener.onComplete(baseBean);
                        }else if (baseBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //获取STS授权码
    public void getStsToken(String token, final Listener<StsTokenBean> listener){
        // Requests an StsTokenBean for the given token. The bean goes to the listener as received,
        // and this controller keeps no copy, so each call goes to the server again.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getStsToken(token, new Callback<StsTokenBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(StsTokenBean stsTokenBean, Response response) {
                    // Only an ok bean is handed to onComplete. An invalid or other non-ok reply
                    // never exposes the bean's contents to the listener, only a message.
                    if (stsTokenBean != null){
                        if (stsTokenBean.ok()){
                            listener.onComplete(stsTokenBean);
                        }else if (stsTokenBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(stsTokenBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //班级通知列表
    public void getGradeNotify(String token, String classId, int type, String page, final Listener<GradeNotifyListBean>listener){
        // Lists notices of class classId for an int type and a page given as a String, and reports
        // a GradeNotifyListBean. A no-data case sits between ok and invalid.
        if (listener != null){
            listener.onStart();
        }
        try {
            // page travels as a String, so no numeric check or increment happens here. Paging is
            // driven entirely by the value the caller supplies.
            getRemoteBusinessStore().getGradeNotify(token, classId, type, page, new Callback<GradeNotifyListBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(GradeNotifyListBean gradeNotifyListBean, Response response) {
                    if (gradeNotifyListBean != null){
                        if (gradeNotifyListBean.ok()){
                            listener.onComplete(gradeNotifyListBean);
                        }else if (gradeNotifyListBean.nodataOTher()){
                            // An empty list is reported through onFail, not onComplete. A screen
                            // that wants to show an empty page must recognise this message.
                            listener.onFail(ErrorUtil.noDataOther());
                        }else if (gradeNotifyListBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(gradeNotifyListBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //发布班级通知
    public void addGradeNotify(String token, String id, String title, String content, String imgs, int ntType,
                               final Listener<AddGradeNotifySuccessBean>listener){
        // Publishes a notice to class id, with a title, content, an imgs string and an int ntType,
        // and reports an AddGradeNotifySuccessBean. All images travel inside the single imgs
        // string.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().addGradeNotify(token, id, title, content, imgs, ntType, new Callback<AddGradeNotifySuccessBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(AddGradeNotifySuccessBean addGradeNotifySuccessBean, Response response) {
                    // The success bean reaches the listener only when ok. Invalid gives the fixed
                    // text, and every other status gives the server's msg.
                    if (addGradeNotifySuccessBean != null){
                        if (addGradeNotifySuccessBean.ok()){
                            listener.onComplete(addGradeNotifySuccessBean);
                        }else if (addGradeNotifySuccessBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(addGradeNotifySuccessBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    //获取班级列表
    public void getGradeList(String token, String tchId, final Listener<GradeListBean>listener){
        // Lists the classes of teacher tchId as a GradeListBean. There is no no-data branch, so
        // any non-ok, non-invalid reply goes to getServerError.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getGradeList(token, tchId, new Callback<GradeListBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(GradeListBean gradeListBean, Response response) {
                    if (gradeListBean != null){
                        if (gradeListBean.ok()){
                            listener.onComplete(gradeListBean);
                        }else if (gradeListBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(gradeListBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //班级学习计划列表
    public void getPlanList(String token, String tchId, String clazzId, String beginDate, int type, String allOrAdd, int outputFormat, int version, final Listener<GradePlanListBean>listener){
        // Fetches a class's study plans from beginDate onward, with type, allOrAdd, outputFormat
        // and version forwarded untouched, and reports a GradePlanListBean. beginDate is a String,
        // so its format is not checked here.
        if (listener != null){
            listener.onStart();
        }
        try {
            // Eight values go to the store in the same order they arrive. The three ints (type,
            // outputFormat, version) are separated by String arguments, so their positions must be
            // kept.
            getRemoteBusinessStore().getPlanList(token, tchId, clazzId, beginDate, type, allOrAdd, outputFormat, version, new Callback<GradePlanListBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(GradePlanListBean gradePlanListBean, Response response) {
                    if (gradePlanListBean != null){
                        if (gradePlanListBean.ok()){
                            listener.onComplete(gradePlanListBean);
                        }else if (gradePlanListBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(gradePlanListBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //获取班级某天的计划
    public void getDayPlan(String token, String clazzId, String beginDate, String endDate, final Listener<DayPlanBean>listener){
        // Fetches the plan between beginDate and endDate for one class. It uses nodata and
        // ErrorUtil.noData(), not the nodataOTher pair used by the notice and album lists.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getDayPlan(token, clazzId, beginDate, endDate, new Callback<DayPlanBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(DayPlanBean dayPlanBean, Response response) {
                    if (dayPlanBean != null){
                        if (dayPlanBean.ok()){
                            listener.onComplete(dayPlanBean);
                        }else if (dayPlanBean.nodata()){
                            listener.onFail(ErrorUtil.noData());
                        }else if (dayPlanBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(dayPlanBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

     //发布班级圈介绍
    public void uploadClassInfo(String token, String id, String targetId, String content, final Listener<BaseBean>listener){
        // Posts a content text for a class under an id and a targetId. It reports only a BaseBean,
        // so the listener learns success or a message.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().uploadClassInfo(token, id, targetId, content, new Callback<BaseBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null){
                        if (baseBean.ok()){
                            listener.onComplete(baseBean);
                        }else if (baseBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    //发布导读
    public void sendGuide(String token, String tchId, String clazzId, String title, String content,
                          int isAddFeature, String imgs, String videoId, final Listener<BaseBean>listener){
        // Publishes a guide with a title and content, an int isAddFeature, an imgs string and a
        // videoId string for class clazzId. The reply is a BaseBean.
        if (listener != null){
            listener.onStart();
        }
        try {
            // All eight values are forwarded in the order received. isAddFeature is the only int
            // among them, so it cannot be swapped with a String without a compile error.
            getRemoteBusinessStore().sendGuide(token, tchId, clazzId, title, content, isAddFeature, imgs, videoId,
                    new Callback<BaseBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null){
                        if (baseBean.ok()){
                            listener.onComplete(baseBean);
                        }else if (baseBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //导读列表
    public void sendGuideList(String token, String tchId, int version, String clazzId, String keywords, String isShuidi, final Listener<SendArticleBean> listener){
        // Lists sent guides for one class, narrowed by keywords and isShuidi, with an int version,
        // and reports a SendArticleBean. getMsgList reports the same bean type, so one listener
        // type serves both.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().sendGuideList(token, tchId, version, clazzId, keywords, isShuidi, new Callback<SendArticleBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(SendArticleBean sendArticleBean, Response response) {
                    if (sendArticleBean != null){
                        if (sendArticleBean.ok()){
                            listener.onComplete(sendArticleBean);
                        }else if (sendArticleBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(sendArticleBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //老师端的消息列表
    public void getMsgList(String accessToken, String tchId, String clazzId, int version, String keywords, final Listener<SendArticleBean>listener){
        // Lists messages for a teacher and class, optionally narrowed by keywords, with an int
        // version. The result is a SendArticleBean, just like sendGuideList.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getMsgList(accessToken, tchId, clazzId, version, keywords, new Callback<SendArticleBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(SendArticleBean sendArticleBean, Response response) {
                    if (sendArticleBean != null){
                        if (sendArticleBean.ok()){
                            listener.onComplete(sendArticleBean);
                        }else if (sendArticleBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(sendArticleBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    //获取班级教师所创建的图书列表
    public void getHandBookList(String token, String tchId, String clazzId, final Listener<HomeGuideListBean>listener){
        // Lists the books for a teacher and class as a HomeGuideListBean. nodata is checked before
        // invalid and maps to ErrorUtil.noData(), so an empty result arrives through onFail.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getHandBookList(token, tchId, clazzId, new Callback<HomeGuideListBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(HomeGuideListBean homeGuideListBean, Response response) {
                    if (homeGuideListBean != null){
                        if (homeGuideListBean.ok()){
                            listener.onComplete(homeGuideListBean);
                        }else if (homeGuideListBean.nodata()){
                            listener.onFail(ErrorUtil.noData());
                        }else if (homeGuideListBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(homeGuideListBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //教师获取手册的文章列表
    public void getHandBookInfo(String token, String tchId, String type, int pageNo, String pageSize, String clazzId, String isOwn, final Listener<HomeGuideInfoListBean>listener){
        // Fetches one page of handbook articles: pageNo is an int while pageSize is a String, and
        // both are forwarded as given along with type, clazzId and isOwn. It reports a
        // HomeGuideInfoListBean.
        if (listener != null){
            listener.onStart();
        }
        try {
            // There is no no-data branch in this request, so any non-ok reply that is not invalid
            // is reported through getServerError.
            getRemoteBusinessStore().getHandBookInfo(token, tchId, type, pageNo, pageSize, clazzId, isOwn, new Callback<HomeGuideInfoListBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(HomeGuideInfoListBean homeGuideInfoListBean, Response response) {
                    if (homeGuideInfoListBean != null){
                        if (homeGuideInfoListBean.ok()){
                            listener.onComplete(homeGuideInfoListBean);
                        }else if (homeGuideInfoListBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(homeGuideInfoListBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //老师收藏文章
    public void addHandBook(String token, String tchId, String clazzId, int type, String urlStr, String titles, int model, String roles
        , String source, final Listener<BaseBean> listener){
        // Saves an article for a teacher and class. type, urlStr, titles, an int model, roles and
        // source are passed in that order, and the reply is a BaseBean.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().addHandBook(token, tchId, clazzId, type, urlStr, titles, model, roles, source, new Callback<BaseBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null){
                        if (baseBean.ok()){
                            listener.onComplete(baseBean);
                        }else if (baseBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //班级相册列表
    public void getAlbumList(String token, String tchId, int pageNo, int pageSize, String clazzId, String keywords,
                             final Listener<GradeAlbumListBean>listener){
        // Fetches one page of class albums, with pageNo and pageSize both as ints and an optional
        // keywords filter, and reports a GradeAlbumListBean.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getAlbumList(token, tchId, pageNo, pageSize, clazzId, keywords, new Callback<GradeAlbumListBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(GradeAlbumListBean gradeAlbumListBean, Response response) {
                    if (gradeAlbumListBean != null){
                        if (gradeAlbumListBean.ok()){
                            listener.onComplete(gradeAlbumListBean);
                        }else if (gradeAlbumListBean.nodataOTher()){
                            listener.onFail(ErrorUtil.noDataOther());
                        }else if (gradeAlbumListBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(gradeAlbumListBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    //班级相册封面
    public void getAlbumInfo(String token, String tchId, String albumId, final Listener<GradeAlbumInfoBean>listener){
        // Reads album albumId for teacher tchId into a GradeAlbumInfoBean. Nothing from the bean
        // is cached between calls.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getAlbumInfo(token, tchId, albumId, new Callback<GradeAlbumInfoBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(GradeAlbumInfoBean gradeAlbumInfoBean, Response response) {
                    if (gradeAlbumInfoBean != null){
                        if (gradeAlbumInfoBean.ok()){
                            listener.onComplete(gradeAlbumInfoBean);
                        }else if (gradeAlbumInfoBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(gradeAlbumInfoBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    //删除相册中图片
    public void delPhoto(String token, String ids, final Listener<BaseBean>listener){
        // Deletes the photos named by ids, a single String sent as is. delAlbum takes its ids in
        // the same form.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().delPhoto(token, ids, new Callback<BaseBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null){
                        if (baseBean.ok()){
                            listener.onComplete(baseBean);
                        }else if (baseBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //删除相册
    public void delAlbum(String token, String ids, final Listener<BaseBean>listener){
        // Deletes the albums named by the ids string. Success carries only a BaseBean status, so
        // the caller must update its own lists.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().delAlbum(token, ids, new Callback<BaseBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null){
                        if (baseBean.ok()){
                            listener.onComplete(baseBean);
                        }else if (baseBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //添加自建相册
    public void addAlbum(String token, int albumId, String imgIds, String albumName, final Listener<BaseBean>listener){
        // Sends an int albumId, an imgIds string and albumName to the store's addAlbum endpoint
        // and reports a BaseBean.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().addAlbum(token, albumId, imgIds, albumName, new Callback<BaseBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null){
                        if (baseBean.ok()){
                            listener.onComplete(baseBean);
                        }else if (baseBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //新增排课计划
    public void addPlan(String token, String tchId, String planStr, final Listener<BaseBean>listener){
        // Sends a single planStr for teacher tchId. This class neither builds nor checks that
        // string.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().addPlan(token, tchId, planStr, new Callback<BaseBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null){
                        if (baseBean.ok()){
                            listener.onComplete(baseBean);
                        }else if (baseBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //宝贝详情
    public void getBabyInfo(String token, String clazzId, final Listener<BabyInfoBean>listener){
        // Reads child details for clazzId as a BabyInfoBean. getParentList reports the same type.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getBabyInfo(token, clazzId, new Callback<BabyInfoBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(BabyInfoBean babyInfoBean, Response response) {
                    if (babyInfoBean != null){
                        if (babyInfoBean.ok()){
                            listener.onComplete(babyInfoBean);
                        }else if (babyInfoBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(babyInfoBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //宝宝的家长列表
    public void getParentList(String token, String clazzId, final Listener<BabyInfoBean>listener){
        // Fetches the parent list for clazzId into a BabyInfoBean, the same bean type getBabyInfo
        // returns, so a listener written for one can take the other.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getParentList(token, clazzId, new Callback<BabyInfoBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(BabyInfoBean babyInfoBean, Response response) {
                    if (babyInfoBean != null){
                        if (babyInfoBean.ok()){
                            listener.onComplete(babyInfoBean);
                        }else if (babyInfoBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(babyInfoBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //登录时刷新班级信息
    public void getUserStatue(String access_token, final Listener<AccountBean>listener){
        // Refreshes the account for access_token into an AccountBean, the same type login returns.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getUserStatue(access_token, new Callback<AccountBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(AccountBean accountBean, Response response) {
                    if (accountBean != null){
                        if (accountBean.ok()){
                            listener.onComplete(accountBean);
                        }else {
                            // There is no invalid branch here. Every non-ok reply, including one
                            // whose invalid() would hold, is reported through getServerError with
                            // the bean's msg instead of the user-invalid text.
                            listener.onFail(ErrorUtil.getServerError(accountBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //宝贝解绑
    public void unBind(String token, String tchId, String clazzId, String phone, final Listener<BaseBean>listener){
        // Sends the token, tchId, clazzId and phone to the unBind endpoint. All four are Strings
        // forwarded unchanged, and the reply is a BaseBean.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().unBind(token, tchId, clazzId, phone, new Callback<BaseBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null){
                        if (baseBean.ok()){
                            listener.onComplete(baseBean);
                        }else if (baseBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //添加宝贝
    public void addBaby(String token, String tchId, String students, String clazzId, int userType, String code,
                        String phone, String existId, int sex, String ext1, int isCreate, final Listener<AccountBean>listener){
        // Adds a child. students, clazzId, an int userType, code, phone, existId, an int sex, ext1
        // and an int isCreate are forwarded, and the reply is an AccountBean rather than a plain
        // status.
        if (listener != null){
            listener.onStart();
        }
        try {
            // The store method called here is abbBaby, not addBaby. The eleven values keep the
            // order of this method's own parameters.
            getRemoteBusinessStore().abbBaby(token, tchId, students, clazzId, userType, code, phone, existId,
                    sex, ext1, isCreate, new Callback<AccountBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(AccountBean accountBean, Response response) {
                    if (accountBean != null){
                        if (accountBean.ok()){
                            listener.onComplete(accountBean);
                        }else if (accountBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(accountBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //删除宝贝
    public void delBaby(String token, String studentId, String clazzId, final Listener<BaseBean>listener){
        // Deletes studentId from clazzId and reports a BaseBean.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().delBaby(token, studentId, clazzId, new Callback<BaseBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null){
                        if (baseBean.ok()){
                            listener.onComplete(baseBean);
                        }else if (baseBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //宝贝收藏
    public void collectAdd(String token, String clazzId, int articleId, final Listener<CollectionStateBean>listener){
        // Adds articleId, an int, for clazzId and reports a CollectionStateBean, whose contents
        // reach the listener as received.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().collectAdd(token, clazzId, articleId, new Callback<CollectionStateBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(CollectionStateBean collectionStateBean, Response response) {
                    if (collectionStateBean != null){
                        if (collectionStateBean.ok()){
                            listener.onComplete(collectionStateBean);
                        }else if (collectionStateBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(collectionStateBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Creates a named collection with a cover and material_id for teacher tchId, and reports a
     * CollectionBean. clazzId is an int here, while most other methods take it as a String, so
     * callers holding a String id must convert it first.
     */
    public void AddCollect(String token, String tchId,int clazzId, String collectName,
                                String cover, String material_id, final Listener<CollectionBean>listener){
        if (listener != null){
            listener.onStart();
        }
        try {
            // The int clazzId is forwarded unchanged, so the store's AddCollect must also take an
            // int in that position.
            getRemoteBusinessStore().AddCollect(token, tchId, clazzId, collectName, cover, material_id, new Callback<CollectionBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(CollectionBean collectionBean, Response response) {
                    if (collectionBean != null){
                        if (collectionBean.ok()){
                            listener.onComplete(collectionBean);
                        }else if (collectionBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(collectionBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //点赞
    public void addLike(String token, String userId, int type, final Listener<LikeBean>listener){
        // Sends userId with an int type to the store's addLike endpoint and reports a LikeBean.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().addLike(token, userId, type, new Callback<LikeBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(LikeBean likeBean, Response response) {
                    if (likeBean != null){
                        if (likeBean.ok()){
                            listener.onComplete(likeBean);
                        }else if (likeBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(likeBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //取消点赞
    public void likeDel(String token, String clazzId, final Listener<BaseBean>listener){
        // Sends the token and the clazzId string to the store's likeDel endpoint. The reply is a
        // BaseBean.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().likeDel(token, clazzId, new Callback<BaseBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null){
                        if (baseBean.ok()){
                            listener.onComplete(baseBean);
                        }else if (baseBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    //取消收藏
    public void collectDel(String token, String clazzId, final Listener<BaseBean>listener){
        // Sends the token and the clazzId string to the store's collectDel endpoint. The reply is
        // a BaseBean.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().collectDel(token, clazzId, new Callback<BaseBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null){
                        if (baseBean.ok()){
                            listener.onComplete(baseBean);
                        }else if (baseBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }


    //收藏列表
    public void collectList(String token, String clazzId, int collectName, String time, String obtain, final Listener<MyCollectionListBean>listener){
        // Lists collections for clazzId. collectName is an int here, and time and obtain are
        // Strings, all forwarded in order. The reply is a MyCollectionListBean.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().collectList(token, clazzId, collectName, time, obtain, new Callback<MyCollectionListBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(MyCollectionListBean myCollectionListBean, Response response) {
                    if (myCollectionListBean != null){
                        if (myCollectionListBean.ok()){
                            listener.onComplete(myCollectionListBean);
                        }else if (myCollectionListBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(myCollectionListBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //获取学校信息
    public void getSchoolInfo(String token, String schoolId, final Listener<SchoolInfoBean>listener){
        // Reads one school's information by schoolId into a SchoolInfoBean.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getSchoolInfo(token, schoolId, new Callback<SchoolInfoBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(SchoolInfoBean schoolInfoBean, Response response) {
                    if (schoolInfoBean != null){
                        if (schoolInfoBean.ok()){
                            listener.onComplete(schoolInfoBean);
                        }else if (schoolInfoBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(schoolInfoBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //学校申请
    public void addSchool(String token, String text, final Listener<BaseBean>listener){
        // Submits a school application as one text string. The reply is a BaseBean.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().addSchool(token, text, new Callback<BaseBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null){
                        if (baseBean.ok()){
                            listener.onComplete(baseBean);
                        }else if (baseBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //手册笔记数量
    public void getCount(String accessToken, String tchId, String clazzId, final Listener<HomeGuideCount>listener){
        // Fetches counts for a teacher's class into a HomeGuideCount. Unlike getHandBookList there
        // is no nodata branch, so this request never yields ErrorUtil.noData().
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getCount(accessToken, tchId, clazzId, new Callback<HomeGuideCount>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(HomeGuideCount homeGuideCount, Response response) {
                    if (homeGuideCount != null){
                        if (homeGuideCount.ok()){
                            listener.onComplete(homeGuideCount);
                        }else if (homeGuideCount.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(homeGuideCount.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //班级申请
    public void searchClass(String token, String tchId, int nums, final Listener<ClassesListBean>listener){
        // nums is an int forwarded unchanged; the answer holds the classes found.
        if (listener != null){
            // The listener type matches getClassesList, since both report a ClassesListBean.
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().searchClass(token, tchId, nums, new Callback<ClassesListBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(ClassesListBean classesListBean, Response response) {
                    if (classesListBean != null){
                        if (classesListBean.ok()){
                            listener.onComplete(classesListBean);
                        }else if (classesListBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(classesListBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //回复家长留言
    public void parentReply(String accessToken, String tchId, String clazzId, String contentId, String content, final Listener<BaseBean> listener){
        // Sends a reply text for message contentId in class clazzId on behalf of tchId. The reply
        // is a BaseBean.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().parentReply(accessToken, tchId, clazzId, contentId, content, new Callback<BaseBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null){
                        if (baseBean.ok()){
                            listener.onComplete(baseBean);
                        }else if (baseBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //宝贝列表
    public void getBabyList(String access_token, final Listener<BabyListBean> listener) {
        // Takes only access_token and reports a BabyListBean. getAllBabyList has the same shape
        // and differs only in the store method it calls.
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getBabyList(access_token, new Callback<BabyListBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(BabyListBean babyListBean, Response response) {
                    if (babyListBean != null) {
                        if (babyListBean.ok()) {
                            listener.onComplete(babyListBean);
                        }else if (babyListBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(babyListBean.msg));
                        }
                    }
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //宝贝整个列表
    public void getAllBabyList(String access_token, final Listener<BabyListBean> listener) {
        // Same flow as getBabyList but calls the store's getAllBabyList. Both deliver a
        // BabyListBean, so one listener type fits either.
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getAllBabyList(access_token, new Callback<BabyListBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(BabyListBean babyListBean, Response response) {
                    if (babyListBean != null) {
                        if (babyListBean.ok()) {
                            listener.onComplete(babyListBean);
                        }else if (babyListBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(babyListBean.msg));
                        }
                    }
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    //获取用户信息(用户头像，用户id，手机号，用户楼层)
    public void getUserInfo(String access_token, String ids, final Listener<UserInfoBean> listener) {
        // Fetches user records for the ids string into a UserInfoBean. Branching is ok, invalid,
        // then server message.
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getUserInfo(access_token, ids, new Callback<UserInfoBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(UserInfoBean userInfoBean, Response response) {
                    if (userInfoBean != null) {
                        if (userInfoBean.ok()) {
                            listener.onComplete(userInfoBean);
                        } else if (userInfoBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        } else {
                            listener.onFail(ErrorUtil.getServerError(userInfoBean.msg));
                        }
                    }
                }
            });

        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    // 添加成长圈圈
    public void addClassCircle(String tchId, String classId, String content, int type, String extendInfo,
                       String topicId, final Listener<AddGradeCircleSuccessBean> listener){
        // Posts a circle entry and reports an AddGradeCircleSuccessBean. No access token is
        // passed: the store receives tchId first, then classId, content, an int type, extendInfo
        // and topicId.
        if (listener != null){
            listener.onStart();
        }
        try {
            // From here to getClassesList the request methods take no token argument, so none of
            // them has a token to forward.
            getRemoteBusinessStore().addClassCircle(tchId, classId, content, type, extendInfo, topicId, new Callback<AddGradeCircleSuccessBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(AddGradeCircleSuccessBean addGradeCircleSuccessBean, Response response) {
                    if (addGradeCircleSuccessBean != null){
                        if (addGradeCircleSuccessBean.ok()){
                            listener.onComplete(addGradeCircleSuccessBean);
                        }else if (addGradeCircleSuccessBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(addGradeCircleSuccessBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //成长圈
    public void getClassCircle(String tchId, String clazzId, String screenType, int versionNo, int outputFormat,int type, String feedId, int opt, String tchIds,
                               final Listener<ClassCircleMainListBean> listener){
        // Fetches the circle feed. Nine values are forwarded in order: tchId, clazzId, screenType,
        // versionNo, outputFormat, type, feedId, opt and tchIds. Four of them are ints, mixed
        // among Strings.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getClassCircle(tchId, clazzId, screenType, versionNo, outputFormat,type, feedId, opt, tchIds, new Callback<ClassCircleMainListBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(ClassCircleMainListBean classCircleMainListBean, Response response) {
                    if (classCircleMainListBean != null){
                        if (classCircleMainListBean.ok()){
                            listener.onComplete(classCircleMainListBean);
                        }else if (classCircleMainListBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(classCircleMainListBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    //单个成长圈详情
    public void getClassCircleDetail(String tchId, String id, String clazzId, String beginDate, String type,
                                     int top,int versionNo, final Listener<ClassCircleDetailBean> listener){
        // Reads one circle entry from its id, class, beginDate, a String type, an int top and an
        // int versionNo into a ClassCircleDetailBean.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getClassCircleDetail(tchId, id, clazzId, beginDate, type, top, versionNo, new Callback<ClassCircleDetailBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(ClassCircleDetailBean classCircleDetailBean, Response response) {
                    if (classCircleDetailBean != null){
                        if (classCircleDetailBean.ok()){
                            listener.onComplete(classCircleDetailBean);
                        }else if (classCircleDetailBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(classCircleDetailBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //成长圈最新消息
    public void getNewMsgList(String tchId, String clazzId, String maxCommentId, String versionNo, String pageSize, final Listener<ClassCircleNewMsgBean> listener){
        // maxCommentId, versionNo and pageSize all arrive as Strings. Results come back as a
        // ClassCircleNewMsgBean.
        if (listener != null){
            listener.onStart();
        }
        try {
            // the store takes the last two arguments in swapped order
            getRemoteBusinessStore().getNewMsgList(tchId, clazzId, maxCommentId, pageSize, versionNo, new Callback<ClassCircleNewMsgBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(ClassCircleNewMsgBean classCircleNewMsgBean, Response response) {
                    if (classCircleNewMsgBean != null){
                        if (classCircleNewMsgBean.ok()){
                            listener.onComplete(classCircleNewMsgBean);
                        }else if (classCircleNewMsgBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(classCircleNewMsgBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //点赞
    public void likeClassCircle(String tchId, String classId, String noticeId, int type, String targetId,
                                final Listener<AddLikeSucceedBean> listener){
        // Likes circle entry noticeId, with an int type and a targetId, and reports an
        // AddLikeSucceedBean.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().likeClassCircle(tchId, classId, noticeId, type, targetId, new Callback<AddLikeSucceedBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(AddLikeSucceedBean addLikeSucceedBean, Response response) {
                    if (addLikeSucceedBean != null){
                        if (addLikeSucceedBean.ok()){
                            listener.onComplete(addLikeSucceedBean);
                        }else if (addLikeSucceedBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else if(addLikeSucceedBean.classCircleDeleted()) {
                            listener.onFail(ErrorUtil.getClassCircleDeleted());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(addLikeSucceedBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //删除班级圈
    public void delClassCircle(String tchId, String clazzId, String noticeId, final Listener<BaseBean>listener){
        // Deletes circle entry noticeId in clazzId. Like likeClassCircle it has a deleted-entry
        // branch.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().delClassCircle(tchId, clazzId, noticeId, new Callback<BaseBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null){
                        if (baseBean.ok()){
                            listener.onComplete(baseBean);
                        }else if (baseBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else if(baseBean.classCircleDeleted()){
                            listener.onFail(ErrorUtil.getClassCircleDeleted());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //回复成长圈
    public void replyGradeCircle(String tchId, String classId, String content, String replyPeopleName, String noticeId,
                                 String refContentId, final Listener<AddCommentSucceedBean> listener){
        // Posts a reply with content, replyPeopleName, noticeId and refContentId, and reports an
        // AddCommentSucceedBean.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().replyGradeCircle(tchId, classId, content, replyPeopleName, noticeId, refContentId, new Callback<AddCommentSucceedBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(AddCommentSucceedBean addCommentSucceedBean, Response response) {
                    if (addCommentSucceedBean != null){
                        if (addCommentSucceedBean.ok()){
                            listener.onComplete(addCommentSucceedBean);
                        }else if (addCommentSucceedBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else if(addCommentSucceedBean.classCircleDeleted()){
                            listener.onFail(ErrorUtil.getClassCircleDeleted());
                        }
                        else {
                            listener.onFail(ErrorUtil.getServerError(addCommentSucceedBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //删除成长圈回复
    public void delClassCircleReply(String tchId, String classId, String noticeId, String refCommentId,
                                    final Listener<BaseBean>listener){
        // Deletes reply refCommentId under noticeId and reports a BaseBean.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().delClassCircleReply(tchId, classId, noticeId, refCommentId, new Callback<BaseBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null){
                        if (baseBean.ok()){
                            listener.onComplete(baseBean);
                        }else if (baseBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else if(baseBean.classCircleDeleted()){
                            listener.onFail(ErrorUtil.getClassCircleDeleted());
                        }
                        else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    //获取单一成长圈信息
    public void getSingleGradeCircle(String tchId, String noticeId, final Listener<GradeCircleListBean.ReturnSingleGradeCircleBean> listener){
        // Reads one entry by noticeId. The result type is ReturnSingleGradeCircleBean, nested in
        // GradeCircleListBean.
        if (listener != null){
            listener.onStart();
        }

        try {
            // This callback has no deleted-entry branch: any non-ok reply that is not invalid goes
            // to getServerError.
            getRemoteBusinessStore().getSingleGradeCircle(tchId, noticeId, new Callback<GradeCircleListBean.ReturnSingleGradeCircleBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(GradeCircleListBean.ReturnSingleGradeCircleBean gradeCircleBean, Response response) {
                    if (gradeCircleBean != null){
                        if (gradeCircleBean.ok()){
                            listener.onComplete(gradeCircleBean);
                        }else if (gradeCircleBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(gradeCircleBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //班级列表
    public void getClassesList(String tchId, String schoolId, final Listener<ClassesListBean>listener){
        // Lists the classes of schoolId for tchId into a ClassesListBean, the same type
        // searchClass reports.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getClassesList(tchId, schoolId, new Callback<ClassesListBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(ClassesListBean classesListBean, Response response) {
                    if (classesListBean != null){
                        if (classesListBean.ok()){
                            listener.onComplete(classesListBean);
                        }else if (classesListBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(classesListBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //学校搜索
    public void getSearchSchoolList(String tchId, String schoolName, int nums, String location, final Listener<SearchSchoolBean>listener){
        // Searches schools by schoolName, with an int nums and a location string, and reports a
        // SearchSchoolBean.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getSearchSchoolList(tchId, schoolName, nums, location, new Callback<SearchSchoolBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(SearchSchoolBean searchSchoolBean, Response response) {
                    if (searchSchoolBean != null){
                        if (searchSchoolBean.ok()){
                            listener.onComplete(searchSchoolBean);
                        }else if (searchSchoolBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(searchSchoolBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    //审核列表
    public void getAuditLists(String access_token,int page, int pageSize, String auditType, final Listener<ReviewMessageBean> listener){
        // Fetches one page of audit entries, with page and pageSize as ints, filtered by
        // auditType, into a ReviewMessageBean.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().getAuditLists(access_token,page,pageSize,auditType, new Callback<ReviewMessageBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(ReviewMessageBean reviewMessageBean, Response response) {
                    if (reviewMessageBean != null){
                        if (reviewMessageBean.ok()){
                            listener.onComplete(reviewMessageBean);
                        }else if (reviewMessageBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(reviewMessageBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //认证信息
    public void userReview(String accessToken, int refType, String refId, String reason, final Listener<BaseBean>listener){
        // Submits a review with an int refType and String refId and reason, and reports a
        // BaseBean.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().userReview(accessToken,refType,refId,reason,new Callback<BaseBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null){
                        if (baseBean.ok()){
                            listener.onComplete(baseBean);
                        }else if (baseBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else if(baseBean.reviewInfoInvalid()){
                            listener.onFail(ErrorUtil.getReviewInfoInvalid());
                        }else{
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }
    //上传用户使用时长
    public void postResUseTime(String tchId, String token, String device,String appVersion,String type,
                               long period, String ctimeBegin, String ctimeEnd, final Listener<BaseBean>listener){
        // Reports usage time. period is a long, and ctimeBegin and ctimeEnd are Strings. tchId
        // comes before token in both this signature and the store call.
        if (listener != null){
            listener.onStart();
        }
        try {
            // The reply is a BaseBean, and a failed upload is only reported to the listener;
            // nothing here retries or stores the values.
            getRemoteBusinessStore().postResUseTime(tchId,token,device,appVersion,type,period,ctimeBegin,ctimeEnd,new Callback<BaseBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null){
                        if (baseBean.ok()){
                            listener.onComplete(baseBean);
                        }else if (baseBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else{
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    //检查版本升级
    public void checkAppUpdata(String accessToken, String appname, String appVersion, String type, final Listener<CheckAppUpdataBean>listener){
        // Asks for update information for appname and appVersion with a type string. The
        // CheckAppUpdataBean goes to the listener as received, and this method makes no update
        // decision.
        if (listener != null){
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().checkAppUpdata(accessToken,appname,appVersion,type, new Callback<CheckAppUpdataBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(CheckAppUpdataBean checkAppUpdataBean, Response response) {
                    if (checkAppUpdataBean != null){
                        if (checkAppUpdataBean.ok()){
                            listener.onComplete(checkAppUpdataBean);
                        }else if (checkAppUpdataBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(checkAppUpdataBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    //判断是否已经安排演出
    public void getCheckInfo(String access_token,String classId, final Listener<CheckInfoBean>listener){
        // Fetches a CheckInfoBean for classId. It is one of three methods that treat noUser as a
        // completed request.
        if (listener !=null){
            listener.onStart();
        }
        try{
            getRemoteBusinessStore().getCheckInfo(access_token, classId, new Callback<CheckInfoBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(CheckInfoBean checkInfoBean, Response response) {
                    if (checkInfoBean != null){
                        if (checkInfoBean.ok()){
                            listener.onComplete(checkInfoBean);
                        }else if (checkInfoBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else if (checkInfoBean.noUser()) {
                            listener.onComplete(checkInfoBean);
                        }else {
                            listener.onFail(ErrorUtil.getServerError(checkInfoBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }


    public void getActivateList(String access_token, String ids, int versionNo, @NonNull final Listener<ActivateListBean> listener) {
        listener.onStart();
        try {
            getRemoteBusinessStore().getActivateList(access_token, ids, versionNo, new Callback<ActivateListBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(ActivateListBean activateListBean, Response response) {
                    if (activateListBean != null){
                        if (activateListBean.ok()){
                            listener.onComplete(activateListBean);
                        }else if (activateListBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else if (activateListBean.noUser()) {
                            listener.onComplete(activateListBean);
                        }else {
                            listener.onFail(ErrorUtil.getServerError(activateListBean.msg));
                        }
                    }
                }
            });
        } catch (Exception e) {
            // The catch keeps the null check, although the @NonNull listener has already been used
            // in onStart above.
            if (listener != null) {
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    //激活
    public void activateBox(int codeType, String access_token, String code, @NonNull final Listener<ActivateBean> listener){
        // Activates with an int codeType and a code string, and reports an ActivateBean. onStart
        // runs unconditionally, so the listener must be non-null.
        listener.onStart();
        try{
            getRemoteBusinessStore().activateBox(codeType, access_token, code, new Callback<ActivateBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(ActivateBean activateBean, Response response) {
                    if (activateBean != null) {
                        if (activateBean.ok()) {
                            listener.onComplete(activateBean);
                        }else if (activateBean.invalid()) {
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else if (activateBean.noUser()) {
                            listener.onComplete(activateBean);
                        }else {
                            listener.onFail(ErrorUtil.getServerError(activateBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            // An exception while handing the request to the store turns into the network message,
            // after onStart has already fired.
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    /**
     * Cancels a review for userId with an int refType and reports a BaseBean.
     */
    public void cancelReview(String access_token,String userId, int refType, final Listener<BaseBean> listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            getRemoteBusinessStore().cancelReview(access_token, userId, refType, new Callback<BaseBean>() {
                @Override
                public void failure(RetrofitError error) {
                    listener.onFail(ErrorString(error));
                }

                @Override
                public void success(BaseBean baseBean, Response response) {
                    if (baseBean != null){
                        if (baseBean.ok()){
                            listener.onComplete(baseBean);
                        }else if (baseBean.invalid()){
                            listener.onFail(ErrorUtil.getuserInvalid());
                        }else {
                            listener.onFail(ErrorUtil.getServerError(baseBean.msg));
                        }
                    }
                }
            });
        }catch (Exception e){
            if (listener != null){
                listener.onFail(ErrorUtil.getNetworkError());
            }
        }
    }

    //错误提示
    public  String ErrorString(RetrofitError e) {
        // The error handler wraps the original error in a ClientException; its kind is tested below.
        RetrofitError retrofitError = e.getCause() instanceof ClientException ? ((ClientException) e.getCause()).mException : e;
        // After unwrapping, each of the four tested kinds maps to one message: NETWORK to
        // getNetworkError, HTTP to getHttpError, CONVERSION to getConversionError, UNEXPECTED to
        // getUnExpetedError. For example, if e's cause is a ClientException holding a NETWORK
        // error, the result is getNetworkError() whatever e's own kind is.
        if (retrofitError.getKind() == RetrofitError.Kind.NETWORK)
            return ErrorUtil.getNetworkError();
        else if (retrofitError.getKind() == RetrofitError.Kind.HTTP)
            return ErrorUtil.getHttpError();
        else if (retrofitError.getKind() == RetrofitError.Kind.CONVERSION)
            return ErrorUtil.getConversionError();
        else if (retrofitError.getKind() == RetrofitError.Kind.UNEXPECTED)
            return ErrorUtil.getUnExpetedError();
        // Reached when the kind matches none of the four tested. The request callbacks pass the
        // returned null straight to listener.onFail, so a listener must accept a null message.
        return null;
    }

}
