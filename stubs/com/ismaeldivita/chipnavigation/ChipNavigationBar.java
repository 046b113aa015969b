// Stand-in for the chip navigation bar library, which no registry here serves: a bar whose items are its child
// views. A tap on an item selects it and calls the listener with the item's id; the selected item shows at full
// opacity, the others dimmed.
package com.ismaeldivita.chipnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ChipNavigationBar extends LinearLayout {

	public interface OnItemSelectedListener {
		void onItemSelected(int id);
	}

	private OnItemSelectedListener listener;

	public ChipNavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Here the items are child views; the library builds its items from a menu resource
		// instead.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(item -> {
				setItemSelected(item.getId(), true);
				if (listener != null) {
					listener.onItemSelected(item.getId());
				}
			});
		}
	}

	public void setItemSelected(int id, boolean isSelected) {
		for (int i = 0; i < getChildCount(); i++) {
			View item = getChildAt(i);
			boolean selected = isSelected && item.getId() == id;
			item.setSelected(selected);
			item.setAlpha(selected ? 1f : 0.5f);
		}
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}
}
