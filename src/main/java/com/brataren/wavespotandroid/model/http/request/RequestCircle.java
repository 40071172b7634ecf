/*
 * Adds a page size and a time to RequestBase. size defaults to 0, while the boxed time stays null
 * until set.
 */
package com.brataren.wavespotandroid.model.http.request;

public class RequestCircle extends RequestBase{
    private int size;
    private Long time;

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
