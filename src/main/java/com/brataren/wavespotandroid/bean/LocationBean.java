package com.brataren.wavespotandroid.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 省份，读自 assets/province.json：{"name": 省名, "city": [{"name": 市名, "area": [区名…]}]}
 */
public class LocationBean implements IPickerViewData {
    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    public void setCityList(List<CityBean> city) {
        this.city = city;
    }

    /**
     * 选择器显示的文字：省名
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}
