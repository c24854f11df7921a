package com.talmetor.client.broad;

import com.talmetor.client.base.MyApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide named events: a fire reaches, on the firing thread, every listener added for that name.
 * Listeners live until they are removed, or as long as the application that added them.
 */
public class MsgCenter {

	private static final Map<String, List<MsgListener>> listeners = new HashMap<String, List<MsgListener>>();
	private static MyApp owner;

	private static Map<String, List<MsgListener>> listeners() {
		if (owner != MyApp.getMyApp()) {
			owner = MyApp.getMyApp();
			listeners.clear();
		}
		return listeners;
	}

	public static synchronized void addListener(MsgListener listener, String... msgs) {
		for (String msg : msgs) {
			List<MsgListener> list = listeners().get(msg);
			if (list == null) {
				list = new CopyOnWriteArrayList<MsgListener>();
				listeners().put(msg, list);
			}
			if (!list.contains(listener)) {
				list.add(listener);
			}
		}
	}

	public static synchronized void removeListener(MsgListener listener, String... msgs) {
		for (String msg : msgs) {
			List<MsgListener> list = listeners().get(msg);
			if (list != null) {
				list.remove(listener);
			}
		}
	}

	/** 发送消息, with no sender */
	public static void fireNull(String msg, Object... args) {
		List<MsgListener> list;
		synchronized (MsgCenter.class) {
			list = listeners().get(msg);
		}
		if (list != null) {
			for (MsgListener listener : list) {
				listener.onMsg(null, msg, args);
			}
		}
	}
}
