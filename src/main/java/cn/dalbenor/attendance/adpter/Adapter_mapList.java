/*
 * Reuses the ring list's check rows to choose between the two maps. Each map name is both a row's
 * text and the value kept when that row is checked.
 */
package cn.dalbenor.attendance.adpter;

import android.content.Context;

import cn.dalbenor.attendance.data.Const;
import cn.dalbenor.attendance.data.RingInfo;
import cn.dalbenor.attendance.utils.Settings;

import java.util.ArrayList;

/**
 * The two maps, in the ring list's rows: the saved one starts checked, and a tap selects that
 * map without a preview.
 */
public class Adapter_mapList extends Adapter_ringList {

	public String _selectedMapName;

	public Adapter_mapList(Context context) {
		// Starts from an empty list, which the loop fills with the Google row and then the GaoDe
		// row.
		super(new ArrayList<RingInfo>(), context);
		_selectedMapName = Settings.get(Const.KEY_MAP_CHOOSE, Const.MAP_GOOGLE);
		for (String mapName : new String[]{Const.MAP_GOOGLE, Const.MAP_GAODE}) {
			// Resource 0 means no sound; it is never played because onRowChecked is overridden.
			mRingInfoList.add(new RingInfo(0, mapName, mapName.equals(_selectedMapName)));
		}
	}

	@Override
	void onRowChecked(RingInfo mapInfo) {
		// Only the field changes; storing the choice under KEY_MAP_CHOOSE is left to whoever reads
		// it.
		_selectedMapName = mapInfo.getName();
	}
}
