/*
 * Read-only category entry of id, title and image text; with no setters, its fields stay null
 * unless something fills them by reflection, as a JSON parser does.
 */
package com.zentenex.gowoli.FenLei.Bean;

/** One category icon from api/song/labelList. */
public class fenleilayoutBean {
    private String labelId;

    private String labelTitle;

    private String labelImg;

    public String getLabelId() {
        return labelId;
    }

    public String getLabelTitle() {
        return labelTitle;
    }

    public String getLabelImg() {
        return labelImg;
    }
}
