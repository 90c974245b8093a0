// Stand-in for the Shanyan one-key sign-in SDK (not served): the auth page, a plain page holding the
// configured custom views and the sign-in button (its text at its offset); the button reports the
// token, back the cancel.
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class AuthPageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShanYanUIConfig config = OneKeyLoginManager.getInstance().authThemeConfig;
        RelativeLayout page = new RelativeLayout(this);
        for (View view : config.getCustomViews()) {
            page.addView(view);
        }
        Button signIn = new Button(this);
        signIn.setText((String) config.get("logBtnText"));
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneKeyLoginManager.getInstance().answered(true);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) ((Integer) config.get("logBtnOffsetY") * getResources().getDisplayMetrics().density);
        page.addView(signIn, params);
        setContentView(page);
        OneKeyLoginManager.getInstance().opened(this);
    }

    @Override
    public void onBackPressed() {
        OneKeyLoginManager.getInstance().answered(false);
        super.onBackPressed();
    }
}
