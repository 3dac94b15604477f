/*
 * Edges of one text area, filled by Template.parseTextItems from a four-number bounds array and
 * tied to its template.
 */
package com.ss.android.picture.fun.model;

/**
 * 可输入文本区域。
 * 格式：[left,top,right,bottom]
 */
public class Bounds {

    final Template template;

    public Bounds(Template t) {
        template = t;
    }

    public float left;

    public float top;

    public float right;

    public float bottom;


}
