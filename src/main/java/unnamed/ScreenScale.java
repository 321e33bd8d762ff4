/*
 * Lazily created singleton that scales sizes from a 1280x720 design to the real display size. The
 * display size is read once, from the first context passed in.
 */
package unnamed;

import android.content.Context;

/**
 * 屏幕分辨率伸缩比例计算类
 * 
 */
public final class ScreenScale {
	public float screenWidth = 1280f;
	public float screenHeight = 720f;
	private float designWidth = 1280f;
	private float designHeight = 720f;
	private static ScreenScale instance = null;

	private ScreenScale() {
	}

	public static ScreenScale getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenScale();
			instance.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			instance.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		}
		return instance;
	}

	public float scaleHeight(float currentHeight) {
		// Example: on a 1080-pixel-high screen, 100 scales to 1080/720*100 = 150.
		return screenHeight / designHeight * currentHeight;
	}

	public final int scaleWidth(int currentWidth) {
		return (int) (currentWidth * (screenWidth / designWidth));
	}
}
