/*
 * ListView subclass that only passes on the three standard view constructors. It can be named in
 * layouts and extended without changing how the list behaves.
 */
package com.brivovan.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ContentListView extends ListView
{
    public ContentListView(Context context)
    {
        super(context);
    }

    public ContentListView(Context context, AttributeSet atts)
    {
        super(context, atts);
    }

    public ContentListView(Context context, AttributeSet atts, int defStyle)
    {
        super(context, atts, defStyle);
    }
}
