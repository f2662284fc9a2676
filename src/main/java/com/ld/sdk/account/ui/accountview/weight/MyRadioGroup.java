/*
 * Keeps parallel lists of tab text views and dot views, indexed like titles and rebuilt on every
 * setTitleData. Selection is only a text colour: showSelected paints one tab orange and the rest
 * dark grey, and setSelect adds the listener call after its bounds check.
 */
package com.ld.sdk.account.ui.accountview.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs, one per title, each with a red dot for unread items. setTitleData marks tab 0 as
 * selected without telling the listener; a tap or setSelect tells it the title of the tab.
 */
public class MyRadioGroup extends LinearLayout {

    /**
     * Same index order as titles, which setHotStatus and showSelected rely on.
     */
    private final List<TextView> tabViews = new ArrayList<>();
    private final List<View> hotViews = new ArrayList<>();
    private String[] titles;
    private RBOnClickListener listener;

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTitleData(String[] titles, RBOnClickListener l) {
        this.titles = titles;
        this.listener = l;
        // Clearing the views and both lists first makes a second call replace the tabs rather than
        // append to them.
        removeAllViews();
        tabViews.clear();
        hotViews.clear();
        // The dot is a 6 dp square turned into pixels, drawn as a circle by the oval drawable
        // below.
        int dotSize = CommonUtil.dip2px(getContext(), 6);
        for (int i = 0; i < titles.length; i++) {
            FrameLayout tab = new FrameLayout(getContext());
            TextView textView = new TextView(getContext());
            textView.setText(titles[i]);
            textView.setTextSize(15);
            textView.setGravity(Gravity.CENTER);
            int padding = CommonUtil.dip2px(getContext(), 10);
            textView.setPadding(padding, padding, padding, padding);
            tab.addView(textView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            View hot = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            hot.setBackground(dot);
            hot.setVisibility(GONE);
            // Sits at the tab's top-end corner over the text and starts hidden until setHotStatus
            // shows it.
            tab.addView(hot, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));

            // A final copy of i for the anonymous listener, so each tab selects its own index.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelect(index);
                }
            });
            // Width 0 with weight 1 shares the row equally, e.g. four titles each take a quarter.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabViews.add(textView);
            hotViews.add(hot);
        }
        // With an empty titles array there are no tabs, and this paints nothing.
        showSelected(0);
    }

    public void setHotStatus(int index, boolean show) {
        // Out-of-range indexes are ignored, including any call made before setTitleData.
        if (index >= 0 && index < hotViews.size()) {
            hotViews.get(index).setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setSelect(int index) {
        // Bad indexes and calls before setTitleData do nothing, so the listener never receives a
        // missing title.
        if (titles == null || index < 0 || index >= titles.length) {
            return;
        }
        showSelected(index);
        if (listener != null) {
            listener.listener(titles[index]);
        }
    }

    private void showSelected(int index) {
        for (int i = 0; i < tabViews.size(); i++) {
            // #FFB31A marks the selected tab and #333333 the others; an index outside the range
            // leaves every tab grey.
            tabViews.get(i).setTextColor(Color.parseColor(i == index ? "#FFB31A" : "#333333"));
        }
    }
}
