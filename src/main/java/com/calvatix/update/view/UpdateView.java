/*
 * Builds an update prompt entirely in code: a title with a version label, a divider, the
 * release-notes text, and then, below a second divider, one slot that shows either the confirm and
 * cancel buttons or a download panel with percent text, a progress bar and a hide button.
 * Drawables and strings are found by name at runtime, and construction throws
 * IllegalArgumentException if any of them is missing. Callers fill in the text with setContent and
 * setVersion and attach the click listeners. They then switch panels with showButtons or
 * showProgress and report download progress through setProgress or setProgressAsync.
 */
package com.calvatix.update.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ScreenScale;
import unnamed.ProgressHandler;

public class UpdateView extends RelativeLayout {

	/**
	 * These are resource names looked up with getIdentifier in the host app's own package, not R
	 * fields. Each one must exist in the app, or initViews throws.
	 */
	private final String dialogBgName = "calvatix_update_dialog_bg";
	private final String buttonBgName = "calvatix_update_button_bg";
	private final String progressBgName = "calvatix_update_progress_bg";
	
	private final String titleStringName = "calvatix_update_title_content_string";
	private final String confirmStringName = "calvatix_update_confirm_button_content_string";
	private final String hideStringName = "calvatix_update_hide_content_string";
	private final String cancelStringName = "calvatix_update_cancel_button_content_string";
	private final String downloadStringName = "calvatix_update_download_content_string";

	private TextView titleView;
	private TextView versionView;
	private TextView contentView;
	private Button confirmButton;
	private Button cancelButton;
	private Button hideButton;
	private TextView downloadTitleView;
	private TextView percentView;
	private ProgressBar progressBar;

	/**
	 * Both panels are placed with the same rules directly below the bottom divider, so they occupy
	 * one slot; showButtons and showProgress keep only one of them visible.
	 */
	private RelativeLayout buttonLayout;
	private RelativeLayout progressLayout;

	/**
	 * This is created during field initialisation, before any constructor body runs, so it already
	 * exists when setProgressAsync is called.
	 */
	private ProgressHandler progressHandler = new ProgressHandler(this);

	/**
	 * All three constructors end in initViews, so every child-view field is assigned before any
	 * public method can be reached.
	 */
	public UpdateView(Context context) {
		super(context);
		initViews(context);
	}

	public UpdateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public UpdateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * Children are placed with RelativeLayout rules, and getId() is read when a rule is built, so
	 * a view's id must be set before another view's rule points at it.
	 */
	private void initViews(Context context) {
		// getResourceId returns 0 both for a null context and for a name that is not found, and
		// each lookup here treats 0 as fatal.
		int dialogBgId = getResourceId(context, dialogBgName, "drawable");
		if (dialogBgId == 0) {
			throw new IllegalArgumentException("the resource of update dialog background is not found, you need add a resource named " + dialogBgName + " in drawable folder.");
		}
		setBackgroundResource(dialogBgId);	
		
		// The common scaling tools.
		ScreenScale scale = ScreenScale.getInstance(context);
		// Create the top title view.
		titleView = new TextView(context);
		titleView.setTextColor(0xccffffff);
		// Text sizes are given in raw pixels from ScreenScale, so fonts follow the same scaling as
		// the margins instead of the system's sp scaling.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale.scaleHeight(36));
		int stringId = getResourceId(context, titleStringName, "string");
		if (stringId == 0) {
			throw new IllegalArgumentException("the resource of update dialog title is not found, you need add a resource named " + titleStringName + " in strings.xml");
		}
		titleView.setText(context.getString(stringId));
		// An id is required here because the version label and the divider both place themselves
		// relative to the title by getId().
		titleView.setId(0x3e9);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(ALIGN_PARENT_TOP);
		titleParams.addRule(ALIGN_PARENT_LEFT);
		titleParams.leftMargin = scale.scaleWidth(46);
		titleParams.topMargin = (int) scale.scaleHeight(22);
		addView(titleView, titleParams);
		
		// Create the version label next to the title.
		versionView = new TextView(context);
		versionView.setId(0x457);
		versionView.setTextColor(0xccffffff);
		versionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale.scaleHeight(32));
		RelativeLayout.LayoutParams versionParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Aligning bottoms with the title and sitting to its right puts the version on the title's
        // line, nudged up by the bottom margin.
        versionParams.addRule(ALIGN_BOTTOM, titleView.getId());
        versionParams.addRule(RIGHT_OF, titleView.getId());
        versionParams.leftMargin = scale.scaleWidth(5);
        versionParams.rightMargin = (int)scale.scaleHeight(10);
        versionParams.bottomMargin = (int)scale.scaleHeight(2);
        addView(versionView, versionParams);
		// The line below the title.
		View lineView = new View(context);
		lineView.setBackgroundColor(0x4cffffff);
		// The content text positions itself BELOW this divider, so it needs an id before that rule
		// is built.
		lineView.setId(0x3f0);
		RelativeLayout.LayoutParams lineViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) scale.scaleHeight(4));
		lineViewParams.addRule(ALIGN_PARENT_LEFT);
		lineViewParams.addRule(BELOW, titleView.getId());
		lineViewParams.leftMargin = scale.scaleWidth(2);
		lineViewParams.topMargin = (int) scale.scaleHeight(18);
		lineViewParams.rightMargin = scale.scaleWidth(2);
		addView(lineView, lineViewParams);
		// The content text view.
		contentView = new TextView(context);
		contentView.setTextColor(0xccffffff);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale.scaleHeight(26));
		contentView.setId(0x3ea);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentParams.addRule(ALIGN_PARENT_LEFT);
		contentParams.addRule(BELOW, lineView.getId());
		contentParams.leftMargin = scale.scaleWidth(46);
		contentParams.topMargin = (int) scale.scaleHeight(20);
		contentParams.rightMargin = scale.scaleWidth(46);
		addView(contentView, contentParams);
		
		// The bottom line after the content.
		View bottomLine = new View(context);
		bottomLine.setBackgroundColor(0x33ffffff);		
		bottomLine.setId(0x3eb);
		RelativeLayout.LayoutParams bottomLineParams = new RelativeLayout.LayoutParams(
				scale.scaleWidth(560), 1);
		bottomLineParams.addRule(CENTER_HORIZONTAL);
		bottomLineParams.addRule(BELOW, contentView.getId());
		bottomLineParams.topMargin = (int) scale.scaleHeight(22);
		addView(bottomLine, bottomLineParams);
		
		buttonLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
				scale.scaleWidth(580), (int) scale.scaleHeight(200));
		buttonLayoutParams.addRule(CENTER_HORIZONTAL);
		// buttonLayout gets no id because no other rule refers to it.
		buttonLayoutParams.addRule(BELOW, bottomLine.getId());
		addView(buttonLayout, buttonLayoutParams);
		
		progressLayout = new RelativeLayout(context);
		// The dialog opens in button mode; the download panel appears only after showProgress.
		progressLayout.setVisibility(RelativeLayout.GONE);
		RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(
				scale.scaleWidth(562), (int) scale.scaleHeight(200));
		progressLayoutParams.addRule(CENTER_HORIZONTAL);
		progressLayoutParams.addRule(BELOW, bottomLine.getId());
		addView(progressLayout, progressLayoutParams);
		
		// The button background.
		int buttonBgId = getResourceId(context, buttonBgName, "drawable");
		if (buttonBgId == 0) {
			throw new IllegalArgumentException("the resource of update button background is not found, you need add a resource named " + buttonBgName + " in drawable folder.");
		}

		confirmButton = new Button(context);
		confirmButton.setTextColor(0xccffffff);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale.scaleHeight(30));
		stringId = getResourceId(context, confirmStringName, "string");
		if (stringId == 0) {
			throw new IllegalArgumentException("the resource of update confirm button content is not found, you need add a resource named " + confirmStringName + " in strings.xml");
		}
		confirmButton.setText(context.getString(stringId));
		confirmButton.setBackgroundResource(buttonBgId);
		// The cancel button is stacked BELOW the confirm button inside buttonLayout, so the
		// confirm button must carry an id.
		confirmButton.setId(0x3ec);		
		RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(
				scale.scaleWidth(580), (int) scale.scaleHeight(90));
		confirmParams.addRule(CENTER_HORIZONTAL);
		buttonLayout.addView(confirmButton, confirmParams);
		
		cancelButton = new Button(context);
		cancelButton.setTextColor(0xccffffff);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale.scaleHeight(30));
		stringId = getResourceId(context, cancelStringName, "string");
		if (stringId == 0) {
			throw new IllegalArgumentException("the resource of update cancel button content is not found, you need add a resource named " + cancelStringName + " in strings.xml");
		}
		cancelButton.setText(context.getString(stringId));
		cancelButton.setBackgroundResource(buttonBgId);
		RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
				scale.scaleWidth(580), (int) scale.scaleHeight(90));
		cancelParams.addRule(BELOW, confirmButton.getId());
		cancelParams.addRule(CENTER_HORIZONTAL);
		cancelParams.topMargin = (int) scale.scaleHeight(10);
		buttonLayout.addView(cancelButton, cancelParams);		
		
		downloadTitleView = new TextView(context);
		downloadTitleView.setTextColor(0xccffffff);
		downloadTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale.scaleHeight(24));
		stringId = getResourceId(context, downloadStringName, "string");
		if (stringId == 0) {
			throw new IllegalArgumentException("the resource of update download title is not found, you need add a resource named " + downloadStringName + " in strings.xml");
		}
		downloadTitleView.setText(context.getString(stringId));
		downloadTitleView.setId(0x3ed);		
		RelativeLayout.LayoutParams downloadTitleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		downloadTitleParams.addRule(ALIGN_PARENT_LEFT);
		downloadTitleParams.addRule(ALIGN_PARENT_TOP);
		downloadTitleParams.topMargin = (int) scale.scaleHeight(20);
		progressLayout.addView(downloadTitleView, downloadTitleParams);
		
		percentView = new TextView(context);
		percentView.setTextColor(0xb2ffffff);
		percentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale.scaleHeight(22));
		// The percent label starts at "0%" to match the progress bar's initial value of 0 set
		// below.
		percentView.setText("0%");
		RelativeLayout.LayoutParams percentParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		percentParams.addRule(ALIGN_PARENT_RIGHT);
		percentParams.addRule(ALIGN_PARENT_TOP);
		percentParams.topMargin = (int) scale.scaleHeight(20);
		progressLayout.addView(percentView, percentParams);
		
		// This uses the horizontal style attribute so the bar is determinate and draws its
		// progress drawable, rather than the default spinning style.
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		int progressBgId = getResourceId(context, progressBgName, "drawable");
		if (progressBgId == 0) {
			throw new IllegalArgumentException("the resource of update progress background is not found, you need add a resource named " + progressBgName + " in drawable folder.");
		}
		// The progress drawable is rebuilt at exactly the bar's layout size (scaled 562 by 22), so
		// its bitmaps fill the bar without further stretching.
		Drawable progressDrawable = scaleDrawable(getResources().getDrawable(progressBgId), false, new Rect(0, 0, scale.scaleWidth(562), (int)scale.scaleHeight(22)));
		progressBar.setProgressDrawable(progressDrawable);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		// The hide button's BELOW rule uses this same literal instead of getId(), so changing the
		// id here means changing it there too.
		progressBar.setId(0x2710);
		RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
				scale.scaleWidth(562), (int) scale.scaleHeight(22));
		progressBarParams.addRule(CENTER_HORIZONTAL);
		progressBarParams.addRule(BELOW, downloadTitleView.getId());
		progressBarParams.topMargin = (int) scale.scaleHeight(8);
		progressLayout.addView(progressBar, progressBarParams);
		
		hideButton = new Button(context);
		hideButton.setTextColor(0xccffffff);
		hideButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale.scaleHeight(30));
		stringId = getResourceId(context, hideStringName, "string");
		if (stringId == 0) {
			throw new IllegalArgumentException("the resource of update hide button content is not found, you need add a resource named " + hideStringName + " in strings.xml");
		}
		hideButton.setText(context.getString(stringId));
		hideButton.setBackgroundResource(buttonBgId);
		hideButton.setId(0x2711);		
		RelativeLayout.LayoutParams hideParams = new RelativeLayout.LayoutParams(
				scale.scaleWidth(580), (int) scale.scaleHeight(90));
		hideParams.addRule(BELOW, 0x2710);
		hideParams.topMargin = (int) scale.scaleHeight(20);
		hideParams.addRule(CENTER_HORIZONTAL);
		progressLayout.addView(hideButton, hideParams);
	}

	/**
	 * Listeners can be attached only after construction, and the hide button is reachable only
	 * while the download panel is shown.
	 */
	public void setOnHideBtnListener(OnClickListener l) {
	    hideButton.setOnClickListener(l);
	}
	
	public void setOnConfirmBtnListener(OnClickListener l) {
		confirmButton.setOnClickListener(l);
	}

	public void setOnCancelBtnListener(OnClickListener l) {
		cancelButton.setOnClickListener(l);
	}

	public void setContent(String content) {
		contentView.setText(content);
	}
	
	public void setVersion(String version) {
		versionView.setText(version);
	}
	
	/**
	 * The value travels as arg1 of a message with what = 1 on progressHandler, so this method may
	 * be called off the UI thread; it does no clamping itself.
	 */
	public void setProgressAsync(int progress) {
		if (progressHandler != null) {
			Message msg = progressHandler.obtainMessage(1,progress,0);
			progressHandler.sendMessage(msg);
		}		
	}
	
	/**
	 * The input is clamped to 0..100 to match setMax(100): for example 150 becomes 100 and -5
	 * becomes 0, and the label and the bar always show the same number.
	 */
	public void setProgress(int progress) {
	    if (progress < 0) {
	        progress = 0;
	    }
	    if (progress > 100) {
	        progress = 100;
	    }
	    if (percentView != null) {
	        percentView.setText(progress + "%");
	    }
	    if (progressBar != null) {
	        progressBar.setProgress(progress);
	    }
	}
	
	/**
	 * Focus moves to the hide button because the confirm and cancel buttons are gone and can no
	 * longer hold it.
	 */
	public final void showProgress() {
		buttonLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
		hideButton.requestFocus();
	}
	
	public final void showButtons() {
		buttonLayout.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);		
	}

	public final void focusConfirm() {
	    confirmButton.requestFocus();
	}

	/**
	 * This resolves a resource by name in the context's package and returns 0 when the context is
	 * null or no such resource exists.
	 */
	private static int getResourceId(Context context, String name, String type) {
		if (context == null) {
			return 0;
		}
		String packageName = context.getPackageName();
		Resources res = context.getResources();
		int id = res.getIdentifier(name, type, packageName);
		return id;
	}
	
	/**
	 * This walks a progress drawable and rescales its bitmaps to the given bounds. The spread flag
	 * selects whether the result is wrapped in a ClipDrawable so it can fill by level.
	 */
	private static Drawable scaleDrawable(Drawable drawable, boolean spread, Rect bounds) {
	    if (drawable instanceof LayerDrawable) {
	        LayerDrawable layerDrawable = (LayerDrawable)drawable;
	        // Each layer is rebuilt recursively. Only the progress and secondaryProgress layers
	        // get spread = true, so the background layer stays unclipped.
	        int N = layerDrawable.getNumberOfLayers();
	        Drawable[] outDrawables = new Drawable[N];
	        for (int i = 0; i < N; i++) {
	            int id = layerDrawable.getId(i);
	            outDrawables[i] = scaleDrawable(layerDrawable.getDrawable(i),
	                    (id == android.R.id.progress || id == android.R.id.secondaryProgress), bounds);
	        }
	        LayerDrawable outDrawable = new LayerDrawable(outDrawables);
	        // The original layer ids are copied onto the new LayerDrawable because ProgressBar
	        // finds the layers to update by id; without them the fill would not move.
	        for (int i = 0; i < N; i++) {
	            outDrawable.setId(i, layerDrawable.getId(i));
	        }
	        return outDrawable;
	    }
	    else if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

            // These are independent x and y factors: a 281 by 11 bitmap with 562 by 22 bounds
            // gives 2.0 and 2.0, and the bitmap is stretched to exactly the bounds.
            float scaleWidth = ((float) bounds.width()) / bitmap.getWidth();
            float scaleHeight = ((float) bounds.height()) / bitmap.getHeight();

            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            // If scaling fails, including with an OutOfMemoryError, the failure is only printed
            // and the unscaled bitmap is used for the shader below.
            try {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

            // Eight values give an x and a y radius for each of the four corners, so every corner
            // is rounded by 5 px.
            ShapeDrawable outDrawable = new ShapeDrawable(
                    new RoundRectShape(new float[] { 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f }, null, null));

            // The shader repeats horizontally and clamps vertically, so an unscaled or narrower
            // bitmap still fills the whole width.
            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            outDrawable.getPaint().setShader(bitmapShader);
            // ClipDrawable with LEFT gravity shows a left-aligned portion that grows with the
            // level ProgressBar sets, from 0 to 10000.
            return spread ? new ClipDrawable(outDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL) : outDrawable;
        }
	    // Drawables that are neither layered nor bitmap-backed are returned unchanged, without
	    // being scaled.
	    return drawable;
	}
}
