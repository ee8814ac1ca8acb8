/*
 * Hands out the shared Universal Image Loader. The first call sets it up with the default
 * configuration on the application context.
 */
package com.tencent.gamehelper.ui.rolecard;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.gamehelper.GameHelperApplication;

public class RoleImageLoader {

    /**
     * The image loader, set up on first use.
     */
    public static synchronized ImageLoader getLoader() {
        ImageLoader loader = ImageLoader.getInstance();
        // The method is synchronized, so two first callers cannot both run init.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(GameHelperApplication.getContext()));
        }
        return loader;
    }
}
