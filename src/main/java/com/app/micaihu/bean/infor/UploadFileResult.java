package com.app.micaihu.bean.infor;

/**
 * Where an uploaded file can be read back.
 */
public class UploadFileResult {

    private String url;

    public String getUrl() {
        return url;
    }
}
