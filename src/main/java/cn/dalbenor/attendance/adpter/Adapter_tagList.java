/*
 * Binds a list of stored tags to list rows and combines each DeviceInfo with live Bluetooth state
 * that BT looks up by MAC. getView reuses rows through a Holder kept in the view's tag. It fills
 * in the name, MAC, icon, signal bars, distance and connection state, then attaches click
 * handlers. Tapping a row opens the tag detail screen with the MAC and name as extras. Tapping the
 * switch flips the tag's need-connect flag, saves it to the device table, passes it to BT and
 * redraws the list. The list passed in is held by reference, so the caller's later changes show
 * after notifyDataSetChanged.
 */
package cn.dalbenor.attendance.adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalbenor.attendance.R;
import cn.dalbenor.attendance.activity.Activity_tagDetail;
import cn.dalbenor.attendance.data.Const;
import cn.dalbenor.attendance.data.DeviceInfo;
import cn.dalbenor.attendance.db.DBTable_DeviceList;
import cn.dalbenor.attendance.utils.Img;
import cn.dalbenor.lib.bluetooth.BT;
import cn.dalbenor.lib.bluetooth.Tag;
import cn.dalbenor.lib.bluetooth.TagConnectStatus;

import java.util.ArrayList;
import java.util.List;

public class Adapter_tagList extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with the caller's list, which may be null; getCount
	 * treats null as an empty list.
	 */
	List<DeviceInfo> mDeviceInfoList = new ArrayList<>();
	Context mContext;

	public Adapter_tagList(List<DeviceInfo> deviceInfoList, Context context) {
		mDeviceInfoList = deviceInfoList;
		mContext = context;

	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so no row views are requested.
		return mDeviceInfoList == null ? 0 : mDeviceInfoList.size();
	}

	@Override
	public Object getItem(int index) {
		return mDeviceInfoList.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Ids are positions, so an item's id changes when items before it are inserted or removed.
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Only a fresh row is inflated and searched for its child views. A recycled row brings its
		// Holder back from the view tag, which saves the findViewById calls.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_tag_list, null);
			holder = new Holder();

			holder.ivConnetion = (ImageView) convertView
					.findViewById(R.id.iv_connetion);
			holder.rl_go_me_view = (RelativeLayout) convertView
					.findViewById(R.id.rl_go_me_view);
			holder.rl_tag_list_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_tag_list_item);
			holder.rl_tag_connection_button = (RelativeLayout) convertView
					.findViewById(R.id.rl_tag_connection_button);
			holder.iv_devices_logo = (ImageView) convertView
					.findViewById(R.id.iv_devices_logo);
			holder.ivSignalNumber_01 = (ImageView) convertView
					.findViewById(R.id.iv_signalNumber_01);
			holder.ivSignalNumber_02 = (ImageView) convertView
					.findViewById(R.id.iv_signalNumber_02);
			holder.ivSignalNumber_03 = (ImageView) convertView
					.findViewById(R.id.iv_signalNumber_03);
			holder.ivSignalNumber_04 = (ImageView) convertView
					.findViewById(R.id.iv_signalNumber_04);
			holder.ivSignalNumber_05 = (ImageView) convertView
					.findViewById(R.id.iv_signalNumber_05);

			holder.tvDistance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			holder.tvDevicesName = (TextView) convertView
					.findViewById(R.id.tv_tag_name);
			holder.tvDevicesMac = (TextView) convertView
					.findViewById(R.id.tv_tag_mac);
			holder.tvState = (TextView) convertView
					.findViewById(R.id.tv_tag_connection_state);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Final so the click handlers below can capture it. The handlers are set again on every
		// bind, so a recycled row always acts on the item it currently shows.
		final DeviceInfo thisDeviceInfo = mDeviceInfoList.get(position);


		// tag is null when BT has no tag for this MAC, and each fallback below (signal, distance,
		// state) depends on that.
		Tag tag = BT.getTag(thisDeviceInfo._mac);
		// The signal bars show the tag's signal, or none when BT does not know the tag.
		if (tag != null) {
			int rssi = tag.getRssiAverageNew();
			int grid = BT.calculateSignalGrid(rssi);

			updateSignalGrid(holder, grid);
		} else {
			updateSignalGrid(holder, 0);
		}

		holder.tvDevicesMac.setText(thisDeviceInfo._mac);
		holder.tvDevicesName.setText(thisDeviceInfo._name);
		
		Bitmap bitmap = Img.getTagHeaderBitmap(mContext, thisDeviceInfo._mac);
		holder.iv_devices_logo.setImageBitmap(bitmap);

		if (thisDeviceInfo._needConnect) {
			holder.ivConnetion.setImageResource(R.drawable.kaiguan_open);
		} else {
			holder.ivConnetion.setImageResource(R.drawable.kaiguan_close);
		}

		// Without a known tag the distance is unknown and shown as empty
		double distance = tag != null ? BT.calculateDistance(tag.getRssiAverageNew()) : Double.MAX_VALUE;
		// Formats with one decimal, e.g. 3.46 becomes "3.5m". Values above 100 are blanked, and
		// that includes Double.MAX_VALUE for an unknown tag.
		String strDistance = String.format("%.1fm", distance);
		if (distance > 100) {
			strDistance = "";
		}
		holder.tvDistance.setText(strDistance);

		// A missing tag counts as disconnected. Connecting and Disconnecting share its orange
		// color, and only Connected shows green.
		if (tag == null
				|| (tag != null && tag.getConnectStatus()==TagConnectStatus.Disconnected)) {
			holder.tvState.setText(R.string.tag_list_item_disconnected_state_text);
			holder.tvState.setTextColor(Color.parseColor("#ffaa00"));

		} else if (tag != null && tag.getConnectStatus() == TagConnectStatus.Connecting) {

			
			holder.tvState.setText(R.string.tag_list_item_connecting_state_text);
			holder.tvState.setTextColor(Color.parseColor("#ffaa00"));
		} else if (tag != null && tag.getConnectStatus() == TagConnectStatus.Connected) {
			holder.tvState.setText(R.string.tag_list_item_connected_state_text);
			holder.tvState.setTextColor(Color.parseColor("#55dd00"));
		} else if (tag != null && tag.getConnectStatus() == TagConnectStatus.Disconnecting) {
			holder.tvState.setText(R.string.tag_list_item_disconnecting_state_text);
			holder.tvState.setTextColor(Color.parseColor("#ffaa00"));
		}
		
		// One listener serves both the go-to area and the whole row, so either tap opens the same
		// detail screen for this item.
		View.OnClickListener onGoToMain = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, Activity_tagDetail.class);
				intent.putExtra(Const.KEY_DEVICES_MAC, thisDeviceInfo._mac);
				intent.putExtra(Const.KEY_DEVICES_NAME, thisDeviceInfo._name);
				mContext.startActivity(intent);
			}
		};
		holder.rl_go_me_view.setOnClickListener(onGoToMain);
		holder.rl_tag_list_item.setOnClickListener(onGoToMain);

		holder.rl_tag_connection_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Flips the flag on the shared DeviceInfo and then persists it and hands it to BT.
				// After that the icon is set directly, and notifyDataSetChanged re-binds the
				// visible rows from the updated data.
				thisDeviceInfo._needConnect = !thisDeviceInfo._needConnect;
				Log.d("DalbenorLog", "切换连接：" + thisDeviceInfo._needConnect);
				

				DBTable_DeviceList.update(thisDeviceInfo);
				BT.setNeedConnect(thisDeviceInfo._mac, thisDeviceInfo._needConnect);
				
				if (thisDeviceInfo._needConnect) {
					holder.ivConnetion.setImageResource(R.drawable.kaiguan_open);

					Adapter_tagList.this.notifyDataSetChanged();

				} else {
					holder.ivConnetion.setImageResource(R.drawable.kaiguan_close);

					Adapter_tagList.this.notifyDataSetChanged();
				}

			}
		});
		return convertView;
	}

	// 根据信号格数更新视图
	void updateSignalGrid(Holder holder, int gridNum) {
		// All five bars are first reset to their dim images, so a recycled row does not keep bars
		// lit from its earlier item.
		holder.ivSignalNumber_01
				.setImageResource(R.drawable.wuxianlianjie_01);
		holder.ivSignalNumber_02
				.setImageResource(R.drawable.wuxianlianjie_03);
		holder.ivSignalNumber_03
				.setImageResource(R.drawable.wuxianlianjie_05);
		holder.ivSignalNumber_04
				.setImageResource(R.drawable.wuxianlianjie_07);
		holder.ivSignalNumber_05
				.setImageResource(R.drawable.wuxianlianjie_09);

		// The cases fall through, so grid n lights bars n down to 1. For example, 3 sets bars 3, 2
		// and 1; 0 or any value outside 1 to 5 leaves all bars dim.
		switch (gridNum) {
		case 5:
			holder.ivSignalNumber_05
					.setImageResource(R.drawable.wuxianlianjie_10);
		case 4:
			holder.ivSignalNumber_04
					.setImageResource(R.drawable.wuxianlianjie_08);
		case 3:
			holder.ivSignalNumber_03
					.setImageResource(R.drawable.wuxianlianjie_06);
		case 2:
			holder.ivSignalNumber_02
					.setImageResource(R.drawable.wuxianlianjie_04);
		case 1:
			holder.ivSignalNumber_01
					.setImageResource(R.drawable.wuxianlianjie_02);
			break;
		}

	}

	/**
	 * Caches one row's child views. It is stored as the row view's tag and read back when the row
	 * is recycled.
	 */
	class Holder {
		ImageView ivConnetion;
		RelativeLayout rl_go_me_view;
		RelativeLayout rl_tag_connection_button;
		ImageView ivSignalNumber_01;
		ImageView ivSignalNumber_02;
		ImageView ivSignalNumber_03;
		ImageView ivSignalNumber_04;
		ImageView ivSignalNumber_05;
		RelativeLayout rl_tag_list_item;
		ImageView iv_devices_logo;

		TextView tvDevicesName;
		TextView tvDistance;
		TextView tvDevicesMac;
		TextView tvState;
	}

}
