/*
 * Binds MonitorBean readings into rows built from item_monitor_content, caching each row's views
 * in a ViewHolder kept as the row's tag. Both getView and updateInfo go through bind, so a row
 * looks the same whether it was rebuilt by the list or refreshed in place. updateInfo rewrites the
 * visible rows without going through getView, whose scroll reset would close a row the user has
 * slid open.
 */
package com.norribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norribex.bean.MonitorBean;
import com.norribex.seeair_english.R;
import com.norribex.ui.dialog.DeleteListView;
import com.norribex.util.AqiUtil;
import com.norribex.util.ToolUtil;

import java.util.List;

/**
 * Rows of the monitor tab: a device's name, connection, air quality and readings. Each row has a
 * delete button laid out past its right edge; DeleteListView slides the row open to show it, and
 * a tap on it hands the row's position to the OnMonitorDeleteListener.
 */
public class MonitorContentAdapter extends BaseAdapter {

    /**
     * Receives the adapter position of the row whose delete button was tapped.
     */
    public interface OnMonitorDeleteListener {
        void monitorDelete(int position);
    }

    private Context context;
    private List<MonitorBean> beans;
    private DeleteListView lv;
    private OnMonitorDeleteListener listener;
    private LayoutInflater inflater;

    public MonitorContentAdapter(Context context, List<MonitorBean> beans, DeleteListView lv, OnMonitorDeleteListener listener) {
        this.context = context;
        this.beans = beans;
        this.lv = lv;
        this.listener = listener;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_monitor_content, parent, false);
            // The holder is created only with a new row and travels with it as its tag, so reused
            // rows skip the view lookups.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A reused row may still be slid open.
            convertView.scrollTo(0, 0);
        }
        bind(holder, beans.get(position), position);
        return convertView;
    }

    /**
     * Shows the beans' new readings in the rows on screen, leaving an open row open.
     */
    public void updateInfo() {
        // Visible rows map to adapter positions from the first visible one, e.g. child 3 with
        // position 10 at the top is position 13.
        int first = lv.getFirstVisiblePosition();
        int count = lv.getChildCount();
        // With no rows laid out there is nothing to patch, so the list is asked to rebuild
        // instead.
        if (count == 0) {
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < count; i++) {
            int position = first + i;
            View child = lv.getChildAt(i);
            // Skips positions past the data and any child whose tag is not a holder built by
            // getView.
            if (position < getCount() && child != null && child.getTag() instanceof ViewHolder) {
                bind((ViewHolder) child.getTag(), beans.get(position), position);
            }
        }
    }

    private void bind(ViewHolder holder, MonitorBean bean, final int position) {
        holder.name.setText(bean.getName());
        // Status 1 shows the connected icon; every other status, including 0, shows the
        // disconnected one.
        if (bean.getStatus() == 1) {
            holder.connect.setImageResource(R.drawable.monitor_connect);
        } else {
            holder.connect.setImageResource(R.drawable.monitor_disconnect);
        }
        String model = bean.getModel() == null ? "" : bean.getModel();

        String pm25 = count(bean.getPm25());
        String pm10 = count(bean.getPm10());
        holder.pm25.setText(context.getString(R.string.monitor_adapter_pm25, pm25));
        holder.pm10.setText(context.getString(R.string.monitor_adapter_pm10, pm10));
        // The AQI label needs both particle strings. If either is missing, the label is made
        // invisible, which keeps its space in the row, unlike GONE.
        if (ToolUtil.checkString(bean.getPm25()) && ToolUtil.checkString(bean.getPm10())) {
            int type = 0;
            // A count of "0000" in either value skips AqiUtil and leaves level 0. Otherwise both
            // strings must parse as integers, or Integer.valueOf throws.
            if (!bean.getPm25().equals("0000") && !bean.getPm10().equals("0000")) {
                type = AqiUtil.getTypeForAqi(AqiUtil.getAqi(Integer.valueOf(bean.getPm25()), Integer.valueOf(bean.getPm10())));
            }
            // Levels 0 and 1 each get their own label and background; every higher level shares
            // the third.
            if (type == 0) {
                holder.aqi.setText(context.getString(R.string.monitor_adapter_aqi_you));
                holder.aqi.setBackgroundResource(R.drawable.monitor_aqi_1);
            } else if (type == 1) {
                holder.aqi.setText(context.getString(R.string.monitor_adapter_aqi_liang));
                holder.aqi.setBackgroundResource(R.drawable.monitor_aqi_2);
            } else {
                holder.aqi.setText(context.getString(R.string.monitor_adapter_aqi_cha));
                holder.aqi.setBackgroundResource(R.drawable.monitor_aqi_5);
            }
            holder.aqi.setVisibility(View.VISIBLE);
        } else {
            holder.aqi.setVisibility(View.INVISIBLE);
        }

        // As on the detail screen: CO2 only on the models that measure it, TVOC likewise.
        String co2 = "--";
        // Integer.valueOf drops leading zeros, so a CO2 string of "0450" shows as 450. Other
        // models, or a value ToolUtil.checkString rejects, show "--".
        if ((model.equals("DT-9681") || model.equals("DT-9682") || model.equals("DT-9681W"))
                && ToolUtil.checkString(bean.getCo2())) {
            co2 = Integer.valueOf(bean.getCo2()) + "";
        }
        holder.co2.setText(context.getString(R.string.monitor_adapter_co2, co2));
        String tvoc = "--";
        if ((model.equals("DT-9680") || model.equals("DT-9682") || model.equals("DT-9680W"))
                && ToolUtil.checkString(bean.getTVOC())) {
            // TVOC is shown as the raw string, without parsing.
            tvoc = bean.getTVOC();
        }
        holder.tvoc.setText(context.getString(R.string.monitor_adapter_tvoc, tvoc));
        holder.hcho.setText(context.getString(R.string.monitor_adapter_hcho, text(bean.getHcho())));
        holder.temperature.setText(context.getString(R.string.monitor_adapter_temperature, text(bean.getTemperature())));
        holder.humidity.setText(context.getString(R.string.monitor_adapter_humidity, text(bean.getHumidity())));
        // A zero or negative time clears the text, so a reused row does not keep another device's
        // time.
        if (bean.getCreated_time() > 0) {
            holder.time.setText(ToolUtil.deviceDateToString(bean.getCreated_time()));
        } else {
            holder.time.setText("");
        }

        // The listener is set again on every bind, so the captured position belongs to the bean
        // now in the row.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list's resetView runs before the callback is told the position.
                lv.resetView();
                if (listener != null) {
                    listener.monitorDelete(position);
                }
            }
        });
    }

    /**
     * A particle count as the device sends it ("0035", "0000") shown as a number, or "--".
     */
    private String count(String value) {
        if (!ToolUtil.checkString(value)) {
            return "--";
        }
        if (value.equals("0000")) {
            return "0";
        }
        // Leading zeros vanish in the parse, e.g. "0035" gives 35; a non-numeric value would make
        // Integer.valueOf throw.
        return Integer.valueOf(value) + "";
    }

    private String text(String value) {
        // Readings other than counts are passed through unchanged, and only replaced by "--" when
        // ToolUtil.checkString rejects them.
        return ToolUtil.checkString(value) ? value : "--";
    }

    /**
     * Holds the row's twelve child views, looked up once per inflated row.
     */
    static class ViewHolder {
        TextView name;
        ImageView connect;
        TextView aqi;
        TextView pm25;
        TextView pm10;
        TextView co2;
        TextView hcho;
        TextView tvoc;
        TextView temperature;
        TextView humidity;
        TextView time;
        TextView delete;

        ViewHolder(View v) {
            name = (TextView) v.findViewById(R.id.item_monitor_name);
            connect = (ImageView) v.findViewById(R.id.item_monitor_connect);
            aqi = (TextView) v.findViewById(R.id.item_monitor_aqi);
            pm25 = (TextView) v.findViewById(R.id.item_monitor_pm25);
            pm10 = (TextView) v.findViewById(R.id.item_monitor_pm10);
            co2 = (TextView) v.findViewById(R.id.item_monitor_co2);
            hcho = (TextView) v.findViewById(R.id.item_monitor_hcho);
            tvoc = (TextView) v.findViewById(R.id.item_monitor_tvoc);
            temperature = (TextView) v.findViewById(R.id.item_monitor_temperature);
            humidity = (TextView) v.findViewById(R.id.item_monitor_humidity);
            time = (TextView) v.findViewById(R.id.item_monitor_time);
            delete = (TextView) v.findViewById(R.id.item_monitor_delete);
        }
    }
}
