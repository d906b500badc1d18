/*
 * Binds SearchBean results into rows from item_search_device, with a ViewHolder kept as each row's
 * tag. getView fills the name, avatar and follow button. updateUi lets the caller redraw just the
 * follow button of one row after it has changed that bean's follow state. The button changes no
 * state itself: it only reports the row's position to the OnCareListener.
 */
package com.norribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norribex.bean.SearchBean;
import com.norribex.network.CemImageLoaderStrategyManager;
import com.norribex.network.GlideImageLoaderOptions;
import com.norribex.seeair_english.R;
import com.norribex.util.ToolUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Search results: the owner's avatar, the device's name and a follow button that hands the row's
 * position to the OnCareListener.
 */
public class SearchDeviceAdapter extends BaseAdapter {

    public interface OnCareListener {
        /**
         * Gets the adapter position of the row whose follow button was tapped.
         */
        void care(int position);
    }

    private Context context;
    private List<SearchBean> beans;
    private ListView lv;
    private OnCareListener listener;
    private LayoutInflater inflater;

    public SearchDeviceAdapter(Context context, List<SearchBean> beans, ListView lv, OnCareListener listener) {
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
            convertView = inflater.inflate(R.layout.item_search_device, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchBean bean = beans.get(position);
        holder.name.setText(bean.getName());
        // With a usable icon value the avatar loads as a circle-cropped image, with the default
        // user icon as placeholder and error image. Otherwise the default icon is set directly,
        // clearing any avatar a reused row still shows.
        if (ToolUtil.checkString(bean.getIcon())) {
            GlideImageLoaderOptions options = new GlideImageLoaderOptions.Bulider().imageType(GlideImageLoaderOptions.IMAGE_TYPE_URL)
                    .tranform(new CropCircleTransformation(context)).placeHolder(R.drawable.me_usericon)
                    .error(R.drawable.me_usericon).build();
            CemImageLoaderStrategyManager.getIntance().showImage(holder.icon, bean.getIcon(), options);
        } else {
            holder.icon.setImageResource(R.drawable.me_usericon);
        }
        showCare(holder, bean);
        // Copied into a final local for the click handler, which is replaced on every bind so a
        // reused row reports its current position.
        final int p = position;
        holder.care.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.care(p);
                }
            }
        });
        return convertView;
    }

    /**
     * Shows the follow state of one row again.
     */
    public void updateUi(int position) {
        if (position < 0 || position >= getCount()) {
            return;
        }
        // The child index is the position minus the first visible position, e.g. position 4 with 2
        // at the top is child 2. An off-screen row gives null, and the whole list is rebuilt
        // instead.
        View child = lv.getChildAt(position - lv.getFirstVisiblePosition());
        if (child != null && child.getTag() instanceof ViewHolder) {
            showCare((ViewHolder) child.getTag(), beans.get(position));
        } else {
            notifyDataSetChanged();
        }
    }

    private void showCare(ViewHolder holder, SearchBean bean) {
        // Reads the bean only, so callers must update isCare on the bean before calling updateUi.
        // Followed rows show the followed text on one fixed colour, others show the follow text on
        // another.
        if (bean.isCare()) {
            holder.care.setText(context.getString(R.string.search_adapter_cared));
            holder.care.setBackgroundColor(0xff999999);
        } else {
            holder.care.setText(context.getString(R.string.search_adapter_care));
            holder.care.setBackgroundColor(0xff2c88f9);
        }
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView care;

        ViewHolder(View v) {
            icon = (ImageView) v.findViewById(R.id.item_search_icon);
            name = (TextView) v.findViewById(R.id.item_search_name);
            care = (TextView) v.findViewById(R.id.item_search_care);
        }
    }
}
