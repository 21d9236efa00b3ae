/*
 * Callback contract over item type T: three success methods, two passing lists, plus onFail with
 * status code and message.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import java.util.ArrayList;

public interface ClassCircleListener<T>{
    void success(ArrayList<T> list);

    void successRefreshData(int refreshType);

    void successLoad(ArrayList<T> list);

    void onFail(int statusCode, String errMsg, Object... object);

}
