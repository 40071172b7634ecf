/*
 * Adds no fields to ResponseBase, so it carries only what ResponseBase declares.
 */
package com.brataren.wavespotandroid.model.http.response;

public class ResponseEmpty extends ResponseBase {
}
