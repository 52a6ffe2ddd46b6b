/*
 * Drives the two dialogs of CustomDialog inside a Robolectric activity and reads the latest shown
 * dialog through ShadowDialog. The warning dialog is checked for its title, its text and closing
 * on OK. The edit dialog is checked for what it hands to InterfaceUtils.mListener: the event name
 * "Data" and an array of the given type and the entered text.
 */
package com.pelvevex.libs.custom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.ninexgenlibs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {
    /**
     * Built and resumed by setup() before the tests run, so the dialogs have a live host activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void warningDialogShowsTitleAndTextAndClosesOnOK() {
        CustomDialog.showWarningDialog(activity, "Careful", "This deletes files");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Careful", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("This deletes files", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        dialog.findViewById(R.id.rlOK).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void editDialogSendsTypeAndTextFallingBackToTheStartingText() {
        List<Object[]> sent = new ArrayList<>();
        // Replaces the static listener; each OK press adds one array to sent, and any event other
        // than "Data" fails the test.
        InterfaceUtils.mListener = (event, data) -> {
            assertEquals("Data", event);
            sent.add(data);
        };
        CustomDialog dialogs = new CustomDialog();
        dialogs.showEditTextDialog(activity, "RENAME", "Rename", "old.txt");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText content = dialog.findViewById(R.id.etContent);
        assertEquals("old.txt", content.getText().toString());
        content.setText("new.txt");
        dialog.findViewById(R.id.rlOK).performClick();
        assertFalse(dialog.isShowing());

        // Second round: the field is cleared before OK, and what is sent is the starting text
        // "old.txt" rather than an empty string.
        dialogs.showEditTextDialog(activity, "RENAME", "Rename", "old.txt");
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etContent)).setText("");
        dialog.findViewById(R.id.rlOK).performClick();

        dialogs.showEditTextDialog(activity, "RENAME", "Rename", "old.txt");
        dialog = ShadowDialog.getLatestDialog();
        // Third round: Cancel closes the dialog without sending, which is why only two arrays are
        // recorded below.
        dialog.findViewById(R.id.rlCancel).performClick();
        assertFalse(dialog.isShowing());

        assertEquals(2, sent.size());
        assertArrayEquals(new Object[]{"RENAME", "new.txt"}, sent.get(0));
        assertArrayEquals(new Object[]{"RENAME", "old.txt"}, sent.get(1));
    }
}
