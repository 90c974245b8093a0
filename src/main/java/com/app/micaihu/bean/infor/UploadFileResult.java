package com.app.micaihu.bean.infor;

import java.io.Serializable;

/**
 * 上传结果: 文件地址
 */
public class UploadFileResult implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
