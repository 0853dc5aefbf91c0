/*
 * Tests NexCaptionSetting's unset markers and its two merges. A fresh setting holds a marker in
 * every field: DEFAULT for ints, a fixed float, null for the font family, and DEFAULT members for
 * enums. copyTouchedSettings copies only the source fields that differ from their markers, while
 * copyAllSettings copies every field. touched() builds a source with a few fields moved, including
 * fields of the nested mRelativeWindowRect.
 */
package com.lanlaza.nexplayerengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NexCaptionSettingTest {
    /**
     * Moves font size, colour, family, edge style, bold and some window-rect fields. Everything
     * else stays at its marker, so the merge tests can tell copied fields from kept ones.
     */
    private static NexCaptionSetting touched() {
        NexCaptionSetting setting = new NexCaptionSetting();
        setting.mFontSize = 20.0f;
        setting.mFontColor = 0xffffff;
        setting.mFontFamily = Typeface.MONOSPACE;
        setting.mEdgeStyle = NexCaptionSetting.EdgeStyle.NONE;
        setting.mBold = NexCaptionSetting.StringStyle.APPLY;
        setting.mRelativeWindowRect.xPercent = 10;
        setting.mRelativeWindowRect.userDefined = true;
        setting.mRelativeWindowRect.autoAdjustment = false;
        return setting;
    }

    @Test
    public void freshSettingHoldsOnlyUnsetMarkersAndMergesNothing() {
        NexCaptionSetting fresh = new NexCaptionSetting();
        assertEquals(NexCaptionSetting.DEFAULT, fresh.mWindowColor);
        assertEquals(NexCaptionSetting.DEFAULT, fresh.mPaddingBottom);
        // Float fields use this marker; mFontSize holds the same value after copyAllSettings from
        // a fresh setting.
        assertEquals(16777214.0f, fresh.mEdgeWidth, 0.0f);
        assertNull(fresh.mFontFamily);
        assertEquals(NexCaptionSetting.EdgeStyle.DEFAULT, fresh.mEdgeStyle);
        assertEquals(NexCaptionSetting.StringStyle.DEFAULT, fresh.mUnderLine);
        assertEquals(NexCaptionSetting.DEFAULT, fresh.mRelativeWindowRect.heightPercent);

        NexCaptionSetting target = touched();
        // Every field of a fresh setting is a marker, so merging it must leave all the moved
        // fields of the target as they were.
        target.copyTouchedSettings(fresh);
        assertEquals(20.0f, target.mFontSize, 0.0f);
        assertSame(Typeface.MONOSPACE, target.mFontFamily);
        assertEquals(NexCaptionSetting.EdgeStyle.NONE, target.mEdgeStyle);
        assertEquals(10, target.mRelativeWindowRect.xPercent);
        // userDefined has no marker: it is always taken.
        assertFalse(target.mRelativeWindowRect.userDefined);
    }

    @Test
    public void copyTouchedSettingsTakesOnlyMovedFields() {
        NexCaptionSetting target = new NexCaptionSetting();
        target.mWindowColor = 0x123456;
        target.mItalic = NexCaptionSetting.StringStyle.REMOVE;
        target.copyTouchedSettings(touched());

        // Window colour and italic survive because touched() left those fields at their markers.
        assertEquals(0x123456, target.mWindowColor);
        assertEquals(NexCaptionSetting.StringStyle.REMOVE, target.mItalic);
        assertEquals(20.0f, target.mFontSize, 0.0f);
        assertEquals(0xffffff, target.mFontColor);
        assertSame(Typeface.MONOSPACE, target.mFontFamily);
        assertEquals(NexCaptionSetting.EdgeStyle.NONE, target.mEdgeStyle);
        assertEquals(NexCaptionSetting.StringStyle.APPLY, target.mBold);
        assertEquals(10, target.mRelativeWindowRect.xPercent);
        // The rect is merged field by field. yPercent was not moved in the source, so it keeps its
        // marker.
        assertEquals(NexCaptionSetting.DEFAULT, target.mRelativeWindowRect.yPercent);
        assertTrue(target.mRelativeWindowRect.userDefined);
        // autoAdjustment is not copied by this merge: the source's false is ignored, and the
        // target keeps the true it had when it was created.
        assertTrue(target.mRelativeWindowRect.autoAdjustment);
    }

    @Test
    public void copyAllSettingsCopiesAllButAutoAdjustmentIntoItsOwnRect() {
        NexCaptionSetting target = touched();
        // The reference is kept to check that copyAllSettings writes into the target's own rect
        // and does not swap in the source's rect.
        NexCaptionWindowRect ownRect = target.mRelativeWindowRect;
        NexCaptionSetting source = new NexCaptionSetting();
        // The source's autoAdjustment is true, yet the target keeps false, so copyAllSettings does
        // not copy it either.
        source.mRelativeWindowRect.autoAdjustment = true;
        target.copyAllSettings(source);

        assertEquals(16777214.0f, target.mFontSize, 0.0f);
        assertNull(target.mFontFamily);
        assertEquals(NexCaptionSetting.StringStyle.DEFAULT, target.mBold);
        assertSame(ownRect, target.mRelativeWindowRect);
        assertEquals(NexCaptionSetting.DEFAULT, ownRect.xPercent);
        assertFalse(ownRect.userDefined);
        assertFalse(ownRect.autoAdjustment);

        // A null source is ignored by both merges without throwing, so the font colour copied from
        // the source just above stays DEFAULT.
        target.copyAllSettings(null);
        target.copyTouchedSettings(null);
        assertEquals(NexCaptionSetting.DEFAULT, target.mFontColor);
    }
}
