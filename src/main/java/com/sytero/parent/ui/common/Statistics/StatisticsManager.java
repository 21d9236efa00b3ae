package com.sytero.parent.ui.common.Statistics;

import java.util.Map;

/**
 * 统计工具
 */

public class StatisticsManager {
    /**
     * Created eagerly. The private constructor keeps this the only instance, and getInit() hands
     * it out.
     */
    private static StatisticsManager statisticsManager = new StatisticsManager();

    private StatisticsManager() {
    }

    /**
     * Every caller gets the same shared instance.
     */
    public static StatisticsManager getInit() {
        return statisticsManager;
    }

    /**
     * Returns "" for null and the string unchanged otherwise, so callers can read a value without
     * a null check.
     */
    private String isNull(String str) {//判断是否为空
        return str == null ? "" : str;
    }

    /**
     * 自定义事件埋点 老的方式
     * @param event
     */
    @Deprecated
    public void sendCustomizeEvent(String event, long times, Map<String, String> properties) {

    }

    /**
     * 自定义事件埋点 新的接口
     * @param backName
     * @param editName
     * @param appear
     * @param operationName
     * @param operationKey
     * @param operationValue
     * @param clickedTime
     * @param pressedTime
     * @param event_columns_stuff
     * @param event_columns_tag1
     * @param event_columns_tag2
     */
    public void sendCustomizeEvent(String backName, String editName, String appear, String operationName, String operationKey,
                                   String operationValue, long clickedTime, long pressedTime, Map<String, Object> event_columns_stuff, Map<String, Object> event_columns_tag1,
                                   Map<String, Object> event_columns_tag2) {

    }

    /**
     * 自定义事件
     * @param data
     */
    public void sendCustomizeEvent(Map<String, Object> data) {

    }

    /**
     * 页面停留时间统计
     * @param page_name
     * @param time
     * @param data
     */
    @Deprecated
    public void sendPagePathEvent(String page_name, long time, Map<String, String> data) {

    }

    /**
     * 页面流转统计
     * @param target_page
     * @param from_page
     * @param to_page
     * @param clickedTime
     * @param pressedTime
     * @param actions
     * @param page_columns_stuff
     * @param page_columns_tag1
     */
    public void sendPagePathEvent(String target_page, String from_page, String to_page, long clickedTime, long pressedTime, String actions, Map<String, Object> page_columns_stuff,
                                  Map<String, Object> page_columns_tag1) {

    }

    /**
     * 页面流转统计
     * @param data
     */
    public void sendPagePathEvent(Map<String, Object> data) {

    }
}
