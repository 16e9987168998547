/*
 * Lists the four ring tones and checks the one saved in Settings. OK reads the adapter's current
 * ring, saves its name under KEY_RING_NAME and writes it into the caller's TextView before
 * closing. The TextView must be set through set_tvRingName before OK is pressed. Every way of
 * closing passes through dismiss, which stops Mp3 playback.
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
import android.widget.ListView;
import android.widget.TextView;

import cn.dalbenor.attendance.R;
import cn.dalbenor.attendance.adpter.Adapter_ringList;
import cn.dalbenor.attendance.data.Const;
import cn.dalbenor.attendance.data.RingInfo;
import cn.dalbenor.attendance.utils.Mp3;
import cn.dalbenor.attendance.utils.Settings;
import cn.dalbenor.attendance.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Dialog_selectRing extends Dialog implements
		View.OnClickListener {

	Adapter_ringList _adapterRingList = null;
	ListView _lvRings;
	/**
	 * The adapter is built on this list, so initRingInfoList refills it in place.
	 */
	List<RingInfo> _ringInfoList = new ArrayList<RingInfo>();
	Context _context;
	TextView _tvRingName;

	public TextView get_tvRingName() {
		return _tvRingName;
	}

	public void set_tvRingName(TextView _tvRingName) {
		this._tvRingName = _tvRingName;
	}

	public Dialog_selectRing(Context context, int theme) {
		super(context, R.style.public_dialog_style);
		_context = context;

		// The layout is set before any findViewById, and the list is filled before the adapter is
		// created, so the adapter starts with all four entries.
		setContentView(R.layout.view_select_ringings);
		_lvRings = (ListView) findViewById(R.id.lv_rings);

		findViewById(R.id.rl_cancel).setOnClickListener(this);
		findViewById(R.id.rl_ok).setOnClickListener(this);

		initRingInfoList();
		_adapterRingList = new Adapter_ringList(_ringInfoList, context);

		_lvRings.setAdapter(_adapterRingList);
		_adapterRingList.notifyDataSetChanged();
	}

	void initRingInfoList() {
		// Clearing first keeps a repeat call from adding the four entries twice.
		_ringInfoList.clear();
		String[] ringingName = { Const.Ring01, Const.Ring02, Const.Ring03,
				Const.Ring04 };
		for (int i = 0; i < ringingName.length; i++) {
			int resId = Utils.getRingRes(ringingName[i]);

			// Each entry carries the resource id that Utils.getRingRes finds for its name and
			// starts unchecked.
			RingInfo ringInfo = new RingInfo(resId, ringingName[i], false);

			_ringInfoList.add(ringInfo);

			// Check the saved ring; Ring01 when none is saved
			String ring = Settings.get(Const.KEY_RING_NAME, Const.Ring01);
			// A saved name that matches none of the four leaves every entry unchecked.
			if (ring.equals(ringingName[i])) {
				ringInfo.setCheck(true);
			}
		}
	}

	public void dismiss() {
		// A preview still playing stops however the dialog closes, back key and outside tap too
		Mp3.stop();
		super.dismiss();
	}

	public void show() {
		super.show();

	}

	public void settingDialogPostion(Activity activity) {
		Window dialogWindow = getWindow();
		WindowManager m = activity.getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		Point size = new Point(0, 0);
		// On a 1080x1920 screen this gives a 648x1152 window at x=216, y=384; TOP|LEFT gravity
		// makes x and y offsets from the top-left corner.
		d.getSize(size);
		// 60% of the screen size, centered by a 20% offset from the top left
		p.width = (int) (size.x * 0.6);
		p.height = (int) (size.y * 0.6);
		p.x = (int) (size.x * 0.2);
		p.y = (int) (size.y * 0.2);

		dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
		dialogWindow.setAttributes(p);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_ok:

			String ringingsName = _adapterRingList.getCurrenRings().getName();
			// Saving the name means the next initRingInfoList checks this entry.
			Settings.set(Const.KEY_RING_NAME, ringingsName);
			_tvRingName.setText(ringingsName);

			// Goes through the overridden dismiss, so any playing preview stops.
			dismiss();
			break;
		case R.id.rl_cancel:
			dismiss();
			break;
		default:
			break;
		}

	}

}
