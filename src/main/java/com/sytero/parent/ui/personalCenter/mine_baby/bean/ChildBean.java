/*
 * A serializable holder of one baby's head image URL, name and grade name, plus a select flag.
 * Each object keeps its own flag, so which baby counts as selected depends on callers updating
 * every entry.
 */
package com.sytero.parent.ui.personalCenter.mine_baby.bean;

import java.io.Serializable;

/**
 * One baby in the horizontal baby selector; select marks the baby being viewed.
 */
public class ChildBean implements Serializable {
    private String headUrl;
    private String name;
    private String gradeName;
    /**
     * Defaults to false, so a new ChildBean starts unselected.
     */
    private boolean select;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
