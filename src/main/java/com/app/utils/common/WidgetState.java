package com.app.utils.common;

/**
 * 桌面小部件的状态
 */
public class WidgetState {

    /** 文章是否从应用内打开; 从小部件点开时为 false */
    public static boolean launchedFromApp = true;
}
