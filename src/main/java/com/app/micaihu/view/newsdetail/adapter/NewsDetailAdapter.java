/*
 * Turns a list of NewsEntity items into list rows for a news detail page: article rows, native ads
 * shown with news layouts, and express ads that load asynchronously. getItemView first hands
 * native ads whose ad type is neither "5" nor "30" to AdManager. For other items it asks
 * getItemViewType for a layout, and type 10 takes the express-ad path. Express ads are cached by
 * list position in adCache and added into each row holder's container. Entities dismissed through
 * the dislike dialog are kept by identity in dismissedAds, so their rows stay hidden when they are
 * bound again. highlightArticleId selects the title of the video row whose article id matches it.
 */
package com.app.micaihu.view.newsdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.micaihu.R;
import com.app.micaihu.ad.AdManager;
import com.app.micaihu.ad.toutiao.DislikeDialog;
import com.app.micaihu.ad.toutiao.NativeAdCache;
import com.app.micaihu.base.BaseListAdapter;
import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.bean.news.ViewAboutVideoSmallImg;
import com.app.micaihu.bean.news.ViewNewsBigImg;
import com.app.micaihu.bean.news.ViewNewsNoImg;
import com.app.micaihu.bean.news.ViewNewsSmallImg;
import com.app.micaihu.bean.news.ViewNewsThreeImg;
import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class NewsDetailAdapter extends BaseListAdapter<NewsEntity> {
    /**
     * View type ids returned by getItemViewType. They run from 0 to 10 with no gaps, which fits
     * the 0..getViewTypeCount()-1 range that ListView requires.
     */
    private static final int TYPE_NO_IMAGE = 0;
    private static final int TYPE_SMALL_IMAGE = 1;
    private static final int TYPE_THREE_IMAGE = 2;
    private static final int TYPE_BIG_IMAGE = 3;
    private static final int TYPE_VIDEO = 5;
    private static final int TYPE_GONE = 6;
    private static final int TYPE_AD_SMALL_IMAGE = 4;
    private static final int TYPE_AD_THREE_IMAGE = 7;
    private static final int TYPE_AD_NATIVE_THREE = 8;
    private static final int TYPE_AD_NATIVE_SMALL = 9;
    // 头条模板广告
    private static final int TYPE_AD_EXPRESS = 10;


    /**
     * Compared with each video row's article id. When it is null or empty, no row is highlighted.
     */
    private String highlightArticleId;
    /**
     * Express ads keyed by list position. bindExpressAd and late load callbacks fill it, and
     * bindExpressAdData reads it before requesting a new ad.
     */
    private final SparseArray<TTNativeExpressAd> adCache = new SparseArray<>();
    /**
     * Entities whose express ad was dismissed through the dislike dialog.
     */
    private final Set<NewsEntity> dismissedAds = Collections.newSetFromMap(new IdentityHashMap<NewsEntity, Boolean>());
    /**
     * When true, bindExpressAdData skips the adCache lookup and always requests an ad from
     * NativeAdCache.
     */
    private boolean skipAdCache;


    /**
     * Row holder stored as the express row's view tag. position is the last position bound, -1
     * until the first bind, and it lets a late ad callback tell whether the row has been recycled.
     */
    private static class ExpressAdHolder {
        FrameLayout adContainer;
        View divider;
        int position = -1;
    }

    /**
     * Attaches a dialog only when the ad offers a non-empty list of filter words; otherwise the ad
     * keeps no dialog from this adapter. Picking a reason hides the container now and records the
     * entity, so bindExpressAdData hides the row again on later binds.
     */
    private void setupDislikeDialog(final ExpressAdHolder holder, NewsEntity aboutYouEntity, TTNativeExpressAd ttAd, final int position) {
        if (ttAd.getDislikeInfo() == null) return;
        List<FilterWord> words = ttAd.getDislikeInfo().getFilterWords();
        if (words == null || words.isEmpty()) return;
        DislikeDialog dialog = new DislikeDialog(context, words);
        dialog.setCallback(new DislikeDialog.ItemClickListener() {
            @Override
            public void onItemClick(FilterWord filterWord) {//用户选择不喜欢原因后，移除广告展示
                LogUtils.d("toutiao filterWord", filterWord.getName(), "del position->" + position);
                // The entity is recorded instead of the position, so the row stays hidden even
                // after its holder is recycled and bound again.
                dismissedAds.add(aboutYouEntity);
                holder.adContainer.setVisibility(View.GONE);
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ttAd.setDislikeDialog(dialog);
    }

    /**
     * Returns without changes when either argument is null. Otherwise it caches the ad for the
     * position, wires the dislike dialog, then adds the ad's view into the container, which
     * bindExpressAdData has already cleared.
     */
    private void bindExpressAd(final ExpressAdHolder holder, int position, NewsEntity aboutYouListEntity, TTNativeExpressAd bigAd) {
        if (aboutYouListEntity == null || bigAd == null) {
            return;
        }
        adCache.put(position, bigAd);
        setupDislikeDialog(holder, aboutYouListEntity, bigAd, position);
        // 重要:确保父容器为空以防重用错乱
        View expressAdView = bigAd.getExpressAdView();
        // Adding a view that already has a parent throws IllegalStateException on Android. If the
        // ad view still sits in another row's container, it is skipped and this container stays
        // empty.
        if (expressAdView != null && expressAdView.getParent() == null) {
            holder.adContainer.addView(expressAdView);
        }
    }

    /**
     * Reuses convertView when one is given and reads its tag as an ExpressAdHolder. Any exception
     * during inflation or binding is printed, and the method returns whatever convertView holds,
     * which is null if inflation itself failed.
     */
    private View getExpressAdItemView(View convertView, ViewGroup parent, final int position) {
        try {
            ExpressAdHolder holder;
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_toutiao_express_ad, parent, false);
                holder = new ExpressAdHolder();
                initExpressAdViews(convertView, holder);
                convertView.setTag(holder);
            } else {
                holder = (ExpressAdHolder) convertView.getTag();
            }
            bindExpressAdData(holder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private void initExpressAdViews(View convertView, ExpressAdHolder holder) {
        LogUtils.d("toutiao", "initTouTiaoView------------------");
        holder.adContainer = convertView.findViewById(R.id.view_express);
        holder.divider = convertView.findViewById(R.id.item_divider);
    }

    /**
     * Order of steps: record the position, clear the container, hide the row if it was dismissed,
     * then bind a cached ad or request one. A missing holder container, a null entity or an entity
     * without a native ad ends the bind early.
     */
    private void bindExpressAdData(final ExpressAdHolder holder, final int position) {
        LogUtils.d("toutiao", "initTouTiaoViewData------------------");
        if (null == holder.adContainer) {
            return;
        }
        // The position is recorded before any await, so a pending callback from the row's earlier
        // position sees the mismatch and caches its ad instead of binding it here.
        holder.position = position;
        final NewsEntity aboutYouListEntity = this.items.get(position);
        // 绑定数据
        if (null == aboutYouListEntity) return;
        holder.divider.setVisibility(View.VISIBLE);
        holder.adContainer.setVisibility(View.VISIBLE);
        // Clearing first stops a recycled row from showing the ad of the position it displayed
        // before.
        holder.adContainer.removeAllViews(); // 清空后再绑定
        if (dismissedAds.contains(aboutYouListEntity)) {
            holder.adContainer.setVisibility(View.GONE);
            return;
        }
        final NativeAd ad = aboutYouListEntity.getNativeAd();
        if (ad == null) return;

        // 优先复用缓存中的 TTNativeExpressAd
        if (!skipAdCache) {
            TTNativeExpressAd cached = adCache.get(position);
            if (cached != null) {
                bindExpressAd(holder, position, aboutYouListEntity, cached);
                return;
            }
        }

        // 没有缓存则触发 NativeAdCache 去加载
        NativeAdCache.getInstance().requestAd(context, ad, new NativeAdCache.LoadCallback() {
            @Override
            public void onNativeAdLoad(TTNativeExpressAd bigAd, boolean isUseNativeAd) {
                // This may run later, so it binds only if the holder still shows this position, and
                // otherwise keeps the ad for that position. Without an ad, or with isUseNativeAd
                // false, the container stays empty.
                if (bigAd != null && isUseNativeAd) {
                    if (holder.position == position) {
                        bindExpressAd(holder, position, aboutYouListEntity, bigAd);
                    } else {
                        // Example: a holder bound to position 4 requests an ad and is then
                        // recycled to position 12. When the ad for 4 arrives, holder.position is
                        // 12, so the ad is stored at adCache[4] and bound the next time row 4 is
                        // shown.
                        adCache.put(position, bigAd);
                    }
                }
            }
        });
    }

    /**
     * A null entity is replaced by an empty NewsEntity, but getItemViewType still reads the null
     * item and returns TYPE_GONE, so such a row gets the gone layout.
     */
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        NewsEntity aboutYouListEntity = this.items.get(position);
        if (aboutYouListEntity == null) aboutYouListEntity = new NewsEntity();
        if (aboutYouListEntity.getNativeAd() != null &&
                !TextUtils.equals(aboutYouListEntity.getNativeAd().getAdType(), "5") &&  // 其他类型的广告交给 AdManager 生成视图
                !TextUtils.equals(aboutYouListEntity.getNativeAd().getAdType(), "30")
        ) {
            // AdManager's view is used only when it is non-null and carries a tag. Otherwise a
            // fresh gone layout is inflated with no tag.
            View temp_item = AdManager.getAdView(context, aboutYouListEntity.getNativeAd(), position, convertView, null);
            if (temp_item != null && temp_item.getTag() != null) {
                return temp_item;
            } else {
                return inflater.inflate(R.layout.item_layout_gone, null);
            }
        } else {

            int type = getItemViewType(position);
            LogUtils.d("getItemViewType->" + type);
            View _view = null;

            if (type == TYPE_AD_EXPRESS) {
                LogUtils.d("toutiao", "AD_TT_BIG------------------");
                // Express rows return before the generic recycle switch, because their tag is an
                // ExpressAdHolder rather than a news holder.
                return getExpressAdItemView(convertView, parent, position);
            }

            // New views build their holder here. Recycled views take the holder from getTag and
            // cast it by type, which relies on ListView only passing back a convertView of the
            // same view type.
            if (convertView == null) {
                switch (type) {
                    case TYPE_VIDEO:    // 视频
                        _view = inflater.inflate(R.layout.item_about_videolist_normal, null);
                        ViewAboutVideoSmallImg videoViewHolder = new ViewAboutVideoSmallImg(_view);
                        videoViewHolder.loadData(aboutYouListEntity);
                        // The title is selected only for a non-empty id that matches. Otherwise it
                        // is cleared, so a recycled row does not keep an old highlight.
                        if (!TextUtils.isEmpty(highlightArticleId) && TextUtils.equals(highlightArticleId, aboutYouListEntity.getArticleId())) {
                            videoViewHolder.title.setSelected(true);
                        } else {
                            videoViewHolder.title.setSelected(false);
                        }
                        break;
                    case TYPE_NO_IMAGE: // 无图
                        _view = inflater.inflate(R.layout.item_about_newslist_no_image, null);
                        ViewNewsNoImg coupNoImg = new ViewNewsNoImg(_view);
                        coupNoImg.loadData(aboutYouListEntity);
                        break;
                    case TYPE_SMALL_IMAGE:  // 小图
                        _view = inflater.inflate(R.layout.item_about_newslist_normal, null);
                        ViewNewsSmallImg coupUi = new ViewNewsSmallImg(_view, 300, 215);
                        coupUi.loadData(aboutYouListEntity);
                        break;
                    case TYPE_THREE_IMAGE:  // 三图
                        _view = inflater.inflate(R.layout.item_about_newslist_three, null);
                        ViewNewsThreeImg coupThree = new ViewNewsThreeImg(_view, 300, 215);
                        coupThree.loadData(aboutYouListEntity);
                        break;
                    case TYPE_BIG_IMAGE:    // 大图
                        _view = inflater.inflate(R.layout.item_about_newslist_big_news_image, null);
                        ViewNewsBigImg coupBig = new ViewNewsBigImg(_view);
                        coupBig.loadData(aboutYouListEntity);
                        break;
                    case TYPE_AD_NATIVE_SMALL:
                    case TYPE_AD_SMALL_IMAGE:
                    case TYPE_AD_THREE_IMAGE:
                    case TYPE_AD_NATIVE_THREE:
                    default:
                        _view = inflater.inflate(R.layout.item_layout_gone, null);
                        break;
                }
            } else {

                switch (type) {
                    case TYPE_VIDEO:
                        ViewAboutVideoSmallImg videoViewHolder = (ViewAboutVideoSmallImg) convertView.getTag();
                        videoViewHolder.loadData(aboutYouListEntity);
                        // Same highlight rule as for a new view. The explicit setSelected(false)
                        // matters most here, because the holder comes from another row.
                        if (!TextUtils.isEmpty(highlightArticleId) && TextUtils.equals(highlightArticleId, aboutYouListEntity.getArticleId())) {
                            videoViewHolder.title.setSelected(true);
                        } else {
                            videoViewHolder.title.setSelected(false);
                        }
                        break;
                    case TYPE_NO_IMAGE:
                        ViewNewsNoImg coupNoImg = (ViewNewsNoImg) convertView.getTag();
                        coupNoImg.loadData(aboutYouListEntity);
                        break;
                    case TYPE_SMALL_IMAGE:
                        ViewNewsSmallImg coupUi = (ViewNewsSmallImg) convertView.getTag();
                        coupUi.loadData(aboutYouListEntity);
                        break;
                    case TYPE_THREE_IMAGE:
                        ViewNewsThreeImg coupThree = (ViewNewsThreeImg) convertView.getTag();
                        coupThree.loadData(aboutYouListEntity);
                        break;
                    case TYPE_BIG_IMAGE:
                        ViewNewsBigImg coupBig = (ViewNewsBigImg) convertView.getTag();
                        coupBig.loadData(aboutYouListEntity);
                        break;
                    case TYPE_AD_NATIVE_SMALL:
                    case TYPE_AD_SMALL_IMAGE:
                    case TYPE_AD_NATIVE_THREE:
                    case TYPE_AD_THREE_IMAGE:
                    default:
                        // Ad and unknown types always get a newly inflated gone layout instead of
                        // reusing convertView.
                        convertView = inflater.inflate(R.layout.item_layout_gone, null);
                        break;
                }
                return convertView;
            }
            return _view;
        }
    }

    @Override
    public int getViewTypeCount() {
        // One more than the largest type id, 10.
        return 11;
    }

    /**
     * Any articleType other than "9" gives TYPE_VIDEO, and articleType must be non-null because a
     * switch on a null String throws NullPointerException. For ad rows, a null ad gives TYPE_GONE.
     * Ad types "9" and "13" split by style: "1" or "3" maps to a small type, "2" to a three type,
     * and other styles give TYPE_GONE. Ad type "30" gives TYPE_AD_EXPRESS.
     */
    @Override
    public int getItemViewType(int position) {
        NewsEntity entity = this.items.get(position);
        if (entity == null) return TYPE_GONE;

        switch (entity.getArticleType()) {
            case "9":       // 广告
                if (entity.getNativeAd() == null) return TYPE_GONE;
                if (TextUtils.equals(entity.getNativeAd().getAdType(), "9")) {
                    if (TextUtils.equals(entity.getNativeAd().getStyle(), "3")
                            || TextUtils.equals(entity.getNativeAd().getStyle(), "1")) {
                        return TYPE_AD_SMALL_IMAGE;         // 小图广告
                    } else if (TextUtils.equals(entity.getNativeAd().getStyle(), "2")) {
                        return TYPE_AD_THREE_IMAGE;     // 三图广告
                    }
                } else if (TextUtils.equals(entity.getNativeAd().getAdType(), "13")) {
                    if (TextUtils.equals(entity.getNativeAd().getStyle(), "3")
                            || TextUtils.equals(entity.getNativeAd().getStyle(), "1")) {
                        return TYPE_AD_NATIVE_SMALL;        // 小图广告
                    } else if (TextUtils.equals(entity.getNativeAd().getStyle(), "2")) {
                        return TYPE_AD_NATIVE_THREE;        // 三图广告
                    }
                } else if (TextUtils.equals(entity.getNativeAd().getAdType(), "5")) {
                    // nativeToNews runs on every type query. It runs before the article thumb
                    // counts below are read and before getItemView, which calls this method first,
                    // loads the row.
                    entity.nativeToNews();
                    if (entity.getNativeAd().getThumbList() != null && entity.getNativeAd().getThumbList().length != 0) {
                        if ("1".equals(entity.getNativeAd().getStyle())) {      // 小图广告
                            // Example with ad type "5", style "1" and a non-empty ad thumb list: 2
                            // article thumbs give TYPE_SMALL_IMAGE, 3 or more give
                            // TYPE_THREE_IMAGE, and 0 gives TYPE_NO_IMAGE. Style "2" gives
                            // TYPE_BIG_IMAGE whatever the count.
                            if (entity.getArticleThumb().length >= 1 && entity.getArticleThumb().length < 3) {      // 一到两张图
                                return TYPE_SMALL_IMAGE;
                            } else if (entity.getArticleThumb().length >= 3) {      // 三张图
                                return TYPE_THREE_IMAGE;
                            } else {
                                return TYPE_NO_IMAGE;
                            }
                        } else if ("2".equals(entity.getNativeAd().getStyle())) {
                            return TYPE_BIG_IMAGE;      // 大图广告
                        } else {
                            return TYPE_NO_IMAGE;
                        }
                    } else {
                        return TYPE_NO_IMAGE;
                    }
                } else if (TextUtils.equals(entity.getNativeAd().getAdType(), "30")) {      // 头条模板广告
                    return TYPE_AD_EXPRESS;
                } else {
                    return TYPE_GONE;
                }
                // Reached only when ad type "9" or "13" has a style other than "1", "2" or "3".
                return TYPE_GONE;
            default:
                return TYPE_VIDEO;
        }
    }

    public NewsDetailAdapter(List<NewsEntity> entities, Context context) {
        super(entities, context);
    }

    /**
     * Only stores the id. Rows show the change the next time they are bound.
     */
    public void setHighlightArticleId(String id) {
        this.highlightArticleId = id;
    }

    public NewsDetailAdapter(List<NewsEntity> entities, Context context, String currentArticleId) {
        super(entities, context);
        this.highlightArticleId = currentArticleId;
    }
}
