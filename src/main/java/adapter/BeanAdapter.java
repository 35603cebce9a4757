package adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import bean.DeviceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用java作为数据对象的adapter
 */
public abstract class BeanAdapter extends BaseAdapter implements ItemMarker {

	protected Context context;
	private List<DeviceItem> items = new ArrayList<DeviceItem>();

	public BeanAdapter(Context context) {
		this.context = context;
	}

	public DeviceItem getItemAt(int index) {
		if (index < getCount()) {
			return items.get(index);
		}
		return null;
	}

	public void addItem(DeviceItem item) {
		items.add(item);
	}

	public void setItems(List<DeviceItem> items) {
		this.items.clear();
		if (items != null) {
			this.items.addAll(items);
		}
	}

	public void removeItem(DeviceItem item) {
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
