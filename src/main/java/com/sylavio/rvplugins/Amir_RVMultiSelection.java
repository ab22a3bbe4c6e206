/*
 * Exposes a B4A wrapper around RVMultiSelectionAdapter that lets script code toggle
 * multi-selection and read its state. Initialize builds the adapter around an existing
 * RecyclerView.Adapter, and IntoRecyclerView installs it into a RecyclerView. Almost every
 * property reads or writes one adapter field directly. The selection-list methods edit
 * adapter.Selecteds and optionally call notifyItemChanged so affected rows rebind. Initialize must
 * run before any other member, because the adapter field is only assigned through setObject.
 */
package com.sylavio.rvplugins;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

@BA.Author("ExampleAuthor")
@BA.ShortName("Amir_RVMultiSelection")
@BA.Version(1.00f)
public class Amir_RVMultiSelection extends AbsObjectWrapper<RVMultiSelectionAdapter> {

    /**
     * Mirrors the wrapped object so members can reach adapter fields without casting getObject();
     * it stays null until setObject runs.
     */
    RVMultiSelectionAdapter adapter;

    public void Initialize(RecyclerView.Adapter adapter, BA ba,
                           String selectionViewID){
        // Routing through setObject keeps the base wrapper object and the adapter field pointing
        // at the same instance.
        setObject(new RVMultiSelectionAdapter(adapter,ba,selectionViewID));
    }

    public void IntoRecyclerView(RecyclerView rv){
        // Installs the wrapping adapter, not the original one, so its selection logic takes part
        // in binding.
        rv.setAdapter(adapter);
    }

    @Override
    public void setObject(RVMultiSelectionAdapter object) {
        super.setObject(object);
        adapter = object;
    }

    public boolean getMultiSelectionEnabled(){
        return adapter.CanMultiSelection;
    }

    public void setMultiSelectionEnabled(boolean value){
        adapter.CanMultiSelection = value;
    }

    public boolean getIsMultiSelection(){
        return adapter.IsMultiSelection;
    }

    public void StartMultiSelection(boolean notify){
        // Unlike StopMultiSelection, which hands notify to the adapter, this method itself
        // refreshes the whole list when notify is true.
        adapter.StartMultiSelection();
        if (notify)
        adapter.notifyDataSetChanged();
    }

    public void StopMultiSelection(boolean notify){
        adapter.StopMultiSelection(notify);
    }

    public boolean getCanStartMultiSelectionWithClick(){
        return adapter.WithClick;
    }

    public void setCanStartMultiSelectionWithClick(boolean value){
        adapter.WithClick = value;
    }

    public boolean getCanStartMultiSelectionWithLongClick(){
        return adapter.WithLongClick;
    }

    public void setCanStartMultiSelectionWithLongClick(boolean value){
        adapter.WithLongClick = value;
    }

    public boolean getAutoSetVisible(){
        return adapter.AutoSetVisible;
    }

    public void setAutoSetVisible(boolean value){
        adapter.AutoSetVisible = value;
    }

    public boolean getAutoNotifi(){
        return adapter.AutoNotifi;
    }

    public void setAutoNotifi(boolean value){
        adapter.AutoNotifi = value;
    }

    public boolean getAutoNotifi2(){
        return adapter.AutoNotifi2;
    }

    public void setAutoNotifi2(boolean value){
        adapter.AutoNotifi2 = value;
    }

    public int getSelectedIndex(){
        return adapter.SelectedIndex;
    }

    public int getLastSelectedIndex(){
        return adapter.LastSelectedIndex;
    }

    public View getSelectedSelectionView(){
        return adapter.SelectedSelectionView;
    }

    public View getLastSelectedSelectionView(){
        return adapter.LastSelectedSelectionView;
    }

    public View getSelectedView(){
        return adapter.SelectedView;
    }

    public View getLastSelectedView(){
        return adapter.LastSelectedView;
    }

    public boolean getSelectWithStart(){
        return adapter.SelectWithStart;
    }

    public void setSelectWithStart(boolean value){
        adapter.SelectWithStart = value;
    }


    /**
     * Wraps adapter.Selecteds directly. This method builds no new list.
     */
    public List getSelectedItems(){
        List l = new List();
        l.setObject(adapter.Selecteds);
        return l;
    }

    public int getSelectedCount(){
        return adapter.Selecteds.size();
    }

    public boolean IsSelected(int index){
        return adapter.Selecteds.contains(index);
    }

    /**
     * Returns the position of the value inside Selecteds, not a RecyclerView position. For
     * example, Selecteds [4, 9] with selecteditem 9 gives 1.
     */
    public int GetAdapterPosition(int selecteditem){
        return adapter.Selecteds.indexOf(selecteditem);
    }

    //dont set IsMultiSelection 
    public void AddSelectionItem(int listItem,boolean addcolor){
        adapter.Selecteds.add(listItem);
        if (addcolor) {
            adapter.notifyItemChanged(listItem);
        }
    }

    //dont set IsMultiSelection 
    public void RemoveSelectionItem(int listItem,boolean addcolor){
        // The Integer cast selects remove(Object), so listItem 5 removes the value 5 rather than
        // the element at position 5.
        adapter.Selecteds.remove((Integer)listItem);
        if (addcolor) {
            adapter.notifyItemChanged(listItem);
        }
    }

    public void ClearSelectionItems(boolean addcolor){
        if (addcolor) {
            // Each index is removed from Selecteds before its row is notified, so the rebind sees
            // it as unselected. For example, [3, 7] removes 3 and notifies 3, then removes 7 and
            // notifies 7.
            while (adapter.Selecteds.size() > 0) {
                int index = (Integer) adapter.Selecteds.remove(0);
                adapter.notifyItemChanged(index);
            }
        }else {
            // With addcolor false, the selection is emptied but no rows are refreshed, so they
            // keep their selected look until they rebind.
            adapter.Selecteds.clear();
        }
    }

    public void NotifiSelectedItems(boolean IsFirst){
        // The flag is stored before the notifications so each rebinding row can read it.
        adapter.IsFirst = IsFirst;
        for (int i = 0; i <adapter.Selecteds.size(); i++) {
            int index = (int) adapter.Selecteds.get(i);
            adapter.notifyItemChanged(index);
        }
    }

    public boolean getStopWhenUnselectItems(){
        return adapter.closeWhen0;
    }

    public void setStopWhenUnselectItems(boolean value){
        adapter.closeWhen0 = value;
    }

    public int getFocusedIndex(){
        return adapter.Focused;
    }

    public View getFocusedView(){
        // Reads through focusedHolder, so it needs a focused holder to have been recorded first.
        return adapter.focusedHolder.Parent.itemView;
    }

    public View getFocusedSelectionView(){
        return adapter.focusedHolder.View;
    }

    public boolean getSelectWithSelectionViewClick(){
        return adapter.WithSelectionViewClick;
    }

    public void setSelectWithSelectionViewClick(boolean value){
        adapter.WithSelectionViewClick = value;
    }

    public boolean getUnselectWithSelectionViewClick(){
        return adapter.WithUnSelectionViewClick;
    }

    public void setUnselectWithSelectionViewClick(boolean value){
        adapter.WithUnSelectionViewClick = value;
    }

    public boolean getSelectWhenFocused(){
        return adapter.WithSelectionViewClickAndFocused;
    }

    public void setSelectWhenFocused(boolean value){
        adapter.WithSelectionViewClickAndFocused = value;
    }

    public boolean getUnselectWhenFocused(){
        return adapter.WithUnSelectionViewClickAndFocused;
    }

    public void setUnselectWhenFocused(boolean value){
        adapter.WithUnSelectionViewClickAndFocused = value;
    }

    public boolean getFocusChangeOnSelectionViewClick(){
        return adapter.FocusChangeOnSelectionViewClick;
    }

    public void setFocusChangeOnSelectionViewClick(boolean value){
        adapter.FocusChangeOnSelectionViewClick = value;
    }

    public boolean getFirstUpdateListOnUnselect(){
        // Stored inverted: true here means UpdateDbAfter is false.
        return !adapter.UpdateDbAfter;
    }

    public void setFirstUpdateListOnUnselect(boolean value){
        adapter.UpdateDbAfter = !value;
    }

    public boolean getFirstUpdateListOnSelect(){
        // Uses the same inversion as the unselect pair, but for UpdateDbAfter2.
        return !adapter.UpdateDbAfter2;
    }

    public void setFirstUpdateListOnSelect(boolean value){
        adapter.UpdateDbAfter2 = !value;
    }

}
