/*
 * Backs a list view with a fastjson JSONArray of rows that subclasses render. Only clear() calls
 * notifyDataSetChanged, so after the other mutators the caller must refresh the view.
 */
package adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;

/**
 * JSON Array Adapter基础类
 */
public abstract class JsonArrayAdapter extends BaseAdapter {

	protected Context context;
	protected JSONArray data;
	protected String simpleName = JsonArrayAdapter.class.getSimpleName();

	public JsonArrayAdapter(Context context) {
		this.context = context;
		data = new JSONArray();
	}

	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	public void removeAt(int index) {
		// Out-of-range indexes are ignored.
		if (index >= 0 && index < data.size()) {
			data.remove(index);
		}
	}

	public void addAll(JSONArray jsonArray) {
		data.addAll(jsonArray);
	}

	public void add(Object object) {
		data.add(object);
	}

	public void replaceAll(JSONArray jsonArray) {
		data.clear();
		// A null or empty array leaves the adapter empty.
		if (jsonArray != null && !jsonArray.isEmpty()) {
			data.addAll(jsonArray);
		}
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		try {
			return data.get(i);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public long getItemId(int i) {
		try {
			// A row's id is its "id" field as an int; if the row cannot be read as an object, 0 is
			// returned.
			return data.getJSONObject(i).getIntValue("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0L;
	}

}
