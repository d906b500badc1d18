/*
 * Drives the manager list with three row layouts, one per view type returned by getItemViewType,
 * so the list view only hands back a reused row of the same layout. getView picks the layout and
 * fills it from the bean. updateItemName changes a bean's name and then either writes it into the
 * visible row or rebuilds the list.
 */
package com.norribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norribex.bean.ManagerDeviceBean;
import com.norribex.seeair_english.R;

import java.util.List;

/**
 * Rows of the manager tab, by the beans' categoryType and contentType: category 1 content 1 and 2
 * are the fixed followers and messages rows, category 2 a section title (its name), and category 1
 * content 3 (own) or 4 (followed) a device.
 */
public class ManagerAdapter extends BaseAdapter {

    private static final int TYPE_FIXED = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_DEVICE = 2;

    private Context context;
    private List<ManagerDeviceBean> beans;
    private ListView lv;
    private LayoutInflater inflater;

    public ManagerAdapter(Context context, List<ManagerDeviceBean> beans, ListView lv) {
        this.context = context;
        this.beans = beans;
        this.lv = lv;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, here TYPE_FIXED,
        // TYPE_TITLE and TYPE_DEVICE, whose ids 0 to 2 must stay below this count.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        ManagerDeviceBean bean = beans.get(position);
        // The category test comes first because title beans also use content 1 or 2 and would
        // otherwise be taken for fixed rows. E.g. category 2 content 1 gives TYPE_TITLE, category
        // 1 content 1 gives TYPE_FIXED, category 1 content 4 gives TYPE_DEVICE.
        if (bean.getCategoryType() == 2) {
            return TYPE_TITLE;
        }
        if (bean.getContentType() <= 2) {
            return TYPE_FIXED;
        }
        return TYPE_DEVICE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ManagerDeviceBean bean = beans.get(position);
        int type = getItemViewType(position);
        if (type == TYPE_FIXED) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_manager_fixed, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.item_manager_fixed_name);
            // Content 1 shows the followers text; every other content that reaches this branch
            // shows the messages text.
            if (bean.getContentType() == 1) {
                name.setText(context.getString(R.string.manager_adapter_follower));
            } else {
                name.setText(context.getString(R.string.manager_adapter_message));
            }
        } else if (type == TYPE_TITLE) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_manager_title, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.item_manager_title_name);
            name.setText(bean.getName());
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_manager_device, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.item_manager_device_name);
            TextView model = (TextView) convertView.findViewById(R.id.item_manager_device_model);
            TextView concern = (TextView) convertView.findViewById(R.id.item_manager_device_concern);
            name.setText(bean.getName());
            model.setText(bean.getModel());
            // Only own devices (content 3) show the follower count; followed devices hide that
            // line, which a reused row must do explicitly.
            if (bean.getContentType() == 3) {
                concern.setVisibility(View.VISIBLE);
                concern.setText(context.getString(R.string.manager_adapter_concern, bean.getConcern()));
            } else {
                concern.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Shows a device row's new name; the row on screen is changed in place.
     */
    public void updateItemName(int position, String name) {
        // Out-of-range positions are ignored without touching the list.
        if (position < 0 || position >= getCount()) {
            return;
        }
        beans.get(position).setName(name);
        // List children are indexed from the first visible row, e.g. position 7 with row 5 at the
        // top is child 2; an off-screen row yields no child.
        View child = lv.getChildAt(position - lv.getFirstVisiblePosition());
        if (child != null && getItemViewType(position) == TYPE_DEVICE) {
            TextView tv = (TextView) child.findViewById(R.id.item_manager_device_name);
            if (tv != null) {
                tv.setText(name);
                return;
            }
        }
        // Reached when the row is off screen, is not a device row or lacks the name view. The bean
        // already holds the new name, so the rebuild shows it.
        notifyDataSetChanged();
    }
}
