/*
 * A rename dialog with a text field and save and cancel buttons, whose click handling is supplied
 * by the caller through the two listener setters. Only the two-argument constructor loads the
 * layout and finds the views, so the accessors and listener setters need a dialog built that way.
 */
package cn.dalbenor.attendance.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import cn.dalbenor.attendance.R;

public class Dialog_rename extends Dialog {

	Context mContext;
	Button btn_save;
	Button btn_cancel;
	EditText editText;
	String devicesName;

	/**
	 * Reads the field each time, so it returns what the user typed, not the last value passed to
	 * setDevicesName.
	 */
	public String getDevicesName() {
		devicesName = editText.getText().toString();
		return devicesName;
	}

	public void setDevicesName(String devicesName) {
		this.devicesName = devicesName;
		// Writing into the field replaces whatever the user had typed.
		editText.setText(devicesName);
	}

	public Dialog_rename(Context context) {
		super(context);
		mContext = context;
	}

	public Dialog_rename(Context context, int theme) {
		super(context, R.style.public_dialog_style);
		mContext = context;
		setContentView(R.layout.dialog_rename);
		initView();
	}

	void initView() {
		btn_save = (Button) findViewById(R.id.btn_saveName);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		editText = (EditText) findViewById(R.id.ed_file_name);
		// The field starts empty until setDevicesName is called.
		editText.setText("");
	}

	public void setCancelButtonListener(android.view.View.OnClickListener listener) {
		btn_cancel.setOnClickListener(listener);

	}

	public void setSaveButtonListener(android.view.View.OnClickListener listener) {
		btn_save.setOnClickListener(listener);
	}

	// Centers the dialog on the screen, slightly transparent
	public void setDlgPos(Activity activity) {
		Window dialogWindow = getWindow();
		WindowManager m = activity.getWindowManager();
		m.getDefaultDisplay(); 
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); 

		// Zero offsets with CENTER gravity leave the window exactly centred; alpha 0.8 applies to
		// the whole dialog window.
		p.x = 0;
		p.y = 0;
		p.alpha = 0.8f;
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(p);
	}

}
