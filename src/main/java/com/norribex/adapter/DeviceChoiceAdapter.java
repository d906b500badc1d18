/*
 * Binds a list of InviteDeviceBean to chooser rows, one row layout per bean, showing its name, a
 * check box and an added label. All three widgets are set from the bean's type on every getView
 * call, so a reused row never keeps the state of the bean it showed before.
 */
package com.norribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norribex.bean.InviteDeviceBean;
import com.norribex.seeair_english.R;

import java.util.List;

/**
 * The devices to choose for an invitation, by type: 0 not picked, 1 picked, 2 already in the
 * invitation (shown checked and marked, not to be toggled).
 */
public class DeviceChoiceAdapter extends BaseAdapter {

    private List<InviteDeviceBean> beans;
    private LayoutInflater inflater;

    public DeviceChoiceAdapter(Context context, List<InviteDeviceBean> beans) {
        this.beans = beans;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never asks getItem or getView for a row of
        // it.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_device_choice, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.item_device_choice_name);
        TextView added = (TextView) convertView.findViewById(R.id.item_device_choice_added);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.item_device_choice_check);
        InviteDeviceBean bean = beans.get(position);
        name.setText(bean.getName());
        // Types 1 and 2 both show checked. Type 2 also disables the box and shows the added label,
        // e.g. type 2 gives checked, disabled and visible, type 0 gives unchecked, enabled and
        // gone.
        check.setChecked(bean.getType() > 0);
        check.setEnabled(bean.getType() != 2);
        added.setVisibility(bean.getType() == 2 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
