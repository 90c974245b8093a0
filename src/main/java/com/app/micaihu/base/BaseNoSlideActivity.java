/*
 * Adds nothing to BaseOldActivity; onCreate only calls the parent's.
 */
package com.app.micaihu.base;

import android.os.Bundle;

public class BaseNoSlideActivity extends BaseOldActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
