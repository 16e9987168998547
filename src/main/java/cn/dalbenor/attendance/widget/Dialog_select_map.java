/*
 * Lists maps through Adapter_mapList; only OK stores the adapter's _selectedMapName under
 * KEY_MAP_CHOOSE before closing, so closing any other way saves nothing.
 */
package cn.dalbenor.attendance.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import cn.dalbenor.attendance.R;
import cn.dalbenor.attendance.adpter.Adapter_mapList;
import cn.dalbenor.attendance.data.Const;
import cn.dalbenor.attendance.utils.Settings;

public class Dialog_select_map extends Dialog {

	Adapter_mapList _adapter;
	Context _context;

	public Dialog_select_map(Context context) {
		super(context, R.style.public_dialog_style);
		_context = context;
		setContentView(R.layout.view_select_map);

		_adapter = new Adapter_mapList(context);

		ListView lv_maps = (ListView) findViewById(R.id.lv_maps);
		lv_maps.setAdapter(_adapter);

		findViewById(R.id.rl_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Settings.set(
						Const.KEY_MAP_CHOOSE, _adapter._selectedMapName);
				dismiss();
			}
		});
	}
}
