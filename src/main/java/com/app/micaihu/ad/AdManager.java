/*
 * Wraps ad configs as news entries and inserts them into a news list: at a fixed spacing, at
 * random positions, or as one entry at the top. The entries carry the ad's jump URL and the
 * NativeAd itself. getAdView builds a list row straight from a NativeAd and tags the row with it
 * so it can be recognised when recycled.
 */
package com.app.micaihu.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.utils.GlideImageLoader;
import com.app.micaihu.bean.news.NewsEntity;

import java.util.List;
import java.util.Random;

/**
 * 把服务器下发的广告配置做成广告条目(类型 9)插进新闻列表
 */
public class AdManager {
    /**
     * Shared by every insertRandomAds call.
     */
    private static final Random random = new Random();

    private static NewsEntity adEntity(NativeAd ad) {
        NewsEntity entity = new NewsEntity();
        entity.setArticleType("9");
        entity.setJumpUrl(ad.getJumpUrl());
        entity.setNativeAd(ad);
        return entity;
    }

    /**
     * 每 circleNum 条新闻后插一条广告(按整表位置, 从 begin 条之后数起): 先依次用 configs,
     * 用完后用 circleConfig; circleNum 不大于 0 时只在本页开头插 configs 的第一条
     */
    public static void insertAds(List<NewsEntity> list, List<NativeAd> configs, int begin, int circleNum, NativeAd circleConfig) {
        // Nothing is inserted into an empty list, or when there is neither a config list nor a
        // fallback config.
        if (list == null || list.isEmpty() || ((configs == null || configs.isEmpty()) && circleConfig == null)) {
            return;
        }
        int used = 0;
        // With circleNum 0 or less only the first config goes to the top; a lone circleConfig is
        // not used in this case.
        if (circleNum <= 0) {
            if (configs != null && !configs.isEmpty()) {
                list.add(0, adEntity(configs.get(0)));
            }
            return;
        }
        // count resumes from begin so spacing carries across pages: with begin 5 and circleNum 3
        // the first ad follows this page's first item.
        int count = begin;
        for (int i = 0; i < list.size(); i++) {
            count++;
            if (count % circleNum == 0) {
                NativeAd ad = configs != null && used < configs.size() ? configs.get(used++) : circleConfig;
                if (ad == null) {
                    // Once configs run out and there is no circleConfig, insertion stops.
                    return;
                }
                // ++i steps past the new ad so ads do not count toward the spacing: with begin 0,
                // circleNum 3 and six items, ads go after items 3 and 6; list.size() is read again
                // each pass, so the loop covers the grown list.
                list.add(++i, adEntity(ad));
            }
        }
    }

    /**
     * 刷新出的新数据里随机位置插入每个配置一条广告, 没有配置时不插
     */
    public static void insertRandomAds(List<NewsEntity> list, List<NativeAd> configs, int offset) {
        if (list == null || list.isEmpty() || configs == null) {
            return;
        }
        for (NativeAd ad : configs) {
            // nextInt(size + 1) lets an ad land at either end; each insert grows the list, so
            // later ads can fall between earlier ones.
            list.add(random.nextInt(list.size() + 1), adEntity(ad));
        }
    }

    /**
     * 自有广告条目(标题, 首张图, "广告"), tag 为广告本身; 复用 convertView 只当它是这种条目
     */
    public static View getAdView(Context context, NativeAd ad, int position, View convertView, ViewGroup parent) {
        if (context == null || ad == null) {
            return null;
        }
        View view = convertView;
        // A recycled view is reused only if its NativeAd tag shows it was built here; any other
        // row is replaced by a freshly inflated one.
        if (view == null || !(view.getTag() instanceof NativeAd)) {
            view = LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.item_public_title)).setText(ad.getTitle());
        ((TextView) view.findViewById(R.id.item_public_info)).setText("广告");
        ImageView thumb = view.findViewById(R.id.item_public_thumb);
        String[] thumbs = ad.getThumbList();
        if (thumbs != null && thumbs.length > 0) {
            thumb.setVisibility(View.VISIBLE);
            GlideImageLoader.loadImage(thumbs[0], thumb);
        } else {
            thumb.setVisibility(View.GONE);
        }
        view.setTag(ad);
        return view;
    }
}
