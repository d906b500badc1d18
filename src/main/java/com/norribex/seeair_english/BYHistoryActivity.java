/*
 * Loads and charts one day of eleven-sensor readings for one device. onCreate asks the server for
 * the newest reading's time, moves currentCalender to midnight of that day and calls
 * setTimeAndGetData, which copies the day to realDate and requests readings starting there. The
 * reply is parsed on a single worker thread into beans; handler messages on the main thread then
 * show the chart or the no-data text and close the loading dialog. The day buttons and the date
 * picker move currentCalender and request again. The sensor buttons only redraw beans and are
 * refused while isNetFlag marks a request in flight.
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
import com.norribex.bean.BYCemOtherBean;
import com.norribex.chart.ChartService;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.dialog.LoadingDialog;
import com.norribex.util.GsonUtils;
import com.norribex.util.LogUtil;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.achartengine.GraphicalView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One day of readings of a device with eleven sensors, charted one sensor at a time. It starts on
 * the day of the device's newest reading. The "data" extra is the device id, as for
 * HistoryActivity.
 */
public class BYHistoryActivity extends BaseActivity {

    private Context mContext;
    /**
     * Read once at creation; every request sends this user id.
     */
    private String userId;
    /**
     * ChartService.updateByAllChart's codes: 1 co2, 2 hcho, 3 humidity, 4 pm10, 5 pm25,
     * 6 temperature, 8 co, 9 noise, 10 illuminance, 11 wind speed, 12 pressure.
     */
    private int type = 5;
    private ChartService mChartService;
    private GraphicalView mGraphicalView;
    @BindView(R.id.history_pm25)
    TextView pm25Tv;
    @BindView(R.id.history_pm10)
    TextView pm10Tv;
    @BindView(R.id.history_hcho)
    TextView hchoTv;
    @BindView(R.id.history_co)
    TextView coTv;
    @BindView(R.id.history_co2)
    TextView co2Tv;
    @BindView(R.id.history_noise)
    TextView noiseTv;
    @BindView(R.id.history_lux)
    TextView luxTv;
    @BindView(R.id.history_wind_speed)
    TextView speedTv;
    @BindView(R.id.history_mbar)
    TextView mbarTv;
    @BindView(R.id.history_temp)
    TextView tempTv;
    @BindView(R.id.history_humity)
    TextView humityTv;
    /**
     * Unit label for the selected sensor, hidden while the day has no records.
     */
    @BindView(R.id.history_chart_trick)
    TextView unitTv;
    @BindView(R.id.history_time)
    TextView timeTv;
    @BindView(R.id.history_chart_ll)
    LinearLayout chartLl;
    @BindView(R.id.history_noData)
    TextView noDataTv;
    @BindView(R.id.history_lastTime)
    TextView lastTimeTv;
    @BindView(R.id.history_nextTime)
    TextView nextTimeTv;
    @BindView(R.id.history_selectTime)
    TextView selectTimeTv;

    /**
     * Filled on the worker thread and read on the main thread by the handler and the sensor
     * buttons.
     */
    private List<BYCemOtherBean> beans; //the day of readings last requested
    private String deviceId;
    private LoadingDialog mDialog;

    private TimePickerView mTimePickerView;//date picker
    private Calendar currentCalender; //the day shown, at midnight
    /**
     * Midnight of the day last requested; begin_time is taken from it, and the picker compares
     * against it.
     */
    private Date realDate;
    /**
     * One day in seconds, matching the seconds-based begin_time sent with it.
     */
    private static final int DEFAULT_INTERVAL = 86400;
    private ToastUtil mToastUtil;
    /**
     * One worker thread, so replies are parsed one at a time, in the order they arrive.
     */
    private ExecutorService mExecutorService = Executors.newFixedThreadPool(1);
    /**
     * True from the start of a day request until the handler gets a message or the request fails;
     * while it is true, sensor switching is refused.
     */
    private boolean isNetFlag = false;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_by_history_layout);
        ButterKnife.bind(this);
        mContext = this;
        userId = GlobleUserInfo.getInstance().getBean().getUser_id();
        mToastUtil = new ToastUtil(this);
        mDialog = new LoadingDialog(this);
        deviceId = getIntent().getStringExtra("data");
        // Created before any request, so the handler and the sensor buttons never see null.
        beans = new ArrayList<BYCemOtherBean>();
        initChart();
        // The first highlight and unit match the default type 5, pm25.
        resetColor();
        pm25Tv.setTextColor(Color.parseColor("#3bd9ba"));
        unitTv.setText("ug/m³");

        // Today is the fallback day; getNewestTime replaces it when the server returns a time.
        currentCalender = Calendar.getInstance();
        setDayStart();
        realDate = currentCalender.getTime();
        timeTv.setText(mDateFormat.format(realDate));
        // Built after currentCalender is set, so the picker opens on today and its last selectable
        // year is the current one.
        initTimePicker();
        // Does not fetch readings itself; both of its outcomes go on to setTimeAndGetData.
        getNewestTime();
    }

    private void initChart() {
        mChartService = new ChartService(this);
        mChartService.setXYMultipleSeriesDataset();
        mChartService.setXYMultipleSeriesRenderer();

        mGraphicalView = mChartService.getTimeGraphicalView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        chartLl.addView(mGraphicalView, params);
        // The chart stays hidden until a response with at least one record arrives.
        mGraphicalView.setVisibility(View.GONE);
    }

    //moves the calendar to midnight of its day
    private void setDayStart() {
        // Clearing every time field makes each stored day start at 00:00:00.000 local time, for
        // both the requests and the comparisons.
        currentCalender.set(Calendar.HOUR_OF_DAY, 0);
        currentCalender.set(Calendar.MINUTE, 0);
        currentCalender.set(Calendar.SECOND, 0);
        currentCalender.set(Calendar.MILLISECOND, 0);
    }

    // asks the time of the newest reading and shows that day
    private void getNewestTime() {
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(this, false, mToastUtil) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed lookup still loads data, for today.
                setTimeAndGetData();
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                LogUtil.e("newest time", s);
                try {
                    JSONObject object = new JSONObject(s);
                    // optLong gives 0 for a missing key, so the time > 0 check keeps today in that
                    // case.
                    long time = object.optLong("time");
                    if (time > 0) {
                        // Converts seconds to milliseconds, then goes back to midnight: a time of
                        // 90000 becomes 90000000 ms, and setDayStart drops the hours of that local
                        // day.
                        currentCalender.setTimeInMillis(time * 1000);
                        setDayStart();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setTimeAndGetData();
            }
        };
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("device_id", deviceId);
        AppClient.getInstance().getNewestTime(this, subscriber, map);
    }

    // asks one day of readings
    private void getDataFromNet() {
        // The dialog stays up until handler message 2 or onError.
        mDialog.show();
        isNetFlag = true;
        ProgressSubscriber<String> subscriber = new ProgressSubscriber<String>(this, false, mToastUtil) {
            @Override
            public void onError(Throwable e) {
                // No handler message comes on this path, so the dialog and the flag are reset
                // here.
                super.onError(e);
                mDialog.dismiss();
                isNetFlag = false;
            }

            @Override
            public void onNext(final String s) {
                super.onNext(s);
                // Parsing runs off the main thread; beans is filled here and read on the main
                // thread only after the handler receives message 1.
                mExecutorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Cleared first, so a reply without usable "data" leaves the list
                            // empty and the no-data text is shown.
                            beans.clear();
                            JSONObject object = new JSONObject(s);
                            if (object.has("data")
                                    && ToolUtil.checkString(object.getString("data"))) {
                                List<BYCemOtherBean> list = GsonUtils.gsonToList(object
                                        .getString("data"), BYCemOtherBean.class);
                                for (BYCemOtherBean bean : list) {
                                    // the server gives seconds; the chart takes milliseconds
                                    bean.setTime(bean.getTime() * 1000);
                                }
                                beans.addAll(list);
                            }
                            // Sent only after a full parse; on JSONException this is skipped and
                            // only message 2 follows.
                            Message message = Message.obtain();
                            message.what = 1;
                            handler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block always sends message 2, so the dialog closes and
                            // isNetFlag clears even after a parse error.
                            Message message = Message.obtain();
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    }
                });
            }
        };
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("device_id", deviceId);
        // With begin_time at midnight and an interval of 86400 seconds, the request covers that
        // whole day.
        map.put("interval", String.valueOf(DEFAULT_INTERVAL));
        // Converts milliseconds to seconds: a realDate of 1000000000 ms sends "1000000".
        map.put("begin_time", String.valueOf(realDate.getTime() / 1000));
        AppClient.getInstance().getOneDaySData(this, subscriber, map);
    }

    @OnClick({R.id.history_pm25, R.id.history_pm10, R.id.history_hcho, R.id.history_co, R.id.history_co2,
            R.id.history_noise, R.id.history_lux, R.id.history_wind_speed, R.id.history_mbar, R.id.history_temp,
            R.id.history_humity, R.id.history_lastTime, R.id.history_nextTime, R.id.history_selectTime,
            R.id.history_cancel})
    public void onHistoryClick(View view) {
        switch (view.getId()) {
            case R.id.history_cancel:
                finish();
                break;
            case R.id.history_selectTime:
                mTimePickerView.show();
                break;
            case R.id.history_lastTime:
                // Calendar.add rolls across month and year ends, for example from the 1st back to
                // the last day of the previous month.
                currentCalender.add(Calendar.DAY_OF_MONTH, -1);
                setTimeAndGetData();
                break;
            case R.id.history_nextTime:
                currentCalender.add(Calendar.DAY_OF_MONTH, 1);
                setTimeAndGetData();
                break;
            case R.id.history_co2:
                // Each sensor button passes its view, its ChartService code and the unit shown
                // above the chart.
                selectType(co2Tv, 1, "ppm");
                break;
            case R.id.history_hcho:
                selectType(hchoTv, 2, "mg/m³");
                break;
            case R.id.history_humity:
                selectType(humityTv, 3, "%RH");
                break;
            case R.id.history_pm10:
                selectType(pm10Tv, 4, "ug/m³");
                break;
            case R.id.history_pm25:
                selectType(pm25Tv, 5, "ug/m³");
                break;
            case R.id.history_temp:
                selectType(tempTv, 6, "℃");
                break;
            case R.id.history_co:
                selectType(coTv, 8, "ppm");
                break;
            case R.id.history_noise:
                selectType(noiseTv, 9, "dB");
                break;
            case R.id.history_lux:
                selectType(luxTv, 10, "lux");
                break;
            case R.id.history_wind_speed:
                selectType(speedTv, 11, "m/s");
                break;
            case R.id.history_mbar:
                selectType(mbarTv, 12, "mbar");
                break;
        }
    }

    /**
     * Switching sensors redraws from the day already loaded, without a new request. The selected
     * sensor is ignored, and a switch during a request is refused.
     */
    private void selectType(TextView tv, int newType, String unit) {
        if (type == newType) {
            return;
        }
        if (isNetFlag) {
            mToastUtil.showTextShort(getResources().getString(R.string.historyActivity_request_data));
            return;
        }
        resetColor();
        tv.setTextColor(Color.parseColor("#3bd9ba"));
        unitTv.setText(unit);
        // type is set before drawing, so later handler redraws for a new day use the new sensor
        // too.
        type = newType;
        mChartService.updateByAllChart(beans, type);
    }

    public void setTimeAndGetData() {
        // realDate must be updated before the request, because begin_time is read from it.
        realDate = currentCalender.getTime();
        // The date label changes before the reply arrives.
        timeTv.setText(mDateFormat.format(realDate));
        getDataFromNet();
    }

    //resets the sensor buttons' colour
    public void resetColor() {
        // All eleven buttons go white; the caller then highlights one.
        pm25Tv.setTextColor(Color.parseColor("#ffffff"));
        pm10Tv.setTextColor(Color.parseColor("#ffffff"));
        hchoTv.setTextColor(Color.parseColor("#ffffff"));
        coTv.setTextColor(Color.parseColor("#ffffff"));
        co2Tv.setTextColor(Color.parseColor("#ffffff"));
        noiseTv.setTextColor(Color.parseColor("#ffffff"));
        luxTv.setTextColor(Color.parseColor("#ffffff"));
        speedTv.setTextColor(Color.parseColor("#ffffff"));
        mbarTv.setTextColor(Color.parseColor("#ffffff"));
        tempTv.setTextColor(Color.parseColor("#ffffff"));
        humityTv.setTextColor(Color.parseColor("#ffffff"));
    }

    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();
        // The earliest pickable day is fixed; the latest is the last day of the year
        // currentCalender held when the picker was built.
        startDate.set(2013, Calendar.JANUARY, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(currentCalender.get(Calendar.YEAR), Calendar.DECEMBER, 31);
        mTimePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                LogUtil.e("picked date", "date=" + date.getTime());
                // The picked date is moved to midnight so that picking the same day again compares
                // equal with realDate, which is also at midnight.
                currentCalender.setTime(date);
                setDayStart();
                //the same day again asks nothing
                if (realDate.getTime() / 1000 == currentCalender.getTime().getTime() / 1000) {
                    return;
                }
                setTimeAndGetData();
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel(getResources().getString(R.string.historyActivity_dialog_year),
                        getResources().getString(R.string.historyActivity_dialog_month),
                        getResources().getString(R.string.historyActivity_dialog_day), "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#cccccc"))
                .setTitleBgColor(Color.parseColor("#fdfdfd"))
                .setCancelColor(Color.parseColor("#FF2FC6F4"))
                .setSubmitColor(Color.parseColor("#FF2FC6F4"))
                .setContentSize(21)
                .setDate(currentCalender)
                .setRangDate(startDate, endDate)
                .setOutSideCancelable(true)
                .setBackgroundId(0x66000000)
                .setDecorView(null)
                .build();
    }

    /**
     * Message 1 shows either the chart or the no-data text, and message 2 closes the loading
     * dialog.
     */
    Handler handler = new Handler() {

        // The handler is created with the activity on the main thread, so these view changes run
        // there.
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                if (msg.what == 1) {
                    // A non-empty day redraws with the current type; an empty one hides both the
                    // chart and the unit label.
                    if (beans.size() > 0) {
                        mGraphicalView.setVisibility(View.VISIBLE);
                        noDataTv.setVisibility(View.GONE);
                        unitTv.setVisibility(View.VISIBLE);
                        mChartService.updateByAllChart(beans, type);
                    } else {
                        mGraphicalView.setVisibility(View.GONE);
                        noDataTv.setVisibility(View.VISIBLE);
                        unitTv.setVisibility(View.GONE);
                    }
                } else if (msg.what == 2) {
                    if (mDialog.isShowing())
                        mDialog.dismiss();
                }
                // Cleared for either message; message 2 always follows onNext, so the flag cannot
                // stay set after a reply.
                isNetFlag = false;
            }
        }

    };
}
