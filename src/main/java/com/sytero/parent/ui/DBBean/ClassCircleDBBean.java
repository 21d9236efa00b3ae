package com.sytero.parent.ui.DBBean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Generated;

/**
 * Cached class circle list: cacheData is the list JSON of one user and student, type 1 is the
 * class circle.
 */
@Entity
public class ClassCircleDBBean {
    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String studentId;
    private int type;
    private String cacheData;

    @Generated
    public ClassCircleDBBean(Long id, String userId, String studentId, int type,
            String cacheData) {
        this.id = id;
        this.userId = userId;
        this.studentId = studentId;
        this.type = type;
        this.cacheData = cacheData;
    }

    @Generated
    public ClassCircleDBBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStudentId() {
        return this.studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCacheData() {
        return this.cacheData;
    }

    public void setCacheData(String cacheData) {
        this.cacheData = cacheData;
    }
}
