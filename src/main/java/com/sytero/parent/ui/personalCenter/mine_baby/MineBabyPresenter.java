/*
 * Backs the screen that shows one of the account's babies at a time: the row of babies, the
 * selected baby's profile and school, and the parents and teachers linked to that baby. Every
 * reader takes the baby list from the model and indexes it with currentChildPosition, so that
 * field is the state all calls share. showBabyList and updateChildSelect set the index and then
 * repaint through updateBabyView. Each edit (birthday, relation, head image, unbinding) sends one
 * MineApi request, and only on success writes the change into the model and refreshes the affected
 * views. A new head image is first uploaded from a local file, and the URL returned by the upload
 * is then sent through modifyBabyHeadUrl.
 */
package com.sytero.parent.ui.personalCenter.mine_baby;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.FileBean;
import com.caldedex.controller.event.UnBindEvent;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.base.BasePresenter;
import com.sytero.parent.ui.common.upload.AliyunUpload;
import com.sytero.parent.ui.personalCenter.mine_baby.api.MineApi;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.BabyBean;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.ChildBean;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.NumberBean;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.NumberListBean;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.RelationBean;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.SchoolBean;
import com.sytero.parent.ui.personalCenter.mine_baby.utils.DateUtil;
import com.yg.utils.RxUtil;
import com.yg.utils.android.ImageUtil;
import com.yg.utils.java.Mail;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineBabyPresenter extends BasePresenter<MineBabyContract.View> {

    private static final String TAG = "MineBabyPresenter";
    /**
     * Holds the baby list; every method re-reads it through getBabyList instead of keeping its own
     * copy.
     */
    private MineBabyModel model;
    //当前查看的宝宝 对应的宝宝集合下标
    private int currentChildPosition = 0;
    //当前查看的宝宝的信息
    private String currentBabyId;

    /**
     * Chooses the starting baby. A non-empty userId is looked up by id and falls back to index 0
     * when no baby matches; otherwise the position stored in AccountDataManage is used as given.
     * Methods below skip their work when the position is not below the list size.
     */
    public MineBabyPresenter(MineBabyContract.View view, String userId) {
        super(view);
        model = new MineBabyModel();
        //默认启动的时候，显示是当前查看的宝宝信息
        int position = AccountDataManage.getInstance(IShuidiApplication.app).getBabyPosition();
        if (!TextUtils.isEmpty(userId)) {
            //如果userId有值，展示userId对应的宝宝信息
            int index = getPositionFromBabyUserId(userId);
            showBabyList(index);
        } else {
            //如果userId没值，展示切换的宝宝信息
            showBabyList(position);
        }
    }

    /**
     * Refreshes everything tied to the selected baby. showBabyInfo runs first, so currentBabyId
     * matches the shown baby before unBindBaby can use it.
     */
    private void updateBabyView() {
        showBabyInfo();
        showBabySchool();
        getParentsList();
        getTeacherList();
    }

    /**
     * 展示所有宝宝
     * 1.更新宝宝集合信息
     * 2.根据position 更新当前宝宝信息数据
     *
     * @param position 当前查看的宝宝 在集合中的下标
     */
    private void showBabyList(int position) {
        // The index is set before any refresh, because every reader below looks up the baby
        // through it.
        this.currentChildPosition = position;
        updateBabyList();
        updateBabyView();
    }

    /**
     * Does the same as showBabyList but keeps the current index, so the same baby stays selected
     * while its data is redrawn.
     */
    public void reloadData() {
        updateBabyList();
        updateBabyView();
    }

    /**
     * 根据userId切换到对应的宝宝
     *
     * @param babyUserId 需要展示的宝宝的userId
     */
    public void switchToCurrentBaby(String babyUserId) {
        int position = getPositionFromBabyUserId(babyUserId);
        showBabyList(position);
    }

    /**
     * 根据userId查找当前宝宝在集合中的下标
     *
     * @param babyUserId 需要展示的宝宝的userId
     * @return 集合中对应的位置
     */
    private int getPositionFromBabyUserId(String babyUserId) {
        // Linear search by user_id that returns the first match, so with duplicate ids the earlier
        // entry wins. For babies [A, B, C], id "B" gives 1 and an unknown id gives 0. babyUserId
        // must not be null, because equals is called on it.
        List<AccountBean.DataBean.StudentParentBean> babyList = model.getBabyList();
        if (babyList != null) {
            int i = 0;
            for (AccountBean.DataBean.StudentParentBean babyBean : babyList) {
                if (babyUserId.equals(babyBean.user_id)) {
                    return i;
                }
                i++;
            }
        }
        //如果在集合中找不到，默认展示position为第一个宝宝
        return 0;
    }

    /**
     * 更新宝宝集合信息
     */
    private void updateBabyList() {
        // Builds fresh ChildBean rows on every call, so the selection flags always follow
        // currentChildPosition. When the model list is null, the view is not updated at all.
        List<AccountBean.DataBean.StudentParentBean> babyList = model.getBabyList();
        if (babyList != null) {
            List<ChildBean> childList = new ArrayList<>();
            int i = 0;
            for (AccountBean.DataBean.StudentParentBean babyBean : babyList) {
                ChildBean childBean = new ChildBean();
                childBean.setHeadUrl(babyBean.head_img);
                childBean.setName(babyBean.name);
                // Without a class the grade name stays unset instead of failing.
                if (babyBean.baby_class != null) {
                    childBean.setGradeName(babyBean.baby_class.class_name);
                }
                // Exactly one row is selected while the index is in range. None is selected when
                // the index is past the end, but the view still receives that index.
                if (i == currentChildPosition) {
                    //展示当前选中的宝宝
                    childBean.setSelect(true);
                } else {
                    childBean.setSelect(false);
                }
                childList.add(childBean);
                i++;
            }
            view.showBabyList(childList, currentChildPosition);
        }
    }

    /**
     * 宝宝基本信息
     */
    private void showBabyInfo() {
        List<AccountBean.DataBean.StudentParentBean> babyList = model.getBabyList();
        // The size check means that with 3 babies, positions 0 to 2 render and position 3 leaves
        // the profile unchanged.
        if (babyList != null && babyList.size() > currentChildPosition) {
            BabyBean baby = new BabyBean();
            AccountBean.DataBean.StudentParentBean babyBean = babyList.get(currentChildPosition);
            baby.setName(babyBean.name);
            baby.setSex(babyBean.sex);
            baby.setBirthday(babyBean.birthday);
            baby.setHeadUrl(babyBean.head_img);
            baby.setParentRelationName(babyBean.relation_name);
            // currentBabyId is assigned only here, so it follows the last baby whose profile was
            // shown.
            view.showBabyInfo(baby);
            //更新当前查看的宝宝id
            currentBabyId = babyBean.user_id;
        }
    }

    /**
     * 宝宝园所信息
     */
    private void showBabySchool() {
        List<AccountBean.DataBean.StudentParentBean> babyList = model.getBabyList();
        if (babyList != null && babyList.size() > currentChildPosition) {
            AccountBean.DataBean.StudentParentBean babyBean = babyList.get(currentChildPosition);
            SchoolBean schoolBean = new SchoolBean();
            String status;
            // Only status 1 counts as enrolled ("就读中"). Every other value, including 0, shows the
            // not-enrolled state ("未入园") and its view.
            if (babyBean.baby_status == 1) {
                view.showBabyStatusView(true);
                status = "就读中";
            } else {
                view.showBabyStatusView(false);
                status = "未入园";
            }
            schoolBean.setSchoolStatus(status);
            // With no class data, the school name, class and entry time all stay unset, while the
            // status is still shown.
            if (babyBean.baby_class != null) {
                schoolBean.setSchoolName(babyBean.baby_class.school_name);
                schoolBean.setSchoolClass(babyBean.baby_class.class_name);
                if (babyBean.baby_class.add_school_time != null) {
                    // Keeps the text before the first space, so a "<date> <time>" value shows only
                    // the date part. split always returns at least one element, so a value with no
                    // space is kept whole.
                    String[] date = babyBean.baby_class.add_school_time.split(" ");
                    if (date.length > 0) {
                        schoolBean.setEnterSchoolTime(date[0]);
                    }
                } else {
                    schoolBean.setEnterSchoolTime(null);
                }
            }
            view.showBabySchoolInfo(schoolBean);
        }
    }

    /**
     * Maps relation codes 0 to 6 to display names: father, mother, relative, paternal grandfather,
     * paternal grandmother, maternal grandfather, maternal grandmother. Any other code returns
     * null.
     */
    private String getParentRelationName(int relation) {
        if (relation == 0) {
            return "爸爸";
        }
        if (relation == 1) {
            return "妈妈";
        }
        if (relation == 2) {
            return "亲属";
        }
        if (relation == 3) {
            return "爷爷";
        }
        if (relation == 4) {
            return "奶奶";
        }
        if (relation == 5) {
            return "外公";
        }
        if (relation == 6) {
            return "外婆";
        }
        return null;
    }

    /**
     * 更新宝宝选择之后的数据
     *
     * @param list     宝宝集合
     * @param position 选中宝宝的下标
     */
    public void updateChildSelect(List<ChildBean> list, int position) {
        // Sets the flags in place on the list the view passed in and does not re-send that list to
        // the view. The position is not range-checked here; out-of-range readers simply do
        // nothing.
        this.currentChildPosition = position;
        int i = 0;
        for (ChildBean childBean : list) {
            if (i == position) {
                //展示当前选中的宝宝
                childBean.setSelect(true);
            } else {
                childBean.setSelect(false);
            }
            i++;
        }
        //更新其他信息
        updateBabyView();
    }

    /**
     * Returns null when there is no list or the index is out of range, so callers must check for
     * null.
     */
    public AccountBean.DataBean.StudentParentBean getCurrentBabyBean() {
        List<AccountBean.DataBean.StudentParentBean> babyList = model.getBabyList();
        if (babyList != null && babyList.size() > currentChildPosition) {
            return babyList.get(currentChildPosition);
        }
        return null;
    }

    /**
     * 解绑指定成员与当前宝宝
     */
    public void unBindBaby(NumberBean numberBean) {
        // userId is the logged-in account. It decides whether the member being removed is the user
        // themself or someone else.
        String token = AccountDataManage.getInstance(IShuidiApplication.app).getToken();
        String userId = AccountDataManage.getInstance(IShuidiApplication.app).getUserId();
        List<AccountBean.DataBean.StudentParentBean> babyList = model.getBabyList();
        if (babyList != null && babyList.size() > currentChildPosition) {
            AccountBean.DataBean.StudentParentBean babyBean = babyList.get(currentChildPosition);
            view.showProgressDialog("正在解除绑定中,请稍候...");
            // The server call uses currentBabyId, which showBabyInfo set. The local cleanup in the
            // callback uses babyBean, taken from the list when this method was called.
            HttpStore.getInstance().createApi(MineApi.class).unbindBaby(token, currentBabyId, numberBean.getUser_id())
                    .compose(RxUtil.rxSchedulerHelper())
                    .subscribe(new RxCallBack<Object>(compositeDisposable) {
                        @Override
                        public void success(Object o) {
                            view.dismissProgressDialog();
                            view.showMessage("解除绑定成功");
                            //解除成功之后更新相关的信息
                            //如果解除的是自己与宝宝的绑定
                            if (numberBean.getUser_id().equals(userId)) {
                                // The size comes from the list read before the request. With one
                                // baby, removing it leaves none, so the screen leaves for adding a
                                // baby. Otherwise the baby is deleted locally, other screens get
                                // the removed id and old index, and the selection resets to index
                                // 0.
                                if (babyList.size() == 1) {
                                    //当前只有一个宝宝，删除后跳转到添加宝宝
                                    AccountDataManage.getInstance(IShuidiApplication.app).deleteBaby(babyBean.user_id);
                                    view.exitToAddBaby();
                                } else {
                                    //更新数据库
                                    AccountDataManage.getInstance(IShuidiApplication.app).deleteBaby(babyBean.user_id);
                                    //发出事件让其他界面处理是否添加宝宝相关
                                    EventBus.getDefault().post("add_baby");
                                    //更新后方的数据
                                    EventBus.getDefault().post(new UnBindEvent(babyBean.user_id, currentChildPosition));
                                    //切换到第一个宝宝
                                    showBabyList(0);
                                }
                            } else {
                                //解除的是其他成员，更新家长列表
                                getParentsList();
                            }
                        }

                        @Override
                        public boolean showErrMessageAlone() {
                            return true;
                        }

                        @Override
                        public void fail(int errCode, String errorMsg) {
                            view.dismissProgressDialog();
                            // One specific server error code gets a dedicated failure view; any
                            // other failure shows the server's message text.
                            if (5247041 == errCode) {
                                view.showUnbindFail();
                            } else {
                                view.showMessage(errorMsg);
                            }
                        }
                    });
        }
    }

    /**
     * 提交宝宝生日
     *
     * @param date 新的生日
     */
    public void submitBirthday(Date date) {
        // The date is formatted once, and the same string goes to the server and into the model,
        // so the two agree.
        String newBirthday = DateUtil.formatDate(date);
        //修改网络数据和当前界面数据
        String token = AccountDataManage.getInstance(IShuidiApplication.app).getToken();
        List<AccountBean.DataBean.StudentParentBean> babyList = model.getBabyList();
        if (babyList != null && babyList.size() > currentChildPosition) {
            String babyId = babyList.get(currentChildPosition).user_id;
            view.showProgressDialog("加载中，请稍候...");
            HttpStore.getInstance().createApi(MineApi.class).submitBabyBirthday(token, babyId, newBirthday)
                    .compose(RxUtil.rxSchedulerHelper())
                    .subscribe(new RxCallBack<Object>(compositeDisposable) {
                        @Override
                        public void success(Object o) {
                            view.dismissProgressDialog();
                            view.showMessage("修改成功");
                            //更新数据源和界面
                            model.updateCurrentBabyBirthday(currentChildPosition, newBirthday);
                            showBabyInfo();
                        }


                        @Override
                        public void fail(int errCode, String errorMsg) {
                            view.dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * Changes the logged-in user's relation to the current baby. On success the model and profile
     * are updated, and the parent list is fetched again because it also shows relations.
     */
    public void modifyBabyRelation(RelationBean bean) {
        String token = AccountDataManage.getInstance(IShuidiApplication.app).getToken();
        String userId = AccountDataManage.getInstance(IShuidiApplication.app).getUserId();
        List<AccountBean.DataBean.StudentParentBean> babyList = model.getBabyList();
        if (babyList != null && babyList.size() > currentChildPosition) {
            String babyId = babyList.get(currentChildPosition).user_id;
            view.showProgressDialog("加载中，请稍候...");
            HttpStore.getInstance().createApi(MineApi.class).modifyBabyRelation(token, babyId, userId, bean.getRelationId())
                    .compose(RxUtil.rxSchedulerHelper())
                    .subscribe(new RxCallBack<Object>(compositeDisposable) {
                        @Override
                        public void success(Object o) {
                            view.dismissProgressDialog();
                            view.showMessage("修改成功");
                            //更新数据源和界面
                            model.updateCurrentBabyRelation(currentChildPosition, bean);
                            showBabyInfo();
                            //更新家长列表，关系展示数据
                            getParentsList();
                        }


                        @Override
                        public void fail(int errCode, String errorMsg) {
                            view.dismissProgressDialog();
                            // The model is left unchanged and the view shows its own failure
                            // state.
                            view.modifyRelationFail();
                        }
                    });
        }
    }

    /**
     * 修改宝宝头像
     *
     * @param headUrl 宝宝头像地址
     */
    public void modifyBabyHeadUrl(String headUrl) {
        //修改网络数据和当前界面数据
        String token = AccountDataManage.getInstance(IShuidiApplication.app).getToken();
        // Receives the hosted URL that uploadHead obtains, not a local path.
        List<AccountBean.DataBean.StudentParentBean> babyList = model.getBabyList();
        if (babyList != null && babyList.size() > currentChildPosition) {
            String babyId = babyList.get(currentChildPosition).user_id;
            view.showProgressDialog("加载中,请稍候...");
            HttpStore.getInstance().createApi(MineApi.class).modifyBabyHead(token, babyId, headUrl)
                    .compose(RxUtil.rxSchedulerHelper())
                    .subscribe(new RxCallBack<Object>(compositeDisposable) {
                        @Override
                        public void success(Object o) {
                            view.dismissProgressDialog();
                            view.showMessage("修改成功");
                            //更新数据源和界面
                            model.updateCurrentBabyHead(currentChildPosition, headUrl);
                            showBabyInfo();
                            // The baby row is rebuilt too, because each row shows the head image.
                            updateBabyList();
                        }

                        @Override
                        public void fail(int errCode, String errorMsg) {
                            view.dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * 上传头像
     */
    public void uploadHead() {
        // Reads the object stored under "photo_file_c" as a Uri. Nothing happens when that value
        // is absent or when no file exists at its path.
        Uri uri = (Uri) Mail.getMail("photo_file_c");
        if (uri == null) {
            return;
        }
        String path = uri.getPath();
        ImageUtil.revealImageOrientation(path);
        File file = new File(path);
        if (!file.exists()) return;
        String name = file.getName();
        ImageUtil.revealImageOrientation(path);
        ArrayList<FileBean> beans = new ArrayList<>();
        FileBean fb = new FileBean();
        fb.fileName = name;
        fb.filePath = path;
        beans.add(fb);
        view.showProgressDialog("正在上传头像中,请稍候...");
        // The view is cast to Context, so this presenter needs a view that is a Context. The
        // upload's own dialog closes before modifyBabyHeadUrl opens a new one. A failed upload is
        // only logged.
        new AliyunUpload.Upload((Context) view).isHead(true).fileList(beans).listener(new AliyunUpload.UploadStatusListener() {
            @Override
            public void uploadSuccess(String url) {
                view.dismissProgressDialog();
                Log.d(TAG, "uploadSuccess: " + url);
                modifyBabyHeadUrl(url);
            }

            @Override
            public void uploadFail(String error) {
                view.dismissProgressDialog();
                Log.d(TAG, "uploadFail: " + error);
            }
        }).upload();
    }

    /**
     * 获取当前宝宝相关家长
     */
    public void getParentsList() {
        // Shows the loading state first. On success every entry is flagged as a parent so it can
        // be told apart from teacher entries. A null body or result shows an empty list instead of
        // the failure state.
        String token = AccountDataManage.getInstance(IShuidiApplication.app).getToken();
        List<AccountBean.DataBean.StudentParentBean> babyList = model.getBabyList();
        if (babyList != null && babyList.size() > currentChildPosition) {
            String babyId = babyList.get(currentChildPosition).user_id;
            //更新家长列表
            view.loadParentListLoading();
            HttpStore.getInstance().createApi(MineApi.class).getParentList(token, babyId)
                    .compose(RxUtil.rxSchedulerHelper())
                    .subscribe(new RxCallBack<NumberListBean>(compositeDisposable) {
                        @Override
                        public void success(NumberListBean numberListBean) {
                            //标记为家长
                            if (numberListBean != null && numberListBean.getResult() != null) {
                                for (NumberBean bean : numberListBean.getResult()) {
                                    bean.setParent(true);
                                }
                                view.showParentList(numberListBean.getResult());
                            } else {
                                view.showParentList(new ArrayList<>());
                            }
                        }

                        @Override
                        public boolean showErrMessageAlone() {
                            return true;
                        }

                        @Override
                        public void fail(int errCode, String errorMsg) {
                            view.loadParentListFail();
                        }
                    });
        }
    }

    /**
     * 获取当前宝宝相关老师
     */
    public void getTeacherList() {
        // Works like getParentsList, but flags each entry as not a parent and reports to the
        // teacher-list views.
        String token = AccountDataManage.getInstance(IShuidiApplication.app).getToken();
        List<AccountBean.DataBean.StudentParentBean> babyList = model.getBabyList();
        if (babyList != null && babyList.size() > currentChildPosition) {
            String babyId = babyList.get(currentChildPosition).user_id;
            //更新老师列表
            view.loadTeacherListLoading();
            HttpStore.getInstance().createApi(MineApi.class).getTeacherList(token, babyId)
                    .compose(RxUtil.rxSchedulerHelper())
                    .subscribe(new RxCallBack<NumberListBean>(compositeDisposable) {
                        @Override
                        public void success(NumberListBean numberListBean) {
                            if (numberListBean != null && numberListBean.getResult() != null) {
                                for (NumberBean bean : numberListBean.getResult()) {
                                    bean.setParent(false);
                                }
                                view.showTeacherList(numberListBean.getResult());
                            } else {
                                view.showTeacherList(new ArrayList<>());
                            }
                        }

                        @Override
                        public boolean showErrMessageAlone() {
                            return true;
                        }

                        @Override
                        public void fail(int errCode, String errorMsg) {
                            view.loadTeacherListFail();
                        }
                    });
        }
    }
}
