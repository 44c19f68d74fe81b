package com.obdarex.waiqinbao.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.obdarex.waiqinbao.TApplication;

/**
 * Universal-Image-Loader 的配置
 */
public class ImageLoaderUtils {

	/** ImageLoader 的全局配置（在 TApplication.onCreate 中使用） */
	public static ImageLoaderConfiguration getSimpleConfig() {
		return new ImageLoaderConfiguration.Builder(TApplication.getInstance()
				.getAppContext()).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
	}

	/** 显示图片的选项：内存和磁盘缓存 */
	public static DisplayImageOptions getSimpleOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
