/*
 * Keeps the signed-in parent's account as one shared instance. The account JSON lives in a
 * LocalPreferencesHelper store and is parsed once into the cached accountBean. The selected baby
 * is stored apart from it, as a Java-serialized Base64 string in the default SharedPreferences.
 * Getters derive the token, user, school and class ids from these two stores and return "" or null
 * when nothing is loaded. Update methods change the cached bean, save it back as JSON and pick the
 * selected baby again. The three network refreshes send fresh login info through updateBabyList
 * before they navigate or post a Constance key on EventBus.
 */
package com.sytero.parent.ui.common.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.parent.ui.login.AddBabySelectActivity;
import com.sytero.parent.ui.login.api.LoginApi;
import com.yg.utils.RxUtil;
import com.yg.utils.android.ActivitiesHelper;
import com.yg.utils.android.LocalPreferencesHelper;

import io.reactivex.disposables.CompositeDisposable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AccountDataManage {

    /**
     * Created lazily by getInstance; every caller shares this one instance and its cached account.
     */
    private static AccountDataManage instance;
    /**
     * Parsed lazily from USER_INFO_JSON and reset to null on logout, so the next read parses
     * storage again. The update methods change this same object in place.
     */
    public AccountBean accountBean = null;
    private LocalPreferencesHelper localPreferencesHelper;

    private Context mContext;

    private Gson gson;


    private AccountDataManage(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the Activity
        // that first created it.
        mContext = context.getApplicationContext();
        gson = new Gson();
        localPreferencesHelper = new LocalPreferencesHelper(context, LocalPreferencesHelper.DB_NAME);
    }

    /**
     * The check is done twice, so an instance created while this thread waited for the lock is
     * reused. Only the first caller's context is used.
     */
    public static AccountDataManage getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountDataManage.class) {
                if (instance == null) {
                    instance = new AccountDataManage(context);
                }
            }
        }
        return instance;
    }

    public LocalPreferencesHelper getLocalPreferencesHelper() {
        return localPreferencesHelper;
    }

    /**
     * Parses the stored JSON only while the cache is empty, so later calls return the same object
     * and see its in-memory changes.
     */
    public AccountBean getAccountBean() {
        if (gson != null) {
            if (accountBean == null) {
                accountBean = gson.fromJson(localPreferencesHelper.getString(LocalPreferencesHelper.USER_INFO_JSON), AccountBean.class);
            }
        }
        return accountBean;
    }

    public int getStatus() {
        // Returns -1 when no account is loaded; otherwise the server status, where 0 sends the
        // refresh methods to the add-baby screen.
        return getAccountBean() != null ? getAccountBean().data.status : -1;
    }

    /**
     * 获取学生列表
     */
    public List<AccountBean.DataBean.StudentParentBean> getBabyList() {
        return (getAccountBean() != null && getAccountBean().data.baby_list != null) ? getAccountBean().data.baby_list : null;
    }

    /**
     * 获取学校列表
     */
    public List<AccountBean.DataBean.SchoolBean> getSchool() {
        return (getAccountBean() != null && getAccountBean().data.school != null) ? getAccountBean().data.school : null;

    }

    /**
     * 获取ACCESS
     */
    public AccountBean.DataBean.AccessBean getAccessBaen() {
        return getAccountBean() != null && getAccountBean().data.access != null ? getAccountBean().data.access : null;
    }

    /**
     * 获取User
     */
    public AccountBean.DataBean.UserBean getUserBean() {
        return getAccountBean() != null && getAccountBean().data.user != null ? getAccountBean().data.user : null;
    }

    /**
     * 退出登录
     */
    public void setLogout() {
        // Clears the selected baby in both stores and resets its position to 0. Dropping the
        // cached bean makes the next getAccountBean call read storage again.
        pushObjectToShare(null, LocalPreferencesHelper.AT_USER_BABY);
        localPreferencesHelper.delete(LocalPreferencesHelper.AT_USER_BABY);
        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.BABY_POSITION, 0);
        accountBean = null;
    }


    /**
     * 获取当前学生信息
     */

    public AccountBean.DataBean.StudentParentBean getStudentParentBean() {
        // Reads the persisted selection first; the baby list is only a fallback.
        AccountBean.DataBean.StudentParentBean studentParentBean = null;
        try {
            studentParentBean = (AccountBean.DataBean.StudentParentBean) getObjectFromShare(LocalPreferencesHelper.AT_USER_BABY);
            // With no stored selection and an access block present, the first baby becomes current
            // and is saved, so later calls return it from storage.
            if (studentParentBean == null && getAccessBaen() != null) {
                if (getListStudentParentBean() != null && getListStudentParentBean().size() > 0) {
                    studentParentBean = getAccountBean().data.baby_list.get(0);
                    pushObjectToShare(studentParentBean, LocalPreferencesHelper.AT_USER_BABY);
                }
            }
            return studentParentBean;
        } catch (Exception e) {
            // Any failure, such as the empty string that deleteBaby stores failing the cast,
            // returns whatever was read before the exception, here null.
            return studentParentBean;
        }
    }

    /**
     * 获取学生列表
     */

    public List<AccountBean.DataBean.StudentParentBean> getListStudentParentBean() {
        // Always returns a new list, which is empty rather than null when there is no access block
        // or no babies, so callers can read its size directly.
        List<AccountBean.DataBean.StudentParentBean> studentParentBeans = new ArrayList<>();
        if (getAccessBaen() != null &&
                getAccountBean().data.baby_list != null
                && getAccountBean().data.baby_list.size() > 0) {
            studentParentBeans.addAll(getAccountBean().data.baby_list);
        }
        return studentParentBeans;
    }

    /**
     * 获取当前班级id
     *
     * @return
     */

    public String getClassID() {
        // Each getStudentParentBean call deserializes the stored selection again. "" is returned
        // when there is no selection or it has no class.
        return getStudentParentBean() != null &&
                getStudentParentBean().baby_class != null
                ? getStudentParentBean().baby_class.class_id : "";
    }


    public String getSchoolID() {
        return getStudentParentBean() != null &&
                getStudentParentBean().baby_class != null
                ? getStudentParentBean().baby_class.school_id : "";
    }

    /**
     * 获取当前用户token
     *
     * @return
     */

    public String getToken() {
        // An empty result tells the network refresh methods to skip their request.
        return getAccessBaen() != null && !TextUtils.isEmpty(getAccessBaen().token)
                ? getAccessBaen().token : "";
    }

    /**
     * 获取当前的宝贝信息id
     *
     * @return
     */

    public String getBabyUserId() {
        return getStudentParentBean() != null ? getStudentParentBean().user_id : "";
    }

    /**
     * 根据用户id来判断当前宝贝
     *
     * @param user_id
     * @param baby_list
     */

    public void setJoinClass(String user_id, List<AccountBean.DataBean.StudentParentBean> baby_list) {
        // An empty or null list changes nothing. An empty user_id selects the first baby. If no
        // baby matches, the previous selection stays.
        if (baby_list != null && baby_list.size() > 0) {
            if (TextUtils.isEmpty(user_id)) {
                setBabyPostition(0);
                pushObjectToShare(baby_list.get(0), LocalPreferencesHelper.AT_USER_BABY);
            } else {
                for (int i = 0; i < baby_list.size(); i++) {
                    if (user_id.equals(baby_list.get(i).user_id)) {
                        setBabyPostition(i);
                        pushObjectToShare(baby_list.get(i), LocalPreferencesHelper.AT_USER_BABY);
                        break;
                    }
                }
            }

        }
    }


    /**
     * 设置当前的宝贝信息
     *
     * @param user_id
     */

    public void setCurrentBaby(String user_id) {
        List<AccountBean.DataBean.StudentParentBean> baby_list = getBabyList();
        if (baby_list != null && baby_list.size() > 0) {
            for (int i = 0; i < baby_list.size(); i++) {
                // TextUtils.equals handles a null user_id, which then matches only a baby whose
                // user_id is also null.
                if (TextUtils.equals(user_id, baby_list.get(i).user_id)) {
                    setBabyPostition(i);
                    pushObjectToShare(baby_list.get(i), LocalPreferencesHelper.AT_USER_BABY);
                    break;
                }
            }
        }
    }

    /**
     * 删除本地宝贝信息
     *
     * @param user_id
     */

    public void deleteBaby(String user_id) {
        AccountBean local_accountBean = getAccountBean();
        if (local_accountBean != null) {
            // The size is checked before removal, so deleting the only baby sets status 0, the
            // no-baby state that sends users to the add-baby screen.
            if (getBabyList() != null && getBabyList().size() == 1) {
                local_accountBean.data.status = 0;
            }
            if (local_accountBean.data.baby_list != null) {
                for (int i = 0; i < local_accountBean.data.baby_list.size(); i++) {
                    // Only the first baby with a matching id is removed; an empty id removes
                    // nothing but the JSON is still saved.
                    if (!TextUtils.isEmpty(user_id) && TextUtils.equals(user_id, local_accountBean.data.baby_list.get(i).user_id)) {
                        local_accountBean.data.baby_list.remove(i);
                        break;
                    }
                }
                String s = gson.toJson(local_accountBean);
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, s);
            }
            // The selection always falls back to the first remaining baby. With [A, B], deleting A
            // leaves [B] at position 0 with B current.
            if (local_accountBean.data.baby_list != null && local_accountBean.data.baby_list.size() > 0) {
                setBabyPostition(0);
                pushObjectToShare(getAccountBean().data.baby_list.get(0), LocalPreferencesHelper.AT_USER_BABY);
            } else {
                setBabyPostition(0);
                // With no babies left, an empty string replaces the stored selection, so
                // getStudentParentBean returns null.
                pushObjectToShare("", LocalPreferencesHelper.AT_USER_BABY);
            }
        }
    }


    /**
     * 更新宝贝列表
     *
     * @param baby_list
     */

    public void updateBabyList(List<AccountBean.DataBean.StudentParentBean> baby_list, int statusCode) {
        if (baby_list != null && baby_list.size() > 0) {
            AccountBean local_accountBean = getAccountBean();
            // Captured before the list is replaced, so it holds the previous selection.
            AccountBean.DataBean.StudentParentBean currentBaby = getStudentParentBean();
            if (local_accountBean != null) {
                local_accountBean.data.status = statusCode;
                local_accountBean.data.baby_list = baby_list;
                String s = gson.toJson(local_accountBean);
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, s);
                // Every non-matching entry first writes baby 0, and a match overwrites it and
                // stops. With a previous id 7 and a new list [3, 7], baby 3 is written, then 7, so
                // 7 stays current. With no match, baby 0 ends up stored.
                for (AccountBean.DataBean.StudentParentBean dataBean : baby_list) {
                    if (currentBaby != null && dataBean.user_id.equals(currentBaby.user_id)) {
                        pushObjectToShare(dataBean, LocalPreferencesHelper.AT_USER_BABY);
                        break;
                    } else {
                        pushObjectToShare(baby_list.get(0), LocalPreferencesHelper.AT_USER_BABY);
                    }
                }
            }
        } else {
            // The null or empty branch uses the cached field directly, so it needs a loaded
            // account. It stores the empty list state and clears the selection.
            accountBean.data.status = statusCode;
            accountBean.data.baby_list = baby_list;
            String s = gson.toJson(accountBean);
            Log.d("onEventMainThread", "updateBabyList: status " + statusCode);
            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, s);
            setBabyPostition(0);
            pushObjectToShare("", LocalPreferencesHelper.AT_USER_BABY);
        }
    }

    public String getUserId() {
        return getUserBean() != null ? getUserBean().user_id : "";
    }

    public String schoolName(String schoolId) {
        AccountBean.DataBean.StudentParentBean PersonInfo = getStudentParentBean();
        String name = "";
        if (PersonInfo != null) {
            if (getSchool() != null) {
                for (AccountBean.DataBean.SchoolBean bean : getSchool()) {
                    // The loop has no break, so the last school with a matching id gives the name.
                    // "" is returned when no baby is selected.
                    if (bean.school_id.equals(schoolId)) {
                        name = bean.school_name;
                    }
                }
            }
        }
        return name;
    }

    public int getBabyPosition() {
        return localPreferencesHelper.getInt(LocalPreferencesHelper.BABY_POSITION, 0);
    }

    public void setBabyPostition(int position) {
        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.BABY_POSITION, position);
    }


    /**
     * object对象保存到sp
     *
     * @param obj         保存的对象
     * @param obj_keyName key名
     */
    public void pushObjectToShare(Object obj, String obj_keyName) {
        // Objects must be Serializable, because ObjectOutputStream writes them with Java
        // serialization before they are Base64 encoded for string storage.
        SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (obj == null) {
            share.edit().remove(obj_keyName).apply();
        }
        //创建一个字节数组输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            //创建一个对象输出流
            oos = new ObjectOutputStream(baos);
            //将一个Java对象写入对象输出流
            oos.writeObject(obj);
        } catch (IOException e) {
            e.printStackTrace();
        }

        //获取保存Java对象后的字节数组
        String objectBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

        //然后关闭字节和对象输出流
        try {
            baos.close();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor editor = share.edit();
        editor.putString(obj_keyName, objectBase64);
        editor.apply();
    }

    /**
     * 取出保存的obj
     *
     * @param obj_keyName
     * @return
     */
    public Object getObjectFromShare(String obj_keyName) {
        SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(mContext);
        try {

            // A missing or empty entry returns null without decoding.
            String objectBase64 = share.getString(obj_keyName, "");
            if (objectBase64 == null || objectBase64.equals("")) {
                return null;
            }
            //读取字节
            byte[] bytes = Base64.decode(objectBase64.getBytes(), Base64.DEFAULT);

            //封装到字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            //再次封装
            ObjectInputStream bis = new ObjectInputStream(bais);
            //读取对象

            Object res = bis.readObject();

            //关闭流
            bais.close();
            bis.close();
            return res;
        } catch (Exception e) {
            // A decode, deserialize or class failure is only printed; the method then returns
            // null, as it does for a missing entry.
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Fetches login info with the stored token and does nothing when there is no token. Failures
     * are ignored. The subscription is tied to the caller's CompositeDisposable.
     */
    public void initBabyList(CompositeDisposable  mCompositeDisposable, String user_id) {
        if (!TextUtils.isEmpty(getToken())) {
            HttpStore.getInstance().createApi(LoginApi.class)
                    .getSyncLoginInfo(getToken())
                    .compose(RxUtil.rxSchedulerHelper())
                    .subscribe(new RxCallBack<AccountBean.DataBean>(mCompositeDisposable) {
                        @Override
                        public void success(AccountBean.DataBean dataBean) {
                            if (dataBean != null) {

                                // Status 0 means the account has no baby. The data is saved, the
                                // add-baby screen opens from the top activity, that activity
                                // closes and HttpStore is cleared.
                                if (dataBean.status == 0) {
                                    AccountDataManage.this.updateBabyList(dataBean.baby_list, dataBean.status);
                                    Activity activity = ActivitiesHelper.getInstance().getTopActivity();
                                    AddBabySelectActivity.launch(activity, -2);
                                    activity.finish();
                                    HttpStore.clearHttpStore();
                                } else {
                                    if (!TextUtils.isEmpty(user_id)) {
                                        // This runs before updateBabyList so that updateBabyList
                                        // reads the requested baby as current and keeps it if the
                                        // fresh list still contains it.
                                        AccountDataManage.this.setCurrentBaby(user_id);
                                    }
                                    AccountDataManage.this.updateBabyList(dataBean.baby_list, dataBean.status);
                                    EventBus.getDefault().post(Constance.SWITCH_BABYS);
                                }
                            }
                        }

                        @Override
                        public void fail(int code, String message) {

                        }
                    });
        }
    }
    /**
     * Same refresh as initBabyList, but it does not clear HttpStore and posts UPDATE_USER_DATA.
     * Each call subscribes with a new CompositeDisposable.
     */
    public void updateUserData(){
        if (!TextUtils.isEmpty(getToken())) {
            HttpStore.getInstance().createApi(LoginApi.class)
                    .getSyncLoginInfo(getToken())
                    .compose(RxUtil.rxSchedulerHelper())
                    .subscribe(new RxCallBack<AccountBean.DataBean>(new CompositeDisposable()) {
                        @Override
                        public void success(AccountBean.DataBean dataBean) {
                            if (dataBean != null) {
                                if (dataBean.status == 0) {
                                    AccountDataManage.this.updateBabyList(dataBean.baby_list, dataBean.status);
                                    Activity activity = ActivitiesHelper.getInstance().getTopActivity();
                                    AddBabySelectActivity.launch(activity, -2);
                                    activity.finish();
                                } else {
                                    AccountDataManage.this.updateBabyList(dataBean.baby_list, dataBean.status);
                                    EventBus.getDefault().post(Constance.UPDATE_USER_DATA);
                                }
                            }
                        }

                        @Override
                        public void fail(int code, String message) {

                        }
                    });
        }
    }
    /**
     * Same refresh, but it never navigates: status 0 only saves the data, and other statuses also
     * post UPDATE_BABY_DATA.
     */
    public void updateBabyData(){
        if (!TextUtils.isEmpty(getToken())) {
            HttpStore.getInstance().createApi(LoginApi.class)
                    .getSyncLoginInfo(getToken())
                    .compose(RxUtil.rxSchedulerHelper())
                    .subscribe(new RxCallBack<AccountBean.DataBean>(new CompositeDisposable()) {
                        @Override
                        public void success(AccountBean.DataBean dataBean) {
                            if (dataBean != null) {
                                if (dataBean.status == 0) {
                                    AccountDataManage.this.updateBabyList(dataBean.baby_list, dataBean.status);
                                } else {
                                    AccountDataManage.this.updateBabyList(dataBean.baby_list, dataBean.status);
                                    EventBus.getDefault().post(Constance.UPDATE_BABY_DATA);
                                }
                            }
                        }

                        @Override
                        public void fail(int code, String message) {

                        }
                    });
        }

    }

}
