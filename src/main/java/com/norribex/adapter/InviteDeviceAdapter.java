/*
 * Binds invite-grid cells from a list of InviteDeviceBean, inflating item_invite_device once per
 * reused cell. A cell shows either the name text or the add text, never both, chosen from the
 * bean's type on each getView call.
 */
package com.norribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norribex.bean.InviteDeviceBean;
import com.norribex.seeair_english.R;

import java.util.List;

/**
 * Cells of the invite grid: a chosen device (type 0) shows its name; the trailing cell (type 1)
 * is the add cell.
 */
public class InviteDeviceAdapter extends BaseAdapter {

    private List<InviteDeviceBean> beans;
    private LayoutInflater inflater;

    public InviteDeviceAdapter(Context context, List<InviteDeviceBean> beans) {
        this.beans = beans;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_invite_device, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.item_invite_name);
        TextView add = (TextView) convertView.findViewById(R.id.item_invite_add);
        InviteDeviceBean bean = beans.get(position);
        // Only type 1 is the add cell; any other type, including unexpected ones, is shown as a
        // named device. Both visibilities are set in each branch so a reused cell switches fully,
        // e.g. an add cell reused for a device hides the add text again.
        if (bean.getType() == 1) {
            name.setVisibility(View.GONE);
            add.setVisibility(View.VISIBLE);
        } else {
            add.setVisibility(View.GONE);
            name.setVisibility(View.VISIBLE);
            name.setText(bean.getName());
        }
        return convertView;
    }
}
