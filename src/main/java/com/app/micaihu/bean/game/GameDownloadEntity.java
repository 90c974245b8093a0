/*
 * One row of the game_download table mapped onto IDownload. Every field has a setter, so a record
 * can be filled field by field. Unlike GameCenterEntity, getIPath returns the stored path field
 * rather than the package name, so the file name is whatever was saved with the row.
 */
package com.app.micaihu.bean.game;

import java.io.Serializable;

/**
 * A downloaded game as recorded in the game_download table.
 */
public class GameDownloadEntity implements IDownload, Serializable {

    private String id;
    private String name;
    /**
     * app_url feeds both getIUrl and getITag, which makes it the download key as well as the URL.
     */
    private String app_url;
    private String describe;
    private String logo;
    private String packageName;
    /**
     * Returned by getIPath: the apk file name in the download folder, without ".apk".
     */
    private String path;
    private String appSize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    @Override
    public String getIGameId() {
        // id is the IDownload game id, the same role articleId plays in GameCenterEntity.
        return id;
    }

    @Override
    public String getITitle() {
        return name;
    }

    @Override
    public String getIUrl() {
        return app_url;
    }

    @Override
    public String getIAppIcon() {
        return logo;
    }

    @Override
    public String getIGameSummary() {
        return describe;
    }

    @Override
    public String getIPackageName() {
        return packageName;
    }

    @Override
    public String getIPath() {
        return path;
    }

    @Override
    public String getISize() {
        return appSize;
    }

    @Override
    public String getITag() {
        // The tag equals the download URL, so records with the same app_url share one download.
        return app_url;
    }
}
