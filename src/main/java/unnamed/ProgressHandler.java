package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calvatix.update.view.UpdateView;

/** 在主线程更新下载进度 */
public final class ProgressHandler extends Handler {
	private final UpdateView view;

	public ProgressHandler(UpdateView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			view.setProgress(msg.arg1);
		}
	}
}
