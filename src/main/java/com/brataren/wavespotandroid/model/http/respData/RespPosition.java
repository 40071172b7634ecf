/*
 * Holds a city name and a list of PositionBean entries as two independent fields with getters and
 * setters.
 */
package com.brataren.wavespotandroid.model.http.respData;

import com.brataren.wavespotandroid.bean.PositionBean;

import java.util.List;

public class RespPosition {

    private String city;
    /**
     * Declared as List rather than ArrayList, so any List implementation can be stored here; it is
     * null until set.
     */
    private List<PositionBean> poisList;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<PositionBean> getPoisList() {
        return poisList;
    }

    public void setPoisList(List<PositionBean> poisList) {
        this.poisList = poisList;
    }
}
