/*
 * Binds game entries for the search rank list. Each row gets a rounded logo loaded from the
 * entity's app icon, the title text, and a download view that carries the entity and the
 * search-box event data.
 */
package com.app.micaihu.view.search.adapter;

import androidx.annotation.NonNull;

import com.app.micaihu.R;
import com.app.micaihu.bean.game.GameCenterEntity;
import com.app.micaihu.api.StatConstants;
import com.app.micaihu.custom.components.downandupload.LoadingView;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.utils.EventTracker;
import com.app.utils.common.image.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.generic.RoundingParams;

public class SearchRankAdapter extends BaseQuickAdapter<GameCenterEntity, BaseViewHolder> {

    public SearchRankAdapter() {
        super(R.layout.search_rank_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, GameCenterEntity gameCenterEntity) {
        // convert runs on every bind, so this exposure event is sent again whenever a row is
        // rebound, for example after scrolling back to it.
        EventTracker.onEvent("game_exposed", StatConstants.INSTANCE.getSearchbox() );
        CustomImageView gameLogoImg = baseViewHolder.getView(R.id.game_logo);
        RoundingParams roundingParams = new RoundingParams();
        //圆角
        roundingParams.setCornersRadius(28);
        gameLogoImg.getHierarchy().setRoundingParams(roundingParams);
        ImageLoader.getInstance().loadImage(gameLogoImg, gameCenterEntity.getAppIcon());

        LoadingView download = baseViewHolder.getView(R.id.game_download);
        // The download view gets the entity itself as its tag, so each rebind replaces any entity
        // left over from a recycled row.
        download.setTag(gameCenterEntity);
        download.setEventData(StatConstants.INSTANCE.getSearchbox());
        baseViewHolder.setText(R.id.game_name_tv, gameCenterEntity.getArticleTitle());
    }

}
