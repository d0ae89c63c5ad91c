package cn.com.fh21.doctor.base.activity;

//网络请求
public interface RequestHttpToDBApi {

    //向数据库请求
    public void request(RequestHttpToDBApiImpl.Model model);
}
