/*
 * Describes one media file: its path, name, a time value, a duration string, a file type and a
 * show flag. Two Image objects count as equal when their paths match, so list lookups that rely on
 * equals find an entry by path alone.
 */
package com.brataren.wavespotandroid.bean;

import android.text.TextUtils;

public class Image {
    /** 图片的路径 */
    public String path;
    /** 图片的名字 */
    public String name;
    //视频的时长
    private String duration;
    //文件类型
    private String mmType;

    private boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public Image(String path, String name, long time, String duration,String mmType) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.duration = duration;
        this.mmType = mmType;
    }

    public long time;

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    public void setMmType(String mmType) {
        this.mmType = mmType;
    }

    public String getMmType() {
        return mmType;
    }

    public void setPath(String path) {
        this.path = path;
    }
    public String getPath() {
        return path;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }
    public void setTime(long time) {
        this.time = time;
    }
    public long getTime() {
        return time;
    }
    @Override
    public boolean equals(Object o) {
        // Compares only the path through TextUtils.equals, which also treats two null paths as
        // equal; for example, two Images with path a.jpg but different names are equal. A
        // non-Image argument makes the cast throw, the stack trace is printed, and the result
        // falls back to Object identity, which is false.
        try {
            Image other = (Image) o;
            return TextUtils.equals(this.path, other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }



}
