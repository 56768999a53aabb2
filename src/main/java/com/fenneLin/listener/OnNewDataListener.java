/*
 * Callback for arriving data, carrying a message type, a subtype, one object and optional extras.
 */
package com.fenneLin.listener;

public interface OnNewDataListener {
	boolean OnNewDataArrived(int msgType, int subType, Object userObj, Object... extra);
}
