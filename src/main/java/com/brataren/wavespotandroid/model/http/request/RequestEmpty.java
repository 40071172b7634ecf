/*
 * Adds no fields, so an instance carries only what RequestBase holds.
 */
package com.brataren.wavespotandroid.model.http.request;

public class RequestEmpty extends RequestBase {

}
