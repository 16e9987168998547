/*
 * Shows a short message in a dialog pinned to the top of the screen, then closes it on a timer.
 * Each call to show rebuilds the content view and splits the message at commas into lines.
 * showPopupWindow then colours the text by error type and appends the lines, and
 * showPopupWindowView shows the dialog. Closing runs through a handler on the main looper, which
 * show clears on each call. The constructor casts its context to Activity, so it must be given an
 * Activity.
 */
package cn.dalbenor.attendance.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.dalbenor.attendance.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class Dialog_message extends Dialog {

	TextView mTextView;

	Window window;

	Activity mActivity;

	int messageType;

	/**
	 * Bound to the main looper, so delayed closes run on the UI thread whichever thread posts
	 * them; any message it receives cancels the dialog.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			cancel();
		}
	};

	public Dialog_message(Context context) {
		super(context, R.style.dialog);
		// A context that is not an Activity throws ClassCastException here; the Activity is later
		// used for inflating and for colour resources.
		mActivity = (Activity) context;
	}

	public void show(String message, int errorType) {
		// A close queued by an earlier show is dropped, so each message gets its three seconds
		handler.removeCallbacksAndMessages(null);
		// Inflating a new layout on every call gives an empty mTextView, so lines from an earlier
		// message are not appended to.
		initView();
		List<String> list = new ArrayList<String>();
		
		if (message != null) {
			// Splitting "a, b" gives two parts. Trailing empty parts are dropped, and each part
			// is shown on its own line.
			String[] strs = message.split(",");
			if (strs != null) {
				for (String str : strs) {
					list.add(str);
				}
			}
			showPopupWindow(list, errorType);
		}else {
			// A null message is replaced by this fixed single line, so the dialog still appears.
			list.add("\ufffd\ufffd\u03e2\u03aa\ufffd\ufffd");
			showPopupWindow(list, errorType);
		}
		
		// Close the dialog automatically after three seconds
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isShowing()) {
					cancel();
				}
			}
		}, 3000);

	}

	void initView() {
		setCanceledOnTouchOutside(true);
		View view = View.inflate(mActivity, R.layout.pop_message, null);
		mTextView = (TextView) view.findViewById(R.id.pop_message_textview);
		setContentView(view);
		window = getWindow();
		 windowDeploy(window);
	}

	public void windowDeploy(Window window) {
		window.setWindowAnimations(R.style.messagedialogWindowAnim); 
		
		// Show the message at the top of the screen
		 window.getAttributes().gravity=Gravity.TOP;
	}

	@SuppressLint("ResourceAsColor")
	void showPopupWindow(List<String> msg, int errorType) {
		List<View> list = new ArrayList<View>();
		messageType = 0;

		// Types 2 and 3 both use color_ffffff; any other value, including 0, uses color_941a19.
		if (3 == errorType) {
			mTextView.setTextColor(mActivity.getResources().getColor(
					R.color.color_ffffff));
		} else if (2 == errorType) {
			mTextView.setTextColor(mActivity.getResources().getColor(
					R.color.color_ffffff));
		} else {
			mTextView.setTextColor(mActivity.getResources().getColor(
					R.color.color_941a19));
		}

		if (msg != null) {
			for (String message : msg) {

				// Each part is trimmed, and a newline goes before every part but the first because
				// list grows by one per part: ["a", " b"] becomes "a\nb".
				message = message.trim();
				mTextView.append(list.isEmpty() ? message : "\n" + message);
				list.add(mTextView);
			}
		}

		showPopupWindowView(list, messageType);
	}

	void showPopupWindowView(List<View> views, int messageType) {

		// A close message is queued only for type 1; the timed runnable posted in show covers
		// every other value.
		if (messageType == 1) {
			handler.sendEmptyMessageDelayed(0, 3000);
		}
		show();
	}
}
