/*
 * Binds game entries into ranked rows of a list, reusing each inflated row through a ViewHolder
 * stored as the row's tag. Every bind reports an exposure event to two analytics services. It then
 * fills the logo, title, slogan, star rating, raw score and type. The first three positions show a
 * rank image and every later row shows its 1-based number. The bound entity is stored as the
 * download view's tag, and that tag is cleared for null entries.
 */
package com.app.micaihu.view.main.game.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.api.StatConstants;
import com.app.micaihu.base.BaseListAdapter;
import com.app.micaihu.bean.game.GameCenterEntity;
import com.app.micaihu.custom.components.downandupload.LoadingView;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.custom.view.RatingBarView;
import com.app.micaihu.utils.EventTracker;
import com.app.utils.common.NumberUtils;
import com.app.utils.common.image.ImageLoader;
import com.baidu.mobstat.StatService;
import com.facebook.drawee.generic.RoundingParams;

import java.util.List;

public class GameRankAdapter extends BaseListAdapter<GameCenterEntity> {

	public GameRankAdapter(List<GameCenterEntity> data, Context context) {
		super(data, context);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated and gets a new holder only when no recycled view is offered;
		// recycled rows get their holder back from the tag, which avoids repeated findViewById
		// lookups.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_game_rank, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		//上报曝光
		EventTracker.onEvent("game_exposed", StatConstants.INSTANCE.getGameCenter());
		// Both exposure events fire on every bind, including rebinds of recycled rows while
		// scrolling, so the counts track bindings rather than distinct games.
		StatService.onEvent(context, "game_exposed", "排行榜", 1);
		final GameCenterEntity dataBean = items.get(position);
		// A null entry hides the reused view and clears its tag, so none of the previous row's
		// content is shown.
		if (dataBean == null) {
			holder.downloadView.setTag(null);
			convertView.setVisibility(View.INVISIBLE);
			return convertView;
		}
		convertView.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().loadImage(holder.gameLogo, dataBean.getAppIcon());
		holder.gameTitle.setText(dataBean.getArticleTitle());
		holder.gameDesc.setText(dataBean.getSlogan());
		// The score arrives as a string and 0.0f is passed as the fallback value. For "8.6" the
		// stars get 4.3 while scoreText shows "8.6" unchanged.
		float score = NumberUtils.parseFloat(dataBean.getGradeScore(),0.0f);
		float finalScore = score/2;
		//评分折半后用于星级显示
		holder.ratingBar.setStar(finalScore);
		holder.scoreText.setText(dataBean.getGradeScore());

		holder.typeText.setText(dataBean.getGameType());
		// The divider next to the type text is hidden when there is no type, so no separator
		// stands alone.
		if (TextUtils.isEmpty(dataBean.getGameType())) {
			holder.dividerLine.setVisibility(View.GONE);
		} else {
			holder.dividerLine.setVisibility(View.VISIBLE);
		}
		// Both rank views are reset on every bind because a recycled row may still have the
		// previous row's visibility settings.
		holder.rankNumText.setVisibility(View.INVISIBLE);
		holder.rankImage.setVisibility(View.VISIBLE);
		if (position==0) {
			holder.rankImage.setImageResource(R.drawable.game_ranking_a);
		} else if (position==1) {
			holder.rankImage.setImageResource(R.drawable.game_ranking_b);
		} else if (position==2) {
			holder.rankImage.setImageResource(R.drawable.game_ranking_c);
		} else {
			holder.rankNumText.setVisibility(View.VISIBLE);
			holder.rankImage.setVisibility(View.INVISIBLE);
			// Rows past the top three show position plus one, so position 3 displays "4".
			holder.rankNumText.setText(""+(position+1));
		}
		holder.downloadView.setTag(dataBean);
		return convertView;
	}

	private class ViewHolder{
		/**
		 * 游戏logo
		 */
		CustomImageView gameLogo;
		/**
		 * 游戏名
		 */
		TextView gameTitle;
		/**
		 * 游戏简介
		 */
		TextView gameDesc;
		/**
		 * 下载
		 */
		LoadingView downloadView;

		/**
		 * 	排名
		 */
		TextView rankNumText;
		/**
		 * 	评分
		 */
		TextView scoreText;
		/**
		 * 	游戏类型
		 */
		TextView typeText;

		View dividerLine;

		/**
		 * 	排名
		 */
		ImageView rankImage;
		/**
		 * 	评论分数
		 */
		RatingBarView ratingBar;


		public ViewHolder(View itemView) {
			gameLogo = itemView.findViewById(R.id.game_logo);
			gameTitle = itemView.findViewById(R.id.game_title);
			gameDesc = itemView.findViewById(R.id.game_desc);
			downloadView = itemView.findViewById(R.id.game_download);
			rankNumText = itemView.findViewById(R.id.tv_rank_num);
			scoreText = itemView.findViewById(R.id.game_score);
			typeText = itemView.findViewById(R.id.game_type);
			rankImage = itemView.findViewById(R.id.iv_rank_num);
			ratingBar = itemView.findViewById(R.id.rb_score);
			dividerLine = itemView.findViewById(R.id.vertical_line);
			// The rounding is set once per holder, so the logo keeps radius-28 corners on every
			// later rebind of this row.
			RoundingParams roundingParams = new RoundingParams().setCornersRadius(28);
			gameLogo.getHierarchy().setRoundingParams(roundingParams);
		}
	}
}
