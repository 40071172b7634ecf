/*
 * Mutable container for several string values, one long and a CallBackBean, with one getter and
 * setter per field. Nothing is validated or derived: each getter returns what its setter last
 * stored, and unset fields read null, or 0 for the long.
 */
package com.brataren.wavespotandroid.bean;

public class BehaviorBean {
    //播放类型
    private String pt;
    private long vt;
    private String at;
    private String iid;
    private String ss;
    /**
     * The setter stores the given object itself, so later changes to it by the caller show through
     * this getter.
     */
    private CallBackBean callback;
    private String disType;
    private String cid;

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public long getVt() {
        return vt;
    }

    public void setVt(long vt) {
        this.vt = vt;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getIid() {
        return iid;
    }

    public void setIid(String iid) {
        this.iid = iid;
    }

    public String getSs() {
        return ss;
    }

    public void setSs(String ss) {
        this.ss = ss;
    }

    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }

    public String getDisType() {
        return disType;
    }

    public void setDisType(String disType) {
        this.disType = disType;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
