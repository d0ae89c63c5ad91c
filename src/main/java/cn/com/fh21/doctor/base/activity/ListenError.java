/*
 * Event object that carries a server error code to subscribed activities.
 */
package cn.com.fh21.doctor.base.activity;

public class ListenError {

    private  String err;


    public ListenError(String err) {
        this.err=err;
    }

    public String getErr(){
        return err;
    }
}
