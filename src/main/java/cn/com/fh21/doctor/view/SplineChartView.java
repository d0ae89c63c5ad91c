/*
 * Draws a seven-day income curve on a transparent background from a list of MapData entries, using
 * an XCLCharts SplineChart. Each constructor stores the list and the integer bounds and then runs
 * chartLabels, chartDataSet and chartRender in that order. That order means the category labels
 * and the single data series are built before chartRender hands them to the chart and sets up
 * axes, styling and one anchor marker. onSizeChanged keeps the chart's drawing range equal to the
 * view size, render draws it on the canvas ChartView supplies, and bindChart exposes the chart to
 * that base class.
 */
package cn.com.fh21.doctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import cn.com.fh21.doctor.model.bean.MapData;
import cn.com.fh21.doctor.utils.DisplayUtil;
import cn.com.fh21.doctor.utils.L;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.PointD;
import org.xclcharts.chart.SplineChart;
import org.xclcharts.chart.SplineData;
import org.xclcharts.common.DensityUtil;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.info.AnchorDataPoint;
import org.xclcharts.view.ChartView;

/**
 * SplineChart.
 * 基于XCLCharts的SplineChart绘制的曲线图，具体可到org.xclcharts.chart中查看源代码
 * 
 */
public class SplineChartView extends ChartView {
	/**
	 * Entries are read by fixed indices 0 to 6, so the list must hold seven items; index 6 is
	 * plotted at the first category and index 0 at the last.
	 */
	private List<MapData> lists;
	/**
	 * Bounds of the data axis before chartRender widens them by one on each side.
	 */
	private int max=0;
	private int min=0;
	private String TAG="SplineChartView";
	private SplineChart chart = new SplineChart();
	private LinkedList<String> labels = new LinkedList<String>();									// 分类轴标签集合
	private LinkedList<SplineData> chartData =  new LinkedList<SplineData>();		// 数据集合
	public SplineChartView(Context context, AttributeSet attrs,
			int defStyle, List<MapData> lists,int max, int min) {
		super(context, attrs, defStyle);
		this.lists=lists;
		this.max=max;
		this.min=min;
		initView();
	}
	public SplineChartView(Context context, AttributeSet attrs, List<MapData> lists,int max, int min) {
		super(context, attrs);
		this.lists=lists;
		this.max=max;
		this.min=min;
		initView();

	}
	public SplineChartView(Context context, List<MapData> lists,int max, int min) {
		super(context);
		this.lists=lists;
		this.max=max;
		this.min=min;
		initView();
	}

	private void initView()
	{
		chartLabels();
		chartDataSet();
		chartRender();
	}

	

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		chart.setChartRange(w, h);
	}

	private  void chartRender() 
	{
		try {

			// Values are in dp converted to pixels, in the order left, top, right, bottom that
			// setPadding takes.
			int [] ltrb = {DensityUtil.dip2px(getContext(), 40),DensityUtil.dip2px(getContext(), 12),DensityUtil.dip2px(getContext(), 20),DensityUtil.dip2px(getContext(), 20)};
			//设置绘图区默认缩进px值,留置空间显示Axis
			chart.setPadding(ltrb[0], ltrb[1], ltrb[2], ltrb[3]);
			//设置标签轴数据
			chart.setCategories(labels);  
			//设置数据源
			chart.setDataSource(chartData);
			L.e(TAG, "最大值"+max+"最小值"+min);
			//数据轴最大值  
			chart.getDataAxis().setAxisMax(max+1);
			//数据轴最小值
			chart.getDataAxis().setAxisMin(min-1);
			// The axis spans max-min+2 units. A spread under 2 uses step 1; otherwise the span is
			// split into about four steps with integer division. For example, max 10 and min 2
			// give an axis from 1 to 11 with step (10-2+2)/4 = 2, while max 3 and min 2 give step
			// 1 over 1 to 4.
			if((max-min)<2){

				//数据轴刻度间隔 
				chart.getDataAxis().setAxisSteps(1);
			}else{
				chart.getDataAxis().setAxisSteps((max-min+2)/4);
			} 


			// The range 0.8 to 7 brackets the x positions 1 to 7 set in chartDataSet, leaving a
			// small gap before the first point.
			chart.setCategoryAxisMax(7);
			chart.setCategoryAxisMin(0.8);


			chart.setApplyBackgroundColor(true);
			// Alpha 00 makes the applied background fully transparent, so whatever is behind the
			// view shows through.
			chart.setBackgroundColor(Color.parseColor("#00ffffff"));

			/////////////////设置分类轴属性/////开始//////////////////////
			chart.getCategoryAxis().hideTickMarks();
			chart.getCategoryAxis().hideAxisLine();
			chart.getCategoryAxis().setTickLabelMargin(DensityUtil.dip2px(getContext(),13));


			chart.getDataAxis().hideAxisLine();
			chart.getDataAxis().hideTickMarks();
			//数据轴标签显示格式
			chart.getDataAxis().getTickLabelPaint().setColor(Color.rgb(255,255,255));
			chart.getDataAxis().getTickLabelPaint().setTextSize(DisplayUtil.sp2px(11, getContext()));
			chart.getCategoryAxis().getTickLabelPaint().setTextSize(DisplayUtil.sp2px(11, getContext()));
			chart.getCategoryAxis().getTickLabelPaint().setColor(Color.rgb(255,255,255));

			List<AnchorDataPoint> ListAnchor = new ArrayList<AnchorDataPoint>();

			AnchorDataPoint an1 = new AnchorDataPoint(0,6,XEnum.AnchorStyle.CIRCLE);
			an1.setBgColor(Color.parseColor("#ff6600"));
			// The text is the income of lists.get(0), the point at x 7, rounded half up by adding
			// 0.5 and truncating: 12.5 shows as 13 and 12.4 as 12.
			an1.setAnchor(" "+((int)(lists.get(0).getIncome()+0.5)));
			an1.setRadius(DensityUtil.dip2px(getContext(),4));
			an1.setTextSize(DisplayUtil.sp2px(14, getContext()));
			an1.setTextColor(Color.WHITE);
			an1.setAreaStyle(XEnum.DataAreaStyle.FILL);
			ListAnchor.add(an1);
			chart.setAnchorDataPoint(ListAnchor);

			chart.setCrurveLineStyle(XEnum.CrurveLineStyle.BEZIERCURVE);


			//不使用精度提示工具
			chart.disablePanMode();

			//禁止缩放
			chart.disableScale();

			//隐藏Plot图例标签
			chart.getPlotLegend().hide();

		} catch (Exception e) {
			
			// Any exception skips every configuration step after the one that threw; it is printed
			// and logged, not rethrown.
			e.printStackTrace();		
			L.e(TAG, e.toString());
		}
	}

	private void chartDataSet() {
		List<PointD> linePoint3 = new ArrayList<PointD>();
		// x runs from 1 to size while the index is 7-i, so x 1 pairs with index 6 and x 7 with
		// index 0, matching chartLabels; a list longer than seven makes 7-i negative.
		for (int i=1;i<lists.size()+1;i++){
			linePoint3.add(new PointD(i,lists.get(7-i).getIncome())); 
		}


		//收益曲线数据集

		SplineData dataSeries3  = new SplineData("收益", linePoint3, Color.rgb(255,255,255) );
		dataSeries3.getLinePaint().setStrokeWidth(DensityUtil.dip2px(getContext(),4));
		dataSeries3.setDotStyle(XEnum.DotStyle.RING);
		dataSeries3.getDotPaint().setColor(Color.parseColor("#ff931e"));
		dataSeries3.getPlotLine().getPlotDot().setRingInnerColor(Color.parseColor("#ff931e"));
		// Per-point value labels are hidden; the only value text on the chart is the anchor set in
		// chartRender.
		dataSeries3.setLabelVisible(false);
		dataSeries3.setDotRadius(DensityUtil.dip2px(getContext(),4));


		chartData.add(dataSeries3);  
}

private void chartLabels()
{  
	// Labels go from index 6 to index 0 so each lines up with x 1 to 7; the differing leading
	// spaces shift where each date text sits.
	labels.add("           "+subString(lists.get(6).getDay()));
	labels.add("       "+subString(lists.get(5).getDay()));
	labels.add("       "+subString(lists.get(4).getDay()));
	labels.add("      "+subString(lists.get(3).getDay()));
	labels.add("    "+subString(lists.get(2).getDay()));
	labels.add("   "+subString(lists.get(1).getDay()));
	labels.add(subString(lists.get(0).getDay()));

}




@Override
public void render(Canvas canvas) {
	try{
		// Exceptions thrown while drawing are logged and not rethrown.
		chart.render(canvas);
	} catch (Exception e){
		L.e(TAG, e.toString());
	}        
}

@Override
public List<XChart> bindChart() {		
	// Returns a new list holding only this view's chart on each call.
	List<XChart> lst = new ArrayList<XChart>();		
	lst.add(chart); 
	return lst;
}

// 将yyyyMMdd格式的日期截取为MM-dd
public  static String  subString(String str){  
	StringBuilder temp = new StringBuilder();  

	// Joins the characters at indexes 4-5 and 6-7 with a hyphen; input shorter than eight
	// characters throws StringIndexOutOfBoundsException.
	temp.append(str.substring(4,6)).append("-").append(str.substring(6,8));  

	return temp.toString();  
}  


}
