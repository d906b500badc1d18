/*
 * Declares each backend endpoint as a Retrofit POST whose reply body comes back as an Observable
 * of String. Nearly all calls are form-encoded and send the map's entries as fields.
 * change_user_icon is multipart and sends RequestBody parts, and getProjectList takes its whole
 * url as an argument. Fixed paths are relative to the Retrofit base url and share the
 * Air_Social/v1/ prefix. Callers build the map with whatever keys the endpoint expects; nothing
 * here checks them.
 */
package com.norribex.network;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The backend's REST API; every reply is a JSON string with res_code and res_msg.
 */
public interface ApiStores {

    /**
     * Each call returns a cold Observable: nothing is sent until it is subscribed, and every new
     * subscription sends the request again.
     */
    @FormUrlEncoded
    @POST("Air_Social/v1/check_mobile")
    Observable<String> checkMobile(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/get_message_code")
    Observable<String> getMessageCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/check_verify_code")
    Observable<String> checkVerifyCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/bind_mobile")
    Observable<String> bindMobile(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/third_bind")
    Observable<String> thirdBind(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/third_unbind")
    Observable<String> thirdUnbind(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/register")
    Observable<String> register(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/find_password")
    Observable<String> findPassword(@FieldMap Map<String, String> map);

    /**
     * Retrofit URL-encodes each key and value of the map and refuses a null key or value with
     * IllegalArgumentException before anything is sent.
     */
    @FormUrlEncoded
    @POST("Air_Social/v1/login")
    Observable<String> login(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/third_login")
    Observable<String> thirdLogin(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/forget_password")
    Observable<String> forgetPassword(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/update_user_info")
    Observable<String> updateUserInfo(@FieldMap Map<String, String> map);

    /**
     * Each map key becomes a part name with its RequestBody as content, sent as
     * multipart/form-data, so file bytes pass without URL-encoding.
     */
    @Multipart
    @POST("Air_Social/v1/change_user_icon")
    Observable<String> changeUserIcon(@PartMap Map<String, RequestBody> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/change_mobile")
    Observable<String> changeMobile(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/change_password")
    Observable<String> changePassword(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/log_out")
    Observable<String> logOut(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/feedback")
    Observable<String> feedback(@FieldMap Map<String, String> map);

    /**
     * There is no fixed path here: an absolute url argument is used as given, and a relative one
     * is resolved against the base url. This is how the topic list can come from another server.
     */
    @FormUrlEncoded
    @POST
    Observable<String> getProjectList(@Url String url, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/get_device_list")
    Observable<String> getDeviceList(@FieldMap Map<String, String> map);

    /**
     * Its reply's devices array is what MonitorBean describes.
     */
    @FormUrlEncoded
    @POST("Air_Social/v1/get_monitor_list")
    Observable<String> getMonitorList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/add_monitor_device")
    Observable<String> addMonitorDevice(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/remove_monitor_device")
    Observable<String> removeMonitorDevice(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/remove")
    Observable<String> remove(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/get_server_info")
    Observable<String> getServerInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/set_device_visible")
    Observable<String> setDeviceVisible(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/change_device_name")
    Observable<String> changeDeviceName(@FieldMap Map<String, String> map);

    /**
     * The path must match the server's exactly, spelling included, and the method name copies that
     * spelling.
     */
    @FormUrlEncoded
    @POST("Air_Social/v1/seach_config_device")
    Observable<String> seachConfigDevice(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/bind_device")
    Observable<String> bindDevice(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/get_device_info")
    Observable<String> getDeviceInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/fuzz_search")
    Observable<String> fuzzSearch(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/add_device")
    Observable<String> addDevice(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/invite_or_ask_follow")
    Observable<String> inviteOrAskFollow(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/apply_follow")
    Observable<String> applyFollow(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/remove_follower")
    Observable<String> removeFollower(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/get_follower_list")
    Observable<String> getFollowerList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/get_message")
    Observable<String> getMessage(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/delete_message")
    Observable<String> deleteMessage(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/handle_message")
    Observable<String> handleMessage(@FieldMap Map<String, String> map);

    /**
     * Its reply's data holds the latest readings that MonitorBean keeps as text.
     */
    @FormUrlEncoded
    @POST("Air_Social/v1/get_dynamic_data")
    Observable<String> getDynamicData(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/get_history_data")
    Observable<String> getHistoryData(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("Air_Social/v1/get_newest_time")
    Observable<String> getNewestTime(@FieldMap Map<String, String> map);

    /**
     * The Java name drops the path's inner underscores; the path itself is what the server sees.
     */
    @FormUrlEncoded
    @POST("Air_Social/v1/get_one_day_s_data")
    Observable<String> getOneDaySData(@FieldMap Map<String, String> map);
}
