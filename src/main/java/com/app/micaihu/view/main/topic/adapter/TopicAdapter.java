/*
 * Shows hot topics as rows with a thumbnail, a #title# label and a follow button, and lets a
 * logged-in user follow or unfollow a topic from its row. Each button carries its TopicInfo as a
 * tag. The adapter itself is the click listener for every button. It sends the attention request,
 * then flips the topic's flag and redraws the button if the button still shows that topic. A
 * successful change sets AppFlags.topicAttentionChanged so other topic lists can reload.
 */
package com.app.micaihu.view.main.topic.adapter;

import com.google.gson.reflect.TypeToken;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.api.AppFlags;
import com.app.micaihu.base.BaseListAdapter;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.topic.TopicInfo;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.http.params.RequestParams;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.HttpUtils;
import com.app.micaihu.utils.LoadingDialog2;
import com.app.utils.toast.ToastUtils2;
import com.app.utils.common.image.ImageLoader;
import com.baidu.mobstat.StatService;

import com.android.volley.VolleyError;

import java.lang.reflect.Type;
import java.util.List;

public class TopicAdapter extends BaseListAdapter<TopicInfo> implements View.OnClickListener {

	/**
	 * attentioned 0 未关注 1已关注
	 */
	public TopicAdapter(List<TopicInfo> list, Context context) {
		super(list, context);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		TopicHolder holder = null;
		if (convertView == null) {
			convertView = (View) inflater.inflate(R.layout.item_topic_hot,
					null);
			holder = new TopicHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.item_public_title);
			holder.thumb = (CustomImageView) convertView
					.findViewById(R.id.item_small_image);
			holder.attention = (TextView) convertView
					.findViewById(R.id.attention);
			// One listener instance serves every row, so the clicked row's topic is found from the
			// view tag set below, not from a position.
			holder.attention.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (TopicHolder) convertView.getTag();
		}
		TopicInfo info = items.get(position);
		if (info==null) {
			return convertView;
		}
		ImageLoader.getInstance().displayThumbImage(holder.thumb,
				info.getThumb());
		
		holder.title.setText("#" + info.getTitle()+"#");
		// Re-tagging on every bind keeps the button pointing at the topic it currently displays
		// after the row is recycled.
		holder.attention.setTag(info);
		
		if (info.getIsAttention()) {
			holder.attention.setSelected(false);
			// Index 0 is the left compound drawable, so the layout must give the button one. Level
			// 5 is used for followed and level 4 for not followed, the same values the request
			// callback sets.
			holder.attention.getCompoundDrawables()[0].setLevel(5);
			holder.attention.setText(context.getString(R.string.homepage_attentioned));
		} else {
			holder.attention.setSelected(true);
			holder.attention.getCompoundDrawables()[0].setLevel(4);
			holder.attention.setText(context.getString(R.string.homepage_attention));
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if (!UserManager.getInstance().isLogin()) {
			// Requires the adapter's context to be an Activity, or the cast fails.
			UserManager.getInstance().toLogin((Activity) context);
			return;
		}
		toggleAttention(v);
	}

	private void toggleAttention(final View v) {
		final TopicInfo info = (TopicInfo) v.getTag();
		if (info == null) {
			return;
		}

		// The state before the request decides the action: a topic not yet followed sends type 1,
		// a followed one sends type 2.
		final boolean attentioned = info.getIsAttention();
		RequestParams params = new RequestParams();
		params.put("uid", UserManager.getInstance().getUserInfo().getUid());
		params.put("topicId", info.getTopicId());
		if (!attentioned) {
			params.put("type", "1");
			StatService.onEvent(context, "043", "关注话题", 1);
		} else {
			params.put("type", "2");
			StatService.onEvent(context, "043", "取消关注", 1);
		}
		String url = "http://api.topics.example/topic/attentionTopic";
		HttpUtils.addCommonParams(params);
		HttpCallback<DataBean> callback = new HttpCallback<DataBean>() {

			@Override
			public void onSuccess(DataBean t) {
				LoadingDialog2.getInstance().dismiss();
				// The flag is flipped from the value captured before the request, so a followed
				// topic becomes "0" and an unfollowed one becomes "1".
				if (t.noError()) {
					if (attentioned) {
						info.setIsAttention("0");
					} else {
						info.setIsAttention("1");

					}
					// The button may have been recycled for another topic while the request ran.
					// In that case only the model changes, and the new state appears when this
					// topic is next bound.
					if (v.getTag() == info) {
						if (info.getIsAttention()) {
							((TextView)v).setSelected(false);
							((TextView)v).getCompoundDrawables()[0].setLevel(5);
							((TextView)v).setText(context.getString(R.string.homepage_attentioned));
						} else {
							((TextView)v).setSelected(true);
							((TextView)v).getCompoundDrawables()[0].setLevel(4);
							((TextView)v).setText(context.getString(R.string.homepage_attention));
						}
					}

					AppFlags.topicAttentionChanged = true;

				} else {

					ToastUtils2.show(t.getNnderstoodMsg());
				}
			}

			@Override
			public void onError(VolleyError error) {
				ToastUtils2.show(context.getString(R.string.neterror));

			}

			@Override
			public void onStart() {
				super.onStart();
			}
		};
		Type type = new TypeToken<DataBean>() {
		}.getType();
		HttpUtils.sendRequest(url, type, null, params, callback);

	}


	private class TopicHolder {
		TextView title;
		CustomImageView thumb;
		TextView attention;
	}

}
