package com.caldedex.controller.bean;

import java.io.Serializable;

/**
 * 升班状态: whether to prompt the parent and whether the upgrade went through.
 */
public class UpgradeStatusBean implements Serializable {
    private boolean should_prompt;
    private boolean upgrade_success;

    public boolean isShould_prompt() {
        return should_prompt;
    }

    public boolean isUpgrade_success() {
        return upgrade_success;
    }
}
