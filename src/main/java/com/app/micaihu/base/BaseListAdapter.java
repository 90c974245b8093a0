/*
 * Base adapter that answers count, item and id queries from the list passed to the constructor and
 * hands each row's view to a subclass through getItemView. replaceData changes that same list in
 * place.
 */
package com.app.micaihu.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.micaihu.app.AppApplication;

import java.util.List;

/**
 * 适配器基类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    public List<T> items;
    public Context context;
    public LayoutInflater inflater;

    /**
     * 初始化，context为空时使用Application创建inflater
     */
    public BaseListAdapter(List<T> items, Context context) {
        this.items = items;
        this.context = context;
        if (context == null) {
            inflater = LayoutInflater.from(AppApplication.getInstance());
        } else {
            inflater = LayoutInflater.from(context);
        }
    }

    /**
     * 为列表提供数据内容
     */
    public void replaceData(List<T> list) {
        // Swaps the contents in place, so the held list reference stays the same. With no list
        // held the call does nothing, and a null argument just empties it.
        if (items != null) {
            items.clear();
            if (list != null)
                items.addAll(list);
        }
    }

    @Override
    public int getCount() {
        if (items == null || items.isEmpty()) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Clamps out-of-range positions. With 5 items, -3 reads item 0 and 7 reads item 4.
        if (position < 0) {
            position = 0;
        } else if (position >= items.size()) {
            position = items.size() - 1;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);
}
