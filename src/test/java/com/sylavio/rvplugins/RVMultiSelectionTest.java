/*
 * Drives Amir_RVMultiSelection inside a Robolectric activity and checks the events it raises and
 * the selection state it reports. loadHtSubs registers the static _rv_* methods as the BA's subs,
 * and each one appends a line to the shared events list. raised() drains that list but leaves out
 * the bind, show and hide lines. Setup builds a fresh activity, RecyclerView and instance that
 * wrap a three-row adapter for each test. layout() must run after each change, so that layout
 * passes and rebinds finish before rows or boxes are read.
 */
package com.sylavio.rvplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anywheresoftware.b4a.BA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Amir_RVMultiSelection in a B4A host whose subs (below) record each event that the library raises. */
@RunWith(RobolectricTestRunner.class)
public class RVMultiSelectionTest {
    /**
     * Static because the subs that fill it are static. showList clears it, so each test starts
     * empty.
     */
    static final ArrayList<String> events = new ArrayList<>();
    /**
     * Static so that _rv_onselectedchange can read the selected count at the moment the event
     * fires. showList replaces it for each test.
     */
    static Amir_RVMultiSelection ms;
    RecyclerView rv;

    /**
     * Creates the selection view: a CheckBox added after the row's TextView, so it is child 1,
     * which is where box() looks. The returned view comes back as box in later events.
     */
    public static Object _rv_oncreateselectionviewholder(View row, int viewType) {
        CheckBox box = new CheckBox(row.getContext());
        ((ViewGroup) row).addView(box);
        return box;
    }
    /**
     * Records the position and whether the box passed in is the row's child 1. So "bind 0true"
     * means the library passed back the view created above.
     */
    public static void _rv_onbindselectionviewholder(View row, View box, int i) { events.add("bind " + i + (((ViewGroup) row).getChildAt(1) == box)); }
    public static void _rv_onshowselectionview(View row, View box, int i, boolean first) { events.add("show " + i + " " + first); }
    public static void _rv_onhideselectionview(View row, View box, int i, boolean first) { events.add("hide " + i + " " + first); }
    public static void _rv_onitemclick(View row, int i) { events.add("click " + i); }
    public static void _rv_onitemlongclick(View row, int i) { events.add("longclick " + i); }
    public static void _rv_onsingleselect(View row, View box, int i) { events.add("single " + i); }
    /**
     * The trailing "of N" is the selected count when the event fires. It shows whether the list
     * changed before or after the event.
     */
    public static void _rv_onselectedchange(View row, View box, int i, int listIndex, boolean selected, boolean start) {
        events.add("selected " + i + " " + listIndex + " " + selected + " " + start + " of " + ms.getSelectedCount());
    }
    public static void _rv_onstartmultiselection() { events.add("start"); }
    public static void _rv_onstopmultiselection() { events.add("stop"); }
    public static void _rv_onfocused(View row, View box, int i) { events.add("focused " + i); }
    public static void _rv_onunfocused(View row, View box, int i) { events.add("unfocused " + i); }
    public static void _rv_onselectionitemclick(View row, View box, int i) { events.add("selectionclick " + i); }

    /**
     * Three rows. Each is a LinearLayout whose child 0 is a TextView bound to "row N".
     */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.addView(new TextView(parent.getContext()));
            return new RecyclerView.ViewHolder(row) {};
        }
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) ((ViewGroup) holder.itemView).getChildAt(0)).setText("row " + position);
        }
        public int getItemCount() {
            return 3;
        }
    }

    @Before
    public void showList() {
        events.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BA ba = new BA(activity, null, null, "host", "host");
        // Registers this class's static _rv_* methods as the host's subs so that the library's
        // events reach them.
        ba.loadHtSubs(RVMultiSelectionTest.class);
        rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        ms = new Amir_RVMultiSelection();
        // Wraps Rows with "RV" as the event prefix, which matches the _rv_ names above.
        // IntoRecyclerView then installs the wrapped adapter.
        ms.Initialize(new Rows(), ba, "RV");
        ms.IntoRecyclerView(rv);
        activity.setContentView(rv);
        // Lays out and binds all three rows before any test reads them. This is what fills events
        // with the six bind and hide lines.
        layout();
    }

    void layout() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    View row(int i) {
        // findViewHolderForAdapterPosition gives null for a row not laid out yet, so this throws
        // unless layout() ran after the last change.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Holds a finger on the row for a second, as a user's long press. */
    void press(int i) {
        long t = SystemClock.uptimeMillis();
        // Down at time t. Idling one second then lets the long-press check run while the finger is
        // still down.
        row(i).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Up 1000 ms after down, so the gesture ends as a long press, not a tap.
        row(i).dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        layout();
    }

    CheckBox box(int i) {
        return (CheckBox) ((ViewGroup) row(i)).getChildAt(1);
    }

    /** The events since the last call, less those of binding. */
    static List<String> raised() {
        ArrayList<String> got = new ArrayList<>();
        // Bind, show and hide lines depend on which rows were rebound, so only the user-level
        // events are kept, in order.
        for (String e : events)
            if (!e.startsWith("bind") && !e.startsWith("show") && !e.startsWith("hide"))
                got.add(e);
        // Clearing makes each call return only the events raised since the previous call.
        events.clear();
        return got;
    }

    @Test
    public void wrapsTheAdapterWithASelectionViewPerRowHiddenOutsideMultiSelection() {
        assertEquals("row 2", ((TextView) ((ViewGroup) row(2)).getChildAt(0)).getText());
        // Before multi-selection, each row is bound and then hidden with first false, in row
        // order, and its box is INVISIBLE, not GONE.
        assertEquals(List.of("bind 0true", "hide 0 false", "bind 1true", "hide 1 false", "bind 2true", "hide 2 false"), events);
        assertEquals(View.INVISIBLE, box(1).getVisibility());
        events.clear();
        ms.StartMultiSelection(true);
        layout();
        assertTrue(events.containsAll(List.of("start", "show 0 true", "show 1 true", "show 2 true")));
        assertEquals(View.VISIBLE, box(1).getVisibility());
    }

    @Test
    public void clickOutsideMultiSelectionRaisesItemClickAndSingleSelectAndMovesTheFocus() {
        row(1).performClick();
        layout();
        row(2).performClick();
        layout();
        // Outside multi-selection a click raises click, then single, then focused. Moving to row 2
        // unfocuses row 1 first.
        assertEquals(List.of("click 1", "single 1", "focused 1", "click 2", "single 2", "unfocused 1", "focused 2"), raised());
        assertEquals(2, ms.getFocusedIndex());
        assertSame(row(2), ms.getFocusedView());
        assertSame(box(2), ms.getFocusedSelectionView());
        assertFalse(ms.getIsMultiSelection());
    }

    @Test
    public void selectionByCodeAndTheOrderOfListUpdateAndEvent() {
        ms.StartMultiSelection(true);
        ms.AddSelectionItem(2, true);
        ms.AddSelectionItem(0, true);
        // Selected items keep the order they were added, [2, 0], not adapter order. With that
        // list, GetAdapterPosition(0) gives 1.
        assertEquals(List.of(2, 0), ms.getSelectedItems().getObject());
        assertTrue(ms.IsSelected(0));
        assertEquals(1, ms.GetAdapterPosition(0));
        ms.RemoveSelectionItem(2, true);
        assertEquals(1, ms.getSelectedCount());
        ms.ClearSelectionItems(true);
        assertEquals(0, ms.getSelectedCount());
        layout();
        row(0).performClick();
        row(1).performClick();
        // After clicks on row 0 and then row 1, SelectedIndex is the latest pick and
        // LastSelectedIndex is the one before it.
        assertEquals(1, ms.getSelectedIndex());
        assertEquals(0, ms.getLastSelectedIndex());
        assertSame(row(1), ms.getSelectedView());
        assertSame(box(0), ms.getLastSelectedSelectionView());
        layout();
        events.clear();
        // Only the two selected rows are rebound, and each shows its box with first true.
        ms.NotifiSelectedItems(true);
        layout();
        assertEquals(List.of("bind 0true", "show 0 true", "bind 1true", "show 1 true"), events);
        events.clear();
        ms.StopMultiSelection(true);
        layout();
        // Stopping unfocuses row 1, raises stop, empties the selection and hides the boxes again.
        assertEquals(List.of("unfocused 1", "stop"), raised());
        assertEquals(0, ms.getSelectedCount());
        assertEquals(View.INVISIBLE, box(0).getVisibility());

        ms.StartMultiSelection(true);
        layout();
        events.clear();
        row(0).performClick();
        // With FirstUpdateListOnSelect true, item 0 is listed at index 0 and the count reads 1.
        // Once it is false, row 1's event comes before its add: list index -1, count still 1.
        ms.setFirstUpdateListOnSelect(false);
        row(1).performClick();
        row(1).performClick();
        // Unselecting row 1 updated the list first, so the count already read 1. Now row 0's event
        // comes before its removal: index 0, count 1.
        ms.setFirstUpdateListOnUnselect(false);
        row(0).performClick();
        assertEquals(List.of("click 0", "selected 0 0 true false of 1", "click 1", "selected 1 -1 true false of 1",
                "click 1", "selected 1 1 false false of 1", "click 0", "selected 0 0 false false of 1"), raised());
    }

    @Test
    public void stopWhenUnselectItemsStopsWithTheLastUnselectInEitherOrder() {
        // Both passes use the same instance. The first must end out of multi-selection so that the
        // second long click can start it again.
        for (boolean listFirst : new boolean[]{true, false}) {
            ms.setFirstUpdateListOnUnselect(listFirst);
            ms.setStopWhenUnselectItems(true);
            row(0).performLongClick();
            layout();
            row(0).performClick();
            layout();
            // Only the count at the unselect event, 0 or 1, depends on listFirst. Unfocus and stop
            // follow in either order.
            assertEquals(List.of("longclick 0", "start", "selected 0 0 true true of 1", "focused 0", "click 0",
                    "selected 0 0 false false of " + (listFirst ? 0 : 1), "unfocused 0", "stop"), raised());
            assertFalse(ms.getIsMultiSelection());
        }
    }

    @Test
    public void multiSelectionStartsWithClickOrLongClickOnlyWhenAllowed() {
        ms.setCanStartMultiSelectionWithClick(true);
        ms.setSelectWithStart(false);
        row(1).performClick();
        layout();
        // With SelectWithStart false, the click starts multi-selection and focuses row 1 but
        // raises no selected event.
        assertEquals(List.of("click 1", "start", "focused 1"), raised());
        ms.StopMultiSelection(true);
        layout();
        ms.setMultiSelectionEnabled(false);
        row(2).performLongClick();
        row(2).performClick();
        layout();
        // With multi-selection disabled, neither the long click nor the click starts it or selects
        // row 2.
        assertFalse(ms.getIsMultiSelection());
        assertEquals(0, ms.getSelectedCount());
    }

    @Test
    public void selectionViewAndFocusSettingsDecideWhichClicksSelect() {
        press(0);
        // A real long press started with item 0 selected. By default this box click selects
        // nothing.
        box(1).performClick();
        assertEquals(List.of(0), ms.getSelectedItems().getObject());
        ms.setSelectWithSelectionViewClick(true);
        ms.setUnselectWithSelectionViewClick(true);
        ms.setFocusChangeOnSelectionViewClick(true);
        box(1).performClick();
        box(0).performClick();
        layout();
        // Box 1's click selects 1, and box 0's click unselects 0 and moves the focus to row 0.
        assertEquals(List.of(1), ms.getSelectedItems().getObject());
        assertEquals(0, ms.getFocusedIndex());
        ms.setSelectWhenFocused(true);
        ms.setUnselectWhenFocused(true);
        row(2).performClick();
        row(1).performClick();
        // With both Focused settings on, the clicks on rows 2 and 1 leave the list at [1]. Only
        // the repeated click on row 1 unselects it.
        assertEquals(List.of(1), ms.getSelectedItems().getObject());
        row(1).performClick();
        assertEquals(List.of(), ms.getSelectedItems().getObject());
    }
}
