/*
 * Shows a dropdown menu with delete and withdraw entries below an anchor view. While the menu is
 * shown, the host window is dimmed to 0.7 alpha, and the dismiss listener restores it to 1. There
 * are two show overloads: one records a list position, so clicks report onItemClick(flag,
 * position); the other reports onItemClick(flag). The flag is 1 for delete and 2 for withdraw, and
 * the menu closes after a click is reported.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sytero.parent.R;

 public class ClassCirclePopupWindow {

     /**
      * The two-argument form is called after show(int, boolean); the one-argument form is called
      * after show(boolean).
      */
     interface ItemClickListener{
         void onItemClick(int flag);

         void onItemClick(int flag, int position);
     }

     private View popupview;
     private PopupWindow popupWindow;
     private LinearLayout ll_delete, ll_withdraw;
     private View anchorView;
     private int offsetX;
     private int offsetY;
     private Window window;
     private ItemClickListener itemClickListener;
     /**
      * Set on every show call, and it decides which listener overload a click uses.
      */
     private boolean needReturnPosition = false;
     private boolean upOrDown = false;
     /**
      * Stays at -1 until show(int, boolean) is called. After show(boolean) it may hold an old
      * value, but that value is not reported.
      */
     private int positionInList = -1;
     public ClassCirclePopupWindow(Context context, View anchorView, int offsetX, int offsetY,
                                   int width, int height,Window window, ItemClickListener itemClickListener){
         popupview = LayoutInflater.from(context).inflate(R.layout.popupwindow_classcirclemenu, null, false);
         // The caller's width is used, while the height always wraps the menu content.
         popupWindow = new PopupWindow(popupview,width, ViewGroup.LayoutParams.WRAP_CONTENT);

         ll_delete = (LinearLayout) popupview.findViewById(R.id.delete);
         ll_withdraw = (LinearLayout) popupview.findViewById(R.id.withdraw);

         this.anchorView = anchorView;
         this.offsetX = offsetX;
         this.offsetY = offsetY;
         this.window = window;
         this.itemClickListener = itemClickListener;

         // Focus, touch, background and the click listeners are all set up here before any show
         // call.
         initpopupWindow();


     }

     /**
      * 显示弹窗 保存位置信息 适用于列表调出menu
      *
      * */
     public void show(int positionInList, boolean canWithdraw){
         needReturnPosition = true;
         this.positionInList = positionInList;
         // Lowers the alpha of the whole host window. Only the dismiss listener sets it back.
         WindowManager.LayoutParams layoutParams = window.getAttributes();
         layoutParams.alpha = 0.7f;
         window.setAttributes(layoutParams);
         popupWindow.showAsDropDown(anchorView, offsetX, offsetY);
         // Withdraw is shown or hidden on every show() call of this instance to match canWithdraw.
         ll_withdraw.setVisibility(canWithdraw ? View.VISIBLE : View.GONE);
     }

     /**
      * 显示弹窗 不保存位置信息 适用于 普通调出menu
      *
      * */
     public void show(boolean canWithdraw){
         needReturnPosition = false;
         WindowManager.LayoutParams layoutParams = window.getAttributes();
         layoutParams.alpha = 0.7f;
         window.setAttributes(layoutParams);
         popupWindow.showAsDropDown(anchorView, offsetX, offsetY);
         // Withdraw visibility is set after showing the menu, the same as in the positional
         // overload.
         ll_withdraw.setVisibility(canWithdraw ? View.VISIBLE : View.GONE);
     }

     /**
      * 消失
      *
      * */
     public void dismiss(){
         popupWindow.dismiss();
     }

     public void initpopupWindow() {
         popupWindow.setFocusable(true);
         popupWindow.setTouchable(true);
         // 必须设置背景 touch响应才有效
         popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
         // 一定要设置，否则点击外面和按返回键没反应
         popupWindow.setOutsideTouchable(true);
         popupWindow.setClippingEnabled(true);
         popupWindow.update();
         popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
         popupWindow.update();
         //设置消失关闭弹窗和背景
         popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
             @Override
             public void onDismiss() {
                 WindowManager.LayoutParams params = window.getAttributes();
                 params.alpha = 1f;
                 window.setAttributes(params);
             }
         });

         //响应处理
         setOnClickListener();
     }

     //设置监听
     public void setOnClickListener(){

         ll_delete.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if(itemClickListener != null){
                     // The callback runs before dismiss, and nothing happens at all when no
                     // listener was given.
                     if(needReturnPosition)
                         itemClickListener.onItemClick(1, positionInList);
                     else
                         itemClickListener.onItemClick(1);
                     dismiss();

                 }

             }
         });

         ll_withdraw.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if(itemClickListener != null){
                     if(needReturnPosition)
                         itemClickListener.onItemClick(2, positionInList);
                     else
                         itemClickListener.onItemClick(2);
                     dismiss();
                 }
             }
         });
     }

 }
