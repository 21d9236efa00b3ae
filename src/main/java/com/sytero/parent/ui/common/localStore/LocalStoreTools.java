/*
 * Loads a cached object by reading a JSON file at a given path and parsing it with Gson into the
 * requested class.
 */
package com.sytero.parent.ui.common.localStore;

import android.util.Log;

import com.google.gson.Gson;
import com.yg.utils.java.FileUtils;

public class LocalStoreTools<T> {

    /**
     * @param cls   想要转换的java类
     * @param PATH  存储的路径
     * @return 解析得到的对象，文件不存在或解析失败时返回null
     */
    public T getJavaBean(Class<T> cls, String PATH) {
        // Returns null both when the file is missing and when it fails to load, so callers can
        // only tell these cases apart from the logs.
        if (FileUtils.fileIsExist(PATH)) {//判断文件是否存在,加载缓存
            T object;
            try {
                Log.e("contact", "缓存文件存在");
                //读取文件内容
                String json = FileUtils.readFile(PATH);
                object = new Gson().fromJson(json, cls);
                Log.e("contact", "缓存数据显示完成，获取后台数据");
            } catch (Exception e) {
                Log.e("contact", "缓存文件解析异常");
                return null;
            }
            return object;
        } else {
            Log.e("contact", "缓存文件不存在");
            return null;
        }
    }
}
