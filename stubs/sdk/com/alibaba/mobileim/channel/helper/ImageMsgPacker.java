/* 替身: 阿里百川 OpenIM SDK 的 ImageMsgPacker (stand-in for the Alibaba IM SDK; plain, lets the app run) */
package com.alibaba.mobileim.channel.helper;

import android.content.Context;
import android.graphics.Rect;

/** 图片消息的尺寸与格式：预览图不超过 120dp 见方 */
public class ImageMsgPacker {

	private static final int PRE_SIDE_DP = 120;

	private final int preSide;

	public ImageMsgPacker(Context context) {
		preSide = (int) (PRE_SIDE_DP * context.getResources().getDisplayMetrics().density);
	}

	/** 不知原图大小时的宽 */
	public int getDefaultWidth() {
		return preSide;
	}

	/** 不知原图大小时的高 */
	public int getDefaultHeight() {
		return preSide;
	}

	/** 预览图大小：按原图比例缩到默认大小以内，不放大；原图大小不明时用默认大小 */
	public Rect getPreImageSize(Rect ori) {
		int width = ori.width();
		int height = ori.height();
		if (width <= 0 || height <= 0) {
			return new Rect(0, 0, preSide, preSide);
		}
		float scale = Math.min(1f, Math.min((float) preSide / width, (float) preSide / height));
		return new Rect(0, 0, Math.round(width * scale), Math.round(height * scale));
	}

	/** 预览图的格式 */
	public String getDefaultImageFormat() {
		return "jpg";
	}
}
