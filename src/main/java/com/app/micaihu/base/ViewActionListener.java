/*
 * Callback pair for a primary and a secondary action on a view.
 */
package com.app.micaihu.base;

import android.view.View;

public interface ViewActionListener {
    void onPrimaryAction(View view);
    void onSecondaryAction(View view);
}
