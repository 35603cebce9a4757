/*
 * Maps rows of a JSON array to launch commands: runItem reads a row's "cmd" via getCommand and
 * passes it to runCommand, which starts an Intent from it. Subclasses fill the rows in loadItems.
 */
package adapter;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONException;
import com.brivovan.ui.base.BaseFragmentActivity;

/**
 * 操作items的Adapter
 */
public abstract class ActionAdapter extends JsonArrayAdapter {

	protected String tagName = ActionAdapter.class.getSimpleName();

	public ActionAdapter(Context context) {
		super(context);
	}

	/**
	 * 执行命令
	 * 
	 * @param cmd
	 * @return
	 */
	protected boolean runCommand(String cmd) {
		// "0" cancels, so nothing starts and false is returned.
		if (cmd.equals("0")) {// 取消命令
			return false;
		}
		// The format is kind:target, e.g. "activity:a.B" sets class a.B. A string without a colon
		// starts nothing, yet true is still returned.
		String[] parts = cmd.split(":");
		if (parts.length > 1) {
			Intent intent = new Intent();
			if (parts[0].equals("activity")) {
				intent.setClassName(context, parts[1]);
			} else if (parts[0].equals("action")) {
				intent.setAction(parts[1]);
			}
			try {
				context.startActivity(intent);
				// The animation runs only when startActivity did not throw.
				if (context instanceof BaseFragmentActivity) {
					((BaseFragmentActivity) context).withActivityAnim();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * 执行item的操作
	 * 
	 * @param position
	 * @return
	 */
	protected boolean runItem(int position) {
		// A failed read gives null, which is treated as no action.
		String command = getCommand(position);
		if (command == null) {
			return false;
		}
		return runCommand(getCommand(position));
	}

	/**
	 * 获取操作的命令
	 * 
	 * @param position
	 * @return
	 */
	public String getCommand(int position) {
		String cmd = null;
		try {
			cmd = data.getJSONObject(position).getString("cmd");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cmd;
	}

	/**
	 * 从字符串资源(JSON数组)加载items
	 */
	public abstract void loadItems(int resId);

	public String getTag(int position) {
		String tag = null;
		try {
			tag = data.getJSONObject(position).getString("tag");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tag;
	}
}
