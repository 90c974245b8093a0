/*
 * Inflates a layout with this group's context and layout params, without attaching the new view to
 * the group.
 */
package com.chad.library.adapter.base.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View = LayoutInflater.from(context)
        .inflate(layoutResId, this, false)
