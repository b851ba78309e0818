/*
 * Declares how a view is configured (RecyclerView mode, placeholders) and asked to load an SVGA
 * resource by path, optionally reporting failure through a LoadCallback and taking an
 * SVGAParser.PlayCallback.
 */
package com.ralbetec.android.ad.ui.library.utils.magiciv;

import androidx.annotation.DrawableRes;

import com.opensource.svgaplayer.SVGAParser;
import com.ralbetec.android.ad.ui.library.utils.magiciv.callback.LoadCallback;

/**
 * details：图片加载扩展接口
 */

interface IImageView {

    void setUsedInRecyclerView(boolean isUsedInRecyclerView);

    void setPlaceholder(@DrawableRes int placeholderResId);

    void setErrorPlaceholder(@DrawableRes int errorPlaceholderResId);

    void load(String resFullPath);

    void load(String resFullPath, LoadCallback loadCallback);

    void load(String resFullPath, LoadCallback loadCallback, SVGAParser.PlayCallback dynamicItem);

    /**
     * Takes the parser's own ParseCompletion, so the caller handles the parsed result directly.
     */
    void loadOriginSvgaMethod(String resFullPath, SVGAParser.ParseCompletion completion, SVGAParser.PlayCallback dynamicItem);

}
