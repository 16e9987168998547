/*
 * Shows the saved tags with their live state, and saves any tag a scan finds that is not saved
 * yet. It listens to BT tag events only while in front, and reloads from the database on every
 * resume. Scan results insert a row and reload; connection and signal changes only redraw the
 * rows.
 */
package cn.dalbenor.attendance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.dalbenor.attendance.R;
import cn.dalbenor.attendance.adpter.Adapter_tagList;
import cn.dalbenor.attendance.data.DeviceInfo;
import cn.dalbenor.attendance.db.DBTable_DeviceList;
import cn.dalbenor.lib.bluetooth.BT;
import cn.dalbenor.lib.bluetooth.OnTagEventHandler;
import cn.dalbenor.lib.bluetooth.TagConnectStatus;
import cn.dalbenor.lib.bluetooth.TagScanEvent;

import java.util.ArrayList;

// The saved tags with their live state; a tag that a scan finds is saved here
public class Activity_tagList extends Activity_base implements OnTagEventHandler {

    /**
     * The adapter holds this same list, so reload must refill this object and not replace it.
     */
    ArrayList<DeviceInfo> _deviceList = new ArrayList<>();
    Adapter_tagList _adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_list);
        _adapter = new Adapter_tagList(_deviceList, this);
        ((ListView) findViewById(R.id.lv_tags)).setAdapter(_adapter);
        findViewById(R.id.btn_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_tagList.this, Activity_recordList.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listening starts before the reload so a tag found now is not missed between the two.
        BT.listenTagEvent(this, true);
        reload();
    }

    @Override
    protected void onPause() {
        // Events that arrive while the screen is paused are not seen here; the reload on the next
        // resume picks up any rows added meanwhile.
        BT.listenTagEvent(this, false);
        super.onPause();
    }

    void reload() {
        _deviceList.clear();
        _deviceList.addAll(DBTable_DeviceList.getAll());
        _adapter.notifyDataSetChanged();
    }

    @Override
    public void onTagScanStatusChanged(TagScanEvent event) {
        // Only an unknown mac is saved, with BT's default name and need_connect false; a repeat
        // scan of a saved tag does nothing.
        if (DBTable_DeviceList.getFirst(event._mac) == null) {
            DBTable_DeviceList.insert(new DeviceInfo(event._mac, BT.getTagDefaultDisplayName(), false));
            reload();
        }
    }

    @Override
    public void onTagConnectStatusChanged(String tagMac, TagConnectStatus statusOld, TagConnectStatus statusNew) {
        // Redraws the rows; the list itself does not change on a status change.
        _adapter.notifyDataSetChanged();
    }

    @Override
    public void onTagData(String tagMac, byte[] data_bytes, String dataStr) {
    }

    @Override
    public void onDataSentToTag(String tagMac, byte[] data_bytes, String data_string) {
    }

    @Override
    public void onTagRssiChanged(String tagMac, int rssi_old, int rssi_new) {
        _adapter.notifyDataSetChanged();
    }
}
