/*
 * Stand-in for the JPush Android SDK (cn.jpush.android.api), an outside library no registry
 * serves. Written for this project; only the members the app uses.
 */
package cn.jpush.android.api;

import java.util.Set;

/**
 * Answer to JPushInterface.setAlias: responseCode 0 means the alias was stored.
 */
public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
