/*
 * Provides a bundled region database and reads its hierarchy. copyDataBase writes the raw region
 * resource into the app's databases folder. The static queries then open that file by path and
 * turn rows into CityBean lists of provinces, all cities, or the children of one parent id. The
 * static path is set only by the constructor, so an instance must be built before any query runs.
 * The copied file must exist first, and checkDataBase reports whether it does.
 */
package com.sytero.parent.ui.common.android;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;

import com.caldedex.controller.bean.CityBean;
import com.sytero.parent.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CitySelectDBUtils {
    public Context context; //上下文
    public SQLiteDatabase database; //数据库

    //安卓默认DB路径 这个用于存放复制进去的数据库
    public static String DATABASE_PATH;
    /**
     * The file name is used for both the copy target and every query.
     */
    public static String dbName = "region.db";//数据库名字，sqlite扩展名
    public CitySelectDBUtils(Context context){
        this.context = context;
        // The app's own databases folder, /data/data/<package>/databases/ on a device.
        DATABASE_PATH = context.getDatabasePath(dbName).getParent()+"/";
    }
    /**
     * 检查数据库文件是否存在
     * @return
     */
    public  boolean checkDataBase() {
        //data/data/package name/databases
        String path = DATABASE_PATH + dbName;
        File file = new File(path);
        return file.exists();
    }
    /**
     * 拷贝数据库内容
     * @throws IOException
     */
    public void copyDataBase() throws IOException {
        //先检查有没有DATABASE_PATH这个路径，如果没有 就创建这个路径
        String path = DATABASE_PATH + dbName;
        File db_path = new File(DATABASE_PATH);
        if(!db_path.exists()){
            db_path.mkdir();
        }

        //开始写数据到路径上
        FileOutputStream fos = new FileOutputStream(path);
        boolean copied = false;
        //输入流
        try (fos; InputStream iput = context.getResources().openRawResource(R.raw.region)) {
            byte[] buffer = new byte[8192];
            int count = 0;
            while ((count = iput.read(buffer))>0){
                fos.write(buffer, 0, count);
                fos.flush();
            }
            // Set only once the whole resource has been read to its end.
            copied = true;
        } finally {
            // A copy cut short leaves no partial database behind.
            if (!copied) {
                new File(path).delete();
            }
        }
    }
    /**
     * 获取省级别信息
     * @return
     */
    public static List<CityBean> getProvince() {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DATABASE_PATH+"/"+dbName, null);
        List<CityBean> list = new ArrayList<>();
        //查询省级信息
        Cursor cursor = db.query("province", null, null, null, null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            CityBean cityBean = new CityBean();
            // Province rows are read by position: column 0 is the id and column 1 the name.
            cityBean.id = cursor.getInt(0);//获取id
            cityBean.name = cursor.getString(1);//获取省份名称
            list.add(cityBean);//加入到list中

            cursor.moveToNext();//光标向下走
        }
        cursor.close();//关闭光标
        db.close();//关闭数据库
        return list;
    }
    /**
     * 获取所有市级别信息
     * @return
     */
    public static ArrayList<CityBean> getAllCitys() {
        SQLiteDatabase db =null;
        try {
            // Unlike the other queries, this one returns null when the file cannot be opened.
            db = SQLiteDatabase.openOrCreateDatabase(DATABASE_PATH+"/"+dbName, null);
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
            return null;
        }
        ArrayList<CityBean> list = new ArrayList<>();
        //查询市级信息
        Cursor cursor = db.query("city", null, null, null, null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            CityBean cityBean = new CityBean();
            cityBean.id = cursor.getInt(0);//获取id
            // City rows keep the name at column 2, the index selectData also reads.
            cityBean.name = cursor.getString(2);//获取城市名称
            list.add(cityBean);//加入到list中

            cursor.moveToNext();//光标向下走
        }
        cursor.close();//关闭光标
        db.close();//关闭数据库
        return list;
    }
    public static List<CityBean> getCityById(int id){
        //查询市级别
        return selectData( "city",id);
    }
    public static List<CityBean> getAreaById(int id){
        //查询区级别
        return selectData("area",id);

    }
    public static List<CityBean> getStreetById(int id){
        //查询街道级别
        return selectData("street",id);
    }

    /**
     * Returns the rows of the given table whose pid equals the parent id; getCityById(5) returns
     * the city rows with pid 5. A parent with no children gives an empty list.
     */
    private static List<CityBean> selectData(String table,int pid){
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DATABASE_PATH+"/"+dbName, null);
        List<CityBean> list = new ArrayList<>();
        //按pid查询下级信息
        Cursor cursor = db.query(table, null, "pid=?", new String[]{String.valueOf(pid)}, null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            CityBean cityBean = new CityBean();
            cityBean.id = cursor.getInt(0);//获取id
            cityBean.name = cursor.getString(2);//获取名称
            list.add(cityBean);//加入到list中

            cursor.moveToNext();//光标向下走
        }
        cursor.close();//关闭光标
        db.close();//关闭数据库
        return list;
    }
}
