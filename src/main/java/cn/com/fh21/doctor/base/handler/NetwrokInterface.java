/*
 * Single callback whose int type picks the reaction; BaseHandler handles 5, 6 and 7.
 */
package cn.com.fh21.doctor.base.handler;

/**
 * @category 断网后操作
 *
 */
public interface NetwrokInterface {
 void NoNetwork(int type);
}
