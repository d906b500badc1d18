package com.norribex.setting;

import com.norribex.bean.ManagerDeviceBean;
import com.norribex.bean.MonitorBean;
import com.norribex.bean.UserBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The signed-in user held in memory: the user, the login type, the monitored devices and the
 * user's own and followed devices. The lists are this object's own; adding copies the entries in.
 */
public class GlobleUserInfo {

    private static volatile GlobleUserInfo mInstance;

    private UserBean bean;
    private int loginType;
    private final List<MonitorBean> monitorBeens = new ArrayList<>();
    private final List<ManagerDeviceBean> deviceBeens = new ArrayList<>();

    private GlobleUserInfo() {
    }

    public static GlobleUserInfo getInstance() {
        if (mInstance == null) {
            synchronized (GlobleUserInfo.class) {
                if (mInstance == null) {
                    mInstance = new GlobleUserInfo();
                }
            }
        }
        return mInstance;
    }

    public UserBean getBean() {
        return bean;
    }

    public void setBean(UserBean bean) {
        this.bean = bean;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * The live monitor list; callers may add to it.
     */
    public List<MonitorBean> getMonitorBeens() {
        return monitorBeens;
    }

    /**
     * Replaces the monitor list with the given entries.
     */
    public void addMonitorBeens(List<MonitorBean> beens) {
        monitorBeens.clear();
        if (beens != null) {
            monitorBeens.addAll(beens);
        }
    }

    public void removeMonitorBean(MonitorBean monitorBean) {
        removeMonitor(monitorBean.getDevice_id());
    }

    /**
     * The user's own and followed devices.
     */
    public List<ManagerDeviceBean> getDeviceBeens() {
        return deviceBeens;
    }

    /**
     * Replaces the device list with the given entries.
     */
    public void addDeviceBeens(List<ManagerDeviceBean> beens) {
        deviceBeens.clear();
        if (beens != null) {
            deviceBeens.addAll(beens);
        }
    }

    /**
     * Drops a removed or unfollowed device from the device list and from the monitor list.
     */
    public void removeBean(ManagerDeviceBean deviceBean) {
        String deviceId = deviceBean.getDevice_id();
        Iterator<ManagerDeviceBean> it = deviceBeens.iterator();
        while (it.hasNext()) {
            ManagerDeviceBean b = it.next();
            if (b == deviceBean || (deviceId != null && deviceId.equals(b.getDevice_id()))) {
                it.remove();
            }
        }
        removeMonitor(deviceId);
    }

    private void removeMonitor(String deviceId) {
        if (deviceId == null) {
            return;
        }
        Iterator<MonitorBean> it = monitorBeens.iterator();
        while (it.hasNext()) {
            if (deviceId.equals(it.next().getDevice_id())) {
                it.remove();
            }
        }
    }

    /**
     * Forgets the user and both lists, as after logging out.
     */
    public void reset() {
        bean = null;
        loginType = 0;
        monitorBeens.clear();
        deviceBeens.clear();
    }
}
