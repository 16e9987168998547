/*
 * Shows one tag, found by the mac passed in the intent, and lets the user change how it behaves.
 * The name, ring label and button-function label come from the intent and Settings, and the lost
 * records come from DBTable_Lost. Taps open dialogs for the button function, renaming, the alarm
 * ring and the map. Renaming writes straight to the tag's device_list row, and the switch calls
 * MainService directly.
 */
package cn.dalbenor.attendance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import cn.dalbenor.attendance.MainService;
import cn.dalbenor.attendance.R;
import cn.dalbenor.attendance.data.Const;
import cn.dalbenor.attendance.data.DeviceInfo;
import cn.dalbenor.attendance.data.LostInfo;
import cn.dalbenor.attendance.db.DBTable_DeviceList;
import cn.dalbenor.attendance.db.DBTable_Lost;
import cn.dalbenor.attendance.utils.Settings;
import cn.dalbenor.attendance.widget.Dialog_message;
import cn.dalbenor.attendance.widget.Dialog_rename;
import cn.dalbenor.attendance.widget.Dialog_selectRing;
import cn.dalbenor.attendance.widget.Dialog_select_map;
import cn.dalbenor.attendance.widget.Dialog_select_tag_button_function;

import java.util.ArrayList;

// One tag: its name and mac, the tag button's function, rename, alarm ring, map and lost records
public class Activity_tagDetail extends Activity_base implements View.OnClickListener {

    /**
     * The tag this screen is about; it picks the lost records and the device row that a rename
     * updates.
     */
    String _mac;
    TextView _tvName;
    TextView _tvRingName;
    Switch _swTagButtonFunction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_detail);
        _mac = getIntent().getStringExtra(Const.KEY_DEVICES_MAC);

        _tvName = (TextView) findViewById(R.id.tv_tag_name);
        _tvName.setText(getIntent().getStringExtra(Const.KEY_DEVICES_NAME));
        ((TextView) findViewById(R.id.tv_tag_mac)).setText(_mac);
        _tvRingName = (TextView) findViewById(R.id.tv_ring_name);
        // Ring01 is shown until a ring name has been saved.
        _tvRingName.setText(Settings.get(Const.KEY_RING_NAME, Const.Ring01));

        _swTagButtonFunction = (Switch) findViewById(R.id.sw_tag_button_function);
        // Every change of the switch goes to MainService at once; nothing here saves it.
        _swTagButtonFunction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MainService.getInstance().EnableFindPhone(isChecked);
            }
        });
        // The label is set only after the listener is attached. Setting text does not fire the
        // listener, so nothing reaches the service here.
        updateDisplay_tagButtonFunctionSwitchButton();

        findViewById(R.id.rl_tag_button_function).setOnClickListener(this);
        findViewById(R.id.rl_rename).setOnClickListener(this);
        findViewById(R.id.rl_ring).setOnClickListener(this);
        findViewById(R.id.rl_map).setOnClickListener(this);

        ArrayList<String> records = new ArrayList<>();
        // Records arrive oldest first. The format gets name, time, address, latitude and longitude
        // in that order, so the string resource must use its arguments in that order.
        for (LostInfo info : DBTable_Lost.getAll(_mac)) {
            records.add(getString(R.string.tag_detail_lost_record, info.getName(), info.getTime(),
                    info._addr, info._lat, info._lng));
        }
        ((ListView) findViewById(R.id.lv_lost)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, records));
    }

    // The switch's label is the saved function in words
    public void updateDisplay_tagButtonFunctionSwitchButton() {
        // The saved function is turned into a string resource name, so "find_phone" looks up
        // function_find_phone. getIdentifier gives 0 when there is no such resource, and then the
        // raw value is shown.
        String function = Settings.get(Const.KEY_TAG_BUTTON_FUNCTION, "find_phone");
        int resId = getResources().getIdentifier("function_" + function, "string", getPackageName());
        _swTagButtonFunction.setText(resId != 0 ? getString(resId) : function);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_tag_button_function:
                // The activity is passed in twice: as the dialog's context and as its third
                // argument.
                Dialog_select_tag_button_function functionDialog =
                        new Dialog_select_tag_button_function(this, R.style.public_dialog_style, this);
                functionDialog.settingDialogPostion(this);
                functionDialog.show();
                break;
            case R.id.rl_rename:
                showRenameDialog();
                break;
            case R.id.rl_ring:
                Dialog_selectRing ringDialog = new Dialog_selectRing(this, R.style.public_dialog_style);
                ringDialog.set_tvRingName(_tvRingName);
                ringDialog.settingDialogPostion(this);
                ringDialog.show();
                break;
            case R.id.rl_map:
                new Dialog_select_map(this).show();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog opens filled in with the name now on the label. Save refuses an empty name with a
     * message and keeps the dialog open. Otherwise it writes the name to the tag's row, then to
     * the label, then closes the dialog.
     */
    void showRenameDialog() {
        final Dialog_rename dialog = new Dialog_rename(this, R.style.public_dialog_style);
        dialog.setDevicesName(_tvName.getText().toString());
        dialog.setSaveButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = dialog.getDevicesName();
                // Only an empty string is refused; a name made only of spaces passes and is saved.
                if (name.isEmpty()) {
                    new Dialog_message(Activity_tagDetail.this).show(getString(R.string.rename_empty_name), 1);
                    return;
                }
                DeviceInfo info = DBTable_DeviceList.getFirst(_mac);
                // Only the name changes; need_connect is written back as it was read.
                info._name = name;
                DBTable_DeviceList.update(info);
                _tvName.setText(name);
                dialog.dismiss();
            }
        });
        dialog.setCancelButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setDlgPos(this);
        dialog.show();
    }
}
