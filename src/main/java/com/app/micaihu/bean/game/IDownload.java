package com.app.micaihu.bean.game;

/**
 * Something the download manager can fetch and install: an apk with its game record.
 */
public interface IDownload {

    String getIGameId();

    String getITitle();

    String getIUrl();

    String getIAppIcon();

    String getIGameSummary();

    String getIPackageName();

    /** file name of the apk in the download folder, without ".apk" */
    String getIPath();

    String getISize();

    /** key of the download; the file name is derived from it */
    String getITag();
}
