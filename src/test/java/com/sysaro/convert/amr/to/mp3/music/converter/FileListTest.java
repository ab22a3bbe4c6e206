/*
 * Checks file picking in main's list through a long click, row clicks and CheckBox clicks. Setup
 * creates three empty AMR files whose modified times put a.amr first, then creates starter and
 * main and waits for three rows. box() idles the looper before each read, so any rebind caused by
 * a click has taken effect.
 */
package com.sysaro.convert.amr.to.mp3.music.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** Picking files in main's list: Amir_RVMultiSelection with a CheckBox in each row. */
@RunWith(RobolectricTestRunner.class)
public class FileListTest {
    main activity;

    @Before
    public void openMain() throws Exception {
        // Clears statics left by an earlier test before starter and main are created again.
        Host.reset();
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        // Created in c, b, a order, so a.amr heading the list comes from its newest modified time,
        // not from creation order.
        for (String name : List.of("c.amr", "b.amr", "a.amr"))
            new File(storage, name).createNewFile();
        new File(storage, "a.amr").setLastModified(3_000_000);
        new File(storage, "b.amr").setLastModified(2_000_000);
        new File(storage, "c.amr").setLastModified(1_000_000);
        Robolectric.buildService(starter.class).create();
        activity = Robolectric.buildActivity(main.class).setup().get();
        Host.runUntil(() -> activity._rvfiles.getChildCount() == 3);
    }

    ViewGroup row(int i) {
        return (ViewGroup) activity._rvfiles.findViewHolderForAdapterPosition(i).itemView;
    }

    CheckBox box(int i) {
        shadowOf(Looper.getMainLooper()).idle();
        return (CheckBox) row(i).getChildAt(1);
    }

    @Test
    public void longClickStartsPickingAndClicksPickAndUnpick() {
        assertEquals("a.amr", ((TextView) row(0).getChildAt(0)).getText().toString());
        assertEquals(View.INVISIBLE, box(0).getVisibility());
        // The long click starts picking with row 1 checked and shows every row's box.
        row(1).performLongClick();
        assertTrue(box(1).isChecked());
        assertEquals(View.VISIBLE, box(0).getVisibility());
        row(2).performClick();
        row(1).performClick();
        assertFalse(box(1).isChecked());
        assertTrue(box(2).isChecked());
        // In picking mode a row click toggles: row 1 is unpicked, leaving only item 2.
        assertEquals(List.of(2), activity._rvms.getSelectedItems().getObject());
    }

    @Test
    public void checkBoxClicksPickAndUnpick() {
        row(0).performLongClick();
        // Here box clicks both pick and unpick. Row 0, picked by the long click, ends unpicked.
        box(2).performClick();
        assertTrue(box(2).isChecked());
        box(0).performClick();
        assertFalse(box(0).isChecked());
        assertEquals(List.of(2), activity._rvms.getSelectedItems().getObject());
    }
}
