/*
 * Binds a list of editor-recommended article beans to recycled row views and opens the tapped
 * article. Each row's views are cached in a ViewHolder kept in the row's tag, so lookups happen
 * only when a row is first inflated. Binding stores the current bean on the row's container under
 * tag_first. The adapter is the single click listener for every container, and onClick reads that
 * tag back to build a NewsEntity for ArticleFilter.
 */
package com.app.micaihu.view.main.msgcenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseListAdapter;
import com.app.micaihu.bean.message.NewEditorRmdBean;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.api.ArticleFilter;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.common.image.ImageLoader;

import java.util.List;

public class EditorRecommendAdapter extends BaseListAdapter<NewEditorRmdBean> implements View.OnClickListener {

    public EditorRecommendAdapter(List<NewEditorRmdBean> items, Context context) {
        super(items, context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_neweditor, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        NewEditorRmdBean bean = items.get(position);
        // A null item clears the container tag so a recycled row cannot open the article it showed
        // before; the row stays in the list but hidden.
        if (bean == null) {
            viewHolder.container.setTag(R.id.tag_first, null);
            convertView.setVisibility(View.INVISIBLE);
            return convertView;
        }
        // Required because a recycled view may have been made invisible by an earlier null item.
        convertView.setVisibility(View.VISIBLE);
        viewHolder.desc.setText(bean.getArticleDesc());
        viewHolder.time.setText(bean.getTime());
        viewHolder.title.setText(bean.getArticleTitle());
        ImageLoader.getInstance().displayImage(viewHolder.thumb, bean.getArticleThumb());
        ImageLoader.getInstance().displayResource(viewHolder.head, R.drawable.news_list_recom_huge, true);
        // This tag is the only link from a click to its item, so it must be reset on every bind.
        viewHolder.container.setTag(R.id.tag_first,bean);
        return convertView;
    }

    class ViewHolder {
        TextView time;
        CustomImageView thumb;
        CustomImageView head;
        TextView title;
        TextView desc;
        LinearLayout container;

        ViewHolder(View view) {
            time = view.findViewById(R.id.tv_time);
            thumb = view.findViewById(R.id.civ_thumb);
            head = view.findViewById(R.id.civ_head);
            title = view.findViewById(R.id.tv_title);
            desc = view.findViewById(R.id.tv_desc);
            head.setAlpha(1f);
            container = view.findViewById(R.id.ll_container);
            // Set once per inflated row; the item is read from the tag at click time, not captured
            // here.
            container.setOnClickListener(EditorRecommendAdapter.this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;
        Object obj = v.getTag(R.id.tag_first);
        if (obj instanceof NewEditorRmdBean) {
            NewEditorRmdBean bean = (NewEditorRmdBean) obj;
            NewsEntity entity = new NewsEntity();
            entity.setArticleId(bean.getArticleId());
            entity.setArticleType(bean.getArticleType());
            // Requires that the adapter was built with an Activity context, or this cast throws
            // ClassCastException.
            ArticleFilter.openArticle(entity, (Activity) context, "5");
        }
    }
}
