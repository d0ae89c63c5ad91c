/*
 * Both network callbacks do nothing here, so a subclass overrides only those it needs.
 */
package cn.com.fh21.doctor.utils;

public class FeiHuaNetChangeObserver {
	// 当前网络状态连接时回调
	public void onConnect(FeiHuaNetWorkUtil.netType type) {
	}

	// 当前网络状态为未连接时回调
	public void onDisConnect() {
	}
}
