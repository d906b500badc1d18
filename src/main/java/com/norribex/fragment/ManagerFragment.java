/*
 * Shows the user's own devices and the devices they follow as one flat list under two fixed rows
 * at the top. A JSON string holding "myself" and "concern" arrays, passed to setData or returned
 * by the device-list request, is parsed into ManagerDeviceBean rows. Each row is tagged with
 * categoryType and contentType so the adapter can tell fixed rows, section titles and device rows
 * apart. The beans list is shared by reference with the adapter, and its device rows are also
 * handed to the global user info. Tapping a device row opens the detail screen, and
 * onActivityResult applies a visibility change, rename or deletion to the row at the remembered
 * position.
 */
package com.norribex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.adapter.ManagerAdapter;
import com.norribex.bean.ManagerDeviceBean;
import com.norribex.bean.UserBean;
import com.norribex.event.MonitorChangeEvent;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.seeair_english.DeviceDetailActivity;
import com.norribex.seeair_english.DeviceListActivity;
import com.norribex.seeair_english.FollowerListActivity;
import com.norribex.seeair_english.MessageActivity;
import com.norribex.seeair_english.R;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.dialog.ActionSheetDialog;
import com.norribex.util.GsonUtils;
import com.norribex.util.LogUtil;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    View v;
    @BindView(R.id.manager_top)
    RelativeLayout top;
    @BindView(R.id.manager__all_content)
    ListView lv;
    /**
     * Followed devices from the last parsed "concern" array, each tagged contentType 4; each parse
     * replaces the list rather than merging into it.
     */
    private List<ManagerDeviceBean> careBeans;
    /**
     * Own devices from the last parsed "myself" array, each tagged contentType 3; each parse
     * replaces the list rather than merging into it.
     */
    private List<ManagerDeviceBean> deviceBeans;
    private boolean intentType = false; //true代表已从列表进入详情页
    private ToastUtil mToastUtil;
    private UserBean userBean;
    /**
     * Rows the adapter renders directly; the first two are the fixed rows from setTwoTitle, and
     * both the click handling and the delete handling count on that layout.
     */
    List<ManagerDeviceBean> beans;
    ManagerAdapter adapter;
    private ActionSheetDialog mDeviceDialog;


    private int currentDownPosition; //被点击的位置
    public static ManagerFragment newInstance() {
        return new ManagerFragment();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_manager_layout,container,false);
        ButterKnife.bind(this,v);
        // Moves the top bar down by the status bar height through its top margin; the cast holds
        // only while top sits inside a RelativeLayout.
        int statusBarheight = ToolUtil.getStatusBarHeight(context);
        RelativeLayout.LayoutParams r = (RelativeLayout.LayoutParams) top.getLayoutParams();
        r.topMargin = statusBarheight;
        top.setLayoutParams(r);
        // Must run after ButterKnife.bind, because initInfo attaches the adapter and click
        // listener to lv.
        initInfo();
        return v;
    }

    private void initInfo() {
        beans = new ArrayList<>();
        deviceBeans = new ArrayList<>();
        careBeans = new ArrayList<>();
        // The adapter gets this same beans instance, so later in-place edits followed by
        // notifyDataSetChanged show up without a new adapter.
        adapter = new ManagerAdapter(context,beans,lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        mToastUtil = new ToastUtil(context);
        // The user is read once when the view is created; the device-list request takes user_id
        // from it.
        userBean = GlobleUserInfo.getInstance().getBean();
        initData();
    }


    private void initData(){
        setTwoTitle();
    }

    /**
     * Appends the fixed rows categoryType 1 / contentType 1 and 2; callers clear beans first, so
     * these end up at positions 0 and 1.
     */
    private void setTwoTitle(){
        ManagerDeviceBean deviceBean = new ManagerDeviceBean();
        deviceBean.setCategoryType(1);
        deviceBean.setContentType(1);
        beans.add(deviceBean);
        ManagerDeviceBean deviceBean2 = new ManagerDeviceBean();
        deviceBean2.setCategoryType(1);
        deviceBean2.setContentType(2);
        beans.add(deviceBean2);
    }


    /**
     * Requests the device list for the current user, and onNext rebuilds the rows the same way
     * setData does.
     */
    private void getDataFromNetwork(){

        ProgressSubscriber p = new ProgressSubscriber<String>(context,true,mToastUtil,false,false) {
            @Override
            public void onNext(String s) {
                try {
                    List<ManagerDeviceBean> allList = new ArrayList<>();
                    // Rebuilding from the two fixed rows on each response keeps repeated responses
                    // from stacking rows.
                    beans.clear();
                    setTwoTitle();
                    JSONObject o =new JSONObject(s);
                    if(o.has("myself")){
                        // A section is parsed only when its key exists and its value passes
                        // checkString; otherwise that section is left out.
                        if(ToolUtil.checkString(o.getString("myself"))){
                            deviceBeans = GsonUtils.gsonToList(o.getString("myself"),ManagerDeviceBean.class);
                            for(ManagerDeviceBean bb:deviceBeans){
                                bb.setCategoryType(1);
                                bb.setContentType(3);
                            }
                            LogUtil.e("我的设备列表","大小为："+deviceBeans.size());
                            // A title row is added only when the section has at least one device,
                            // so an empty array adds no title.
                            if(deviceBeans.size()>0) {
                                ManagerDeviceBean title = new ManagerDeviceBean();
                                // Title rows use categoryType 2, with contentType 1 for own
                                // devices and 2 for followed ones, which keeps them apart from
                                // device rows (3 and 4).
                                title.setCategoryType(2);
                                title.setContentType(1);  //数据呀肯定是3（equip)或者4（concern);
                                title.setName(getResources().getString(R.string.manager_my_device));
                                beans.add(title);
                                beans.addAll(deviceBeans);
                                allList.addAll(deviceBeans);
                            }
                        }
                    }
                    if(o.has("concern")){
                        if(ToolUtil.checkString(o.getString("concern"))) {
                            careBeans = GsonUtils.gsonToList(o.getString("concern"),ManagerDeviceBean.class);
                            for(ManagerDeviceBean bb:careBeans){
                                bb.setCategoryType(1);
                                bb.setContentType(4);
                            }

                            LogUtil.e("关注设备列表","大小为："+careBeans.size());
                            if(careBeans.size()>0){
                                ManagerDeviceBean title2 = new ManagerDeviceBean();
                                title2.setCategoryType(2);
                                title2.setContentType(2);  //数据呀肯定是3（equip)或者4（concern)
                                title2.setName(getResources().getString(R.string.manager_my_care));
                                beans.add(title2);
                                beans.addAll(careBeans);
                                allList.addAll(careBeans);
                            }
                        }
                    }
                    // allList holds only device rows, with no fixed or title rows.
                    GlobleUserInfo.getInstance().addDeviceBeens(allList);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        };
        Map<String,String> map = new HashMap<>();
        map.put("user_id",userBean.getUser_id());
        AppClient.getInstance().getDeviceList(this,p,map);
    }

    /**
     * Same parsing as the network path, for a JSON string given by the caller; beans and adapter
     * exist only after onCreateView. For example, {"myself":[a,b],"concern":[c]} yields seven
     * rows: fixed, fixed, own title, a, b, followed title, c.
     */
    public void setData(String data){
        try {
            List<ManagerDeviceBean> allList = new ArrayList<>();
            beans.clear();
            setTwoTitle();
            JSONObject o =new JSONObject(data);
            if(o.has("myself")){
                // If JSON parsing fails, beans keeps only the rows added so far and the adapter is
                // not notified.
                if(ToolUtil.checkString(o.getString("myself"))){
                    deviceBeans = GsonUtils.gsonToList(o.getString("myself"),ManagerDeviceBean.class);
                    for(ManagerDeviceBean bb:deviceBeans){
                        bb.setCategoryType(1);
                        bb.setContentType(3);
                    }
                    LogUtil.e("我的设备列表","大小为："+deviceBeans.size());
                    if(deviceBeans.size()>0) {
                        ManagerDeviceBean title = new ManagerDeviceBean();
                        title.setCategoryType(2);
                        title.setContentType(1);  //数据呀肯定是3（equip)或者4（concern);
                        title.setName(getResources().getString(R.string.manager_my_device));
                        beans.add(title);
                        beans.addAll(deviceBeans);
                        allList.addAll(deviceBeans);
                    }
                }
            }
            if(o.has("concern")){
                if(ToolUtil.checkString(o.getString("concern"))) {
                    careBeans = GsonUtils.gsonToList(o.getString("concern"),ManagerDeviceBean.class);
                    for(ManagerDeviceBean bb:careBeans){
                        bb.setCategoryType(1);
                        bb.setContentType(4);
                    }

                    LogUtil.e("关注设备列表","大小为："+careBeans.size());
                    if(careBeans.size()>0){
                        ManagerDeviceBean title2 = new ManagerDeviceBean();
                        title2.setCategoryType(2);
                        title2.setContentType(2);  //数据呀肯定是3（equip)或者4（concern)
                        title2.setName(getResources().getString(R.string.manager_my_care));
                        beans.add(title2);
                        beans.addAll(careBeans);
                        allList.addAll(careBeans);
                    }
                }
            }
            GlobleUserInfo.getInstance().addDeviceBeens(allList);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Saved so onActivityResult can find the row the detail screen was opened for; this relies
        // on beans keeping its order until the result arrives.
        this.currentDownPosition = position;
        ManagerDeviceBean b = beans.get(position);
        LogUtil.e("点击item",b.toString());
        if(position == 0){
            // More than two rows means at least one section loaded, since each section adds a
            // title plus at least one device; with only the fixed rows the device dialog is shown
            // instead.
            if(beans.size() >2){
                Intent it = new Intent(context, FollowerListActivity.class);
                context.startActivity(it);
            }else{
                showDeviceDialog();
            }
        }else if(position == 1){
            Intent it = new Intent(context, MessageActivity.class);
            context.startActivity(it);
        }else{
            // Fixed rows and title rows fail this test, so only device rows (contentType 3 or 4)
            // open the detail screen.
            if(b.getCategoryType() == 1 && b.getContentType()>2){
                // Nothing in this class resets the flag; it is exposed through getIntentType.
                setIntentType(true);
                Intent it2 = new Intent(context, DeviceDetailActivity.class);
                it2.putExtra("data",b);
                startActivityForResult(it2,10);
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 matches the one used when the detail screen was started from a device
        // row.
        if(resultCode == Activity.RESULT_OK && requestCode == 10){
            if(data != null){
                ManagerDeviceBean b = beans.get(currentDownPosition);
                // Only the first of the visible, name or delete extras that is present gets
                // applied.
                if(data.hasExtra("visible")){
                    b.setVisible(data.getIntExtra("visible",0));
                }else if(data.hasExtra("name")){
                    b.setName(data.getStringExtra("name"));
                    adapter.updateItemName(currentDownPosition,data.getStringExtra("name"));
                }else if(data.hasExtra("delete")){
                    // This value is compared with the remaining rows' contentType to find out
                    // whether the deleted row's section still has any devices.
                    int contentType = data.getIntExtra("delete",0);
                    beans.remove(currentDownPosition);
                    boolean removeParent = true;
                    for(int i = 2; i< beans.size();i++){
                        if(beans.get(i).getContentType() == contentType){
                            removeParent = false;
                            break;
                        }
                    }
                    if(removeParent){
                        // When the scan finds no device of that type, the deleted row was its
                        // section's only device, so its title sat directly above it. Example:
                        // deleting index 3 from [f, f, title, d3, title2, c4] leaves no type 3, so
                        // index 2, the title, is removed.
                        beans.remove(currentDownPosition-1);  //要删除的大标题。
                    }
                    adapter.notifyDataSetChanged();
                    //从全局变量中删除
                    GlobleUserInfo.getInstance().removeBean(b);
                    // Posts a change event so other parts of the app can react to the removed
                    // device.
                    EventBus.getDefault().post(new MonitorChangeEvent(true));

                }
            }
        }
    }

    public boolean getIntentType(){
        return intentType;
    }

    public void setIntentType(boolean type){
        this.intentType = type;
    }

    /**
     * Returns the live row list, including the fixed and title rows, not just the devices.
     */
    public List<ManagerDeviceBean> getDeviceList(){
        return beans;
    }
    /**
     * The dialog is built and cached on the first call, which passes 1 to showComment; later calls
     * reuse it and pass 0.
     */
    private void showDeviceDialog() {
        if(mDeviceDialog == null){
            mDeviceDialog = new ActionSheetDialog(context).builder()
                    .setCancelable(true).setCanceledOnTouchOutside(true).setTitle(context.getResources().getString(R.string.manager_dialog_title))
                    .addSheetItem(context.getResources().getString(R.string.manager_dialog_content), ActionSheetDialog.SheetItemColor.BLACK,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent it = new Intent(context, DeviceListActivity.class);
                                    context.startActivity(it);
                                }
                            });
            mDeviceDialog.showComment(1);
        }else{
            mDeviceDialog.showComment(0);
        }
    }
}
