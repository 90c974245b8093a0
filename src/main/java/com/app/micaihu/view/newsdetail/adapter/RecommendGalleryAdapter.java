/*
 * List adapter for the recommended-gallery grid, showing a thumbnail and title per article. Rows
 * keep a view holder in their default tag and the bound entity under the key
 * R.id.aboutImageGridView, from where other code can read it back.
 */
package com.app.micaihu.view.newsdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseListAdapter;
import com.app.micaihu.bean.news.RecommendGalleryEntity;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.common.image.ImageLoader;

import java.util.List;

public class RecommendGalleryAdapter extends BaseListAdapter<RecommendGalleryEntity> {

    /**
     * The same list given to the superclass, kept here for direct indexing in getItemView.
     */
    private List<RecommendGalleryEntity> list;

    public RecommendGalleryAdapter(List<RecommendGalleryEntity> list, Context context) {
        super(list, context);
        this.list = list;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        RecommendHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imagedetail_about, null);
            holder = new RecommendHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecommendHolder) convertView.getTag();
        }
        RecommendGalleryEntity choiceness = list.get(position);
        // A row is filled only when the entity has a non-empty id, thumbnail and title; otherwise
        // the recycled row keeps its previous content and entity tag.
        if (choiceness != null && !TextUtils.isEmpty(choiceness.getArticleId())
                && !TextUtils.isEmpty(choiceness.getArticleThumb())
                && !TextUtils.isEmpty(choiceness.getArticleTitle())) {
            holder.title.setText(choiceness.getArticleTitle());
            ImageLoader.getInstance().loadImage(holder.image, choiceness.getArticleThumb());
            // The keyed tag lives beside the holder in the default tag, so setting one does not
            // replace the other.
            convertView.setTag(R.id.aboutImageGridView, choiceness);
        }
        return convertView;
    }

    /**
     * Caches the thumbnail and title views of one row.
     */
    class RecommendHolder {
        public RecommendHolder(View convertView) {
            image = convertView.findViewById(R.id.civ_pick);
            title = convertView.findViewById(R.id.tv_title);
        }

        CustomImageView image;
        TextView title;
    }
}
