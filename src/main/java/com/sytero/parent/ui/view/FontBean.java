/*
 * Holds one run of text with its colour, size and style flags, filled in by one of two
 * constructors.
 */
package com.sytero.parent.ui.view;

class FontBean {
    public String content;
    public int color;
    public int size;
    public boolean isU;
    public boolean isB;
    public boolean isI;

    public FontBean(String content, int color, int size) {
        this.content = content;
        this.color = color;
        this.size = size;
    }

    /**
     * Neither constructor takes isI, so it stays false unless assigned directly.
     */
    public FontBean(String content, int color, int size, boolean u,boolean b) {
        this.content = content;
        this.color = color;
        this.size = size;
        this.isU = u;
        this.isB = b;
    }
}
