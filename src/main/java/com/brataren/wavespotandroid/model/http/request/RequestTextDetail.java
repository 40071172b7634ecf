package com.brataren.wavespotandroid.model.http.request;

/**
 * Forward-article request.
 */
public class RequestTextDetail extends RequestBase {
    private String articleId;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
