/*
 * Lets the signed-in user add a monitor device, or find and follow other users' devices. Seven
 * device buttons each open AddMachineActivity with a deviceType, a title and, for some, a
 * deviceName extra. The search box (Enter key or search button) sends the query through
 * searchInfo, which fills the beans list that SearchDeviceAdapter displays. A digits-only query is
 * first tried as an IMEI and then falls back to a name search with the same text. The adapter
 * calls back into care to send a follow request for one row, and user_id, read once in onCreate,
 * goes with every request.
 */
package com.norribex.seeair_english;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.adapter.SearchDeviceAdapter;
import com.norribex.bean.SearchBean;
import com.norribex.network.ApiException;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.LogUtil;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListActivity extends BaseActivity implements SearchDeviceAdapter.OnCareListener {
    @BindView(R.id.add_monitor_list_968)
    TextView device_968;
    @BindView(R.id.add_monitor_list_969)
    TextView device_969;
    @BindView(R.id.add_monitor_list_9680)
    TextView device_9680;
    @BindView(R.id.add_monitor_list_9681)
    TextView device_9681;
    @BindView(R.id.add_monitor_list_9682)
    TextView device_9682;
    @BindView(R.id.add_monitor_list_9680w)
    TextView device_9680w;
    @BindView(R.id.add_monitor_list_9681w)
    TextView device_9681w;
    @BindView(R.id.add_monitor_search_content)
    EditText searchContent;
    @BindView(R.id.add_monitor_search_bt)
    TextView searchTv;
    @BindView(R.id.add_monitor_search_list_lv)
    ListView lv;
    /**
     * Result rows. The adapter is built over this very list, so every change is made in place and
     * followed by notifyDataSetChanged rather than by replacing the list.
     */
    List<SearchBean> beans;
    SearchDeviceAdapter adapter;
    /**
     * Last submitted query text. The IMEI-to-name fallback in searchInfo reads this field rather
     * than the map, so it must be set before searchInfo is called.
     */
    String content;
    /**
     * Current user's id, taken in onCreate. It is sent with every search and follow request and
     * compared in care to stop users following their own devices.
     */
    String user_id;
    ToastUtil mToastUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_list_layout);
        ButterKnife.bind(this);
        // The list must exist before the adapter is made, since the adapter keeps this reference.
        beans = new ArrayList<>();
        adapter = new SearchDeviceAdapter(this, beans, lv, this);
        lv.setAdapter(adapter);
        mToastUtil = new ToastUtil(this);
        user_id = GlobleUserInfo.getInstance().getBean().getUser_id();
        searchContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter runs the search and consumes the event. Enter key-down
                // and every other key return false, so the EditText handles them as usual.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if (ToolUtil.checkString(searchContent.getText().toString())) {
                        hidekeybord();
                        content = searchContent.getText().toString();
                        // Digits-only text, e.g. 860123, is sent as device_imei with search type
                        // 1. Anything else, e.g. abc12, is sent as name with type 2.
                        if (ToolUtil.checkString(content)) {
                            //查询
                            if (TextUtils.isDigitsOnly(content)) {
                                Map<String, String> map = new HashMap<>();
                                map.put("user_id", user_id);
                                map.put("device_imei", content);
                                searchInfo(1, map);
                            } else {
                                Map<String, String> map = new HashMap<>();
                                map.put("user_id", user_id);
                                map.put("name", content);
                                searchInfo(2, map);
                            }
                        }
                    } else {
                        // The text failed ToolUtil.checkString, so no request is sent and only the
                        // hint is shown.
                        mToastUtil.showTextShort(getResources().getString(R.string.devicelistActivity_search_info));
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Handles all nine bound views: the seven device buttons, cancel and the search button. The
     * search branch repeats the Enter-key logic without its own keyboard hiding, which searchInfo
     * does anyway.
     */
    @OnClick({R.id.monitor_list_cancel, R.id.add_monitor_list_968, R.id.add_monitor_list_969, R.id.add_monitor_list_9680, R.id.add_monitor_list_9681, R.id.add_monitor_list_9682, R.id.add_monitor_list_9680w, R.id.add_monitor_list_9681w, R.id.add_monitor_search_bt})
    public void onDeviceListClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // 968, 969 and the two W models pass deviceType 2, while 9680, 9681 and 9682 pass
            // deviceType 1. Only 969, 9680W and 9681W add a deviceName, so AddMachineActivity gets
            // no deviceName from the other four.
            case R.id.add_monitor_list_968:
                intent = new Intent(this, AddMachineActivity.class);
                intent.putExtra("deviceType", 2);
                intent.putExtra("title", getResources().getString(R.string.addMachineActivity_title_968));
                startActivity(intent);
                break;
            case R.id.add_monitor_list_969:
                intent = new Intent(this, AddMachineActivity.class);
                intent.putExtra("deviceType", 2);
                intent.putExtra("deviceName", "969");
                intent.putExtra("title", getResources().getString(R.string.addMachineActivity_title_969));
                startActivity(intent);
                break;
            case R.id.add_monitor_list_9680:
                intent = new Intent(this, AddMachineActivity.class);
                intent.putExtra("deviceType", 1);
                intent.putExtra("title", getResources().getString(R.string.addMachineActivity_title_9680));
                startActivity(intent);
                break;
            case R.id.add_monitor_list_9681:
                intent = new Intent(this, AddMachineActivity.class);
                intent.putExtra("deviceType", 1);
                intent.putExtra("title", getResources().getString(R.string.addMachineActivity_title_9681));
                startActivity(intent);
                break;
            case R.id.add_monitor_list_9682:
                intent = new Intent(this, AddMachineActivity.class);
                intent.putExtra("deviceType", 1);
                intent.putExtra("title", getResources().getString(R.string.addMachineActivity_title_9682));
                startActivity(intent);
                break;
            case R.id.add_monitor_list_9680w:
                intent = new Intent(this, AddMachineActivity.class);
                intent.putExtra("deviceType", 2);
                intent.putExtra("deviceName", "9680W");
                intent.putExtra("title", getResources().getString(R.string.addMachineActivity_title_9680w));
                startActivity(intent);
                break;
            case R.id.add_monitor_list_9681w:
                intent = new Intent(this, AddMachineActivity.class);
                intent.putExtra("deviceType", 2);
                intent.putExtra("deviceName", "9681W");
                intent.putExtra("title", getResources().getString(R.string.addMachineActivity_title_9681w));
                startActivity(intent);
                break;
            case R.id.monitor_list_cancel:
                finish();
                break;
            case R.id.add_monitor_search_bt:
                content = searchContent.getText().toString();
                if (ToolUtil.checkString(content)) {
                    //查询
                    if (TextUtils.isDigitsOnly(content)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("user_id", user_id);
                        map.put("device_imei", content);
                        searchInfo(1, map);
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("user_id", user_id);
                        map.put("name", content);
                        searchInfo(2, map);
                    }
                } else {
                    mToastUtil.showTextShort(getResources().getString(R.string.devicelistActivity_search_info));
                }
                break;
        }
    }

    /**
     * Sends one fuzzy search and handles the reply. searchType 1 means the map holds device_imei,
     * and 2 means it holds name. A type 1 search that errors, returns no device_list or yields no
     * usable rows reissues itself as a type 2 search on content, so a query like 12345 is tried as
     * an IMEI and then as a name. A type 2 search never recurses, which bounds the chain at two
     * requests.
     */
    private void searchInfo(int searchType, Map<String, String> map) {
        hidekeybord();
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(this, true, mToastUtil) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed IMEI search retries by name, and a failed name search empties the shown
                // list.
                if (searchType == 1) {
                    //查询昵称
                    Map<String, String> map = new HashMap<>();
                    map.put("user_id", user_id);
                    map.put("name", content);
                    searchInfo(2, map);
                } else {
                    beans.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                try {
                    JSONObject object = new JSONObject(s);
                    // device_list is read as a string and reparsed as an array, so it is accepted
                    // whether it arrives as a JSON array or as a string holding one.
                    if (object.has("device_list") && ToolUtil.checkString(object.getString("device_list"))) {
                        List<SearchBean> subs = new ArrayList<>();
                        JSONArray array = new JSONArray(object.getString("device_list"));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject subobj = array.getJSONObject(i);
                            // Entries whose user value fails ToolUtil.checkString are skipped, as
                            // are those without device_id below. For example, three entries where
                            // one lacks user give subs of size two.
                            if (subobj.has("user") && ToolUtil.checkString(subobj.getString("user"))) {
                                JSONObject userobj = subobj.getJSONObject("user");
                                SearchBean bean = new SearchBean();
                                if (subobj.has("name")) {
                                    bean.setName(subobj.getString("name"));
                                }
                                if (subobj.has("device_id")) {
                                    bean.setDevice_id(subobj.getString("device_id"));
                                    // The icon prefers the user's icon_small, then icon. If both
                                    // fail the check, the bean gets no icon.
                                    if (userobj.has("icon_small") && ToolUtil.checkString(userobj.getString("icon_small"))) {
                                        bean.setIcon(userobj.getString("icon_small"));
                                    } else {
                                        if (userobj.has("icon") && ToolUtil.checkString(userobj.getString("icon"))) {
                                            bean.setIcon(userobj.getString("icon"));
                                        }
                                    }
                                } else {
                                    continue;
                                }
                                // user_id must be present in the user object. If it is missing,
                                // getString throws JSONException, the rest of the parse is
                                // abandoned, the shown list stays as it was and the user is told.
                                bean.setUser_id(userobj.getString("user_id"));
                                subs.add(bean);
                            }
                        }
                        // The old rows are replaced only when at least one entry survived. An
                        // empty result goes to the fallback or clearing branch instead.
                        if (subs.size() > 0) {
                            beans.clear();
                            beans.addAll(subs);
                            adapter.notifyDataSetChanged();
                            LogUtil.e("返回search信息", "all=" + array.length() + "  ;size=" + subs.size());
                        } else {
                            // Rows were present but none were usable, so this is handled the same
                            // way as an error.
                            if (searchType == 1) {
                                //查询昵称
                                Map<String, String> map = new HashMap<>();
                                map.put("user_id", user_id);
                                map.put("name", content);
                                searchInfo(2, map);
                            } else {
                                beans.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // With no device_list, an IMEI search falls back to name, while a name
                        // search leaves the previous rows on screen.
                        if (searchType == 1) {
                            //查询昵称
                            Map<String, String> map = new HashMap<>();
                            map.put("user_id", user_id);
                            map.put("name", content);
                            searchInfo(2, map);
                        }
                    }

                } catch (JSONException e) {
                    // Malformed JSON stops parsing here. beans keeps its old contents and no
                    // fallback search runs.
                    mToastUtil.showTextShort(getResources().getString(R.string.network_retry));
                }
            }
        };
        AppClient.getInstance().fuzzySearchDevice(this, subscriber, map);
    }


    @Override
    protected void onDestroy() {
        // Asks ToastUtil to cancel its toast once the activity is being destroyed.
        super.onDestroy();
        if (mToastUtil != null) {
            mToastUtil.cancelToast();
        }
    }

    @Override
    public void care(int position) {
        final SearchBean bean = beans.get(position);
        if (bean.getUser_id().equals(user_id)) {
            mToastUtil.showTextShort(getResources().getString(R.string.devicelistActivity_care_self));
            return;
        }
        if (bean.isCare()) {
            mToastUtil.showTextShort(getResources().getString(R.string.devicelistActivity_cared));
        } else {
            ProgressSubscriber subscriber = new ProgressSubscriber<String>(this, true, mToastUtil) {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Error code E_1000_0020 marks the row as followed and redraws just that row
                    // via updateUi. Other errors leave the row unchanged.
                    if (e != null && e instanceof ApiException) {
                        String code = ((ApiException) e).getCode();
                        if (code.equals("E_1000_0020")) {
                            bean.setCare(true);
                            adapter.updateUi(position);
                        }
                    }
                }

                @Override
                public void onNext(String s) {
                    // Success only shows a hint and leaves the bean's care flag as it was.
                    super.onNext(s);
                    mToastUtil.showTextShort(getResources().getString(R.string.devicelistActivity_care_hint));
                }
            };
            Map<String, String> map = new HashMap<>();
            map.put("user_id", user_id);
            map.put("passive_id", bean.getUser_id());
            map.put("devices", bean.getDevice_id());
            // The time is sent in whole seconds, e.g. 12,345 ms becomes "12".
            map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            AppClient.getInstance().applyFollow(this, subscriber, map);
        }
    }
    /**
     * 隐藏键盘输入
     */
    public void hidekeybord() {
        // Hides the keyboard for whichever view currently has focus. searchInfo calls this before
        // every request, and the Enter handler calls it first as well.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
