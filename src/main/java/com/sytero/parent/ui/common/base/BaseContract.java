/*
 * Defines the minimal presenter and view contracts: a presenter only needs teardown, and a view
 * shows or dismisses a progress dialog and shows messages.
 */
package com.sytero.parent.ui.common.base;

public interface BaseContract {

    interface Presenter {
        void onDestroy();
    }

    interface View {
        // 显示弹出框
        void showProgressDialog(String msg);

        // 关闭弹出框
        void dismissProgressDialog();

        void dismissProgressDialog(boolean force);

        // 显示信息
        void showMessage(String msg);

    }

}
