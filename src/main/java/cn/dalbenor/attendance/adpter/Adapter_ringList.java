/*
 * Adapts a list of RingInfo to check-mark rows with single selection. A row tap sets the check
 * flags on the items themselves, redraws, and then calls onRowChecked, which subclasses override.
 * getCurrenRings reads the choice back from the same flags.
 */
package cn.dalbenor.attendance.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dalbenor.attendance.R;
import cn.dalbenor.attendance.data.RingInfo;
import cn.dalbenor.attendance.utils.Mp3;

import java.util.List;

/**
 * Rows with a name and a check mark. A tap checks that row only and plays a short preview of its
 * ring.
 */
public class Adapter_ringList extends BaseAdapter {
	/**
	 * Each preview plays for 3.0 s, that is 3000 ms in Mp3's timer.
	 */
	static final float PREVIEW_SECONDS = 3.0F;

	List<RingInfo> mRingInfoList;
	Context mContext;

	public Adapter_ringList(List<RingInfo> ringInfoList, Context context) {
		mRingInfoList = ringInfoList;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mRingInfoList.size();
	}

	@Override
	public Object getItem(int index) {
		return mRingInfoList.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused, so everything below is set again for the new position.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_check_list, null);
		}
		final RingInfo thisRingInfo = mRingInfoList.get(position);
		((TextView) convertView.findViewById(R.id.tv_item_name)).setText(thisRingInfo.getName());
		convertView.findViewById(R.id.iv_item_check)
				.setVisibility(thisRingInfo.isCheck() ? View.VISIBLE : View.INVISIBLE);

		// A new listener is attached on every bind, so a reused row always acts on the item now at
		// its position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compares by reference, so exactly this item ends up checked even if two rows
				// share a name.
				for (RingInfo info : mRingInfoList) {
					info.setCheck(info == thisRingInfo);
				}
				// The redraw is asked for before the callback, so a callback that plays sound or
				// reads getCurrenRings sees the new check.
				notifyDataSetChanged();
				onRowChecked(thisRingInfo);
			}
		});
		return convertView;
	}

	void onRowChecked(RingInfo ringInfo) {
		// Mp3 stops any sound already playing, so quick taps never overlap previews.
		Mp3.play(ringInfo.getResours(), PREVIEW_SECONDS, false);
	}

	// The checked ring, or null when none is
	public RingInfo getCurrenRings() {
		// With single selection at most one row is checked; if several were, the first in list
		// order is returned.
		for (RingInfo info : mRingInfoList) {
			if (info.isCheck()) {
				return info;
			}
		}
		return null;
	}
}
