/*
 * Lets the user pick a relation to a child from a two-column list loaded from the server, with the
 * current relation highlighted. The constructor inflates the layout, binds the views, sizes the
 * window and starts the relation-list request right away, not on show(). A loading overlay covers
 * the list until a non-null response arrives. On failure the overlay is hidden and the dialog is
 * dismissed. Picking a different relation reports it to the Listener and dismisses the dialog.
 */
package com.sytero.parent.ui.personalCenter.mine_baby.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.parent.R;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.personalCenter.mine_baby.adapter.BabyRelationAdapter;
import com.sytero.parent.ui.personalCenter.mine_baby.api.MineApi;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.RelationBean;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.RelationListBean;
import com.yg.utils.RxUtil;
import com.yg.utils.android.DrawableUtils;
import com.yg.utils.android.ScreenUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class BabyRelationDialog extends Dialog {

    private BabyRelationAdapter adapter;
    private Context context;
    private int relationId;
    /**
     * Supplied by the caller and handed to the RxCallBack of the relation request.
     */
    private CompositeDisposable compositeDisposable;

    public BabyRelationDialog(@NonNull Context context, int relationId, CompositeDisposable compositeDisposable) {
        super(context);
        this.context = context;
        this.relationId = relationId;
        this.compositeDisposable = compositeDisposable;
        // The title feature must come before setContentView, and binding must come before init,
        // because init uses rcv and root.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_baby_relation);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        Window mWindow = getWindow();
        WindowManager.LayoutParams mWLayoutParams;
        mWLayoutParams = mWindow.getAttributes();
        Resources mResources = context.getResources();
        DisplayMetrics mDisplayMetrics = mResources.getDisplayMetrics();
        int mScreenWidth = mDisplayMetrics.widthPixels;
        // For example, a 720-pixel-wide screen gives (int)(720 * 0.84) = 604 pixels.
        mWLayoutParams.width = (int) (mScreenWidth * 0.84);
        mWindow.setAttributes(mWLayoutParams);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        DrawableUtils.cornerDrawable(root, Color.WHITE, ScreenUtils.dp2px(context, 10f));

        rcv.setLayoutManager(new GridLayoutManager(context, 2));
        // The adapter gets relationId so the current choice is drawn highlighted.
        rcv.setAdapter(adapter = new BabyRelationAdapter(new ArrayList<>(), relationId));

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    // BabyRelationDialog.this.adapter is needed because the callback's own adapter
                    // parameter hides the field.
                    RelationBean item = BabyRelationDialog.this.adapter.getData().get(position);

                    // Tapping the relation that is already current is ignored and the dialog stays
                    // open. With no listener set, every tap is ignored.
                    if (item.getRelationId() != BabyRelationDialog.this.relationId) {
                        listener.onItemClick(position, item);
                        dismiss();
                    }
                }
            }
        });

        getRelationList();
    }

    private void getRelationList() {
        // The token is read from the app-wide account store each time a request is built.
        String token = AccountDataManage.getInstance(IShuidiApplication.app).getToken();
        HttpStore.getInstance().createApi(MineApi.class).getBabyRelationList(token).compose(RxUtil.rxSchedulerHelper()).subscribe(new RxCallBack<RelationListBean>(compositeDisposable) {
            @Override
            public void success(RelationListBean bean) {
                Log.d("BabyRelationDialog", "success: ");
                // A null bean leaves the loading overlay showing and the list empty.
                if (bean != null) {
                    BabyRelationDialog.this.hideLoading();
                    BabyRelationDialog.this.showData(bean.getList());
                }

            }

            @Override
            public void fail(int code, String msg) {
                // On failure the dialog closes itself, and the Listener is never called.
                BabyRelationDialog.this.hideLoading();
                BabyRelationDialog.this.dismiss();
            }
        });
    }

    @BindView(R.id.rcv)
    RecyclerView rcv;

    @BindView(R.id.root)
    FrameLayout root;

    @BindView(R.id.loading)
    FrameLayout loading;

    private void showData(List<RelationBean> data) {

        // A null list keeps the empty list the adapter was created with.
        if (data != null) {
            adapter.setNewData(data);
        }

    }

    private void hideLoading() {
        loading.setVisibility(View.GONE);
    }



    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onItemClick(int position, RelationBean bean);
    }
}
