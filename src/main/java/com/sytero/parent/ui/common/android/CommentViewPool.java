/*
 * Fixed-size stack of TextViews. curPointer indexes the top slot and is -1 when the stack is
 * empty. put refuses when every slot is full, and get returns null when the stack is empty. With
 * size 2, two puts move the pointer to 1, and a third put returns false.
 */
package com.sytero.parent.ui.common.android;

import android.widget.TextView;

public class CommentViewPool {
    private int curPointer = -1;
    private int size;
    private TextView[] textViewsPool;

    public CommentViewPool(int size) {
        this.size = size;
        this.textViewsPool = new TextView[size];
    }

    public synchronized TextView get() {
        if (this.curPointer == -1 || this.curPointer > this.textViewsPool.length) {
            return null;
        }
        TextView temp = this.textViewsPool[this.curPointer];
        this.textViewsPool[this.curPointer] = null;
        this.curPointer--;
        return temp;
    }

    public synchronized boolean put(TextView tv) {
        if (this.curPointer != -1) {
            if (this.curPointer >= this.textViewsPool.length - 1) {
                return false;
            }
        }
        this.curPointer++;
        this.textViewsPool[this.curPointer] = tv;
        return true;
    }

    /**
     * Drops every reference and marks the pool empty.
     */
    public void clearPool() {
        for (int i = 0; i < this.textViewsPool.length; i++) {
            this.textViewsPool[i] = null;
        }
        this.curPointer = -1;
    }
}
