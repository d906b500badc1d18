/*
 * Hosts a four-tab bottom bar (monitor, manager, project, me) that swaps fragments in one
 * container, showing the chosen one and hiding the rest. Fragment references survive recreation by
 * being looked up by tag. At start it asks for storage and location permissions. When the network
 * is up and a user bean is set, it fetches the monitor and device lists and pushes each result
 * into the matching fragment, creating that fragment hidden if needed. EventBus events forward
 * live data, monitor changes and device additions to the fragments, lifecycle hooks start and stop
 * the monitor fragment's loop, and back must be pressed twice within three seconds to leave.
 */
package com.norribex.seeair_english;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.database.CemDb;
import com.norribex.event.AddDeviceEvent;
import com.norribex.event.DataEvent;
import com.norribex.event.MonitorChangeEvent;
import com.norribex.fragment.ManagerFragment;
import com.norribex.fragment.MeFragment;
import com.norribex.fragment.MonitorFragment;
import com.norribex.fragment.ProjectFragment;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.ui.UltimateBar;
import com.norribex.util.LogUtil;
import com.norribex.util.NetWorkUtil;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.id_bottom_first)
    RelativeLayout monitorLayout;
    @BindView(R.id.id_bottom_first_imv)
    ImageView monitorImv;
    @BindView(R.id.id_bottom_first_tv)
    TextView monitorTv;

    @BindView(R.id.id_bottom_second)
    RelativeLayout managerLayout;
    @BindView(R.id.id_bottom_second_imv)
    ImageView managerImv;
    @BindView(R.id.id_bottom_second_tv)
    TextView managerTv;
    @BindView(R.id.id_bottom_third)
    RelativeLayout projectLayout;
    @BindView(R.id.id_bottom_third_imv)
    ImageView projectImv;
    @BindView(R.id.id_bottom_third_tv)
    TextView projectTv;
    @BindView(R.id.id_bottom_four)
    RelativeLayout meLayout;
    @BindView(R.id.id_bottom_four_imv)
    ImageView meImv;
    @BindView(R.id.id_bottom_four_tv)
    TextView meTv;


    /**
     * Tags under which each fragment is added to the fragment manager. onCreate uses the same tags
     * to recover the fragments after recreation, so the four must stay distinct and unchanged.
     */
    String tag1 = "MonitorFragment";

    String tag2 = "ManagerFragment";

    String tag3 = "ProjectFragment";

    String tag4 = "MeFragment";

    /**
     * Index of the shown tab, 0 to 3. The start value of -1 matches no tab, so the first
     * selection(0) in onCreate is not skipped by the same-tab check.
     */
    int currentPosition = -1;

    private UltimateBar mUltimateBar;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means no press
     * yet.
     */
    long startBackTime = 0;
    /**
     * Counts permission denials so that onPermissionsDenied asks again at most three times.
     */
    private int permissionFlag = 0;
    ToastUtil mToastUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mUltimateBar = new UltimateBar(this);
        mUltimateBar.setImmersionBar();
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // After recreation the fragment manager has already restored the fragments, so the fields
        // are refilled from their tags. Without this, selection and the fetch callbacks would add
        // a second copy of each fragment to the container.
        if (savedInstanceState != null) {
            monitorFragment = (MonitorFragment) getSupportFragmentManager().findFragmentByTag(tag1);
            managerFragment = (ManagerFragment) getSupportFragmentManager().findFragmentByTag(tag2);
            projectFragment = (ProjectFragment) getSupportFragmentManager().findFragmentByTag(tag3);
            meFragment = (MeFragment) getSupportFragmentManager().findFragmentByTag(tag4);
        }
        ToolUtil.setScreen(this);

        mToastUtil = new ToastUtil(this);

        // Runs before the fetches, so monitorFragment already exists when the monitor list
        // arrives, and onNext takes the branch that sets data directly.
        selection(0);

        String[] pre = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
        if (!EasyPermissions.hasPermissions(this, pre)) {
            // Request code 0 is reused when asking again in onPermissionsDenied. The outcome comes
            // back through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.permission_read_external), 0, pre);
        }

        getInfoFromNet();

    }

    /**
     * 初始化从网络获取的数据  不做其他
     */
    private void getInfoFromNet() {
        // Without a network no request is sent and no message is shown; the fragments keep
        // whatever they already hold.
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            return;
        }
        getMonitorData();
        getManagerData();
    }

    private void getMonitorData() {
        // On success, a missing monitor fragment is added hidden so the visible tab does not
        // change. setData is posted 50 ms later, giving the queued commit time to run first. An
        // existing fragment gets the data at once.
        ProgressSubscriber progressSubscriber = new ProgressSubscriber<String>(this, true, mToastUtil, false, false) {
            @Override
            public void onNext(final String result) {
                if (monitorFragment == null) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    monitorFragment = MonitorFragment.newInstance();
                    transaction.add(R.id.id_content, monitorFragment, tag1);
                    transaction.hide(monitorFragment);
                    transaction.commitAllowingStateLoss();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            monitorFragment.setData(result);
                        }
                    }, 50);
                } else {
                    monitorFragment.setData(result);
                }

            }
        };
        // Nothing is requested while the global user bean is null. Its user_id is the only
        // parameter sent.
        if (GlobleUserInfo.getInstance().getBean() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
            AppClient.getInstance().getMonitorList(this, progressSubscriber, map);
        }
    }

    /**
     * Same pattern as getMonitorData, but for the device list, which goes to the manager fragment
     * under tag2.
     */
    private void getManagerData() {
        ProgressSubscriber progressSubscriber = new ProgressSubscriber<String>(this, true, mToastUtil, false, false) {
            @Override
            public void onNext(final String result) {
                if (managerFragment == null) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    managerFragment = ManagerFragment.newInstance();
                    transaction.add(R.id.id_content, managerFragment, tag2);
                    transaction.hide(managerFragment);
                    transaction.commitAllowingStateLoss();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            managerFragment.setData(result);
                        }
                    }, 50);
                } else {
                    managerFragment.setData(result);
                }
            }
        };
        if (GlobleUserInfo.getInstance().getBean() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
            AppClient.getInstance().getDeviceList(this, progressSubscriber, map);
        }
    }

    /**
     * Switches to tab i in one transaction. Every tab is reset to the normal color and every
     * existing fragment is hidden; then the chosen tab is colored and its fragment shown, or
     * created and added on first use. Example: on tab 0, a first tap on tab 2 hides the monitor
     * fragment, adds ProjectFragment under tag3 and sets currentPosition to 2; a second tap on tab
     * 2 returns at once. Values outside 0 to 3 hide every fragment and highlight none, but still
     * set currentPosition.
     */
    private void selection(int i) {
        if (currentPosition == i) {
            return;
        }
        resetTable();
        int selectColor = getResources().getColor(R.color.main_table_color_select);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        hideFragments(transaction);

        switch (i) {
            case 0:
                monitorImv.setColorFilter(selectColor);
                monitorTv.setTextColor(selectColor);
                if (monitorFragment == null) {
                    monitorFragment = MonitorFragment.newInstance();
                    transaction.add(R.id.id_content, monitorFragment, tag1);
                } else {
                    transaction.show(monitorFragment);
                }
                break;
            case 1:
                managerImv.setColorFilter(selectColor);
                managerTv.setTextColor(selectColor);
                if (managerFragment == null) {
                    managerFragment = ManagerFragment.newInstance();
                    transaction.add(R.id.id_content, managerFragment, tag2);
                } else {
                    transaction.show(managerFragment);
                }
                break;
            case 2:
                projectImv.setColorFilter(selectColor);
                projectTv.setTextColor(selectColor);
                if (projectFragment == null) {
                    projectFragment = ProjectFragment.newInstance();
                    transaction.add(R.id.id_content, projectFragment, tag3);
                } else {
                    transaction.show(projectFragment);
                }
                break;
            case 3:
                meImv.setColorFilter(selectColor);
                meTv.setTextColor(selectColor);
                if (meFragment == null) {
                    meFragment = MeFragment.newInstance();
                    transaction.add(R.id.id_content, meFragment, tag4);
                } else {
                    transaction.show(meFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch run even after the activity's state has been
        // saved. Such a change can be lost if the activity is then recreated.
        transaction.commitAllowingStateLoss();

        currentPosition = i;
    }

    private void resetTable() {
        int normalColor = getResources().getColor(R.color.main_table_color_normal);
        monitorImv.setColorFilter(normalColor);
        monitorTv.setTextColor(normalColor);

        managerImv.setColorFilter(normalColor);
        managerTv.setTextColor(normalColor);

        projectImv.setColorFilter(normalColor);
        projectTv.setTextColor(normalColor);

        meImv.setColorFilter(normalColor);
        meTv.setTextColor(normalColor);
    }

    /**
     * Only fragments already created are hidden; null fields are skipped.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (monitorFragment != null) {
            transaction.hide(monitorFragment);
        }
        if (managerFragment != null) {
            transaction.hide(managerFragment);
        }
        if (projectFragment != null) {
            transaction.hide(projectFragment);
        }
        if (meFragment != null) {
            transaction.hide(meFragment);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check needs both fragments to exist and the manager fragment's intent-type flag to
        // be set. In that case onStop left the monitor loop running, so here the flag is only
        // cleared and continueLoop is not called. In every other case the loop resumes.
        if (monitorFragment != null && managerFragment != null && managerFragment.getIntentType()) {
            managerFragment.setIntentType(false);
        } else {
            if (monitorFragment != null) {
                monitorFragment.continueLoop();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // With the manager flag set, the loop keeps running while the activity is stopped.
        // Otherwise it is stopped here and restarted in onResume.
        if (monitorFragment != null && managerFragment != null && managerFragment.getIntentType()) {
        } else {
            if (monitorFragment != null) {
                monitorFragment.stopLoop();
            }
        }
    }


    /**
     * Null until their tab is first selected, a fetch result creates them, or onCreate recovers
     * them by tag.
     */
    MonitorFragment monitorFragment;

    ManagerFragment managerFragment;

    ProjectFragment projectFragment;

    MeFragment meFragment;


    /**
     * Maps each bottom-bar layout id to its tab index 0 to 3 for selection.
     */
    @OnClick({R.id.id_bottom_first, R.id.id_bottom_second, R.id.id_bottom_third, R.id.id_bottom_four})
    public void onMainClick(View v) {
        switch (v.getId()) {
            case R.id.id_bottom_first:
                selection(0);
                break;
            case R.id.id_bottom_second:
                selection(1);
                break;
            case R.id.id_bottom_third:
                selection(2);
                break;
            case R.id.id_bottom_four:
                selection(3);
                break;
        }

    }

    /**
     * Example: a first press at t=0 shows the toast and stores t. A press at 2000 ms falls inside
     * the 3000 ms window and exits through super. A press at 5000 ms instead shows the toast again
     * and restarts the window from 5000.
     */
    @Override
    public void onBackPressed() {
        if (startBackTime == 0) {
            mToastUtil.showTextShort(getResources().getString(R.string.main_exit));
            startBackTime = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - startBackTime < 3000) {
            super.onBackPressed();
        } else {
            mToastUtil.showTextShort(getResources().getString(R.string.main_exit));
            startBackTime = System.currentTimeMillis();
        }
    }

    /**
     * Created with the activity on the main thread, so the delayed setData and refetch runnables
     * run on the UI thread.
     */
    Handler handler = new Handler();

    /**
     * Closes the database and resets the global user info, so neither can be relied on once this
     * activity is destroyed. The unregister matches the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CemDb.getDb().closeDb();
        mToastUtil.cancelToast();
        EventBus.getDefault().unregister(this);
        GlobleUserInfo.getInstance().reset();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("MainActivity 回调数据", "requestCode=" + requestCode + "  ;resultCode=" + resultCode);
        // RESULT_OK with request code 100 or 200 passes the returned intent to
        // meFragment.updateIcon. Result codes 10 and 20 refresh the me fragment's info or current
        // icon, and only if that fragment exists.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100 || requestCode == 200) {
                meFragment.updateIcon(requestCode, data);
            }
        } else if (resultCode == 10) {
            if (meFragment != null) {
                meFragment.updateInfo();
            }
        } else if (resultCode == 20) {
            if (meFragment != null) {
                meFragment.updateCurrentIcon();
            }
        }
    }

    /**
     * Live data is forwarded only while the monitor tab is shown and the payload passes
     * ToolUtil.checkString. Anything else is dropped, not queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(DataEvent event) {
        if (null != event && ToolUtil.checkString(event.getData())) {
            if (monitorFragment != null && currentPosition == 0) {
                monitorFragment.handleData(event.getData());
            }
        }
    }

    /**
     * Only events whose isChange is true reach the monitor fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMonitorChangeEvent(MonitorChangeEvent event) {
        if (null != event && event.isChange()) {
            if (monitorFragment != null) {
                monitorFragment.monitorChange();
            }
        }
    }

    /**
     * Any non-null event triggers a refetch of both lists after 3000 ms. The fragments already
     * exist by then, so the same callbacks update them in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddDeviceEvent(AddDeviceEvent event) {
        if (null != event) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getManagerData();
                    getMonitorData();
                }
            }, 3000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtil.e("返回结果1", "requestCode=" + requestCode + "  ;perms=" + perms.toString());
    }

    /**
     * Each denial raises permissionFlag and asks again for only the denied permissions. Example:
     * denials one to three each trigger a new request; at the fourth denial the flag is 4 and
     * asking stops.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        permissionFlag++;
        LogUtil.e("返回结果2", "requestCode=" + requestCode + "  ;perms=" + perms.toString());
        if (permissionFlag <= 3) {
            String[] pres = perms.toArray(new String[perms.size()]);
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.permission_read_external), 0, pres);
        }
    }
}
