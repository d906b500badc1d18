/*
 * Plots one time series of sensor readings on an achartengine time chart and rescales its axes to
 * fit the data. Before getTimeGraphicalView, the caller must build the dataset with
 * setXYMultipleSeriesDataset and the styling with setXYMultipleSeriesRenderer, because that call
 * hands both objects to ChartFactory. Every update method then repaints the view it returned. The
 * list loaders clear the series, pick one reading per bean by a numeric type, track the extremes
 * in minY and maxY, and derive the visible window and the pan and zoom limits from them. The
 * single-point update keeps minY and maxY across calls until a finishing call resets them.
 */
package com.norribex.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.util.TypedValue;

import com.norribex.bean.BYCemOtherBean;
import com.norribex.bean.HistoryBean;
import com.norribex.util.LogUtil;
import com.tjy.Tools.log;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ChartService {

	/**
	 * Holds ranges, limits and label formats; the loaders read its x minimum back right after
	 * setting the range, so the pan and zoom limits depend on the range set just before them.
	 */
	private XYMultipleSeriesRenderer mSeriesRenderer;
	private XYMultipleSeriesDataset mDataset;
	// 定义数据集
	public TimeSeries mTimeSeries1;

	private GraphicalView mTimeChartView;
	private Context mContext;
	private XYSeriesRenderer mRenderer1;
	/**
	 * Running extremes of the plotted values; initData resets them so the first value replaces
	 * both, while before any reset both are the default 0.
	 */
	public double minY;
	public double maxY; // y轴最大值
	/**
	 * Right edge for panning and zooming: the last item's time plus 20000.
	 */
	double maxX; // x轴最大值
	/**
	 * Right edge of the first visible window: 3000 past the last item, or 2000 past the item at
	 * index 50 when the list has more than 50.
	 */
	double tmpMaxX;	
	/**
	 * Y label patterns, chosen per reading type: whole numbers, three decimals, and one decimal.
	 */
	private DecimalFormat mCoFormat = new DecimalFormat("##0");
	private DecimalFormat mTvFormat = new DecimalFormat("##0.000");
	private DecimalFormat mHuFormat = new DecimalFormat("##0.0");	
	public ChartService(Context context) {
		this.mContext = context;
	}

	/**
	 * Builds a new view on each call from the current dataset and renderer, so both setup methods
	 * must have run first; the updates repaint the last view built here.
	 */
	public GraphicalView getTimeGraphicalView() {
		mTimeChartView =  ChartFactory.getTimeChartView(mContext, mDataset, mSeriesRenderer, "HH:mm:ss");
		return mTimeChartView;
	}

	/**
	 * Replaces the dataset with one empty series; a view built earlier keeps its reference to the
	 * old dataset, so updates to the new series won't show in it.
	 */
	public void setXYMultipleSeriesDataset() {
		mDataset = new XYMultipleSeriesDataset();
		mTimeSeries1 = new TimeSeries("data1");
	
		// 将创建好的数据集添加到mDataset中
		mDataset.addSeries(mTimeSeries1);

	}
	
	/**
	 * Needs setXYMultipleSeriesDataset first, since the series is null until then.
	 */
	public void setTitle(String title){
		mTimeSeries1.setTitle(title);
	}

	/**
	 * 参数初始化
	 * */
	public void setXYMultipleSeriesRenderer() {
		// 多条曲线多个参数
		mSeriesRenderer = new XYMultipleSeriesRenderer();
		// 布局位置居中
		mSeriesRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mSeriesRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		// 设置Y轴刻度个数
		mSeriesRenderer.setYLabels(10);		
		// Starting window of x 0 to 0 and y 0 to 1 on scale 0, kept until an update sets a range
		// from data.
		mSeriesRenderer.setRange(new double[] { 0, 0, 0, 1 }, 0);
		//设置y轴数据格式
		mSeriesRenderer.setYLabelFormat(mCoFormat, 0);
		mSeriesRenderer.setXAxisColor(Color.WHITE);
		mSeriesRenderer.setYAxisColor(Color.WHITE);
		//刻度大小
		mSeriesRenderer.setLabelsTextSize(dpTopx(10));
		mSeriesRenderer.setShowLabels(true, true);	
		//横坐标的颜色
		mSeriesRenderer.setXLabelsColor(Color.WHITE);
		mSeriesRenderer.setYLabelsColor(0, Color.WHITE);	
		mSeriesRenderer.setAxisTitleTextSize(0);	
		mSeriesRenderer.setShowLegend(false);
		//点的大小
		mSeriesRenderer.setPointSize(dpTopx(2));
		//整体布局设置
		mSeriesRenderer.setMargins(new int[]{dpTopx(0), dpTopx(35), dpTopx(8), dpTopx(0)});
		mSeriesRenderer.setMarginsColor(Color.parseColor("#0084cf"));
		// 设置y轴刻度往左移动的距离
		mSeriesRenderer.setYLabelsPadding(dpTopx(1));
		// 设置是否显示线的方格
		mSeriesRenderer.setShowGridX(true);
		mSeriesRenderer.setShowGridY(false);
		// 设置线宽
		mSeriesRenderer.setGridLineWidth(dpTopx(1));
		// 设置格子颜色
		mSeriesRenderer.setGridColor(Color.parseColor("#6fffffff"),0);
		mSeriesRenderer.setExternalZoomEnabled(true);
		//y轴刻度值前面的小点
		mSeriesRenderer.setShowTickMarks(false);
		mSeriesRenderer.setClickEnabled(true);
		// Touches within 10 dp of a point count as a click on it.
		mSeriesRenderer.setSelectableBuffer(dpTopx(10));
		// 定义一条画笔
		mRenderer1 = new XYSeriesRenderer();
		// 设置折现的颜色
		mRenderer1.setColor(Color.WHITE);
		// 设置点的样式
		mRenderer1.setPointStyle(PointStyle.CIRCLE);
		mRenderer1.setLineWidth(dpTopx(1));
		// 使点变成实心的
		mRenderer1.setFillPoints(true);
		// The single line style, applied to the dataset's only series.
		mSeriesRenderer.addSeriesRenderer(mRenderer1);		
	}

	/**
	 * Appends one point and repaints without touching minY, maxY or the range, so the point may
	 * fall outside the visible window.
	 */
	public void updateChart(Date time, double value) {
		mTimeSeries1.add(time, value);
		mTimeChartView.repaint();
	}

	/**
	 * Adds one CO2 reading and rescales. While isLoadFinish is false the window keeps its left
	 * edge and extends to 1000 past the new time; when true it puts a 2000-wide window around the
	 * point, then resets minY and maxY for the next batch.
	 */
	public void update(HistoryBean historyBean, boolean isLoadFinish) {
		Log.e("测试曲线结果", historyBean.toString());
			// Multiplies the bean's time by 1000 in place, so passing the same bean twice scales
			// it twice.
			historyBean.setTime(historyBean.getTime()*1000);
		// Parsed as an integer, so a CO2 string with a decimal point throws NumberFormatException.
		double y1 = Integer.valueOf(historyBean.getCo2());
		Log.e("测试结果y1", "y1: " + y1);
		mTimeSeries1.add(historyBean.getTime(), y1);
		if (y1 > maxY) {// 当前y最大值
			maxY = y1;
		}

		if (y1 < minY) {// 当前y最小值
			minY = y1;
		}
		
		// range的前两个是x轴范围，后两个是y轴的最小值和最大值
		if (isLoadFinish) {
			// For example, minY 400 and maxY 800 give a y axis of 380 to 880, and pan and zoom
			// limits of 200 to 2400.
			mSeriesRenderer.setRange(new double[] { historyBean.getTime() - 1000,
					historyBean.getTime() + 1000, minY * 0.95, maxY * 1.1, 0 });
						mSeriesRenderer.setPanLimits(new double[] {
						mSeriesRenderer.getXAxisMin() - 20000, mSeriesRenderer.getXAxisMax() + 20000,
						minY * 0.5, maxY * 3 });
				mSeriesRenderer.setZoomLimits(new double[] {
						mSeriesRenderer.getXAxisMin() - 20000, mSeriesRenderer.getXAxisMax() + 20000,
						minY * 0.5, maxY * 3 });
			// 刷新完清零
			initData();
		} else {
				// Until initData has run, minY is still 0 and positive readings never lower it, so
				// this fixed -1 to 1 axis is used whatever maxY is.
				if (minY == 0) {
					mSeriesRenderer.setRange(new double[] { mSeriesRenderer.getXAxisMin(),
							historyBean.getTime() + 1000, -1, 1 }, 0);// 0是坐标系序号
				} else {
					mSeriesRenderer.setRange(new double[] { mSeriesRenderer.getXAxisMin(),
							historyBean.getTime() + 1000, minY * 0.95, maxY * 1.1 }, 0);// 0是坐标系序号
				}
				
						mSeriesRenderer.setPanLimits(new double[] {
						mSeriesRenderer.getXAxisMin(),
						historyBean.getTime() + 20000, minY * 0.5, maxY * 1.5 });
				mSeriesRenderer.setZoomLimits(new double[] {
						mSeriesRenderer.getXAxisMin(),
						historyBean.getTime() + 20000, minY * 0.5, maxY * 1.5 });
		}
		mTimeChartView.repaint();

	}

	/**
	 * The minimum starts high and the maximum low so the first value compared replaces both, for
	 * values between -1000 and 10000.
	 */
	private void initData() {
		maxY = -1000;
		minY = 10000;
	}
	/**
	 * 根据时间动态更新数据
	 */
	public void updateChart(List<HistoryBean> list, int type, String model) {
		// Empties the series and resets minY and maxY first, so each call shows only this list.
		clearData();
		initData();
		// For the two model strings checked here the type is shifted up by one before the switch
		// and before the label format is picked, so type 1 reads formaldehyde and type 6 reads
		// TVOC.
		if(model.equals("DT-968") || model.equals("DT-9680")){
			type++;
		}
		if (list.size() > 0) {
			for (HistoryBean tmpBean : list) {
				double y = 0;					
				// A type outside 1 to 7 matches no case and plots 0 for every item; parseDouble
				// throws on a non-numeric reading.
				switch (type) {
				case 1:
					y = Double.parseDouble(tmpBean.getCo2());
					break;
				case 2:
					y = Double.parseDouble(tmpBean.getHcho());
					break;
				case 3:
					y = Double.parseDouble(tmpBean.getHumidity());
					break;
				case 4:
					y = Double.parseDouble(tmpBean.getPm10());
					break;
				case 5:
					y = Double.parseDouble(tmpBean.getPm25());
					break;
				case 6:
					y = Double.parseDouble(tmpBean.getTemperature());
					break;
				case 7:
					y = Double.parseDouble(tmpBean.getTvoc());
					break;
				}
				LogUtil.e("测试", "y值="+y+"  ;time="+tmpBean.getTime());
				mTimeSeries1.add(tmpBean.getTime(), y);
				
				if (y > maxY) {// 当前y最大值
					maxY = y;
				}

				if (y < minY) {// 当前y最小值
					minY = y;
				}
			}
			maxX = list.get(list.size() - 1).getTime() + 20000;
			tmpMaxX = list.get(list.size() - 1).getTime() + 3000;
			
			// For example, 80 items give a first window ending 2000 after the item at index 50;
			// the rest is reached by panning up to maxX.
			if (list.size() > 50) {// 最多显示50个数据
				tmpMaxX = list.get(50).getTime() + 2000;
			}
			// A minimum of exactly 0 gives the y axis -1 to 1 regardless of maxY; readings 0 to 40
			// show -1 to 1 and can pan from -5 to 60.
			if (minY == 0) {
				mSeriesRenderer.setRange(new double[] { list.get(0).getTime() - 2000,
						tmpMaxX, -1, 1 }, 0);// 0是坐标系序号
			} else {
				// The range array is x min, x max, y min, y max. For example, minY 20 and maxY 50
				// give a y axis of 19 to 55, and the pan limits below give 10 to 75; readings of
				// -20 to -10 give -21 to -9, and -30 to -5.
				mSeriesRenderer.setRange(new double[] { list.get(0).getTime() - 2000,
						tmpMaxX, minY - Math.abs(minY) * 0.05, maxY + Math.abs(maxY) * 0.1 }, 0);// 0是坐标系序号
			}
			// X limits start 20000 before the range's left edge, which is 22000 before the first
			// item; all-zero data gets y limits -5 to 5.
			if (minY == 0 && minY==maxY) {
				// 最小值==0 最大值也==0
				mSeriesRenderer.setPanLimits(new double[] {
						mSeriesRenderer.getXAxisMin() - 20000, maxX,-5,5 });
				mSeriesRenderer.setZoomLimits(new double[] {
						mSeriesRenderer.getXAxisMin() - 20000, maxX,-5,5 });
			} else {
				if(minY == 0){
					mSeriesRenderer.setPanLimits(new double[] {
							mSeriesRenderer.getXAxisMin() - 20000, maxX, -5, maxY * 1.5 });
					mSeriesRenderer.setZoomLimits(new double[] {
							mSeriesRenderer.getXAxisMin() - 20000, maxX,-5, maxY * 1.5 });
				} else {
					// Reaching here with maxY 0 means no reading is above 0, so the top limit is a
					// fixed 5; for example, readings -40 to 0 give limits -60 to 5.
					if (maxY==0) {
						mSeriesRenderer.setPanLimits(new double[] {
								mSeriesRenderer.getXAxisMin() - 20000, maxX, minY - Math.abs(minY) * 0.5, 5});
						mSeriesRenderer.setZoomLimits(new double[] {
								mSeriesRenderer.getXAxisMin() - 20000, maxX,minY - Math.abs(minY) * 0.5, 5 });
					} else {
						mSeriesRenderer.setPanLimits(new double[] {
								mSeriesRenderer.getXAxisMin() - 20000, maxX, minY - Math.abs(minY) * 0.5, maxY + Math.abs(maxY) * 0.5 });
						mSeriesRenderer.setZoomLimits(new double[] {
								mSeriesRenderer.getXAxisMin() - 20000, maxX,minY - Math.abs(minY) * 0.5, maxY + Math.abs(maxY) * 0.5 });
					}					
				}
			}
					
		}
		// Uses the possibly shifted type. This also runs for an empty list, which leaves the range
		// and limits as they were.
		if(type==1){
			mSeriesRenderer.setYLabelFormat(mCoFormat, 0);
		}else if(type==2 || type == 7){
			mSeriesRenderer.setYLabelFormat(mTvFormat, 0);
		}else{
			mSeriesRenderer.setYLabelFormat(mHuFormat, 0);
		}
		mTimeChartView.repaint();
	}

	/**
	 * Clears only when the series holds points; needs setXYMultipleSeriesDataset first.
	 */
	public void clearData() {
		if (mTimeSeries1.getItemCount() > 0) {
			mTimeSeries1.clear();
		}
	}
	/**
	 * Converts density-independent pixels with the display density and truncates the fraction; for
	 * example, 10 dp at density 2.0 gives 20.
	 */
	public int dpTopx(int dp){
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
	}
	/**
	 * Same loading, range and limit rules as the list updateChart, for the other bean type and
	 * with no model shift; a type not matched below, such as 7, plots 0 for every item.
	 */
	public void updateByAllChart(List<BYCemOtherBean> list, int type) {
		clearData();
		initData();
		if (list.size() > 0) {
			for (BYCemOtherBean tmpBean : list) {
				double y = 0;					
				switch (type) {
				case 1:
					y = Double.parseDouble(tmpBean.getCo2());
					break;
				case 2:
					y = Double.parseDouble(tmpBean.getHcho());
					break;
				case 3:
					y = Double.parseDouble(tmpBean.getHumidity());
					break;
				case 4:
					y = Double.parseDouble(tmpBean.getPm10());
					break;
				case 5:
					y = Double.parseDouble(tmpBean.getPm25());
					break;
				case 6:
					y = Double.parseDouble(tmpBean.getTemperature());
					break;
				case 9:
					y = Double.parseDouble(tmpBean.getNoise());
					break;
				case 10:
					y = Double.parseDouble(tmpBean.getIlluminance());
					break;
				case 8:
					y = Double.parseDouble(tmpBean.getCo());
					break;
				case 11:
					y = Double.parseDouble(tmpBean.getWind_speed());
					break;
				case 12:
					y = Double.parseDouble(tmpBean.getPressure());
					break;
				}
				log.e("y值="+y+"  ;time="+tmpBean.getTime());
				mTimeSeries1.add(tmpBean.getTime(), y);
				
				if (y > maxY) {// 当前y最大值
					maxY = y;
				}

				if (y < minY) {// 当前y最小值
					minY = y;
				}
			}
			maxX = list.get(list.size() - 1).getTime() + 20000;
			tmpMaxX = list.get(list.size() - 1).getTime() + 3000;
			if (list.size() > 50) {
				tmpMaxX = list.get(50).getTime() + 2000;
			}
			if (minY == 0) {
				mSeriesRenderer.setRange(new double[] { list.get(0).getTime() - 2000,
						tmpMaxX, -1, 1 }, 0);// 0是坐标系序号
			} else {
				mSeriesRenderer.setRange(new double[] { list.get(0).getTime() - 2000,
						tmpMaxX, minY - Math.abs(minY) * 0.05, maxY + Math.abs(maxY) * 0.1 }, 0);// 0是坐标系序号
			}
			if (minY == 0 && minY==maxY) {
				// 最小值==0 最大值也==0
				mSeriesRenderer.setPanLimits(new double[] {
						mSeriesRenderer.getXAxisMin() - 20000, maxX,-5,5 });
				mSeriesRenderer.setZoomLimits(new double[] {
						mSeriesRenderer.getXAxisMin() - 20000, maxX,-5,5 });
			} else {
				if(minY == 0){
					mSeriesRenderer.setPanLimits(new double[] {
							mSeriesRenderer.getXAxisMin() - 20000, maxX, -5, maxY * 1.5 });
					mSeriesRenderer.setZoomLimits(new double[] {
							mSeriesRenderer.getXAxisMin() - 20000, maxX,-5, maxY * 1.5 });
				} else {
					if (maxY==0) {
						mSeriesRenderer.setPanLimits(new double[] {
								mSeriesRenderer.getXAxisMin() - 20000, maxX, minY - Math.abs(minY) * 0.5, 5});
						mSeriesRenderer.setZoomLimits(new double[] {
								mSeriesRenderer.getXAxisMin() - 20000, maxX,minY - Math.abs(minY) * 0.5, 5 });
					} else {
						mSeriesRenderer.setPanLimits(new double[] {
								mSeriesRenderer.getXAxisMin() - 20000, maxX, minY - Math.abs(minY) * 0.5, maxY + Math.abs(maxY) * 0.5 });
						mSeriesRenderer.setZoomLimits(new double[] {
								mSeriesRenderer.getXAxisMin() - 20000, maxX,minY - Math.abs(minY) * 0.5, maxY + Math.abs(maxY) * 0.5 });
					}					
				}
			}
					
		}
		// Here type 1 falls to one decimal, whereas the list updateChart shows it as whole
		// numbers.
		if(type==5 || type == 4 || type == 10 || type == 12){
			mSeriesRenderer.setYLabelFormat(mCoFormat, 0);
		}else if(type==2 || type == 11){
			mSeriesRenderer.setYLabelFormat(mTvFormat, 0);
		}else{
			mSeriesRenderer.setYLabelFormat(mHuFormat, 0);
		}
		mTimeChartView.repaint();
	}
}
