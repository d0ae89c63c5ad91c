/*
 * Callback contract for filling a SwipeMenu, passed in when create is called.
 */
package cn.com.fh21.doctor.setinfo.swipe;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
