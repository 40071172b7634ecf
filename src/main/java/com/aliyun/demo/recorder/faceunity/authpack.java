/*
 * Hashes a byte array with SHA-1 and packs the digest's first four bytes into an int; A() returns
 * a 1133-byte array.
 */
package com.aliyun.demo.recorder.faceunity;

import java.security.MessageDigest;

public class authpack {
    public static int sha1_32(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] digest=md.digest(data);
            // Masking with 0xFF stops sign extension, so byte -1 adds 255, not -1.
            return (((digest[0]& 0xFF)<<24)+((digest[1]&0xFF)<<16)+((digest[2]&0xFF)<<8)+(( digest[3]&0xFF)<<0));
        } catch (Exception e) {
            // Any exception, such as SHA1 being unavailable, yields 0.
            return 0;
        }
    }
    public static byte[] A() {
        // Placeholder: fill in the 1133-byte licence certificate issued for this app.
        byte[] data=new byte[1133];
        return data;
    }
}
