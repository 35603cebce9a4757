/*
 * Horizontal button bar built from a menu resource. loadItems turns each visible item into a
 * TextView whose tag holds the item's cmd; every click goes to one shared ItemClickListener. show
 * slides the bar in and schedules a hide message three seconds later, while hide slides it out and
 * cancels that message. Every instance is also kept in a static list so hideAll can dismiss all
 * groups at once.
 */
package com.brivovan.ui.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.imageloader.HideOnAnimationEnd;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivovan.utils.AppUtils;
import com.brivovan.wispvod.R;

import java.util.ArrayList;

public class NKButtonGroup extends LinearLayout
{
    /**
     * trimInstances runs before each new instance is added, to keep this list near 20 entries.
     */
    private static ArrayList<NKButtonGroup> instances = new ArrayList<NKButtonGroup>();

    private JSONArray items;
    private ItemClickListener itemClickListener;
    /**
     * Set by show and cleared by hide. hide does nothing unless this is true, so repeated hides do
     * not restart the slide-out animation.
     */
    private boolean shown = false;

    @SuppressLint("HandlerLeak")
    private Handler hideHandler = new HideHandler(this);

    public NKButtonGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        trimInstances();

        instances.add(this);
    }

    public static void hideAll()
    {
        for (int i = 0; i < instances.size(); i++) {
            NKButtonGroup group = instances.get(i);

            if (group != null) {
                group.hide();
            } else {
                instances.remove(i);
            }
        }
    }

    public static void trimInstances()
    {
        // Acts only when more than 20 are stored. For example, with 23 entries c is 3, so three
        // removals are made.
        if (instances.size() > 20) {
            int c = instances.size() - 20;
            for (int i = 0; i < c; i++) {
                instances.remove(i);
            }
        }
    }

    public void loadItems(int menuResId)
    {
        // Items come from AppUtils.getVisibleItems. Each carries name, shown as the label, and
        // cmd, stored as the view tag for the click listener to read.
        items = AppUtils.getVisibleItems(getContext(), menuResId);

        for (int i = 0; i < items.size(); i++) {
            JSONObject jo = items.getJSONObject(i);

            // The view is inflated with a null parent, so layout params are set explicitly:
            // wrap-content width, full height and a 10 px left margin.
            TextView v = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.popmenu_item, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.leftMargin = 10;
            v.setLayoutParams(lp);
            v.setText(jo.getString("name"));
            v.setTag(jo.getString("cmd"));

            addView(v);

            // The listener field is read at click time, so setOnItemClickListener can be called
            // before or after loadItems.
            v.setOnClickListener(clicked -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(clicked);
                }
            });
        }
    }

    /**
     * Matches the displayed label, not the cmd tag, and hides only the first match. GONE also
     * frees its space in the row.
     */
    public void hideItem(String name)
    {
        for (int i = 0; i < getChildCount(); i++) {
            TextView v = (TextView) getChildAt(i);

            if (v.getText().equals(name)) {
                v.setVisibility(View.GONE);

                break;
            }
        }
    }

    public void hide()
    {
        // Skipped if the bar was never shown or is already INVISIBLE.
        if (shown && getVisibility() != View.INVISIBLE) {
            shown = false;

            // Cancels the pending auto-hide so it does not fire after this manual hide.
            hideHandler.removeMessages(10);

            Animation anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.push_left_out);
            anim.setAnimationListener(new HideOnAnimationEnd(this));

            startAnimation(anim);
        }
    }

    public void show()
    {
        shown = true;

        Animation anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.push_left_in);
        startAnimation(anim);

        // After 3000 ms, message 10 reaches hideHandler. Calling show again queues another message
        // and does not remove the earlier one.
        hideHandler.sendEmptyMessageDelayed(10, 3000);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemSource
    {
        int getMenuResId();

        void bindView(View view, Object param);
    }

    public interface ItemClickListener
    {
        void onItemClick(View v);
    }
}
