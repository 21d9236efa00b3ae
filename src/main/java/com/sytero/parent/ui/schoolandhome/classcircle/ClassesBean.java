/*
 * Serializable class entry holding a name and ids, plus check and title flags that start false.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import java.io.Serializable;

class ClassesBean implements Serializable {
    public String name;
    public String classId;
    public int gradeId;
    public boolean check = false;
    public boolean title = false;
}
