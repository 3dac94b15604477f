/*
 * One text entry in a template, built by Template.parseTextItems, holding its area, styling,
 * placeholder and a link to its template.
 */
package com.ss.android.picture.fun.model;

/**
 * 模板中的可输入文本项。
 */
public class TextItem {

    final Template template;

    public TextItem(Template t ) {
        template = t;
    }

    public Bounds bounds;

    public String color;

    public int fontSize;

    public String placeholder;

    public String fontName;

    public boolean bold;

    public boolean vertical;



}
