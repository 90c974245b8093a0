/*
 * Pages through images in a ViewPager with a position and count label, and picks its image source
 * from the launching intent. When parameter1 is a String, it is taken as an article id, and
 * loadGallery fetches the gallery before any adapter is attached. Otherwise parameter1 is read as
 * a list of image addresses, shown at once starting at parameter2. Both routes go through show,
 * which sets the adapter and page and refreshes the label. After that, the page-change listener
 * keeps the label current. Each adapter gets a listener that finishes the activity.
 */
package com.app.micaihu.view.newsdetail;

import com.google.gson.reflect.TypeToken;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.micaihu.R;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.ImageDetailBean;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.utils.HttpUtils;
import com.app.micaihu.view.newsdetail.adapter.ImageDetailAdapter;
import com.app.micaihu.view.newsdetail.adapter.NewsImageDetailAdapter;
import com.app.utils.common.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.VolleyError;

/**
 * 图片查看: parameter1 为图片地址列表 (parameter2 为起始位置), 或为图集的文章 id (从服务器取图集,
 * 末页是推荐图集); 左右滑动翻页, 点击图片关闭.
 */
public class ImageShowActivity extends AppCompatActivity {

    private ViewPager pager;
    private TextView pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        pager = findViewById(R.id.imagePager);
        pageIndex = findViewById(R.id.tv_page_index);
        // Keeps the label in step after swipes. The first page's label is written once by show.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // The untyped get is used so the type of parameter1 can be tested. A String selects the
        // gallery fetch, and anything else, including a missing extra, falls to the list branch.
        Object images = getIntent().getExtras() == null ? null : getIntent().getExtras().get("parameter1");
        if (images instanceof String) {
            loadGallery((String) images);
        } else {
            ArrayList<String> urls = getIntent().getStringArrayListExtra("parameter1");
            // A missing list becomes an empty adapter, so the pager shows nothing and showIndex
            // leaves the label blank.
            NewsImageDetailAdapter adapter = new NewsImageDetailAdapter(urls == null ? new ArrayList<>() : urls);
            adapter.setListener(view -> finish());
            show(adapter, getIntent().getIntExtra("parameter2", 0));
        }
    }

    private void show(PagerAdapter adapter, int position) {
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);
        // Reads back getCurrentItem rather than reusing position, because ViewPager clamps an
        // out-of-range start. For example, position 7 with 3 images lands on index 2, and the
        // label is built from 3 and 3.
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int position) {
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        // Shows a one-based index: position 0 of 5 formats the string with 1 and 5. With no pages,
        // or no adapter yet, the label is cleared.
        pageIndex.setText(count == 0 ? "" : getString(R.string.detail_page_index, position + 1, count));
    }

    private void loadGallery(String articleId) {
        Map<String, String> params = new HashMap<>();
        params.put("articleId", articleId);
        HttpUtils.request("http://api.service.example/news/gallery",
                new TypeToken<DataBean<ImageDetailBean>>() {
                }.getType(), "", params, new HttpCallback<DataBean<ImageDetailBean>>() {
                    @Override
                    public void onSuccess(DataBean<ImageDetailBean> result) {
                        // The reply can arrive after the user has left, and it is dropped then
                        // instead of building an adapter for a finishing activity.
                        if (isFinishing()) {
                            return;
                        }
                        if (result.noErrorData()) {
                            // The fetched gallery always opens on its first page.
                            ImageDetailAdapter adapter = new ImageDetailAdapter(result.getData());
                            adapter.setListener(view -> finish());
                            show(adapter, 0);
                        } else {
                            // A response flagged as an error, or one with no data, shows the
                            // server's message, and no adapter is set.
                            ToastUtils.show(result.getNnderstoodMsg());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // On a network failure the pager keeps no adapter and the label stays as
                        // it was.
                        ToastUtils.show(getString(R.string.detail_load_failed));
                    }
                });
    }
}
