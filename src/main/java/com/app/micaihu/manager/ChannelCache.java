/*
 * Supplies the home-screen channel list without the network: getLocalChannels parses the JSON list
 * saved under PrefKeys.CHANNEL_LIST and falls back to getDefaultChannels when nothing usable is
 * stored.
 */
package com.app.micaihu.manager;

import com.app.micaihu.api.Config;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.bean.config.Channel;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页频道的本地来源: 内置的默认频道, 以及启动时保存的频道列表
 */
public class ChannelCache {

    /**
     * 内置频道(网络失败时使用): 推荐新闻一个
     */
    public static List<Channel> getDefaultChannels() {
        List<Channel> channels = new ArrayList<>();
        Channel recommend = new Channel();
        recommend.setId("1");
        recommend.setTitle("推荐");
        recommend.setType(Config.ChannelType.isNewsKey);
        channels.add(recommend);
        return channels;
    }

    /**
     * 启动时保存的频道列表(PrefKeys.CHANNEL_LIST), 没有则用内置频道
     */
    public static List<Channel> getLocalChannels() {
        String json = SPUtils.getInstance().getString(PrefKeys.CHANNEL_LIST, "");
        // An empty string is the default for a missing key. A missing key, a parse that yields
        // null, or an empty list all end at the one built-in channel.
        if (!json.isEmpty()) {
            List<Channel> channels = GsonUtils.fromJson(json, new TypeToken<List<Channel>>() {
            }.getType());
            if (channels != null && !channels.isEmpty()) {
                return channels;
            }
        }
        return getDefaultChannels();
    }
}
