/*
 * Shows one hour of a device's air-quality history as a chart, lets the user step back or forward
 * an hour or pick an hour, and switches which reading is drawn. onCreate zeroes the minutes and
 * seconds of the current time and asks for that hour; setTimeAndGetData and getDataFromNet send
 * realDate as begin_time. The reply is parsed on one worker thread and handed to handler, which
 * replaces beans and either draws the chart or shows the no-data text. Switching readings redraws
 * from beans without a new request, and is refused while isNetFlag marks a request in flight.
 */
package com.norribex.seeair_english;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.norribex.bean.HistoryBean;
import com.norribex.chart.ChartService;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.dialog.LoadingDialog;
import com.norribex.util.GsonUtils;
import com.norribex.util.LogUtil;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.achartengine.GraphicalView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史数据界面
 */
public class HistoryActivity extends BaseActivity {

    private Context mContext;
    private String userId;
    private int type = 1; //1、co2；2、甲醛（hcho）；3、湿度；4、PM10；5、PM2.5；6、温度；7、TVOC
    private ChartService mChartService;
    private GraphicalView mGraphicalView;
    @BindView(R.id.history_co2)
    TextView co2Tv;
    @BindView(R.id.history_hcho)
    TextView hchoTv;
    @BindView(R.id.history_tvoc)
    TextView tvocTv;
    @BindView(R.id.history_humity)
    TextView humityTv;
    @BindView(R.id.history_pm10)
    TextView pm10Tv;
    @BindView(R.id.history_pm25)
    TextView pm25Tv;
    @BindView(R.id.history_temp)
    TextView tempTv;
    @BindView(R.id.history_chart_ll)
    LinearLayout chartLl;
    @BindView(R.id.history_time)
    TextView timeTv;
    @BindView(R.id.history_noData)
    TextView noDataTv;
    @BindView(R.id.history_selectTime)
    TextView selectTimeTv;
    @BindView(R.id.history_lastTime)
    TextView lastTimeTv;
    @BindView(R.id.history_nextTime)
    TextView nextTimeTv;
    @BindView(R.id.history_chart_trick)
    TextView unitTv;

    /**
     * The hour shown. Only the main thread touches it: the worker thread hands each parsed hour to
     * the handler, which puts it here.
     */
    private List<HistoryBean> beans; //当前时间段请求1小时的数据
    private String deviceId;
    private LoadingDialog mDialog;

    private TimePickerView mTimePickerView;//时间选择器
    /**
     * The click handlers and the time picker move this calendar. realDate is the snapshot of it
     * that was last requested and labelled.
     */
    private Calendar currentCalender; //当前显示的日历类
    /**
     * This field is replaced by a new Date on every hour change and is never mutated.
     * getDataFromNet relies on that when it compares its captured Date by identity to spot a stale
     * reply.
     */
    private Date realDate;  //真实日历转换后的时间
    private static final int DEFAULT_INTERVAL = 3600;
    private ToastUtil mToastUtil;
    /**
     * onCreate overwrites this with the intent extra "type", so the default only holds before
     * that.
     */
    private String modelType = "DT-9681";//默认的为9681
    /**
     * A reading switch sets this so that the end of onHistoryClick redraws the chart once, then
     * clears it.
     */
    private boolean chartFlag = false;
    /**
     * A single thread means replies are parsed one at a time, in the order their tasks were
     * queued.
     */
    private ExecutorService mExecutorService = Executors.newFixedThreadPool(1);
    /**
     * This is true from getDataFromNet until handler processes a message or onError runs. While it
     * is set, reading switches are refused with a toast.
     */
    private boolean isNetFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_layout);
        ButterKnife.bind(this);
        mContext = this;
        userId = GlobleUserInfo.getInstance().getBean().getUser_id();//获取用户id
        mToastUtil = new ToastUtil(this);
        mDialog = new LoadingDialog(this);
        deviceId = getIntent().getStringExtra("data");
        modelType = getIntent().getStringExtra("type");
        // For DT-968 and DT-9680 the buttons keep their type numbers but get other readings'
        // labels. For example, the co2 button shows the hcho label, so onHistoryClick chooses
        // units that match the label rather than the button id.
        if (modelType.equals("DT-968")) {
            co2Tv.setText(getResources().getString(R.string.historyActivity_hcho));
            hchoTv.setText(getResources().getString(R.string.historyActivity_humity));
            humityTv.setText(getResources().getString(R.string.historyActivity_pm10));
            pm10Tv.setText(getResources().getString(R.string.historyActivity_pm25));
            pm25Tv.setText(getResources().getString(R.string.historyActivity_temp));
            unitTv.setText("mg/m³");
        } else if (modelType.equals("DT-9680")) {
            co2Tv.setText(getResources().getString(R.string.historyActivity_hcho));
            hchoTv.setText(getResources().getString(R.string.historyActivity_humity));
            humityTv.setText(getResources().getString(R.string.historyActivity_pm10));
            pm10Tv.setText(getResources().getString(R.string.historyActivity_pm25));
            pm25Tv.setText(getResources().getString(R.string.historyActivity_temp));
            tempTv.setText(getResources().getString(R.string.historyActivity_tvoc));
            unitTv.setText("mg/m³");
        } else if (modelType.equals("DT-9682")) {
            // Only DT-9682 makes the tvoc button visible.
            tvocTv.setVisibility(View.VISIBLE);
        }
        beans = new ArrayList<HistoryBean>();
        initChart();

        currentCalender = Calendar.getInstance();
        LogUtil.e("测试当前日期", "currentDate=" + currentCalender.getTime().getTime());
        //将日历的分秒清零
        currentCalender.set(Calendar.MINUTE, 0);
        currentCalender.set(Calendar.SECOND, 0);

        realDate = currentCalender.getTime();
        LogUtil.e("测试当前日期", "转换后的currentDate=" + realDate.getTime());
        timeTv.setText(ToolUtil.getHistoryTime(realDate));
        initTimePicker(); //时间选择器
        getDataFromNet();//默认请求一小时的数据
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mExecutorService.shutdown();
    }


    /**
     * The chart view is added to fill chartLl but starts hidden. handler shows it only when an
     * hour with data arrives.
     */
    private void initChart() {
        mChartService = new ChartService(this);
        mChartService.setXYMultipleSeriesDataset();
        mChartService.setXYMultipleSeriesRenderer();

        mGraphicalView = mChartService.getTimeGraphicalView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        chartLl.addView(mGraphicalView, params);
        mGraphicalView.setVisibility(View.GONE);

        mGraphicalView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }


    // 从网络中获取历史数据
    private void getDataFromNet() {
        mDialog.show();
        // Set before the request is sent, so a reading tap that comes before the reply is refused.
        isNetFlag = true;
        // A reply for an hour that is no longer the one asked for is dropped, so replies that come
        // back out of order cannot show an older hour under the newer label.
        final Date requestDate = realDate;
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(this, false, mToastUtil) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mDialog.dismiss();
                isNetFlag = false;
                // Identity, not equality: setTimeAndGetData always stores a fresh Date from
                // Calendar.getTime, so only the reply to the latest request matches.
                if (requestDate == realDate) {
                    // The previous hour's chart must not stay under this hour's label.
                    handler.obtainMessage(1, new ArrayList<HistoryBean>()).sendToTarget();
                }
            }

            @Override
            public void onNext(final String s) {
                super.onNext(s);
                // A stale reply is dropped before parsing. The dialog and isNetFlag are left to
                // the callbacks of the current request.
                if (requestDate != realDate) {
                    return;
                }
                // Parsing runs off the main thread. Its result goes back through handler because
                // views may only be touched on the main thread.
                mExecutorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Starting empty means a response without usable "data" hands on an empty
                        // hour, so the no-data view shows instead of the previous hour's chart.
                        List<HistoryBean> hour = new ArrayList<HistoryBean>();
                        try {
                            JSONObject object = new JSONObject(s);
                            // The data is parsed only when the key is present and its string
                            // passes ToolUtil.checkString. Otherwise the hour stays empty.
                            if (object.has("data")
                                    && ToolUtil.checkString(object.getString("data"))) {
                                LogUtil.e("测试data", object.getString("data"));
                                LogUtil.e("当前时间1", "" + System.currentTimeMillis());
                                List<HistoryBean> list = GsonUtils.gsonToList(object
                                        .getString("data"), HistoryBean.class);
                                for (HistoryBean bean : list) {
                                    // 由于获取到的是10位的时间戳，这里需要转换成毫秒级别的
                                    bean.setTime(bean.getTime() * 1000);
                                }
                                hour.addAll(list);
                            }
                            LogUtil.e("当前时间2", "" + System.currentTimeMillis());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Message 1 hands on the hour, empty after a parse error, so the chart
                            // never keeps the previous hour under the new label.
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = hour;
                            handler.sendMessage(message);
                            message = Message.obtain();
                            // Message 2 dismisses the loading dialog. It is sent after message 1,
                            // so the main thread handles the hour first.
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    }
                });
            }
        };
        // The request names the user, the device and the interval, with begin_time as realDate in
        // seconds. For example, 1500000000437 ms becomes 1500000000.
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("device_id", deviceId);
        map.put("interval", String.valueOf(DEFAULT_INTERVAL));
        map.put("begin_time", String.valueOf(realDate.getTime() / 1000));
        AppClient.getInstance().getHistoryData(this, subscriber, map);
    }

    @OnClick({R.id.history_co2, R.id.history_hcho, R.id.history_selectTime, R.id.history_tvoc, R.id.history_temp,
            R.id.history_humity, R.id.history_pm10, R.id.history_pm25, R.id.history_lastTime, R.id.history_nextTime,
            R.id.history_cancel})
    public void onHistoryClick(View view) {
        // The navigation cases move currentCalender and request a new hour. The reading cases only
        // change type, highlight and unit, and leave the redraw to chartFlag below.
        switch (view.getId()) {
            case R.id.history_cancel:
                finish();
                break;
            case R.id.history_selectTime: //选择时间
                mTimePickerView.show();
                break;
            case R.id.history_lastTime:
                // Calendar.add rolls across day boundaries, so 00:00 minus one hour gives 23:00 of
                // the previous day. This path has no bound like the picker's range.
                currentCalender.add(Calendar.HOUR, -1);
                setTimeAndGetData();
                LogUtil.e("上一次时间", "currentDate=" + realDate.getTime());
                break;
            case R.id.history_nextTime:
                currentCalender.add(Calendar.HOUR, 1);
                setTimeAndGetData();
                LogUtil.e("下一次时间", "currentDate=" + realDate.getTime());
                break;
            case R.id.history_co2:
                // Each reading case acts only when its type differs from the current one, and
                // stops early while a request is in flight. Tapping the selected reading again
                // therefore does nothing.
                if (type != 1) {
                    if (isNetFlag) {
                        mToastUtil.showTextShort(getResources().getString(R.string.historyActivity_request_data));
                        return;
                    }
                    chartFlag = true;
                    resetColor();
                    co2Tv.setTextColor(Color.parseColor("#3bd9ba"));
                    // On DT-968 and DT-9680 this button carries the hcho label, hence mg/m³
                    // instead of ppm.
                    if (!modelType.equals("DT-968") && !modelType.equals("DT-9680"))
                        unitTv.setText("ppm");
                    else
                        unitTv.setText("mg/m³");
                    type = 1;
                }
                break;
            case R.id.history_hcho:
                if (type != 2) {
                    if (isNetFlag) {
                        mToastUtil.showTextShort(getResources().getString(R.string.historyActivity_request_data));
                        return;
                    }
                    chartFlag = true;
                    resetColor();
                    hchoTv.setTextColor(Color.parseColor("#3bd9ba"));
                    // On DT-968 and DT-9680 this button carries the humidity label, hence %RH.
                    if (!modelType.equals("DT-968") && !modelType.equals("DT-9680"))
                        unitTv.setText("mg/m³");
                    else
                        unitTv.setText("%RH");
                    type = 2;
                }
                break;
            case R.id.history_tvoc:
                if (type != 7) {
                    if (isNetFlag) {
                        mToastUtil.showTextShort(getResources().getString(R.string.historyActivity_request_data));
                        return;
                    }
                    chartFlag = true;
                    resetColor();
                    tvocTv.setTextColor(Color.parseColor("#3bd9ba"));
                    unitTv.setText("mg/m³");
                    type = 7;
                }
                break;
            case R.id.history_humity:
                if (type != 3) {
                    if (isNetFlag) {
                        mToastUtil.showTextShort(getResources().getString(R.string.historyActivity_request_data));
                        return;
                    }
                    chartFlag = true;
                    resetColor();
                    humityTv.setTextColor(Color.parseColor("#3bd9ba"));
                    // On DT-968 and DT-9680 this button carries the PM10 label, hence ug/m³.
                    if (!modelType.equals("DT-968") && !modelType.equals("DT-9680"))
                        unitTv.setText("%RH");
                    else
                        unitTv.setText("ug/m³");
                    type = 3;
                }
                break;
            case R.id.history_pm10:
                if (type != 4) {
                    if (isNetFlag) {
                        mToastUtil.showTextShort(getResources().getString(R.string.historyActivity_request_data));
                        return;
                    }
                    chartFlag = true;
                    resetColor();
                    pm10Tv.setTextColor(Color.parseColor("#3bd9ba"));
                    unitTv.setText("ug/m³");
                    type = 4;
                }
                break;
            case R.id.history_pm25:
                if (type != 5) {
                    if (isNetFlag) {
                        mToastUtil.showTextShort(getResources().getString(R.string.historyActivity_request_data));
                        return;
                    }
                    chartFlag = true;
                    resetColor();
                    pm25Tv.setTextColor(Color.parseColor("#3bd9ba"));
                    // On DT-968 and DT-9680 this button carries the temperature label, hence ℃.
                    if (!modelType.equals("DT-968") && !modelType.equals("DT-9680"))
                        unitTv.setText("ug/m³");
                    else
                        unitTv.setText("℃");
                    type = 5;
                }
                break;
            case R.id.history_temp:
                if (type != 6) {
                    if (isNetFlag) {
                        mToastUtil.showTextShort(getResources().getString(R.string.historyActivity_request_data));
                        return;
                    }
                    chartFlag = true;
                    resetColor();
                    tempTv.setTextColor(Color.parseColor("#3bd9ba"));
                    // Only DT-9680 relabels this button (as tvoc), so only that model gets mg/m³
                    // here.
                    if (modelType.equals("DT-9680"))
                        unitTv.setText("mg/m³");
                    else
                        unitTv.setText("℃");
                    type = 6;
                }
                break;
        }
        // This draws the newly chosen reading from the hour already held in beans, without sending
        // a new request.
        if (chartFlag) {
            mChartService.updateChart(beans, type, modelType);
            chartFlag = false;
        }
    }


    /**
     * Takes a fresh snapshot of currentCalender, updates the label and requests that hour. Callers
     * must move currentCalender first.
     */
    public void setTimeAndGetData() {
        realDate = currentCalender.getTime();
        timeTv.setText(ToolUtil.getHistoryTime(realDate));
        getDataFromNet();
    }

    //重置btn的颜色
    public void resetColor() {
        // Clears the highlight on all seven buttons so that only the one just chosen stays
        // highlighted.
        co2Tv.setTextColor(Color.parseColor("#ffffff"));
        hchoTv.setTextColor(Color.parseColor("#ffffff"));
        tvocTv.setTextColor(Color.parseColor("#ffffff"));
        humityTv.setTextColor(Color.parseColor("#ffffff"));
        pm10Tv.setTextColor(Color.parseColor("#ffffff"));
        pm25Tv.setTextColor(Color.parseColor("#ffffff"));
        tempTv.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * The picker allows hours from a fixed start day up to the last day of the current year, at
     * hour resolution.
     */
    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();
        startDate.set(2013, Calendar.JANUARY, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(currentCalender.get(Calendar.YEAR), Calendar.DECEMBER, 31);
        //时间选择器
        mTimePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                LogUtil.e("选择时间", "date=" + date.getTime());

                // The picked date replaces the calendar's time, and minutes and seconds are zeroed
                // again, so navigation stays on whole hours.
                currentCalender.setTime(date);
                //将日历的分秒清零
                currentCalender.set(Calendar.MINUTE, 0);
                currentCalender.set(Calendar.SECOND, 0);
                //选择的时间没有变化时不重新请求数据
                if (realDate.getTime() / 1000 == currentCalender.getTime().getTime() / 1000) {
                    LogUtil.e("测试", "时间没有发生变化");
                    return;
                }
                setTimeAndGetData();
                LogUtil.e("选择时间", "转换后的date=" + realDate.getTime());
            }
        })
                .setType(new boolean[]{true, true, true, true, false, false})
                .setLabel(getResources().getString(R.string.historyActivity_dialog_year),
                        getResources().getString(R.string.historyActivity_dialog_month),
                        getResources().getString(R.string.historyActivity_dialog_day),
                        getResources().getString(R.string.historyActivity_dialog_hour), "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#cccccc"))
                .setTitleBgColor(Color.parseColor("#fdfdfd"))
                .setCancelColor(Color.parseColor("#FF2FC6F4"))
                .setSubmitColor(Color.parseColor("#FF2FC6F4"))
                .setContentSize(21)
                .setDate(currentCalender)
                .setRangDate(startDate, endDate)
                .setOutSideCancelable(true)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
    }

    /**
     * A Handler built without a Looper binds to the thread that creates it. As a field initializer
     * of the activity, that is the main thread, where views may be changed.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                if (msg.what == 1) {
                    // The delivered hour replaces beans completely. An empty hour leaves beans
                    // empty, so a later reading switch draws nothing from the old hour.
                    beans.clear();
                    beans.addAll((List<HistoryBean>) msg.obj);
                    // With data, the chart and unit are shown, the no-data text is hidden, and the
                    // chart is redrawn for the current type.
                    if (beans.size() > 0) {
                        if (mGraphicalView.getVisibility() == View.GONE) {
                            mGraphicalView.setVisibility(View.VISIBLE);
                        }
                        if (noDataTv.getVisibility() == View.VISIBLE) {
                            noDataTv.setVisibility(View.GONE);
                        }
                        if (unitTv.getVisibility() == View.GONE) {
                            unitTv.setVisibility(View.VISIBLE);
                        }
                        mChartService.updateChart(beans, type, modelType);
                        LogUtil.e("当前时间3", "" + System.currentTimeMillis());
                    } else {
                        // With no data, the chart and unit are hidden and the no-data text is
                        // shown.
                        if (mGraphicalView.getVisibility() == View.VISIBLE) {
                            mGraphicalView.setVisibility(View.GONE);
                        }
                        if (noDataTv.getVisibility() == View.GONE) {
                            noDataTv.setVisibility(View.VISIBLE);
                        }
                        if (unitTv.getVisibility() == View.VISIBLE) {
                            unitTv.setVisibility(View.GONE);
                        }
                    }
                } else if (msg.what == 2) {
                    if (mDialog.isShowing())
                        mDialog.dismiss();
                }
                // This is cleared on either message, so reading switches work again once the hour
                // has arrived.
                isNetFlag = false;
            }
        }

    };
}
