/*
 * Configures Glide to keep its disk cache in the app's internal cache directory under a folder
 * named glide, capped at 262144000 bytes (250 × 1024 × 1024).
 */
package lanvomex.common.utils;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {

	@Override
	public final void applyOptions(Context context, GlideBuilder builder) {
		builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "glide", 262144000));
	}
}
