/*
 * Annotation kept at runtime on a class; BaseActivity reads it by reflection in onCreate to set
 * its page name, business, owning page and whether page statistics are sent automatically.
 */
package com.sytero.parent.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)//标记注解的使用范围
public @interface PageInfo {
    //页面名称
    String pageName()  default "";
    //是否自动发送页面统计事件
    boolean needAutoSendPagePathEvent() default true;
    String business() default "";
    String belongPageName() default "";

    boolean isFirstFragment() default false;

}
