/*
 * Feeds the followers list: each row is inflated from item_follower once and then reused, and
 * every getView fills it with the bean's name and avatar. An icon value is loaded through
 * CemImageLoaderStrategyManager as a circle-cropped image, with the default user icon as
 * placeholder and error image. Without an icon value the default icon is set directly.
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

import com.norribex.bean.MessageOrFollowerBean;
import com.norribex.network.CemImageLoaderStrategyManager;
import com.norribex.network.GlideImageLoaderOptions;
import com.norribex.seeair_english.R;
import com.norribex.util.ToolUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * The signed-in user's followers: avatar and name.
 */
public class FollowerListAdapter extends BaseAdapter {

    private Context context;
    private List<MessageOrFollowerBean> beans;
    private ListView lv;
    private LayoutInflater inflater;

    public FollowerListAdapter(Context context, List<MessageOrFollowerBean> beans, ListView lv) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_follower, parent, false);
        }
        // Views are looked up on every call, since the row keeps no holder.
        ImageView icon = (ImageView) convertView.findViewById(R.id.item_follower_icon);
        TextView name = (TextView) convertView.findViewById(R.id.item_follower_name);
        MessageOrFollowerBean bean = beans.get(position);
        name.setText(bean.getName());
        // ToolUtil.checkString decides whether the icon value is used as an image URL at all.
        if (ToolUtil.checkString(bean.getIcon())) {
            GlideImageLoaderOptions options = new GlideImageLoaderOptions.Bulider().imageType(GlideImageLoaderOptions.IMAGE_TYPE_URL)
                    .tranform(new CropCircleTransformation(context)).placeHolder(R.drawable.me_usericon)
                    .error(R.drawable.me_usericon).build();
            CemImageLoaderStrategyManager.getIntance().showImage(icon, bean.getIcon(), options);
        } else {
            // Set here as well, so a reused row drops the avatar of the follower it showed before.
            icon.setImageResource(R.drawable.me_usericon);
        }
        return convertView;
    }
}
