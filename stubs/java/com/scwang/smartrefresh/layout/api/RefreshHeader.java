/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves
 * here: only the members this app and its refresh views use.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * The view above the content, shown while pulling down and refreshing.
 */
public interface RefreshHeader extends RefreshInternal {
}
