/*
 * Holds list rows as ItemMarker objects in a private list, and answers BaseAdapter's count, item
 * and id queries from that list; views are left to subclasses.
 */
package adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用java作为数据对象的adapter
 */
public abstract class BeanAdapter extends BaseAdapter implements ItemMarker {

	protected Context context;
	private List<ItemMarker> items = new ArrayList<ItemMarker>();

	public BeanAdapter(Context context) {
		this.context = context;
	}

	public ItemMarker getItemAt(int index) {
		// An index past the end returns null instead of throwing.
		if (index < getCount()) {
			return items.get(index);
		}
		return null;
	}

	public void addItem(ItemMarker item) {
		items.add(item);
	}

	public void setItems(List<? extends ItemMarker> items) {
		// Copies the given elements into its own list; null just empties it.
		this.items.clear();
		if (items != null) {
			this.items.addAll(items);
		}
	}

	public void removeItem(ItemMarker item) {
		items.remove(item);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
