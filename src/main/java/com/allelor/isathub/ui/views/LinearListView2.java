package com.allelor.isathub.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Adapter;
import android.widget.Checkable;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A {@link LinearLayout} view using an API similar to AdapterView to
 * generate individual rows from an {@link Adapter}, with optional
 * {@link OnItemClickListener}, {@link OnItemLongClickListener} and 
 * {@link OnItemCheckListener}.
 * <p>
 * Note this is a basic implementation with the following constraints/
 * differences from AdapterView:
 * - existing child views are passed back to the {@link Adapter} for reuse
 * by position.
 * - {@link DataSetObserver#onInvalidated()} is ignored.
 */
public class LinearListView2 extends LinearLayout {
	
	private Adapter adapter;
	
	private Observer observer = new Observer(this);
	
	private SparseBooleanArray checkStates = new SparseBooleanArray();
	
	private int choiceMode = CHOICE_MODE_NONE;
	
	private OnItemClickListener clickListener;
	
	private OnItemLongClickListener longClickListener;
	
	private OnItemCheckListener checkListener;
	
	public static final int CHOICE_MODE_NONE = 0;
	
	public static final int CHOICE_MODE_SINGLE = 1;
	
	public static final int CHOICE_MODE_MULTIPLE = 2;

	public LinearListView2(Context context) {
		super(context);
	}
	
	public LinearListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * @param choiceMode the choice mode (single/multiple/none) to apply
	 */
	public void setChoiceMode(int choiceMode) {
		this.choiceMode = choiceMode;
	}
	
	/**
	 * Sets the data behind this LinearListView2
	 * 
	 * @param adapter the {@link Adapter} which is responsible for displaying
	 * each item of data in a view.
	 */
	public void setAdapter(Adapter adapter) {
		// The old adapter is unregistered first so its later changes no longer rebuild these rows.
		// The immediate onChanged call builds the rows for the new adapter.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		this.adapter.registerDataSetObserver(observer);
		observer.onChanged();
	}
	
	/**
	 * @return The adapter currently associated with this widget, or null.
	 */
	public Adapter getAdapter() {
		return adapter;
	}
	
	/**
	 * Set an {@link OnItemClickListener} to use when a child is clicked.
	 * @param listener An {@link OnItemClickListener} that will be notified of
	 * clicks.
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		clickListener = listener;
	}
	
	/**
	 * Set an {@link OnItemLongClickListener} to use when a child is
	 * long-clicked.
	 * @param listener An {@link OnItemLongClickListener} that will be notified
	 * of long-clicks.
	 */
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		longClickListener = listener;
	}
	
	/**
	 * Set an {@link OnItemCheckListener} to use when a child in a selection
	 * list is checked/unchecked.
	 * @param listener An {@link OnItemCheckListener} that will be notified
	 * of check changes.
	 */
	public void setOnItemCheckListener(OnItemCheckListener listener) {
		checkListener = listener;
	}
	
	/**
	 * Performed when an item of this widget has been clicked.
	 * @param view the clicked view.
	 */
	public void onItemClick(View view) {
		if (clickListener != null) {
			// The child index is used as the adapter position. This holds because onChanged keeps
			// one child per item, in adapter order. The view must be a direct child of this
			// layout.
			int position = indexOfChild(view);
			long id = adapter.getItemId(position);
			clickListener.onItemClick(this, view, position, id);
		}
	}

	/**
	 * Performed when an item of this widget has been long-clicked.
	 * @param view the clicked view.
	 */
	public void onItemLongClick(View view) {
		if (longClickListener != null) {
			int position = indexOfChild(view);
			long id = adapter.getItemId(position);
			longClickListener.onItemLongClick(this, view, position, id);
		}
	}
	
	/**
	 * Performed when an item of this widget is checked or unchecked.
	 * @param view the checked view.
	 * @param checked whether the view was checked (or unchecked)
	 */
	public void onItemCheckedChanged(View view, boolean checked) {
		if (choiceMode == CHOICE_MODE_NONE) {
			// selection not configured
			return;
		}
		int position = indexOfChild(view);
		if (choiceMode == CHOICE_MODE_MULTIPLE) {
			checkStates.put(position, checked);
		}
		else if (choiceMode == CHOICE_MODE_SINGLE) {
			// Single mode keeps at most one entry, and it is always true. Unchecking the checked
			// row leaves no selection, and the listener is still notified.
			checkStates.clear();
			if (checked) {
				checkStates.put(position, true);
				int count = getChildCount();
				for (int i=0; i<count; i++) {
					View otherView = getChildAt(i);
					// The view that raised the change is skipped because it already shows its new
					// state.
					if (otherView != view && 
							otherView instanceof Checkable) {
						((Checkable)otherView).setChecked(false);
					}
				}
			}
		}
		if (checkListener != null) {
			long id = adapter.getItemId(position);
			checkListener.onItemCheck(this, view, position, id);
		}
	}
	
	/**
	 * Programmatically set the checked state of a specified item. Note that
	 * calling this method in CHOICE_MODE_NONE has no effect.
	 * @param position the item position to be checked.
	 * @param checked the checked state to set.
	 */
	public void setItemChecked(int position, boolean checked) {
		if (choiceMode == CHOICE_MODE_NONE) {
			return;
		}
		if (choiceMode == CHOICE_MODE_MULTIPLE) {
			checkStates.put(position, checked);
			// A position with no row yet gives a null view here, so only the state is stored.
			// onChanged applies it when that row is built.
			View view = getChildAt(position);
			if (view instanceof Checkable) {
				((Checkable)view).setChecked(checked);
			}
		}
		else if (choiceMode == CHOICE_MODE_SINGLE) {
			checkStates.clear();
			if (checked) {
				checkStates.put(position, true);
				int count = getChildCount();
				for (int i=0; i<count; i++) {
					View view = getChildAt(i);
					if (view instanceof Checkable) {
						((Checkable)view).setChecked(i == position);
					}
				}
			}
		}
	}
	
	/**
	 * @return whether any item is checked; always false in CHOICE_MODE_NONE.
	 */
	public boolean isAnyItemChecked() {
		if (choiceMode == CHOICE_MODE_NONE) {
			return false;
		}
		// Only positions that currently have a row are looked at, so entries for removed rows are
		// ignored.
		int count = getChildCount();
		for (int i=0; i<count; i++) {
			if (checkStates.get(i)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * @return A SparseBooleanArray which will return true for each call to
	 * get(int position) where position is a position in the list.
	 * This result should be considered read-only.
	 */
	public SparseBooleanArray getCheckStates() {
		// This is the live array, not a copy, so later check changes show through it.
		return checkStates;
	}
	
	/**
	 * Returns the currently checked item. Is only valid when the choice
	 * mode is CHOICE_MODE_SINGLE.
	 * @return The position of the currently checked item or -1 if there
	 * is no selection.
	 */
	public int getCheckedItemPosition() {
		// In single mode the array holds either nothing or one true entry, so keyAt(0) is the
		// selected position.
		if (choiceMode == CHOICE_MODE_SINGLE 
				&& checkStates.size() == 1) {
			return checkStates.keyAt(0);
		}
		return -1;
	}
	
	/**
	 * Returns the currently checked item id. Is only valid when the choice 
	 * mode is CHOICE_MODE_SINGLE.
	 * @return The id of the currently checked item or -1 if nothing is
	 * selected.
	 */
	public long getCheckedItemId() {
		if (choiceMode == CHOICE_MODE_SINGLE) {
			int position = getCheckedItemPosition();
			return (position != -1) ? adapter.getItemId(position) : -1;
		}
		return -1;
	}
	
	/**
	 * Rebuilds the rows whenever the adapter reports a change, reusing existing children by
	 * position.
	 */
	private class Observer extends DataSetObserver {
		
		private LinearListView2 context;

		public Observer(LinearListView2 context) {
			this.context = context;
		}

		@Override
		public void onChanged() {
			int oldCount = context.getChildCount();
			
			// The old children are copied first so that position i is matched to the i-th existing
			// row, even while new views are appended during the loop.
			List<View> oldViews = new ArrayList<View>(oldCount);
			for (int i=0; i<oldCount; i++) {
				oldViews.add(context.getChildAt(i));
			}
			Iterator<View> iterator = oldViews.iterator();
			
			int newCount = context.adapter.getCount();
			
			for (int i=0; i<newCount; i++) {
				View oldView = null;
				if (iterator.hasNext()) {
					oldView = (View) iterator.next();
				}
				// An existing row is passed as the convert view for the same position. The adapter
				// is expected to return that same view, because only views built without one are
				// added.
				View view = context.adapter.getView(i, oldView, context);
				if (oldView == null) {
					// this is a new item added - not a reused view
					context.addView(view);
				}
				// Check state is reapplied by position on every rebuild, so reused rows show the
				// stored state rather than whatever they held before.
				if (choiceMode != CHOICE_MODE_NONE &&
						view instanceof Checkable) {
					((Checkable)view).setChecked(checkStates.get(i));
				}
			}
			
			// Extra rows are removed from the end. With 5 old rows and 3 items, rows 3 and 4 are
			// removed.
			if (oldCount > newCount) {
				// remove any views no longer in the new adapter
				context.removeViews(newCount, oldCount - newCount);
			}
		}

		@Override
		public void onInvalidated() {
			// ignore
		}
	}
	
	/**
	 * Interface definition for a callback to be invoked when a view in this
	 * LinearListView2 is clicked.
	 */
	public interface OnItemClickListener {
		/**
		 * Callback method to be invoked when an item in this ListView has
		 * been clicked.
		 * @param listView the LinearListView2 where the click happened.
		 * @param view the View within the LinearListView2 that was clicked.
		 * @param index the index of the view that was clicked.
		 * @param row the adapter's item id for the clicked view.
		 */
		void onItemClick(LinearListView2 listView, View view, int index, 
				long row);
	}

	/**
	 * Interface definition for a callback to be invoked when a view in this
	 * LinearListView2 is long-clicked.
	 */
	public interface OnItemLongClickListener {
		/**
		 * Callback method to be invoked when an item in this ListView has
		 * been long-clicked.
		 * @param listView the LinearListView2 where the long-click happened.
		 * @param view the View within the LinearListView2 that was
		 * long-clicked.
		 * @param index the index of the view that was long-clicked.
		 * @param row the adapter's item id for the long-clicked view.
		 */
		void onItemLongClick(LinearListView2 listView, View view, int index,
				long row);
	}

	/**
	 * Interface definition for a callback to be invoked when a view in this
	 * LinearListView2 is checked.
	 */
	public interface OnItemCheckListener {
		/**
		 * Callback method to be invoked when an item in this ListView has
		 * been checked or unchecked.
		 * @param listView the LinearListView2 where the check happened.
		 * @param view the View within the LinearListView2 that was checked.
		 * @param index the index of the view that was checked.
		 * @param row the adapter's item id for the checked view.
		 */
		void onItemCheck(LinearListView2 listView, View view, int index,
				long row);
	}
}
