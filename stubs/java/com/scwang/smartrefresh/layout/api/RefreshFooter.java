/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves
 * here: only the members this app and its refresh views use.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * The view below the content, shown while pulling up and loading more.
 */
public interface RefreshFooter extends RefreshInternal {
}
