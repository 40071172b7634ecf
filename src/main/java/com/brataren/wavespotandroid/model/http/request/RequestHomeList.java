package com.brataren.wavespotandroid.model.http.request;

/**
 * Home feed page request.
 */
public class RequestHomeList extends RequestBase {
    private int size;
    private int page;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
