/*
 * Opens the tag detail screen the way a user reaches it: a saved tag named Keys, a running
 * service, a click on the first tag list row, and then the detail activity built from the intent
 * that click queued. Each setting opens a dialog, where a test picks an option and then confirms
 * or cancels. The tests then check the saved Settings value, the label on the detail screen and,
 * for rings, what Mp3 plays.
 */
package cn.dalbenor.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.dalbenor.attendance.activity.Activity_tagDetail;
import cn.dalbenor.attendance.activity.Activity_tagList;
import cn.dalbenor.attendance.data.Const;
import cn.dalbenor.attendance.db.DBTable_DeviceList;
import cn.dalbenor.attendance.utils.Settings;
import cn.dalbenor.attendance.widget.Dialog_message;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class TagDetailTest extends AppTestCase {

    View detail;

    @Before
    public void openFromTheTagList() {
        saveTag(MAC, "Keys", true);
        // Started because a test reads the switch's effect through MainService.getInstance.
        startService();
        Activity list = Robolectric.buildActivity(Activity_tagList.class).setup().get();
        row(list.findViewById(R.id.lv_tags), 0).performClick();
        detail = Robolectric.buildActivity(Activity_tagDetail.class, shadowOf(list).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
    }

    View open(int id) {
        detail.findViewById(id).performClick();
        // Returns the decor view of the newest dialog, which is the one this click showed, so its
        // controls can be found by id.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void functionChoiceIsSavedOnOkAndTheSwitchFollows() {
        View dialog = open(R.id.rl_tag_button_function);
        dialog.findViewById(R.id.rl_record).performClick();
        // The pick takes effect only on rl_ok. The stored value is record_audio, while the switch
        // shows the label Record audio.
        dialog.findViewById(R.id.rl_ok).performClick();
        assertEquals("record_audio", Settings.get(Const.KEY_TAG_BUTTON_FUNCTION, ""));
        // A switch is a TextView, so text reads its label.
        assertEquals("Record audio", text(detail, R.id.sw_tag_button_function));

        // Clicking the switch is expected to leave find-phone turned off on the running service.
        detail.findViewById(R.id.sw_tag_button_function).performClick();
        assertFalse(MainService.getInstance()._enableFindPhone);
    }

    @Test
    public void renameSavesANameAndRefusesAnEmptyOne() {
        View dialog = open(R.id.rl_rename);
        EditText name = dialog.findViewById(R.id.ed_file_name);
        assertEquals("Keys", name.getText().toString());
        name.setText("");
        dialog.findViewById(R.id.btn_saveName).performClick();
        // An empty name brings up a message dialog and leaves the name in the table as it was.
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("The name can not be empty", text(message.getWindow().getDecorView(), R.id.pop_message_textview));
        assertEquals("Keys", DBTable_DeviceList.getTagName(MAC));
        // Shown directly on the current activity; the test expects the comma and space in the
        // message to become a line break.
        new Dialog_message(ActivityMgr.getInstance().currentActivity()).show("Saved, 2 tags", 1);
        assertEquals("Saved\n2 tags", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.pop_message_textview));

        name.setText("Wallet");
        dialog.findViewById(R.id.btn_saveName).performClick();
        assertEquals("Wallet", DBTable_DeviceList.getTagName(MAC));
        assertEquals("Wallet", text(detail, R.id.tv_tag_name));
        // A newly built tag list reads the table again, so its first row shows the new name.
        ListView list = Robolectric.buildActivity(Activity_tagList.class).setup().get().findViewById(R.id.lv_tags);
        assertEquals("Wallet", text(row(list, 0), R.id.tv_tag_name));
    }

    @Test
    public void ringChoiceIsPreviewedSavedOnOkAndDroppedOnCancel() {
        View dialog = open(R.id.rl_ring);
        // Clicking a ring row previews it at once, and row 2 is expected to play ring03.
        row(dialog.findViewById(R.id.lv_rings), 2).performClick();
        assertEquals(sound(R.raw.ring03), playing());
        dialog.findViewById(R.id.rl_ok).performClick();
        // OK stops the preview and saves the choice.
        assertNull(playing());
        assertEquals(Const.Ring03, Settings.get(Const.KEY_RING_NAME, ""));
        assertEquals(Const.Ring03, text(detail, R.id.tv_ring_name));

        dialog = open(R.id.rl_ring);
        row(dialog.findViewById(R.id.lv_rings), 1).performClick();
        // Cancelling after previewing row 1 leaves both the saved ring and the label at Ring03.
        dialog.findViewById(R.id.rl_cancel).performClick();
        assertEquals(Const.Ring03, Settings.get(Const.KEY_RING_NAME, ""));
        assertEquals(Const.Ring03, text(detail, R.id.tv_ring_name));
    }

    @Test
    public void mapChoiceIsSavedOnOk() {
        View dialog = open(R.id.rl_map);
        // Row 1 of the map list is expected to be MAP_GAODE, and it is saved only once OK is
        // clicked.
        row(dialog.findViewById(R.id.lv_maps), 1).performClick();
        dialog.findViewById(R.id.rl_ok).performClick();
        assertEquals(Const.MAP_GAODE, Settings.get(Const.KEY_MAP_CHOOSE, ""));
    }
}
