/*
 * ImageView that loads a remote image with Picasso, resized to fit the view. Optional placeholder
 * and error drawables can be set beforehand.
 */
package com.brivovan.ui.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

@SuppressLint("AppCompatCustomView")
public class NKNetworkImageView extends ImageView {
    private String imageUrl;
    /**
     * Zero means no placeholder is added to the request; errorImageResId works the same way for
     * the error drawable.
     */
    private int defaultImageResId = 0;
    private int errorImageResId = 0;

    public NKNetworkImageView(Context context) {
        super(context);

        init(context);
    }

    public NKNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public NKNetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
    }

    public void setDefaultImageResId(int id) {
        this.defaultImageResId = id;
    }

    public void setErrorImageResId(int id) {
        this.errorImageResId = id;
    }

    /**
     * Each call builds a fresh request from the current resource ids, so set them before this
     * call. An empty URL becomes null, which Picasso treats as no image: it shows the placeholder
     * if one is set.
     */
    public void setImageUrl(String url) {
        this.imageUrl = url;

        RequestCreator rc = Picasso.get().load(TextUtils.isEmpty(imageUrl) ? null : imageUrl);
        // fit waits until the view has been measured and scales the image to its bounds.
        rc.fit();
        if (defaultImageResId != 0) {
            rc.placeholder(defaultImageResId);
        }
        if (errorImageResId != 0) {
            rc.error(errorImageResId);
        }
        rc.into(this);
    }
}
