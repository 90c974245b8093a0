/*
 * A vertical panel that shows emoji groups as pages of grids in a ViewPager, with an optional
 * RadioGroup that marks the current page. A tapped emoji is inserted into the configured
 * BiaoQinEditView. Callers add groups with addBiaoQinList and set the edit view, column count,
 * indicator image and activity through a configure method or the setters. The grids are built
 * later, by populate, either 500ms after the window first gains focus or on the first toggle.
 * toggle switches between this panel and the soft keyboard, so it needs the activity and the edit
 * view to be set first.
 */
package com.app.utils.util.view.expression.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.app.utils.common.DensityUtils;
import com.app.utils.common.KeyboardUtil;
import com.app.utils.util.view.emoji.EmojiUtil;
import com.app.utils.util.view.expression.adapter.EmojiGridAdapter;
import com.app.utils.util.view.expression.adapter.PagerAdapterImg;
import com.app.utils.util.view.expression.bean.BiaoQin;
import com.app.utils.util.view.expression.bean.BiaoQinList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BiaoQinLinearLayout extends LinearLayout  implements  AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {
    /**
     * Emoji taps are inserted into this view, and toggle uses it to show or hide the keyboard.
     */
    private BiaoQinEditView msgEditView;
    private View attachView;
    /**
     * Holds one grid per non-null group; it stays null until populate runs, and both the focus
     * callback and toggle use that to decide whether to build the pages.
     */
    private List<View> gridViews;
    protected List<BiaoQinList> biaoQinLists = new ArrayList<>();
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    //Column
    private int numColumns = 5;
    //select img resource id
    private int selectImgResourceId = -1;
    /**
     * toggle uses this to change the window's soft input mode.
     */
    private Activity activity;

    /**
     * Fetched lazily the first time toggle needs it.
     */
    private InputMethodManager inputMethodManager;


    public BiaoQinLinearLayout(Context context) {
        super(context);
    }

    /**
     * Populates the emoji pages shortly after the window first gets focus.
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The null check means the pages are built only when they have not been built yet.
        if (hasFocus && gridViews == null) {
            // The Handler is bound to the looper of the calling thread, which is the UI thread in
            // a focus callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    populate();
                }
            }, 500);
        }
    }



    /**
     * Builds one GridView page per usable group, attaches the pager adapter and indicator buttons,
     * and sizes the panel.
     */
    private void populate() {
        if (null == biaoQinLists) {
            return;
        }
        // When selectImgResourceId is -1, radioGroup is never created, so every populate call runs
        // initViews again, and initViews first removes all child views.
        if (viewPager == null || radioGroup == null) {
            initViews(getContext());
        }
        gridViews = new ArrayList<>();
        // 40dp is used as the vertical spacing between grid rows.
        int celling = (int) DensityUtils.dp2pxFloat(40f);
        for (int i = 0; i < biaoQinLists.size(); i++) {
            BiaoQinList biaoQinList = biaoQinLists.get(i);
            // Skipped groups get no page, so a page index can differ from the group's index in
            // biaoQinLists.
            if (null == biaoQinList || null == biaoQinList.getList()) {
                continue;
            }
            GridView gridView = new GridView(getContext());
            gridView.setNumColumns(numColumns);
            gridView.setVerticalSpacing(celling);
            EmojiGridAdapter emojiGridAdapter = new EmojiGridAdapter(biaoQinList.getList(), getContext());
            gridView.setAdapter(emojiGridAdapter);
            gridView.setOnItemClickListener(this);
            gridViews.add(gridView);
        }
        PagerAdapterImg pagerAdapterImg = new PagerAdapterImg(gridViews);
        viewPager.setAdapter(pagerAdapterImg);
        // Indicator buttons are added only for more than one page and when an image is set; each
        // button's id is its page index.
        if (gridViews.size() > 1 && selectImgResourceId != -1) {
            for (int i = 0; i < gridViews.size(); i++) {
                RadioButton radioButton = new RadioButton(getContext());
                radioButton.setId(i);
                radioButton.setButtonDrawable(selectImgResourceId);
                radioButton.setPadding(5, 5, 5, 5);
                radioGroup.addView(radioButton);
                if (i == 0) {
                    radioGroup.check(i);
                }
            }
        }
        // no indicator group exists when no select image resource is set
        if (radioGroup != null) {
            radioGroup.setVisibility(View.VISIBLE);
        }
        // The panel takes a third of the screen height and the pager gets 40dp less; for example,
        // on a 1920px screen at density 3, that gives 640px for the panel and 520px for the pager.
        int height = DensityUtils.getScreenHeight() / 3;
        getLayoutParams().height = height;
        viewPager.getLayoutParams().height = height - (int) DensityUtils.dp2pxFloat(40f);
    }

    /**
     * Replaces any existing children with a new pager and, when an indicator image is set, a
     * centred horizontal RadioGroup below it.
     */
    private void initViews(Context context) {
        removeAllViews();
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewPager.setLayoutParams(layoutParams);
        viewPager.setOnPageChangeListener(this);
        addView(viewPager);
        if(selectImgResourceId == -1){
            return;
        }
        radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        radioGroup.setGravity(Gravity.CENTER);
        addView(radioGroup);
    }


    /**
     * A group added after populate has run gets no page until the pages are built again.
     */
    public void addBiaoQinList(Map<String,Integer> emojiImages,Map<String,String> emojiTags){
        BiaoQinList biaoQinList = new BiaoQinList(emojiImages,emojiTags);
        if(biaoQinLists != null) {
            biaoQinLists.add(biaoQinList);
        }else {
            biaoQinLists = new ArrayList<>();
            biaoQinLists.add(biaoQinList);
        }
    }

    /**
     * Configuration emoticon control
     *
     * @param msgEditView           Edit the emoticon enter control
     * @param attachView            Attached view
     * @param numColumns            Let a grid
     * @param selectImgResourceId   Pagination indicator icon, -1 for no indicator
     * @param activity              Host activity
     */
    public void configure(BiaoQinEditView msgEditView, View attachView, int numColumns, int selectImgResourceId, Activity activity) {
        this.msgEditView = msgEditView;
        this.attachView = attachView;
        this.numColumns = numColumns;
        this.selectImgResourceId = selectImgResourceId;
        this.activity = activity;

    }

    /**
     * Leaves selectImgResourceId unchanged, so it stays -1, with no indicator, unless it was set
     * earlier.
     */
    public void configureWithColumns(BiaoQinEditView msgEditView, View attachView, int numColumns, Activity activity) {
        this.msgEditView = msgEditView;
        this.attachView = attachView;
        this.numColumns = numColumns;
        this.activity = activity;
    }

    /**
     * Keeps the current column count, 5 by default, and the current indicator setting.
     */
    public void configureMinimal(BiaoQinEditView msgEditView, View attachView, Activity activity) {
        this.msgEditView = msgEditView;
        this.attachView = attachView;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid's adapter supplies a BiaoQin; its tag id and image resource are inserted into
        // msgEditView.
        BiaoQin biaoQin = (BiaoQin) parent.getItemAtPosition(position);
        //Insert emojis
        EmojiUtil.insertEmoji(getContext(), biaoQin.getId(), biaoQin.getResourcesId(), msgEditView);
    }


    /**
     * Toggles between the emoji panel and the soft keyboard.
     */
    public void toggle() {
        // Hiding the panel sets the window to adjust-resize so it makes room for the keyboard, and
        // then shows the keyboard for the edit view if the input method is active.
        if (BiaoQinLinearLayout.this.getVisibility() == View.VISIBLE) {
            BiaoQinLinearLayout.this.setVisibility(View.GONE);
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            if (lp.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
                lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
                activity.getWindow().setAttributes(lp);
            }
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            if (inputMethodManager != null && inputMethodManager.isActive()) {
                inputMethodManager.showSoftInput(msgEditView, 0);
            }
        } else {
            // Showing the panel builds the pages first if the focus callback has not yet done so,
            // and then hides the keyboard using the edit view's window token.
            if (gridViews == null) {
                populate();
            }
            BiaoQinLinearLayout.this.setVisibility(View.VISIBLE);
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(msgEditView.getWindowToken(), 0);
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Button ids equal page positions, so this checks the matching indicator; radioGroup is
        // null when there is no indicator.
        if (radioGroup != null) {
            radioGroup.check(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Like the other setters, this changes the built pages only if it is called before populate
     * runs.
     */
    public void setMsgEditView(BiaoQinEditView msgEditView) {
        this.msgEditView = msgEditView;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    public void setSelectImgResourceId(int selectImgResourceId) {
        this.selectImgResourceId = selectImgResourceId;
    }

    /**
     * Used when the layout is inflated from XML.
     */
    public BiaoQinLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
