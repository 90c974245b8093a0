/*
 * Shows a custom dislike dialog for express ads, listing the ad's filter words as plain centred
 * text rows. Nested options are flattened into one list when the dialog is built, so rows show
 * only leaf words. The list view comes from layout dlg_dislike_custom; its id is also reported
 * through getTTDislikeListViewIds. Tapping a row dismisses the dialog and then passes the tapped
 * word to the callback given with setCallback, if one is set.
 */
package com.app.micaihu.ad.toutiao;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.micaihu.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {

    /**
     * Flattened leaf words only; the constructor always assigns a new list, so this is non-null
     * after construction.
     */
    private List<FilterWord> filterWords;
    private ItemClickListener callback;

    public DislikeDialog(@NonNull Context context, List<FilterWord> filterWords) {
        super(context, R.style.DialogStyle);
        // Example: a word with two second-level options contributes those two options and not
        // itself.
        this.filterWords = flattenFilterWords(filterWords);
    }

    /**
     * Depth-first recursion that keeps the original order; a null input yields an empty list, and
     * options with their own options are expanded again.
     */
    private List<FilterWord> flattenFilterWords(List<FilterWord> filterWords){

        List<FilterWord> flatFilterWords = new ArrayList<>();

        if (filterWords != null){
            for (FilterWord filterWord : filterWords){
                if (filterWord.hasSecondOptions()){
                    flatFilterWords.addAll(flattenFilterWords(filterWord.getOptions()));
                } else {
                    flatFilterWords.add(filterWord);
                }
            }
        }

        return flatFilterWords;
    }

    public void setCallback(ItemClickListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same id as getTTDislikeListViewIds returns, so both sides refer to the same list view.
        TTDislikeListView lv = findViewById(R.id.lv_dislike_custom);

        lv.setAdapter(new FilterWordAdapter());

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes on every tap, even when no callback is set.
                DislikeDialog.this.dismiss();

                if (callback!= null){
                    FilterWord word = null;
                    // Any failure in the lookup leaves word as null, and the callback is still
                    // called with that null.
                    try {
                        word = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable e){}
                    callback.onItemClick(word);
                }
            }
        });
    }

    /**
     * Inner class so it reads the dialog's flattened filterWords directly; the row order matches
     * the flattened order.
     */
    class FilterWordAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row id is just the position; the word itself comes from getItem.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            FilterWord filterWord = (FilterWord) getItem(position);

            // A new TextView is built for every row and convertView is never reused. Each row is
            // as wide as the screen, with vertical padding from SizeUtils.dp2px(15).
            TextView textView = new TextView(getContext());
            textView.setWidth(ScreenUtils.getAppScreenWidth());
            textView.setPadding(0, SizeUtils.dp2px(15), 0, SizeUtils.dp2px(15));
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(filterWord.getName());

            return textView;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        // Must list the id used in onCreate; a mismatch would make the two refer to different
        // views.
        return new int[]{R.id.lv_dislike_custom};
    }

    /**
     * Receives the tapped word, or null when the adapter lookup failed.
     */
    public interface ItemClickListener{
        void onItemClick(FilterWord word);
    }
}
