/*
 * Lets the user choose one of five functions for the tag button, with the rows acting as a radio
 * group. Every click first resets all five check icons and labels, then highlights the clicked row
 * and records its key string in _tagBtnFunc. show replays the saved choice by clicking its row. OK
 * stores the choice in Settings and has Activity_tagDetail refresh its display; cancel discards
 * it. Only the three-argument constructor loads the layout and calls initView, so show and onClick
 * need a dialog built that way.
 */
package cn.dalbenor.attendance.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalbenor.attendance.R;
import cn.dalbenor.attendance.activity.Activity_tagDetail;
import cn.dalbenor.attendance.data.Const;
import cn.dalbenor.attendance.utils.Settings;

public class Dialog_select_tag_button_function extends Dialog implements
		View.OnClickListener {

	/**
	 * Check icons, one per row; only the selected row's icon is visible.
	 */
	ImageView iv_record, iv_ringing, iv_take_pic, iv_video, iv_upload_phone_location;

	TextView tv_record, tv_ringing, tv_take_pic, tv_video, tv_upload_phone_location;
	Context mContext;

	RelativeLayout rl_findPhone, rl_recordAudio, rl_recordVideo, rl_takePhoto, rl_uploadPhoneLocation;
	
	/**
	 * Key string of the current choice; its starting value is also the default that show reads
	 * from Settings.
	 */
	String _tagBtnFunc = "find_phone";
	Activity_tagDetail _mainActivity;

	public Dialog_select_tag_button_function(Context context, int theme,
			Activity_tagDetail mainActivity) {
		super(context, R.style.public_dialog_style);
		mContext = context;
		setContentView(R.layout.view_function_of_tag_button);
		_mainActivity = mainActivity;
		initView();
	}

	public Dialog_select_tag_button_function(Context context,
			Activity_tagDetail mainActivity) {
		// No layout is set and initView is not called here, so every view field stays null.
		super(context);
		mContext = context;
		_mainActivity = mainActivity;
	}

	void initView() {
		iv_record = (ImageView) findViewById(R.id.iv_record);
		iv_ringing = (ImageView) findViewById(R.id.iv_ringings);
		iv_take_pic = (ImageView) findViewById(R.id.iv_SelectCamera);
		iv_video = (ImageView) findViewById(R.id.iv_video);
		iv_upload_phone_location = (ImageView) findViewById(R.id.iv_upload_phone_location);

		tv_record = (TextView) findViewById(R.id.tvRecordAudio);
		tv_ringing = (TextView) findViewById(R.id.tv_ringing);
		tv_take_pic = (TextView) findViewById(R.id.tv_take_pic);
		tv_video = (TextView) findViewById(R.id.tv_video);
		tv_upload_phone_location = (TextView) findViewById(R.id.tv_upload_phone_location);

		findViewById(R.id.rl_ok).setOnClickListener(this);
		findViewById(R.id.rl_cancel).setOnClickListener(this);

		// The rl_ringing row stands for the "find_phone" function.
		rl_findPhone = (RelativeLayout) findViewById(R.id.rl_ringing);
		rl_findPhone.setOnClickListener(this);

		rl_recordAudio = (RelativeLayout) findViewById(R.id.rl_record);
		rl_recordAudio.setOnClickListener(this);

		rl_takePhoto = (RelativeLayout) findViewById(R.id.rl_take_pic);
		rl_takePhoto.setOnClickListener(this);

		rl_recordVideo = (RelativeLayout) findViewById(R.id.rl_video);
		rl_recordVideo.setOnClickListener(this);
		
		rl_uploadPhoneLocation = (RelativeLayout) findViewById(R.id.rl_upload_phone_location);
		rl_uploadPhoneLocation.setOnClickListener(this);

	}

	public void dismiss() {
	
		super.dismiss();
	}

	public void show() {
		super.show();
		
		// Mark the saved function as selected
		_tagBtnFunc = Settings
				.get(Const.KEY_TAG_BUTTON_FUNCTION, "find_phone");

		// A saved value that matches none of the five strings clicks no row: nothing is
		// highlighted, but _tagBtnFunc keeps that value.
		if (_tagBtnFunc.equals("find_phone")) {
			rl_findPhone.performClick();
		}
		if (_tagBtnFunc.equals("record_audio")) {
			rl_recordAudio.performClick();
		}
		if (_tagBtnFunc.equals("take_picture")) {
			rl_takePhoto.performClick();
		}
		if (_tagBtnFunc.equals("record_video")) {
			rl_recordVideo.performClick();
		}
		if (_tagBtnFunc.equals("upload_phone_location")) {
			rl_uploadPhoneLocation.performClick();
		}

	}

	public void settingDialogPostion(Activity activity) {
		Window dialogWindow = getWindow();
		WindowManager m = activity.getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();

		Point size = new Point(0, 0);
		d.getSize(size);
		// 60% of the screen width, horizontally centered, near the upper third
		p.width = (int) (size.x * 0.6);
		p.x = (int) (size.x * 0.2);
		// Integer arithmetic truncates: for a height of 1000, 1000/3 is 333, so y is 283.
		p.y = ((size.y) * 1 / 3 - 50);

		dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
		dialogWindow.setAttributes(p);

	}

	@Override
	public void onClick(View view) {
		// The reset runs for every click, OK and cancel included, just before those close the
		// dialog.
		iv_record.setVisibility(View.GONE);
		iv_ringing.setVisibility(View.GONE);
		iv_take_pic.setVisibility(View.GONE);
		iv_video.setVisibility(View.GONE);
		iv_upload_phone_location.setVisibility(View.GONE);

		tv_record.setTextColor(mContext.getResources().getColor(
				R.color.color_3c3c3c));
		tv_ringing.setTextColor(mContext.getResources().getColor(
				R.color.color_3c3c3c));
		tv_video.setTextColor(mContext.getResources().getColor(
				R.color.color_3c3c3c));
		tv_take_pic.setTextColor(mContext.getResources().getColor(
				R.color.color_3c3c3c));
		tv_upload_phone_location.setTextColor(mContext.getResources().getColor(
				R.color.color_3c3c3c));

		// Row clicks change only local state; nothing is stored until OK.
		switch (view.getId()) {
		case R.id.rl_record:
			iv_record.setVisibility(View.VISIBLE);
			tv_record.setTextColor(mContext.getResources().getColor(
					R.color.color_20B2AA));
			_tagBtnFunc = "record_audio";
			break;
		case R.id.rl_ringing:
			iv_ringing.setVisibility(View.VISIBLE);
			tv_ringing.setTextColor(mContext.getResources().getColor(
					R.color.color_20B2AA));
			_tagBtnFunc = "find_phone";
			break;
		case R.id.rl_video:
			iv_video.setVisibility(View.VISIBLE);
			tv_video.setTextColor(mContext.getResources().getColor(
					R.color.color_20B2AA));
			_tagBtnFunc = "record_video";
			break;
		case R.id.rl_take_pic:
			iv_take_pic.setVisibility(View.VISIBLE);
			tv_take_pic.setTextColor(mContext.getResources().getColor(
					R.color.color_20B2AA));
			_tagBtnFunc = "take_picture";
			break;
		case R.id.rl_upload_phone_location:
			iv_upload_phone_location.setVisibility(View.VISIBLE);
			tv_upload_phone_location.setTextColor(mContext.getResources().getColor(
					R.color.color_20B2AA));
			_tagBtnFunc = "upload_phone_location";
			break;

		case R.id.rl_ok:
			// Stores the choice first, so the activity's refresh reads the new value.
			Settings.set(Const.KEY_TAG_BUTTON_FUNCTION, _tagBtnFunc);
			_mainActivity.updateDisplay_tagButtonFunctionSwitchButton();
			dismiss();
			break;
		case R.id.rl_cancel:
			// Settings stays unchanged, so the next show re-selects the saved function.
			dismiss();
			break;
		default:
			break;
		}
	}

}
