package com.brataren.wavespotandroid.bean;

import java.util.List;

/**
 * 媒体文件夹：名称、路径、封面和其中的文件
 */
public class Folder {
    public String name;
    public String path;
    public Image cover;
    public List<Image> images;
}
