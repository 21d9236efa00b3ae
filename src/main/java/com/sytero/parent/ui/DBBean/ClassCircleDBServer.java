package com.sytero.parent.ui.DBBean;

import com.sytero.parent.ui.IShuidiApplication;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

/**
 * Reads and writes the class circle cache through the application's DAO session.
 */
public class ClassCircleDBServer {

    private static ClassCircleDBBeanDao getDao() {
        return IShuidiApplication.getDaoInstant().getClassCircleDBBeanDao();
    }

    public static void insert(ClassCircleDBBean bean) {
        getDao().insert(bean);
    }

    /**
     * Updates the row whose id the bean carries.
     */
    public static void update(ClassCircleDBBean bean) {
        getDao().update(bean);
    }

    public static void delete(ClassCircleDBBean bean) {
        getDao().delete(bean);
    }

    /**
     * The cached rows of one user and one student (or class) id of the given type, newest row
     * first.
     */
    public static List<ClassCircleDBBean> queryListByStudentId(String userId, String studentId, int type) {
        return getDao().queryBuilder()
                .where(equalTo(ClassCircleDBBeanDao.Properties.UserId, userId),
                        equalTo(ClassCircleDBBeanDao.Properties.StudentId, studentId),
                        ClassCircleDBBeanDao.Properties.Type.eq(type))
                .orderDesc(ClassCircleDBBeanDao.Properties.Id)
                .list();
    }

    /**
     * A null id matches the rows stored without one (SQL needs IS NULL for those).
     */
    private static WhereCondition equalTo(Property property, String value) {
        return value == null ? property.isNull() : property.eq(value);
    }
}
