/*
 * Robolectric tests of DolbyDialog. Each test opens the dialog with seven starting values, moves
 * its controls, presses save, reset or cancel, and checks what the listener reports. Reported
 * values go into an EnumMap keyed by DOLBY_BUTTON, so assertSaved can compare them in enum order.
 * show() reopens the dialog and takes the newest AlertDialog, so mDialog always refers to the
 * dialog on screen.
 */
package com.lanlaza.app.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.lanlaza.app.apis.DolbyDialog.DOLBY_BUTTON;
import com.lanlaza.app.nexplayersample.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.EnumMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DolbyDialogTest {
    private final Map<DOLBY_BUTTON, Integer> mSaved = new EnumMap<DOLBY_BUTTON, Integer>(DOLBY_BUTTON.class);
    private DolbyDialog mDolby;
    private AlertDialog mDialog;

    @Before
    public void open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mDolby = new DolbyDialog(activity, new DolbyDialog.IDolbyListener() {
            @Override
            public void onDolbyDialogUpdated(DOLBY_BUTTON key, int value) {
                mSaved.put(key, value);
            }
        }, 1, 2, 0, 5, -4, 2, -10);
        show();
    }

    private void show() {
        mDolby.createAndShow();
        mDialog = ShadowAlertDialog.getLatestAlertDialog();
    }

    private SeekBar seekBar(int id) {
        return mDialog.findViewById(id);
    }

    private void save() {
        // The map is cleared first, so assertSaved's size check proves that this save reported
        // every key and that no entries are left over from an earlier save.
        mSaved.clear();
        mDialog.findViewById(R.id.dolby_save_button).performClick();
        // The click may post work to the main looper. Idling runs that work before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets every control to a raw position. The save test then expects the values the dialog
     * reports for these positions, which are not the positions themselves (for example, progress
     * 20 is not reported as 20).
     */
    private void moveEveryOffsetKind() {
        ((Spinner) mDialog.findViewById(R.id.dolby_end_point_spinner)).setSelection(0);
        seekBar(R.id.dolby_enhancement_gain_seekbar).setProgress(9);
        seekBar(R.id.dolby_output_reference_level_seekbar).setProgress(20);
        seekBar(R.id.dolby_presentation_index_seekbar).setProgress(0);
        seekBar(R.id.dolby_main_asso_pref_seekbar).setProgress(64);
    }

    private void assertSaved(int... values) {
        // The size is checked first because a missing key would otherwise show up as a
        // NullPointerException when it is unboxed below.
        assertEquals(DOLBY_BUTTON.values().length, mSaved.size());
        for (DOLBY_BUTTON key : DOLBY_BUTTON.values()) {
            // The key name is the message, so a failure names the field that differs.
            assertEquals(key.name(), values[key.ordinal()], (int) mSaved.get(key));
        }
    }

    @Test
    public void saveReportsAllValuesInStoredUnits() {
        moveEveryOffsetKind();
        save();
        assertSaved(1, 1, 0, 9, 6, 65535, 32);
        assertFalse(mDialog.isShowing());
    }

    @Test
    public void resetRestoresTheConstructorValuesUntilSave() {
        moveEveryOffsetKind();
        save();
        // Save closed the dialog, so it is reopened here. Reset must then restore the constructor
        // values without calling the listener, and the values are reported only on the next save.
        show();
        mSaved.clear();
        mDialog.findViewById(R.id.dolby_reset_button).performClick();
        assertTrue(mSaved.isEmpty());
        // Reset moves the bars as well, not only the values that will be saved.
        assertEquals(10, seekBar(R.id.dolby_output_reference_level_seekbar).getProgress());
        save();
        assertSaved(1, 2, 0, 5, -4, 2, -10);
    }

    @Test
    public void closingWithoutSaveDropsEdits() {
        moveEveryOffsetKind();
        // Cancel closes the dialog without reporting. The save after reopening gives the
        // constructor values, so the edits made before cancel are dropped.
        mDialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        show();
        save();
        assertSaved(1, 2, 0, 5, -4, 2, -10);
    }

    @Test
    public void untouchedSaveKeepsThePresentationIndex() {
        save();
        assertSaved(1, 2, 0, 5, -4, 2, -10);
        show();
        // Only the presentation index is moved. The untouched save after the next reopen must
        // report the value saved here again, not the constructor's value.
        seekBar(R.id.dolby_presentation_index_seekbar).setProgress(0);
        save();
        show();
        save();
        assertEquals(65535, (int) mSaved.get(DOLBY_BUTTON.DOLBY_PRESENTATION_INDEX));
    }
}
