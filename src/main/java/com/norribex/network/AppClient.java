/*
 * Wraps one OkHttp client and one Retrofit service as a lazily created singleton, with one method
 * per server call; each takes a parameter map and a String Subscriber. Most methods bind the
 * ApiStores Observable to an activity's or fragment's lifecycle and pass it to composeRequest,
 * which throttles it, runs it on an io thread, checks the JSON res_code through HttpResultFun and
 * delivers the result on the Android main thread. Bodies stay raw strings, so subscribers parse
 * the JSON themselves. The icon uploads and logout build their own chains and skip the res_code
 * check.
 */
package com.norribex.network;

import com.norribex.util.BitmapUtil;
import com.norribex.util.LogUtil;
import com.norribex.util.ToolUtil;
import com.tjy.Tools.log;
import com.trello.rxlifecycle.components.support.RxFragment;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AppClient {

    /**
     * Root that Retrofit resolves every relative ApiStores path against; Retrofit requires a base
     * URL that ends with a slash, as this one does.
     */
    public static final String BASE_URL = "https://api.example:9292/";
    /**
     * volatile is what makes the double-checked locking in getInstance work: a thread that reads a
     * non-null value also sees the client, Retrofit and service fields the constructor filled in.
     */
    private static volatile AppClient mAppClient;
    /**
     * Built once by initHttpClient and handed to mRetrofit, so every request shares its connection
     * pool, timeouts and retry setting.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Retrofit-generated implementation of ApiStores; every request method below starts from one
     * of its calls, which return Observables because of the Rx call adapter.
     */
    private ApiStores mApiStores;
    private Retrofit mRetrofit;


    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both saw null from each building a separate client and service.
     */
    public static AppClient getInstance() {
        if (mAppClient == null) {
            synchronized (AppClient.class) {
                if (mAppClient == null) {
                    mAppClient = new AppClient();
                }
            }
        }
        return mAppClient;
    }

    /**
     * Order matters here: initHttpClient must fill mOkHttpClient before the builder reads it, and
     * the service proxy can only be created after Retrofit is built.
     */
    private AppClient() {

        initHttpClient();
        // ScalarsConverterFactory passes String bodies through unchanged, so each endpoint yields
        // the raw response text that HttpResultFun later parses as JSON; RxJavaCallAdapterFactory
        // lets ApiStores methods return Observables instead of Calls.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(mOkHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        mApiStores = mRetrofit.create(ApiStores.class);
    }

    private void initHttpClient() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            //设置超时
            builder.connectTimeout(20, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);
            // OkHttp may silently repeat a request after certain connectivity failures, so a call
            // can take longer than one 20-second timeout before the subscriber sees an error.
            builder.retryOnConnectionFailure(true);
            mOkHttpClient = builder.build();
        } catch (Exception e) {

        }
    }

    /**
     * Passing null key managers and trust managers to init makes the platform's default ones
     * apply, so sockets from this factory check certificates the way the system does; getInstance
     * throws if TLS is not available.
     */
    public SSLSocketFactory getSSLSocketFactory() throws Exception {
        // 使用系统默认的证书信任管理器
        final SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, null, new SecureRandom());
        return sslContext.getSocketFactory();

    }

    /**
     * 检测手机号码是否可用
     */
    public void checkMobiel(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        // Pattern shared by most methods below: the lifecycle binding is applied first, so when
        // the activity reaches its end event the stream ends and the subscriber is not called for
        // a screen that is gone; composeRequest then adds throttling, threading and the res_code
        // check and subscribes.
        Observable observable = mApiStores.checkMobile(map)
                .compose(activity.<String>bindToLifecycle());
        composeRequest(observable, subscriber);
    }

    /**
     * 获取验证码
     */
    public void getMessageCode(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        Observable observable = mApiStores.getMessageCode(map)
                .compose(activity.<String>bindToLifecycle());
        composeRequest(observable, subscriber);
    }


    /**
     * 验证验证码
     */
    public void checkMessageCode(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        Observable observable = mApiStores.checkVerifyCode(map)
                .compose(activity.<String>bindToLifecycle());
        composeRequest(observable, subscriber);
    }

    /**
     * 绑定手机号码
     */
    public void bindMobile(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        Observable observable = mApiStores.bindMobile(map)
                .compose(activity.<String>bindToLifecycle());
        composeRequest(observable, subscriber);
    }

    /**
     * 第三方绑定
     */
    public void thirdBind(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        Observable observable = mApiStores.thirdBind(map)
                .compose(activity.<String>bindToLifecycle());
        composeRequest(observable, subscriber);
    }

    /**
     * 第三方解绑
     */
    public void unThirdBind(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        Observable observable = mApiStores.thirdUnbind(map)
                .compose(activity.<String>bindToLifecycle());
        composeRequest(observable, subscriber);
    }


    /**
     * 注册
     */
    public void register(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        Observable observable = mApiStores.register(map)
                .compose(activity.<String>bindToLifecycle());
        composeRequest(observable, subscriber);
    }

    /**
     * 找回密码
     */
    public void findPassword(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        Observable observable = mApiStores.findPassword(map)
                .compose(activity.<String>bindToLifecycle());
        composeRequest(observable, subscriber);
    }


    /**
     * 登录
     * 普通登录
     * 以及第三方登录
     */
    public void login(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map, int type) {
        // A type equal to ToolUtil.TYPE_MOBILE selects the mobile-number login; any other value,
        // including an unexpected one, sends the same map to the third-party login endpoint.
        Observable observable = null;
        if (type == ToolUtil.TYPE_MOBILE) {
            observable = mApiStores.login(map)
                    .compose(activity.<String>bindToLifecycle());
        } else {
            observable = mApiStores.thirdLogin(map)
                    .compose(activity.<String>bindToLifecycle());
        }
        composeRequest(observable, subscriber);
    }

    /**
     * 忘记密码
     */
    public void forgetPassword(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        Observable observable = mApiStores.forgetPassword(map)
                .compose(activity.<String>bindToLifecycle());
        composeRequest(observable, subscriber);
    }

    /**
     * 修改个人信息
     */
    public void updateUserInfo(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        Observable observable = mApiStores.updateUserInfo(map)
                .compose(activity.<String>bindToLifecycle());
        composeRequest(observable, subscriber);
    }


    /**
     * 上传图像
     */
    public void updateUserIcon(RxFragment fragment, Subscriber<String> subscriber, final String user_id, String path) {
        // The path is wrapped in an Observable and subscribed on an io thread, so the file read
        // and byte conversion in flatMap happen off the main thread. Unlike composeRequest, this
        // chain has no HttpResultFun step, so the subscriber receives the body even when its
        // res_code reports a failure.
        Observable.just(path)
                .compose(fragment.bindToLifecycle())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String path) {
                        byte[] mImage = BitmapUtil.pathToBytes(path);
                        LogUtil.e("图像大小", "大小为：" + mImage.length);
                        Map<String, RequestBody> requestBodyMap = new HashMap<String, RequestBody>();
                        // Created with no media type, so this part carries the id text without a
                        // Content-Type header.
                        requestBodyMap.put("user_id", RequestBody.create(null, user_id));
                        // The key embeds a closing quote and a filename, so when it is written
                        // into the part's name attribute the header reads name="icon";
                        // filename="icon.png" and the server sees the bytes as an uploaded file.
                        requestBodyMap.put("icon\"; filename=\"icon.png", RequestBody.create(MediaType.parse("image/*"), mImage));
                        return mApiStores.changeUserIcon(requestBodyMap);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 上传图像
     */
    public void updateUserIcon(RxFragmentActivity activity, Subscriber<String> subscriber, final String user_id, String path) {
        // Same chain as the fragment overload; only the lifecycle source differs, so a change to
        // one upload path should be mirrored in the other.
        Observable.just(path)
                .compose(activity.bindToLifecycle())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String path) {
                        byte[] mImage = BitmapUtil.pathToBytes(path);
                        LogUtil.e("图像大小", "大小为：" + mImage.length);
                        Map<String, RequestBody> requestBodyMap = new HashMap<String, RequestBody>();
                        requestBodyMap.put("user_id", RequestBody.create(null, user_id));
                        requestBodyMap.put("icon\"; filename=\"icon.png", RequestBody.create(MediaType.parse("image/*"), mImage));
                        return mApiStores.changeUserIcon(requestBodyMap);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 修改手机号码
     */
    public void changeMobile(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        Observable observable = mApiStores.changeMobile(map)
                .compose(activity.<String>bindToLifecycle());
        composeRequest(observable, subscriber);
    }

    /**
     * 修改密码
     */
    public void changePassword(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        Observable observable = mApiStores.changePassword(map)
                .compose(activity.<String>bindToLifecycle());
        composeRequest(observable, subscriber);
    }

    /**
     * 退出登录
     */
    public void logout(Map<String, String> map) {
        // Fire-and-forget: not bound to any lifecycle and not passed through HttpResultFun, so
        // nothing reports whether the server accepted the logout.
        Observable observable = mApiStores.logOut(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
        // The explicit empty error action swallows failures; subscribing with only a success
        // action would make RxJava raise OnErrorNotImplementedException when the request fails.
        observable.subscribe(Actions.empty(), Actions.empty());
    }

    /**
     * 意见反馈
     */
    public void feedback(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        Observable observable = mApiStores.feedback(map)
                .compose(activity.<String>bindToLifecycle());
        composeRequest(observable, subscriber);
    }


    /**
     * 获取项目列表
     */
    public void getProjectList(RxFragment fragment, Subscriber<String> subscriber, Map<String, String> map) {
        LogUtil.e("获取专题列表", map.toString());
        // Unlike the other calls, a complete address string is passed to ApiStores together with
        // the map.
        Observable observable = mApiStores.getProjectList("http://topics.example:9123/Air_Social/v1/obtain_specialtopic", map)
                .compose(fragment.bindToLifecycle());
        composeRequest(observable, subscriber);
    }

    /**
     * 获取设备列表
     */
    public void getDeviceList(RxFragment fragment, Subscriber<String> subscriber, Map<String, String> map) {
        // Fragment overload of getDeviceList; it calls the same endpoint as the activity version
        // but does not log the map.
        Observable observable = mApiStores.getDeviceList(map)
                .compose(fragment.bindToLifecycle());
        composeRequest(observable, subscriber);
    }

    /**
     * 获取设备列表
     */
    public void getDeviceList(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        LogUtil.e("获取设备列表", map.toString());
        Observable observable = mApiStores.getDeviceList(map)
                .compose(activity.bindToLifecycle());
        composeRequest(observable, subscriber);
    }

    /**
     * 获取设备列表
     */
    public void getDeviceList1(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        // Behaves like the activity overload of getDeviceList without its log line, sending the
        // same map to the same endpoint.
        Observable observable = mApiStores.getDeviceList(map)
                .compose(activity.bindToLifecycle());
        composeRequest(observable, subscriber);
    }


    /**
     * 获取监控列表
     */
    public void getMonitorList(RxFragment fragment, Subscriber<String> subscriber, Map<String, String> map) {
        LogUtil.e("获取监控列表map", map.toString());
        Observable observable = mApiStores.getMonitorList(map)
                .compose(fragment.bindToLifecycle());
        composeRequest(observable, subscriber);
    }

    /**
     * 获取监控列表
     */
    public void getMonitorList(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        LogUtil.e("获取监控列表map", map.toString());
        Observable observable = mApiStores.getMonitorList(map)
                .compose(activity.bindToLifecycle());
        composeRequest(observable, subscriber);
    }

    /**
     * 添加到监控
     */
    public void addMonitor(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        LogUtil.e("添加监控设备map", map.toString());
        Observable observable = mApiStores.addMonitorDevice(map)
                .compose(activity.bindToLifecycle());
        composeRequest(observable, subscriber);
    }


    /**
     * 从监控列表移除
     */
    public void removeMonitor(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        LogUtil.e("移除监控设备map", map.toString());
        Observable observable = mApiStores.removeMonitorDevice(map)
                .compose(activity.bindToLifecycle());
        composeRequest(observable, subscriber);
    }

    /**
     * 取消关注或者取消拥有的设备
     */
    public void removeOrCancelDevice(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        LogUtil.e("移除或者取消关注设备map", map.toString());
        Observable observable = mApiStores.remove(map)
                .compose(activity.bindToLifecycle());
        composeRequest(observable, subscriber);
    }


    /**
     * 获取设备的IP地址和端口号
     */
    public void getDeviceIp(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        LogUtil.e("获取设备ip地址和端口号map", map.toString());
        Observable observable = mApiStores.getServerInfo(map)
                .compose(activity.bindToLifecycle());
        composeRequest(observable, subscriber);
    }


    /**
     * 设置设备可见性
     */
    public void setDeviceVisible(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        LogUtil.e("设置设备可见性map", map.toString());
        Observable observable = mApiStores.setDeviceVisible(map)
                .compose(activity.bindToLifecycle());
        composeRequest(observable, subscriber);
    }


    /**
     * 更改设备别名
     */
    public void changeDeviceName(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        LogUtil.e("修改设备别名map", map.toString());
        Observable observable = mApiStores.changeDeviceName(map)
                .compose(activity.bindToLifecycle());
        composeRequest(observable, subscriber);
    }


    /**
     * 配网查询设备
     */
    public void seachConfigDevice(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map, final int type) {
        // type only changes the log tag, for example type 2 gives a tag ending in 2; the request
        // itself is the same for every type.
        LogUtil.e("配网map" + type, map.toString());
        Observable observable = mApiStores.seachConfigDevice(map)
                .compose(activity.bindToLifecycle());
        composeRequest(observable, subscriber);
    }

    /**
     * 968配网绑定
     */
    public void bindDevice_968(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        // Same ApiStores.bindDevice endpoint as bindByCEMDevice; the two methods differ only in
        // their log call.
        LogUtil.e("配网绑定设备map", map.toString());
        Observable observable = mApiStores.bindDevice(map)
                .compose(activity.bindToLifecycle());
        composeRequest(observable, subscriber);

    }


    /**
     * 根据mac地址，获取设备信息
     */
    public void getDeviceInfo(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        LogUtil.e("根据mac地址获取设备信息map", map.toString());
        Observable observable = mApiStores.getDeviceInfo(map)
                .compose(activity.bindToLifecycle());
        composeRequest(observable, subscriber);

    }

    /**
     * 模糊查询设备
     */
    public void fuzzySearchDevice(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        LogUtil.e("模糊查询map", map.toString());
        Observable observable = mApiStores.fuzzSearch(map)
                .compose(activity.bindToLifecycle());
        composeRequest(observable, subscriber);
    }

    /**
     * 添加设备
     */
    public void addDevice(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        LogUtil.e("添加设备map", map.toString());
        Observable observable = mApiStores.addDevice(map)
                .compose(activity.bindToLifecycle());
        composeRequest(observable, subscriber);

    }

    /**
     * 邀请或者询问关注
     */
    public void inviteFollow(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        LogUtil.e("邀请关注map", map.toString());
        Observable observable = mApiStores.inviteOrAskFollow(map)
                .compose(activity.bindToLifecycle());
        composeRequest(observable, subscriber);

    }


    /**
     * 申请关注
     */
    public void applyFollow(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        // Writes into the caller's map, so msg_type is always sent as applyfor, replacing any
        // value the caller set, and the caller's map keeps that entry afterwards.
        map.put("msg_type", "applyfor");
        LogUtil.e("申请关注map", map.toString());
        Observable observable = mApiStores.applyFollow(map)
                .compose(activity.bindToLifecycle());
        composeRequest(observable, subscriber);

    }


    /**
     * 移除关注
     */
    public void deleteFollower(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        LogUtil.e("移除关注map", map.toString());

        Observable observable = mApiStores.removeFollower(map)
                .compose(activity.bindToLifecycle());
        composeRequest(observable, subscriber);

    }


    /**
     * 获取关注列表
     */
    public void getFollowerList(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        LogUtil.e("获取关注列表map", map.toString());
        Observable observable = mApiStores.getFollowerList(map)
                .compose(activity.bindToLifecycle());
        composeRequest(observable, subscriber);
    }

    /**
     * 消息列表
     */
    public void getMessageList(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        LogUtil.e("获取消息列表map", map.toString());
        Observable observable = mApiStores.getMessage(map)
                .compose(activity.bindToLifecycle());
        composeRequest(observable, subscriber);
    }

    /**
     * 删除消息
     */
    public void deleteMessage(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        LogUtil.e("删除消息map", map.toString());
        Observable observable = mApiStores.deleteMessage(map)
                .compose(activity.bindToLifecycle());
        composeRequest(observable, subscriber);
    }


    /**
     * 处理消息
     */
    public void handleMessage(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        LogUtil.e("处理消息map", map.toString());
        Observable observable = mApiStores.handleMessage(map)
                .compose(activity.bindToLifecycle());
        composeRequest(observable, subscriber);
    }


    /**
     * 获取动态
     */
    public Subscription getDataFromDynamic(Subscriber<String> subscriber, Map<String, String> map) {
        LogUtil.e("动态获取数据", map.toString());
        // No lifecycle binding here, so the returned Subscription is the only way to stop the
        // request; a caller that drops it will still get callbacks after its screen closes.
        Observable observable = mApiStores.getDynamicData(map);
        return composeRequest(observable, subscriber);
    }

    /**
     * 获取历史数据
     */
    public void getHistoryData(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        LogUtil.e("获取历史数据map", map.toString());
        Observable observable = mApiStores.getHistoryData(map)
                .compose(activity.bindToLifecycle());
        composeRequest(observable, subscriber);
    }


    /**
     * Shared tail of most requests: throttle, validate, move the network call to an io thread and
     * deliver on the main thread. It returns the Subscription, though only getDataFromDynamic
     * passes it back to its caller.
     */
    private Subscription composeRequest(Observable<String> observable, Subscriber<String> subscriber) {
        // throttleFirst forwards the first item and drops any further item arriving within 500 ms
        // of it; map then runs HttpResultFun on each surviving body, so a rejected response
        // becomes an onError for the subscriber.
        return observable.throttleFirst(500, TimeUnit.MILLISECONDS)
                .map(new HttpResultFun())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * Turns a raw body into either the same string or an ApiException; because RxJava routes
     * exceptions thrown inside map to onError, the subscriber's onNext only ever sees bodies whose
     * res_code is E_0000.
     */
    private class HttpResultFun implements Func1<String, String> {
        @Override
        public String call(String s) {
            // A body that ToolUtil.checkString rejects is treated as no network and reported with
            // code 00001 rather than being parsed.
            if (ToolUtil.checkString(s)) {
                LogUtil.e("字符串",s);
                try {
                    JSONObject object = new JSONObject(s);
                    // Traces: {"res_code":"E_0000"} returns the original string;
                    // {"res_code":"E_1001","res_msg":"x"} throws ApiException("E_1001","x");
                    // {"a":1} throws code 00002 because res_code is missing.
                    if (!object.has("res_code")) {
                        throw new ApiException("00002", "当前网络异常！");
                    } else if (!object.getString("res_code").equals("E_0000")) {
                        throw new ApiException(object.getString("res_code"), object.optString("res_msg"));
                    } else {
                        return s;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw new ApiException("00002", "当前网络异常！");
                }
            } else {
                throw new ApiException("00001", "当前没有网络！");
            }
        }
    }


    /**
     * 绑定设备
     */
    public void bindByCEMDevice(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        // Logs through log.e instead of LogUtil.e, and sends the map to the same bindDevice
        // endpoint that bindDevice_968 uses.
        log.e("添加设备map" + map.toString());
        Observable observable = mApiStores.bindDevice(map)
                .compose(activity.bindToLifecycle());
        composeRequest(observable, subscriber);
    }

    /**
     * Requests the newest time for the parameters in the map, using the standard lifecycle binding
     * and composeRequest path; the log tag text is the same as in handleMessage and
     * getOneDaySData.
     */
    public void getNewestTime(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        log.e("处理消息map" + map.toString());
        Observable observable = mApiStores.getNewestTime(map)
                .compose(activity.bindToLifecycle());
        composeRequest(observable, subscriber);
    }

    /**
     * 获取一天的数据
     */
    public void getOneDaySData(RxFragmentActivity activity, Subscriber<String> subscriber, Map<String, String> map) {
        log.e("处理消息map" + map.toString());
        // Same flow as the other activity-bound calls: the subscriber gets the raw JSON for one
        // day of data on the main thread, or an ApiException when res_code is not E_0000.
        Observable observable = mApiStores.getOneDaySData(map)
                .compose(activity.bindToLifecycle());
        composeRequest(observable, subscriber);
    }
}
