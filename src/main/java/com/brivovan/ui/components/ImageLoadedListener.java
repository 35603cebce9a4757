/*
 * Image-loader callback that puts a loaded bitmap into an NKVolleyImageView.
 */
package com.brivovan.ui.components;

import android.graphics.Bitmap;

import app.imageloader.ImageLoader;

class ImageLoadedListener implements ImageLoader.ImageCallback {
    final NKVolleyImageView imageView;

    ImageLoadedListener(NKVolleyImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onImageLoaded(Bitmap image, String url) {
        // A null result leaves the current image in place; the url is not checked.
        if (image != null) {
            imageView.setImageBitmap(image);
        }
    }
}
