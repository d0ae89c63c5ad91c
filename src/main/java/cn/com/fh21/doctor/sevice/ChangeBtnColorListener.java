/*
 * Callback interface with a single no-argument method, onConnectionOut.
 */
package cn.com.fh21.doctor.sevice;

public interface ChangeBtnColorListener {
	public void onConnectionOut();
}
