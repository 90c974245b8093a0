/*
 * Base for ad loaders. Each loader holds an index, an ad id and a LinkedList pool given by the
 * caller, and a subclass supplies loadAds for a Context.
 */
package com.app.micaihu.ad;

import android.content.Context;

import java.util.LinkedList;

/**
 * 广告请求
 */
public abstract class AdRequest<T> {

    protected int index;

    protected String adId;

    protected LinkedList<T> adPool;

    public AdRequest(int index, String adId, LinkedList<T> adPool) {
        this.index = index;
        this.adId = adId;
        this.adPool = adPool;
    }

    protected abstract void loadAds(Context context);
}
