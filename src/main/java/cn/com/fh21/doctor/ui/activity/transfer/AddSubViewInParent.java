/*
 * Builds the read-only detail screen of a transfer order by inflating section layouts and
 * appending them to one parent LinearLayout supplied by the caller. addView is the entry point: it
 * caches the order detail, then always adds the order-info and patient-info sections, adds a
 * transfer-history section only when history entries exist, and adds an evaluation section only
 * when a comment with a non-empty degree exists. Each section's TextViews are looked up into
 * fields right after inflation and then filled with HTML-coloured label/value text built by
 * getColor and getTwoStr. Illness thumbnails load through the shared ImageLoader and open a
 * full-screen pager when tapped.
 */
package cn.com.fh21.doctor.ui.activity.transfer;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.ImageName;
import cn.com.fh21.doctor.model.bean.TransferOrderDetail;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.ResourceUtils;
import cn.com.fh21.doctor.utils.TimeUtil;
import cn.com.fh21.doctor.view.image.ImagePagerActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class AddSubViewInParent{
    private TextView mComment_time_tv;
    private TextView mComment_tv;
    private HorizontalScrollView mHs_illimg;
    private LinearLayout mLl_illimg;
    private TextView mIllness_description;
    private TextView mIs_visited;
    private TextView mPatient_recouptype;
    private TextView mPatient_region;
    private TextView mPatient_age;
    private TextView mPatient_sex;
    private TextView mPatient_name;
    private TextView mTv_fee;
    private TextView mTv_ctime;
    private TextView mTv_visittime;
    private TextView mTv_expect_visittime;
    private TextView mTv_order_status;
    private Context context;
    private LinearLayout mInfo_Ll;
    private TransferOrderDetail transferDetail;
    /**
     * Shared options for every thumbnail: pic_wait shows while loading and when the URL is empty,
     * and loaded images are cached in memory and on disk.
     */
    private DisplayImageOptions options;

    public AddSubViewInParent(Context context, LinearLayout info_ll, TransferOrderDetail transferDetail) {
        this.context = context;
        this.mInfo_Ll = info_ll;
        this.transferDetail = transferDetail;
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.pic_wait)
                .showImageForEmptyUri(R.drawable.pic_wait)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    /**
     * Set at the start of addView; addOrderInfoView and addPatientInfoView both read it, so they
     * must not run before addView assigns it.
     */
    private TransferOrderDetail.OrderDetail orderDetail;

    /**
     * Sections appear in the parent in call order, so reordering these calls reorders the screen.
     * Each call inflates new views, so calling addView twice appends a second copy of every
     * section.
     */
    public void addView() {
        orderDetail = transferDetail.getOrderDetail();

        addOrderInfoView();

        addPatientInfoView();

        List<TransferOrderDetail.TransferHistory> transferHistory = transferDetail.getTransferHistory();
        if (transferHistory != null && transferHistory.size() > 0) {
            addTransferHistoryView(transferHistory);
        }
        TransferOrderDetail.Comment comment = transferDetail.getComment();
        // A comment without a degree counts as no evaluation, because getCommentContent parses the
        // degree as an integer.
        if (comment != null && !TextUtils.isEmpty(comment.getDegree())){
            addServiceEvaluationView(comment);
        }
    }

    private void addOrderInfoView(){
        View orderInfo = bindOrdertViews();

        // An empty value falls back to the "any time" text. The queued status shows it under the
        // expected-time label, and any other status shows the same value under the visit-time
        // label; the two TextViews are toggled so only one is visible.
        String expect_visittime = orderDetail.getVt_or_evt();
        if (TextUtils.isEmpty(expect_visittime)){
            expect_visittime = "任意时间";
        }
        if ("排队中".equals(orderDetail.getOrder_status_name())){
            mTv_expect_visittime.setVisibility(View.VISIBLE);
            mTv_visittime.setVisibility(View.GONE);
            mTv_expect_visittime.setText(getColor("#666666","期望就诊时间：",expect_visittime));
        }else{
            mTv_expect_visittime.setVisibility(View.GONE);
            mTv_visittime.setVisibility(View.VISIBLE);
            mTv_visittime.setText(getColor("#666666","就诊时间：",expect_visittime));
        }

        String fee = orderDetail.getFee();

        // The fee is a string: exactly "0" becomes the free label, and anything else gets the
        // per-visit suffix, e.g. "50" is shown as 50元/次.
        if ("0".equals(fee)){
            fee = "免费";
        }else{
            fee = fee+"元/次";
        }

        mTv_fee.setText(getColor("#666666","服务费用：",fee));

        mTv_ctime.setText(getColor("#666666","提交时间：",TimeUtil.getStrTime2(orderDetail.getCtime())));

        // The label is grey and the status value is blue (#007aff), so this line uses getTwoStr
        // instead of getColor.
        mTv_order_status.setText(getTwoStr("#666666","订单状态：","#007aff",orderDetail.getOrder_status_name()));

        mInfo_Ll.addView(orderInfo);
    }

    /**
     * Must run before the setters in addOrderInfoView, because it assigns the TextView fields they
     * write to.
     */
    private View bindOrdertViews(){
        View orderInfo = View.inflate(context, R.layout.transfer_order_info, null);
        mTv_expect_visittime = (TextView)orderInfo.findViewById(R.id.tv_expect_visittime);
        mTv_visittime = (TextView)orderInfo.findViewById(R.id.tv_visittime);
        mTv_ctime = (TextView)orderInfo.findViewById(R.id.tv_ctime);
        mTv_fee = (TextView)orderInfo.findViewById(R.id.tv_fee);
        mTv_order_status = (TextView)orderInfo.findViewById(R.id.tv_order_status);
        return orderInfo;
    }

    private void addPatientInfoView(){
        View patientInfo = bindPatientViews();

        TransferOrderDetail.TPatientInfo patientDetail = transferDetail.getPatientInfo();

        mPatient_name.setText(getColor("#666666","患者姓名：",patientDetail.getName()));

        mPatient_sex.setText(getColor("#666666","患者性别：",patientDetail.getSex()));

        mPatient_age.setText(getColor("#666666","患者年龄：",patientDetail.getAge()));

        mPatient_region.setText(getColor("#666666","患者地区：",patientDetail.getRegion()));

        // Recoup type, visit type, description and images come from the order detail, not from the
        // patient info object.
        mPatient_recouptype.setText(getColor("#666666","报销类型：",getRecouptype(orderDetail.getRecouptype())));

        mIs_visited.setText(getColor("#666666","就诊类型：",getVisitedType(orderDetail.getIs_visited(),orderDetail.getVisit_times())));

        mIllness_description.setText(getColor("#666666","病情描述：",orderDetail.getDescription()));

        // The scroll strip is hidden when there are no images, so no empty row is shown.
        final List<ImageName> illnessImg = orderDetail.getImg();
        if (illnessImg != null && illnessImg.size() > 0){
            mHs_illimg.setVisibility(View.VISIBLE);
            addIllnessImage(illnessImg);
        }else{
            mHs_illimg.setVisibility(View.GONE);
        }
        mInfo_Ll.addView(patientInfo);
    }

    private View bindPatientViews(){
        View patientInfo = View.inflate(context, R.layout.transfer_patient_info, null);

        mPatient_name = (TextView)patientInfo.findViewById(R.id.patient_name);

        mPatient_sex = (TextView)patientInfo.findViewById(R.id.patient_sex);

        mPatient_age = (TextView)patientInfo.findViewById(R.id.patient_age);

        mPatient_region = (TextView)patientInfo.findViewById(R.id.patient_region);

        mPatient_recouptype = (TextView)patientInfo.findViewById(R.id.patient_recouptype);

        mIs_visited = (TextView)patientInfo.findViewById(R.id.is_visited);

        mIllness_description = (TextView)patientInfo.findViewById(R.id.illness_description);

        mHs_illimg = (HorizontalScrollView)patientInfo.findViewById(R.id.hs_illimg);

        mLl_illimg = (LinearLayout)patientInfo.findViewById(R.id.ll_illimg);
        return patientInfo;
    }

    /**
     * Maps 1 to medical insurance and 2 to self-pay; any other integer keeps the insurance
     * default. The value is parsed first, so a null or non-numeric type throws
     * NumberFormatException.
     */
    private String getRecouptype(String type){
        int parseInt = Integer.parseInt(type);
        String strType = "医保";
        switch (parseInt){
            case 1:
                strType = "医保";
                break;
            case 2:
                strType = "自费";
                break;
        }
        return strType;
    }

    /**
     * Type "1" gives the first-visit label and "2" gives a follow-up label carrying times, e.g.
     * times "3" yields 复诊(第3次); any other type yields an empty string.
     */
    private String getVisitedType(String type,String times){
        String strVisitedType = "";

        if ("1".equals(type)){
            strVisitedType =  "初诊";

        }else if ("2".equals(type)){
            strVisitedType = "复诊(第"+times+"次)";

        }

        return strVisitedType;
    }

    private void addIllnessImage(final List<ImageName> illnessImg){
        for (int i=0;i<illnessImg.size();i++) {
            ImageView imageView = new ImageView(context);

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The loop index is stored as the view id so the click handler can tell the pager
            // which image to open first; ids start at 0 and match list positions.
            imageView.setId(i);

            // Each thumbnail is a 68dp square with an 11dp right margin, converted to pixels for
            // the screen density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(68.0f,context),
                    DisplayUtil.dip2px(68.0f,context));

            params.setMargins(0, 0, DisplayUtil.dip2px(11.0f,context), 0);

            imageView.setLayoutParams(params);

            ImageLoader.getInstance().displayImage(illnessImg.get(i).getThumburl(), imageView, options);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImagePagerActivity.class);

                    intent.putExtra("image_index", v.getId());

                    // The pager receives the whole list plus the tapped index, so it can page
                    // through every image starting from the one tapped.
                    intent.putExtra("image_urls", (Serializable) illnessImg);

                    context.startActivity(intent);
                }
            });

            mLl_illimg.addView(imageView);
        }
    }

    /**
     * Adds one TextView per history entry to the inflated record container, each with 1.2x line
     * spacing and a text size read from a dimension resource.
     */
    private void addTransferHistoryView(List<TransferOrderDetail.TransferHistory> transferHistory){
        View transferRecord = View.inflate(context, R.layout.transfer_record, null);

        LinearLayout mLl_transfer_record = (LinearLayout)transferRecord.findViewById(R.id.ll_transfer_record);

        for (int i=0;i<transferHistory.size();i++){
            TextView transfer_record = new TextView(context);
            transfer_record.setLineSpacing(0.0f, 1.2f);

            String transferContent = getTransferContent(i, transferHistory);

            transfer_record.setText(Html.fromHtml(transferContent));

            transfer_record.setTextSize(ResourceUtils.getXmlDef(context, R.dimen.text_size_38_px));

            mLl_transfer_record.addView(transfer_record);
        }
        mInfo_Ll.addView(transferRecord);
    }

    /**
     * Builds HTML for entry i: its 1-based number, the formatted op time and the title, e.g. entry
     * 0 starts with "1、". The caller renders the result through Html.fromHtml.
     */
    private String getTransferContent(int i, List<TransferOrderDetail.TransferHistory> transferHistory){
        String content = (i + 1) + "、" + TimeUtil.getStrTime2(transferHistory.get(i).getOptime()) + transferHistory.get(i).getTitle();

        if (!TextUtils.isEmpty(transferHistory.get(i).getRemark())) {
            // &nbsp; entities are used because plain spaces would collapse in HTML. The grey
            // remark is added only when it is non-empty.
            content += "&nbsp;&nbsp;&nbsp;&nbsp;" + "<font color='#666666'>" + "(备注：" + transferHistory.get(i).getRemark() + ")" + "</font>";
        }
        return content;
    }

    /**
     * The degree label and the comment content share one TextView, and the comment time uses
     * getStrTime3 rather than the getStrTime2 format used elsewhere.
     */
    private void addServiceEvaluationView(TransferOrderDetail.Comment comment) {
        View serviceEvaluation = View.inflate(context, R.layout.transfer_evaluation, null);

        mComment_tv = (TextView)serviceEvaluation.findViewById(R.id.comment_tv);

        mComment_time_tv = (TextView)serviceEvaluation.findViewById(R.id.comment_time_tv);

        mComment_tv.setText(getCommentContent(comment.getDegree(), comment.getContent()));

        mComment_time_tv.setText(TimeUtil.getStrTime3(comment.getComment_time()));

        mInfo_Ll.addView(serviceEvaluation);
    }

    /**
     * Degrees 1, 2 and 3 map to satisfied, average and dissatisfied; any other integer leaves the
     * label empty. The label is red (#ff3b30), and the <br> puts the content on the next line. A
     * non-numeric degree throws NumberFormatException.
     */
    private Spanned getCommentContent(String degree, String content){
        int parseInt = Integer.parseInt(degree);

        String commentContent = "";

        switch (parseInt) {
            case 1:
                commentContent = "满意";
                break;
            case 2:
                commentContent = "一般";
                break;
            case 3:
                commentContent = "不满意";
                break;
        }
        return Html.fromHtml("<font color='#ff3b30'>" + commentContent + "</font> <br>" + content);
    }

    /**
     * Colours only the label; the content follows in the default text colour. Every label/value
     * line in these sections is built this way.
     */
    public Spanned getColor(String color, String str,String content){
        return Html.fromHtml("<font color='" + color + "'>" + str + "</font>"+content);
    }

    /**
     * Colours both parts independently, e.g. a grey label followed by a blue value.
     */
    public Spanned getTwoStr(String color1,String str1,String color2,String str2){
        return Html.fromHtml("<font color='" + color1 + "'>" + str1 + "</font><font color='"+color2+"'>"+str2+"</font>");
    }
}
