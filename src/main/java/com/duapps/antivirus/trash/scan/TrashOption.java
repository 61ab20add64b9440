/*
 * Describes one trash option: a name, a numeric type, a selection flag, a list of paths, and limit
 * and step values that default to 30 and 15.
 */
package com.duapps.antivirus.trash.scan;

import java.util.ArrayList;

/**
 * 垃圾选项。每个对象表示一个垃圾项位置、限制等信息。
 *
 */
public class TrashOption {
    protected String name;
    protected int type;
    protected boolean selected = false;
    protected ArrayList<String> paths = new ArrayList<String>();
    protected int limit = 30;
    protected int step = 15;

    private TrashOption() {

    }

    public TrashOption(String name, int type, int limit, int step) {
        this.name = name;
        this.type = type;
        this.limit = limit;
        this.step = step;
    }

    public TrashOption(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public TrashOption(String name) {
        this.name = name;
        // With only a name, the type defaults to 1.
        this.type = 1;
    }

    public void addPath(String path) {
        paths.add(path);
    }


    /**
     * The copy has name, type, limit and step, but starts with an empty path list and selected set
     * to false.
     */
    public TrashOption copy() {
        TrashOption option = new TrashOption();
        option.name = this.name;
        option.type = this.type;
        option.limit = this.limit;
        option.step = this.step;
        return option;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
