/*
 * Polls the server every second for the devices a caller supplies and broadcasts the data it gets
 * back. A client binds, gets the service from LoopBinder, and calls startLoop or setArray, which
 * schedule LooperRunnable once on a single-thread executor. Each tick, unless stopped or offline,
 * sends the user id and the device array through AppClient.getDataFromDynamic and keeps the
 * Subscription. A non-empty "data" field in a reply is posted to EventBus as a DataEvent. stopLoop
 * and continueLoop only flip isStop, which the next tick reads.
 */
package com.norribex.network;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.norribex.event.DataEvent;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.LogUtil;
import com.norribex.util.NetWorkUtil;
import com.norribex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

/**
 * Description : - 循环发送请求,刷新
 */
public class LoopInfoService extends Service {

    /**
     * Initial delay and period of the schedule, both in seconds: the first tick runs one second
     * after scheduling, then one runs every second.
     */
    private int startTime = 1;
    private int delayTime = 1;

    private ScheduledExecutorService mExecutorService;

    private IBinder mBinder = new LoopBinder();
    private LooperRunnable looperRunnable;

    /**
     * Volatile because binder callers write it while the executor thread reads it in run.
     */
    private volatile boolean isStop = false;
    /**
     * Requests sent by earlier ticks, kept so a later tick can cancel them; added to and cleared
     * only inside run.
     */
    private List<Subscription> subscriptions = new ArrayList<Subscription>();

    /**
     * Count of requests sent and not yet completed or failed: raised before each send, lowered by
     * the subscriber callbacks, reset to 0 whenever the list is cancelled.
     */
    private int num = 0;

    /**
     * Replaced whole by startLoop and setArray; each tick serializes whatever array is current at
     * that moment.
     */
    private volatile JSONArray deviceArray = new JSONArray();

    @Override
    public void onCreate() {
        super.onCreate();
        if (mExecutorService != null) {
            mExecutorService.shutdown();
            mExecutorService = null;
        }
        mExecutorService = Executors.newSingleThreadScheduledExecutor();


    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isStop = true;
        if (mExecutorService != null) {
            // One last tick sees isStop and cancels the requests still outstanding.
            if (looperRunnable != null) {
                mExecutorService.execute(looperRunnable);
            }
            // shutdown cancels the periodic task but still runs the tick queued just above.
            mExecutorService.shutdown();
            mExecutorService = null;
        }

    }

    public class LoopBinder extends Binder {
        public LoopInfoService getService() {
            return LoopInfoService.this;
        }
    }

    /**
     * Set on first scheduling, so later startLoop or setArray calls only swap the array instead of
     * adding a second periodic task.
     */
    private boolean startFlag = false;

    /**
     * Also clears isStop, unlike setArray, so it resumes a stopped loop. Must be called between
     * onCreate and onDestroy, since it schedules on mExecutorService.
     */
    public void startLoop(JSONArray jsonArray) {
        deviceArray = jsonArray;
        isStop = false;
        if (!startFlag) {
            looperRunnable = new LooperRunnable();
            mExecutorService.scheduleAtFixedRate(looperRunnable, startTime, delayTime, TimeUnit.SECONDS);
            startFlag = true;
        }
    }

    public void setArray(JSONArray jsonArray) {
        deviceArray = jsonArray;
        if (!startFlag) {
            looperRunnable = new LooperRunnable();
            mExecutorService.scheduleAtFixedRate(looperRunnable, startTime, delayTime, TimeUnit.SECONDS);
            startFlag = true;
        }
    }

    public void continueLoop() {
        isStop = false;
    }

    public void stopLoop() {
        isStop = true;
    }

    private class LooperRunnable implements Runnable {
        @Override
        public void run() {

            if (deviceArray == null) {
                LogUtil.e("loopService", "jsonArray为空");
                return;
            } else {
                // A stopped tick cancels every kept request and resets num, and does so again each
                // second until continueLoop or startLoop clears isStop.
                if (isStop) {
                    if (deviceArray == null) {
                        return;
                    }
                    LogUtil.e("loopService", "stop 为true");
                    for (Subscription subscription : subscriptions) {
                        if (!subscription.isUnsubscribed()) {
                            subscription.unsubscribe();
                        }
                    }
                    subscriptions.clear();
                    num = 0;
                    return;
                }
            }

            //解绑订阅
            if (num > 4) {
                for (Subscription subscription : subscriptions) {
                    if (!subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                    }
                }
                subscriptions.clear();
                num = 0;
            }

            //判断网络
            boolean hasNet = NetWorkUtil.isNetworkAvailable(getApplicationContext());
            // Without a network this tick sends nothing and num is unchanged.
            if (!hasNet) {
                return;
            }


            final Subscriber subscriber = new Subscriber<String>() {


                @Override
                public void onCompleted() {
                    num--;
                }

                @Override
                public void onError(Throwable e) {
                    num--;

                }

                @Override
                public void onNext(String s) {


                    try {
                        // A reply that is not JSON, that lacks "data", or whose data fails
                        // ToolUtil.checkString posts nothing; parse errors are only printed.
                        JSONObject jsonObject = new JSONObject(s);

                        if (jsonObject.has("data")) {
                            if (ToolUtil.checkString(jsonObject.getString("data"))) {
                                EventBus.getDefault().post(new DataEvent(jsonObject.getString("data")));
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }


                }

            };

            //请求数据


            Map<String, String> map = new HashMap<>();
            map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());

            // The whole device array goes as one JSON string in the "device" field.
            map.put("device", deviceArray.toString());

            num++;

            Subscription subscription = AppClient.getInstance().getDataFromDynamic(subscriber, map);
            subscriptions.add(subscription);


        }
    }
}
