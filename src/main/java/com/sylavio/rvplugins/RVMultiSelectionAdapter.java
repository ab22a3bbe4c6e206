/*
 * Wraps another RecyclerView adapter and adds single- and multi-selection on top of it, reporting
 * each step as a B4A event whose sub name starts with the lowercase event prefix. Creating,
 * binding, view types, ids, counts and recycling are handed to the wrapped adapter, and each row
 * also gets a selection view returned by the _oncreateselectionviewholder event. Listeners
 * installed at bind time add or remove positions in Selecteds, start or stop multi-selection mode
 * and move focus, with the public boolean flags deciding which gestures act and whether the list
 * changes before or after the selection event. StartMultiSelection enters the mode, and
 * StopMultiSelection clears selection and focus and can rebind every row so the selection views
 * switch visibility.
 */
package com.sylavio.rvplugins;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"UnusedDeclaration", "unused", "WeakerAccess"})
public class RVMultiSelectionAdapter extends RecyclerView.Adapter<RVMultiSelectionAdapter.MyViewHolder> {

    // Lowercasing with BA.cul keeps every built sub name, such as eventPrefix + "_onitemclick", in
    // one case for the subExists checks. With these defaults a plain click raises _onsingleselect,
    // a long click starts multi-selection and selects that row, and toggling needs no prior focus.
    public RVMultiSelectionAdapter(RecyclerView.Adapter wrapped , BA ba , String EventName){
        this.wrapped = wrapped;
        processBA = ba;
        eventPrefix = EventName.toLowerCase(BA.cul);

        WithClick = false;
        WithLongClick = true;
        CanMultiSelection = true;
        IsMultiSelection = false;
        AutoSetVisible = true;

        AutoNotifi = true;
        AutoNotifi2 = true;

        SelectWithStart = true;
        IsFirst = false;

        WithSelectionViewClick = false;
        WithUnSelectionViewClick = false;
        WithSelectionViewClickAndFocused = false;
        WithUnSelectionViewClickAndFocused = false;

        UpdateDbAfter = false;
        UpdateDbAfter2 = false;

        FocusChangeOnSelectionViewClick = false;
        closeWhen0 = false;

        // -1 marks no selected row and no focused row; positions are never negative, so a real
        // index always differs.
        SelectedIndex = -1;
        LastSelectedIndex = -1;
        Selecteds = new ArrayList<Integer>();
        Focused = -1;
    }
    // Holder of the focused row, kept so its row can be told it lost focus when focus moves or
    // multi-selection stops.
    RVMultiSelectionAdapter.MyViewHolder focusedHolder;
    BA processBA;
    RecyclerView.Adapter wrapped;
    String eventPrefix;

    public boolean WithClick;
    public boolean WithLongClick;
    public boolean CanMultiSelection;
    public boolean IsMultiSelection;
    public boolean AutoSetVisible;
    public boolean AutoNotifi;
    public boolean AutoNotifi2;
    public boolean SelectWithStart;
    public boolean IsFirst;
    public boolean WithSelectionViewClick;
    public boolean WithUnSelectionViewClick;
    public boolean WithSelectionViewClickAndFocused;
    public boolean WithUnSelectionViewClickAndFocused;
    public boolean UpdateDbAfter;
    public boolean UpdateDbAfter2;
    public boolean FocusChangeOnSelectionViewClick;
    public boolean closeWhen0;

    public int SelectedIndex;
    public int LastSelectedIndex;
    public int Focused;

    public View SelectedView;
    public View SelectedSelectionView;
    public View LastSelectedView;
    public View LastSelectedSelectionView;


    // Positions selected in the current multi-selection, as boxed Integers in click order. Removal
    // goes through indexOf first because remove with an int argument removes by list index, not by
    // value.
    List Selecteds;


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        wrapped.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        wrapped.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The row's content is bound by the wrapped adapter through the inner holder; this adapter
        // only adds selection behaviour.
        wrapped.bindViewHolder(holder.Parent,position);

        if(processBA.subExists(eventPrefix+"_onbindselectionviewholder")){
            processBA.raiseEvent(holder ,eventPrefix+"_onbindselectionviewholder" , holder.Parent.itemView , holder.getViewWrapper() , position);
        }

        // Each bind sets the selection view to match the mode, so after NotifiShow or
        // StopMultiSelection rebinds all rows they show or hide together. IsFirst tells the event
        // whether the rebind comes from the start or stop of the mode.
        if(IsMultiSelection){
            if(AutoSetVisible)
                    getViewWrapper(holder.View).setVisibility(View.VISIBLE);
            if(processBA.subExists(eventPrefix+"_onshowselectionview")){
                processBA.raiseEvent(holder ,eventPrefix+"_onshowselectionview" , holder.Parent.itemView , holder.getViewWrapper() , position , IsFirst);
            }
        }else{
            if(AutoSetVisible)
                getViewWrapper(holder.View).setVisibility(View.INVISIBLE);
            if(processBA.subExists(eventPrefix+"_onhideselectionview")){
                processBA.raiseEvent(holder ,eventPrefix+"_onhideselectionview" , holder.Parent.itemView , holder.getViewWrapper() , position , IsFirst);
            }
        }

        // Listeners are replaced on every bind, so each one uses the position of its latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean Focus=true;
                    // Clears the start/stop marker, so rebinds after a user click report IsFirst
                    // as false.
                    IsFirst = false;

                if(processBA.subExists(eventPrefix+"_onitemclick"))
                    processBA.raiseEvent(holder , eventPrefix+"_onitemclick" , holder.Parent.itemView , position);

                if(!IsMultiSelection && !WithClick){
                    onSingleSelect(holder , position);
                }

                if(IsMultiSelection){
                    if(Selecteds.contains(position)){
                        // With the AndFocused flag set, a row is deselected only if it already has
                        // focus, so the first click on it just moves focus and a second click
                        // deselects it.
                        if(!WithUnSelectionViewClickAndFocused || (WithUnSelectionViewClickAndFocused && Focused == position)) {
                            // UpdateDbAfter raises the event while the position is still listed.
                            // With closeWhen0, removing the last position ends the mode. Example:
                            // Selecteds [3,7], click row 7 without UpdateDbAfter, index 1 is
                            // removed, leaving [3], and the event reports 7 with list index 1.
                            if (UpdateDbAfter) {
                                int index = Selecteds.indexOf(position);
                                if (closeWhen0 && Selecteds.size() == 1) {
                                    onSelectedChange2(holder, position, index, false, false);
                                    onFocus(holder, position);
                                    // StopMultiSelection clears focus, so the onFocus call at the
                                    // end of the handler is skipped to keep it from setting focus
                                    // again.
                                    Focus = false;
                                    StopMultiSelection(true);
                                } else {
                                    onSelectedChange(holder, position, index, false, false);
                                    Selecteds.remove(index);
                                }
                            } else {
                                int index = Selecteds.indexOf(position);
                                Selecteds.remove(index);
                                if (closeWhen0 && Selecteds.size() == 0) {
                                    onSelectedChange2(holder, position, index, false, false);
                                    onFocus(holder, position);
                                    Focus = false;
                                    StopMultiSelection(true);
                                } else {
                                    onSelectedChange(holder, position, index, false, false);
                                }
                            }
                        }
                    }else{
                        if(!WithSelectionViewClickAndFocused || (WithSelectionViewClickAndFocused && Focused == position)) {
                            // With UpdateDbAfter2 the event comes before add, so indexOf returns
                            // -1 and the event gets list index -1. Otherwise it gets the new last
                            // index, for example 2 when two positions were already selected.
                            if (UpdateDbAfter2) {
                                onSelectedChange(holder, position, Selecteds.indexOf(position), true, false);
                                Selecteds.add(position);
                            } else {
                                Selecteds.add(position);
                                onSelectedChange(holder, position, Selecteds.indexOf(position), true, false);
                            }
                        }
                    }
                }else{
                    // Outside multi-selection a click can start the mode when WithClick is set;
                    // with SelectWithStart the clicked row becomes the first selection. start is
                    // true, so onSelectedChange skips the single-row notify because NotifiShow
                    // rebinds every row.
                    if (CanMultiSelection && WithClick && !IsMultiSelection) {
                        if(UpdateDbAfter2){
                            StartMultiSelection();
                            if(SelectWithStart) {
                                onSelectedChange(holder, position, Selecteds.indexOf(position), true, true);
                                Selecteds.add(position);
                                IsFirst = true;
                                NotifiShow();
                            }else{
                                IsFirst = true;
                                NotifiShow();
                            }
                        }else {
                            StartMultiSelection();
                            if (SelectWithStart) {
                                Selecteds.add(position);
                                onSelectedChange(holder, position, Selecteds.indexOf(position), true, true);
                                IsFirst = true;
                                NotifiShow();
                            } else {
                                IsFirst = true;
                                NotifiShow();
                            }
                        }

                    }
                }
                // Every click that does not end the mode makes the clicked row the focused one.
                if(Focus)
                onFocus(holder , position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(processBA.subExists(eventPrefix+"_onitemlongclick"))
                    processBA.raiseEvent(holder , eventPrefix+"_onitemlongclick" , holder.Parent.itemView , position);

                // Returning true consumes the long click once it has started multi-selection;
                // false lets the platform handle it normally. It follows the same add-and-notify
                // order as the click path.
                if(CanMultiSelection && WithLongClick && !IsMultiSelection){
                    if(UpdateDbAfter2){
                        StartMultiSelection();
                        if(SelectWithStart) {
                            onSelectedChange(holder, position, Selecteds.indexOf(position), true, true);
                            Selecteds.add(position);
                            IsFirst = true;
                            NotifiShow();
                        }else{
                            IsFirst = true;
                            NotifiShow();
                        }
                    }else {
                        StartMultiSelection();
                        if (SelectWithStart) {
                            Selecteds.add(position);
                            onSelectedChange(holder, position, Selecteds.indexOf(position), true, true);
                            IsFirst = true;
                            NotifiShow();
                        } else {
                            IsFirst = true;
                            NotifiShow();
                        }
                    }
                    onFocus(holder , position);
                    return true;
                }
                return false;
            }
        });
        // Clicks on the selection view act only inside multi-selection and only when a
        // WithSelectionViewClick or WithUnSelectionViewClick flag allows the direction. Focus
        // moves only if FocusChangeOnSelectionViewClick is set.
        holder.View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IsFirst = false;
                if(processBA.subExists(eventPrefix+"_onselectionitemclick"))
                    processBA.raiseEvent(holder , eventPrefix+"_onselectionitemclick" , holder.Parent.itemView , holder.View , position );

                if(IsMultiSelection) {
                    if (WithSelectionViewClick || WithUnSelectionViewClick) {
                        if(FocusChangeOnSelectionViewClick)
                            onFocus(holder , position);
                        if (Selecteds.contains(position)) {
                            if (WithUnSelectionViewClick) {
                                int index = Selecteds.indexOf(position);
                                // Same ordering and closeWhen0 rules as the item click path, but
                                // without moving focus before the mode stops.
                                if (UpdateDbAfter) {
                                    if(closeWhen0 && Selecteds.size()==1) {
                                        onSelectedChange2(holder, position, index, false, false);
                                        StopMultiSelection(true);
                                    }else {
                                        onSelectedChange(holder, position, index, false, false);
                                        Selecteds.remove(index);
                                    }
                                } else {
                                    Selecteds.remove(index);
                                    if(closeWhen0 && Selecteds.size()==0) {
                                        onSelectedChange2(holder, position, index, false, false);
                                        StopMultiSelection(true);
                                    }else
                                        onSelectedChange(holder, position, index, false, false);
                                }
                            }
                        } else {
                            if (WithSelectionViewClick) {
                                if(UpdateDbAfter2){
                                    onSelectedChange(holder , position , Selecteds.indexOf(position) , true, false);
                                    Selecteds.add(position);
                                }else {
                                    Selecteds.add(position);
                                    onSelectedChange(holder, position, Selecteds.indexOf(position), true, false);
                                }
                            }
                        }
                    }
                } 
            }
        });
    }

    // The new focus is stored at once, while the events are posted through a Handler on the
    // calling thread's looper, so they run after the current click handling ends. Example: Focused
    // -1 and no holder, focus row 4: _onfocused is raised for 4 and _onunfocused is not. Focusing
    // the same index again raises neither event.
    public void onFocus(final RVMultiSelectionAdapter.MyViewHolder currentHolder , final int currentIndex){
        final int lastIndex = Focused;
        final RVMultiSelectionAdapter.MyViewHolder lastHolder = focusedHolder;
        Focused = currentIndex;
        focusedHolder = currentHolder;
        new Handler().post(new Runnable() { 
            @Override
            public void run() {
                boolean FocusChanged = true;
                if(lastIndex == currentIndex)
                    FocusChanged = false;
                if(lastHolder!=null) {
                    if (currentIndex != lastIndex && processBA.subExists(eventPrefix + "_onunfocused"))
                        processBA.raiseEvent(lastHolder, eventPrefix + "_onunfocused", lastHolder.Parent.itemView, lastHolder.getViewWrapper(), lastIndex);
                }
                if (FocusChanged && processBA.subExists(eventPrefix + "_onfocused"))
                    processBA.raiseEvent(currentHolder, eventPrefix + "_onfocused", currentHolder.Parent.itemView, currentHolder.getViewWrapper(), currentIndex);

            }
        });

    }
    // newsel moves the current selection into the Last* fields before recording this row, so a
    // deselection leaves both sets unchanged. Outside a start, AutoNotifi rebinds only this row.
    public void onSelectedChange(RVMultiSelectionAdapter.MyViewHolder holder, int index, int listindex, boolean newsel, boolean start){
        if(!start && AutoNotifi)
            notifyItemChanged(index);
        if(newsel) {
            LastSelectedIndex = SelectedIndex;
            LastSelectedSelectionView = SelectedSelectionView;
            LastSelectedView = SelectedView;
            SelectedIndex = index;
            SelectedSelectionView = holder.View;
            SelectedView = holder.Parent.itemView;
        }
        if(processBA.subExists(eventPrefix+"_onselectedchange"))
            processBA.raiseEvent(holder,eventPrefix+"_onselectedchange",holder.Parent.itemView,holder.getViewWrapper(),index,listindex,newsel,start);
    }
    // Same as onSelectedChange but with no notifyItemChanged, used just before
    // StopMultiSelection(true), which rebinds every row anyway.
    public void onSelectedChange2(RVMultiSelectionAdapter.MyViewHolder holder, int index, int listindex, boolean newsel, boolean start){
        if(newsel) {
            LastSelectedIndex = SelectedIndex;
            LastSelectedSelectionView = SelectedSelectionView;
            LastSelectedView = SelectedView;
            SelectedIndex = index;
            SelectedSelectionView = holder.View;
            SelectedView = holder.Parent.itemView;
        }
        if(processBA.subExists(eventPrefix+"_onselectedchange"))
            processBA.raiseEvent(holder,eventPrefix+"_onselectedchange",holder.Parent.itemView,holder.getViewWrapper(),index,listindex,newsel,start);
    }
    public void onSingleSelect(final RVMultiSelectionAdapter.MyViewHolder holder , final int index){
        if(processBA.subExists(eventPrefix+"_onsingleselect"))
            processBA.raiseEvent(holder,eventPrefix+"_onsingleselect",holder.Parent.itemView,holder.getViewWrapper(),index);
    }
    // Unlike the other events, the start and stop events are raised without a subExists check.
    public void StartMultiSelection(){
        IsMultiSelection = true;
        IsFirst = true;
        processBA.raiseEvent(null , eventPrefix+"_onstartmultiselection");
    }
    // AutoNotifi2 decides whether starting the mode rebinds every row so the selection views
    // appear.
    public void NotifiShow(){
        if(AutoNotifi2)
            notifyDataSetChanged();
    }
    // Order matters: the focused row gets _onunfocused while its holder and index are still
    // stored, then focus and selection are reset before _onstopmultiselection. notifidata rebinds
    // all rows so their selection views are hidden.
    public void StopMultiSelection(boolean notifidata){
        IsMultiSelection = false;
        IsFirst = true;
        if(focusedHolder!=null){
            if(processBA.subExists(eventPrefix+"_onunfocused"))
                processBA.raiseEvent(focusedHolder , eventPrefix+"_onunfocused" , focusedHolder.Parent.itemView , focusedHolder.getViewWrapper() , Focused);
        }
        Focused = -1;
        focusedHolder = null;
        Selecteds.clear();
        processBA.raiseEvent(null , eventPrefix+"_onstopmultiselection");
        if(notifidata)
            notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder Parent = wrapped.onCreateViewHolder(viewGroup, viewType);
        // The event's return value becomes the row's selection view: a ViewWrapper is unwrapped, a
        // plain View is used as is, and any other result leaves it null.
        Object view=processBA.raiseEvent(Parent,eventPrefix+"_oncreateselectionviewholder" , Parent.itemView , viewType);
        View View = null;
        if(view instanceof ViewWrapper<?>) {
            View = (View) ((ViewWrapper) view).getObject();
        } else if(view instanceof View) {
            View = (View)view;
        }
        // New selection views start hidden when AutoSetVisible is set; the bind step then shows
        // them if multi-selection is active.
        if(View!=null && AutoSetVisible)
            getViewWrapper(View).setVisibility(View.INVISIBLE);

        return new MyViewHolder(Parent , View);
    }
    public View getViewWrapper(View view){
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public void onViewRecycled(MyViewHolder holder) {
        // Only the inner holder is handed back, because the wrapped adapter only knows its own
        // holders.
        wrapped.onViewRecycled(holder.Parent);
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount();
    }

    // Shares the row view with the wrapped adapter's holder through super(view.itemView). It keeps
    // that inner holder in Parent for binding and recycling, and keeps the extra selection view in
    // View.
    public class MyViewHolder extends RecyclerView.ViewHolder{

        public MyViewHolder(RecyclerView.ViewHolder view , View selectionview) {
            super(view.itemView);
            Parent = view;
            View = selectionview;
        }
        RecyclerView.ViewHolder Parent;
        View Focus;
        View View;

        public View getViewWrapper(){
            return View;
        }
    }

}
