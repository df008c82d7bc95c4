package com.anythink.nativead.api;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the TopOn SDK's ATNativeMaterial: the parts of a self-render native ad.
 */
public interface ATNativeMaterial {
    String getTitle();

    String getDescriptionText();

    View getAdIconView();

    String getIconImageUrl();

    View getAdMediaView(Object... args);

    String getMainImageUrl();

    List<String> getImageUrlList();

    Bitmap getAdLogo();

    String getAdChoiceIconUrl();

    String getAdFrom();
}
