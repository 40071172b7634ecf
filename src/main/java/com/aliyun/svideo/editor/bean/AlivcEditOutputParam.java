package com.aliyun.svideo.editor.bean;

import java.io.Serializable;

/**
 * 编辑完成后交给发布页的参数：合成用的配置（录好的视频）、封面和输出尺寸
 */
public class AlivcEditOutputParam implements Serializable {
    private String configPath;
    private String thumbnailPath;
    private int outputVideoWidth;
    private int outputVideoHeight;

    public String getConfigPath() {
        return configPath;
    }

    public void setConfigPath(String configPath) {
        this.configPath = configPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public int getOutputVideoWidth() {
        return outputVideoWidth;
    }

    public void setOutputVideoWidth(int outputVideoWidth) {
        this.outputVideoWidth = outputVideoWidth;
    }

    public int getOutputVideoHeight() {
        return outputVideoHeight;
    }

    public void setOutputVideoHeight(int outputVideoHeight) {
        this.outputVideoHeight = outputVideoHeight;
    }
}
