/*
 * When Glide sets up its components, passes KeyframeLayer, Drawable and a
 * StickerModelLoaderFactory built from the context to the Glide registry.
 */
package com.fenvaro.photos.collage;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import glide.BaseGlideModule;

import app.layout.model2.KeyframeLayer;

import loader.StickerModelLoaderFactory;

public class StickerModel extends BaseGlideModule {
    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        registry.a(KeyframeLayer.class, Drawable.class, new StickerModelLoaderFactory(context));
    }
}
