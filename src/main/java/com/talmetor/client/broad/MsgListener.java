/*
 * Receives a message from a sender, with optional extra arguments.
 */
package com.talmetor.client.broad;

public interface MsgListener {

	/**
	 * 收到消息
	 */
	void onMsg(Object sender, String msg, Object...args);
}
