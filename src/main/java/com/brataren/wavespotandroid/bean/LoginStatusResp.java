package com.brataren.wavespotandroid.bean;

/**
 * Account status reply. The status itself is the respCode (20 registered, 21 not), so it carries
 * no field.
 */
public class LoginStatusResp {
}
