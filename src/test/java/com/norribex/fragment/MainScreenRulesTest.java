package com.norribex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.norribex.bean.ManagerDeviceBean;
import com.norribex.bean.MonitorBean;
import com.norribex.network.LoopInfoService;
import com.norribex.seeair_english.AppTestBase;
import com.norribex.seeair_english.MainActivity;
import com.norribex.seeair_english.MonitorListActivity;
import com.norribex.seeair_english.R;
import com.norribex.setting.GlobleUserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * Rules of the main screen's lists: the manager list's sections and the delete that drops an
 * emptied section's title; the model-to-type mapping of the monitor list and the device array the
 * loop service gets.
 */
public class MainScreenRulesTest extends AppTestBase {

    /** The tab's fragment in MainActivity of the signed-in user, once its first load is done. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tab(int tabId, String tag) throws Exception {
        MainActivity main = startMain().get();
        tab(main, tabId, tag);
        return (T) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String device(String id, String model) {
        return "{\"device_id\":\"" + id + "\",\"name\":\"" + model + " " + id + "\",\"model\":\"" + model
                + "\",\"device_status\":\"running\"}";
    }

    /** The rows as "categoryType/contentType name". */
    private static String rows(ManagerFragment fragment) {
        List<String> rows = new ArrayList<>();
        ListView lv = (ListView) fragment.getView().findViewById(R.id.manager__all_content);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            ManagerDeviceBean b = (ManagerDeviceBean) lv.getAdapter().getItem(i);
            rows.add(b.getCategoryType() + "/" + b.getContentType() + (b.getName() == null ? "" : " " + b.getName()));
        }
        return rows.toString();
    }

    private static void delete(ManagerFragment fragment, int position, int contentType) {
        fragment.onItemClick(null, null, position, position);
        fragment.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("delete", contentType));
    }

    @Test
    public void managerSectionsAndDelete() throws Exception {
        newSignedInUser();
        ManagerFragment fragment = tab(R.id.id_bottom_second, "ManagerFragment");
        // no own devices: no "My devices" title
        fragment.setData("{\"myself\":[],\"concern\":[" + device("1", "DT-969") + "]}");
        assertEquals("[1/1, 1/2, 2/2 Followed devices, 1/4 DT-969 1]", rows(fragment));

        fragment.setData("{\"myself\":[" + device("1", "DT-968") + "," + device("2", "DT-9680") + "],\"concern\":["
                + device("3", "DT-969") + "]}");
        assertEquals("[1/1, 1/2, 2/1 My devices, 1/3 DT-968 1, 1/3 DT-9680 2, 2/2 Followed devices, 1/4 DT-969 3]",
                rows(fragment));
        // the only followed device goes with its title; an own device leaves its title while one stays
        delete(fragment, 6, 4);
        assertEquals("[1/1, 1/2, 2/1 My devices, 1/3 DT-968 1, 1/3 DT-9680 2]", rows(fragment));
        delete(fragment, 3, 3);
        assertEquals("[1/1, 1/2, 2/1 My devices, 1/3 DT-9680 2]", rows(fragment));
        delete(fragment, 3, 3);
        assertEquals("[1/1, 1/2]", rows(fragment));
    }

    @Test
    public void monitorModelToType() throws Exception {
        String user = newSignedInUser().getUser_id();
        follow(user, "10001", "10003", "10006");
        // MonitorFragment.setData: the device array LoopInfoService polls
        MonitorFragment fragment = tab(R.id.id_bottom_first, "MonitorFragment");
        String[] models = {"DT-968", "DT-969", "DT-9680", "DT-9681", "DT-9682", "DT-9680W", "DT-9681W"};
        String[] types = {"3001", "2001", "1001", "1001", "1001", "2001", "2001"};
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < models.length; i++) {
            list.append(i == 0 ? "" : ",").append(device(String.valueOf(i), models[i]));
        }
        fragment.setData("{\"devices\":[" + list + "]}");
        for (int i = 0; i < models.length; i++) {
            assertEquals(models[i], types[i], fragment.jsonArray.getJSONObject(i).getString("type"));
        }

        // MonitorListActivity: a followed device added to the monitor list gets the type of its model
        MonitorListActivity activity = start(MonitorListActivity.class, null);
        ListView lv = (ListView) activity.findViewById(R.id.monitorlist_lv);
        assertEquals(3, lv.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            lv.performItemClick(null, i, i);
            final int added = models.length + i + 1;
            waitUntil(new Condition() {
                @Override
                public boolean met() {
                    return GlobleUserInfo.getInstance().getMonitorBeens().size() == added;
                }
            });
        }
        Map<String, String> typeOf = new TreeMap<>();
        for (MonitorBean bean : GlobleUserInfo.getInstance().getMonitorBeens().subList(models.length, models.length + 3)) {
            typeOf.put(bean.getModel(), bean.getType());
        }
        assertEquals("{DT-968=3001, DT-9680=1001, DT-9680W=2001}", typeOf.toString());
    }

    @Test
    public void monitorArrayFollowsTheList() throws Exception {
        newSignedInUser();
        MonitorFragment fragment = tab(R.id.id_bottom_first, "MonitorFragment");
        String two = "{\"devices\":[" + device("1", "DT-968") + "," + device("2", "DT-969") + "]}";
        fragment.setData(two);
        fragment.setData(two);
        assertEquals(2, fragment.jsonArray.length());
        GlobleUserInfo.getInstance().getMonitorBeens().remove(0);
        fragment.monitorChange();
        assertEquals(1, fragment.jsonArray.length());
        assertEquals("2", fragment.jsonArray.getJSONObject(0).getString("device_id"));

        // the list arrives before the service is bound (the loop stopped): it is handed on once bound
        fragment.serviceConnection.onServiceDisconnected(null);
        fragment.stopLoop();
        fragment.setData(two);
        advanceClock(300);
        LoopInfoService service = Robolectric.setupService(LoopInfoService.class);
        fragment.serviceConnection.onServiceConnected(null, service.onBind(new Intent()));
        advanceClock(300);
        Field array = LoopInfoService.class.getDeclaredField("deviceArray");
        array.setAccessible(true);
        assertSame(fragment.jsonArray, array.get(service));
        service.onDestroy();
    }
}
