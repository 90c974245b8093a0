/*
 * Shared map from notification id to percent; ConcurrentHashMap lets several threads read and
 * write it without extra locking.
 */
package com.app.micaihu.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载通知的进度: 通知 id -> 百分比
 */
public class DownloadProgress {

    public static final Map<String, Integer> progressMap = new ConcurrentHashMap<>();
}
