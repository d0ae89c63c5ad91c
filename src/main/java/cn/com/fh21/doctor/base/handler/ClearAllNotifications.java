/*
 * Single-method contract for clearing every notification in one call.
 */
package cn.com.fh21.doctor.base.handler;

public interface ClearAllNotifications {
	void clearAllNotifications();
}
