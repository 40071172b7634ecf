package com.brataren.wavespotandroid.bean;

/**
 * One report reason row.
 */
public class ReportBean {
    private String report; //举报原因
    private boolean click; //是否选中

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
