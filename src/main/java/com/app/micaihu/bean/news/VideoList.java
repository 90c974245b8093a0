package com.app.micaihu.bean.news;

import java.io.Serializable;

/**
 * 视频列表
 */
public class VideoList implements Serializable {
}
