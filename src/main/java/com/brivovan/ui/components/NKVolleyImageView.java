/*
 * ImageView that first shows a default drawable, then asks the shared ImageLoader to fetch a URL
 * and report back to an ImageLoadedListener bound to this view. A pre-draw listener registered at
 * construction and onSizeChanged keep track of the view's size. That size is held in width and
 * height, which are package-visible.
 */
package com.brivovan.ui.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import app.imageloader.ImageLoader;

public class NKVolleyImageView extends ImageView
{
    private String imageUrl;
    private int defaultImageResId = 0;
    private int errorImageResId = 0;
    int width = 0;
    int height = 0;
    private boolean ready = false;
    private boolean showAnim = false;
    private boolean loaded = false;
    private boolean reportSize = false;
    private int lastWidth = 0;
    private int lastHeight = 0;
    private float imageScale = 1.0f;

    /**
     * Only the layout-inflation constructors exist, so the view needs an AttributeSet to be
     * created.
     */
    public NKVolleyImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public NKVolleyImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init(context);
    }

    /**
     * Without a default id, both bitmap and drawable are cleared, so an earlier image is not left
     * showing while the new one loads.
     */
    private void showDefaultImage()
    {
        if (defaultImageResId != 0) {
            setImageResource(defaultImageResId);
        } else {
            setImageBitmap(null);
            setImageDrawable(null);
        }
    }

    private void init(Context context)
    {
        getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        Log.i("", "onSizeChanged.." + w + " " + oldw);

        // Stores the size only when it actually changed. For example, going from 200x0 to 200x150
        // updates height to 150.
        if (w != oldw || h != oldh) {
            width = w;
            height = h;
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setDefaultImageResId(int id)
    {
        this.defaultImageResId = id;
    }

    public void setErrorImageResId(int id)
    {
        this.errorImageResId = id;
    }

    public void setImageScale(float imageScale)
    {
        this.imageScale = imageScale;
    }

    /**
     * The default image is shown even for an empty URL. In that case the method returns without
     * touching imageUrl, so the field keeps the earlier address.
     */
    public void setImageUrl(String url)
    {
        showDefaultImage();

        if (TextUtils.isEmpty(url)) {
            return;
        }

        this.imageUrl = url;

        ImageLoader.getInstance().load(this, imageUrl, new ImageLoadedListener(this));
    }

    public void setReportSize(boolean reportSize)
    {
        this.reportSize = reportSize;
    }

    public void setShowAnim(boolean showAnim)
    {
        this.showAnim = showAnim;
    }
}
