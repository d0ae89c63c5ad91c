/*
 * Adds no fields, so it reads and writes exactly like Media, under its own type.
 */
package cn.com.fh21.doctor.model.bean;

/**
 * Media of an order's last chat message, the same JSON shape as Media. Stored in
 * chat_order.last_chat_media.
 */
public class Last_chat_media extends Media {

	private static final long serialVersionUID = 1L;
}
