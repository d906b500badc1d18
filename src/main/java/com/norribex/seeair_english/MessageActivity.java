/*
 * Shows the signed-in user's messages in a list and lets each one be accepted, refused or deleted
 * through AppClient. onCreate reads the user id, wires an empty adapter to beans and starts
 * getDataFromNet. Every server reply arrives in a ProgressSubscriber's onNext, which changes beans
 * or one bean's status and then redraws the list. beans is the only list the adapter reads, so
 * each change to it is followed by notifyDataSetChanged. updateList is used where the empty text
 * may also need to change.
 */
package com.norribex.seeair_english;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.bean.MessageOrFollowerBean;
import com.norribex.event.AddDeviceEvent;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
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

/**
 * The user's messages: follow requests ("applyfor") for the user's devices and invitations
 * ("invited") to follow another user's devices. A pending one is accepted or refused; any one can
 * be deleted.
 */
public class MessageActivity extends BaseActivity {

    @BindView(R.id.message_lv)
    ListView lv;
    @BindView(R.id.message_blank)
    TextView blank;

    private List<MessageOrFollowerBean> beans;
    private MessageAdapter adapter;
    private ToastUtil mToastUtil;
    /**
     * Read once in onCreate from GlobleUserInfo's user and sent as user_id with every request
     * below.
     */
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_layout);
        ButterKnife.bind(this);
        user_id = GlobleUserInfo.getInstance().getBean().getUser_id();
        mToastUtil = new ToastUtil(this);
        beans = new ArrayList<>();
        adapter = new MessageAdapter();
        lv.setAdapter(adapter);
        // The adapter is attached before the request starts, so onNext always has a list to
        // refresh.
        getDataFromNet();
    }

    private void getDataFromNet() {
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(this, true, mToastUtil) {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                LogUtil.e("messages", s);
                try {
                    // The list is cleared before parsing, so a reply with no usable "messages"
                    // field, or one that fails to parse, leaves the list empty and updateList
                    // shows the blank text.
                    beans.clear();
                    JSONObject object = new JSONObject(s);
                    // The messages array arrives as a string field. GsonUtils turns it into beans
                    // only when the field is present and passes ToolUtil.checkString.
                    if (object.has("messages") && ToolUtil.checkString(object.getString("messages"))) {
                        List<MessageOrFollowerBean> list = GsonUtils.gsonToList(object.getString("messages"), MessageOrFollowerBean.class);
                        beans.addAll(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after the catch as well, so the list and blank text are redrawn even
                // when parsing failed.
                updateList();
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        AppClient.getInstance().getMessageList(this, subscriber, map);
    }

    /**
     * status 1 accepts, 2 refuses.
     */
    private void handleMessage(final MessageOrFollowerBean bean, final int status) {
        // The bean's local status changes only once the server answers. getView then chooses by
        // that status: 1 shows the accepted text and 2 shows the refused text.
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(this, true, mToastUtil) {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                LogUtil.e("handle message", s);
                bean.setStatus(status);
                adapter.notifyDataSetChanged();
                if (status == 1) {
                    // The device lists change with an accepted follow, so MainActivity reloads them.
                    EventBus.getDefault().post(new AddDeviceEvent());
                }
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        // msg_id picks the message, and status is sent as its decimal string, "1" or "2".
        map.put("msg_id", bean.getMsg_id());
        map.put("status", String.valueOf(status));
        AppClient.getInstance().handleMessage(this, subscriber, map);
    }

    private void deleteMessage(final MessageOrFollowerBean bean) {
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(this, true, mToastUtil) {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                LogUtil.e("delete message", s);
                // List.remove(Object) drops the first entry equal to the captured bean. updateList
                // then shows the blank text if that was the last entry.
                beans.remove(bean);
                updateList();
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("msg_id", bean.getMsg_id());
        AppClient.getInstance().deleteMessage(this, subscriber, map);
    }

    private void updateList() {
        // The blank text shows exactly when beans is empty.
        blank.setVisibility(beans.size() > 0 ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.message_cancel})
    public void onMessageClick(View view) {
        switch (view.getId()) {
            case R.id.message_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mToastUtil != null) {
            // Lets ToastUtil cancel its toast once the screen is destroyed.
            mToastUtil.cancelToast();
        }
    }

    /**
     * Reads beans directly, so it shows whatever the activity held at the last
     * notifyDataSetChanged.
     */
    class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return beans.size();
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
            // A row is inflated, and its eight TextViews looked up, only once. Recycled rows reuse
            // the ViewHolder kept in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(MessageActivity.this).inflate(R.layout.item_message_layout, parent, false);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.item_message_name);
                holder.content = (TextView) convertView.findViewById(R.id.item_message_content);
                holder.devices = (TextView) convertView.findViewById(R.id.item_message_devices);
                holder.time = (TextView) convertView.findViewById(R.id.item_message_time);
                holder.accept = (TextView) convertView.findViewById(R.id.item_message_accept);
                holder.refuse = (TextView) convertView.findViewById(R.id.item_message_refuse);
                holder.status = (TextView) convertView.findViewById(R.id.item_message_status);
                holder.delete = (TextView) convertView.findViewById(R.id.item_message_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final MessageOrFollowerBean bean = beans.get(position);
            holder.name.setText(bean.getName());
            // Any msg_type other than "applyfor" is shown with the invited text.
            if ("applyfor".equals(bean.getMsg_type())) {
                holder.content.setText(getResources().getString(R.string.message_applyfor));
            } else {
                holder.content.setText(getResources().getString(R.string.message_invited));
            }
            holder.devices.setText(bean.getDevices());
            // The time string is parsed as a long before formatting. When ToolUtil.checkString
            // rejects it, the time is set empty, which also clears text left over from a recycled
            // row.
            if (ToolUtil.checkString(bean.getTime())) {
                holder.time.setText(ToolUtil.deviceDateToString(Long.parseLong(bean.getTime())));
            } else {
                holder.time.setText("");
            }
            // A pending message offers accept and refuse; a handled one shows its outcome.
            if (bean.getStatus() == 0) {
                holder.accept.setVisibility(View.VISIBLE);
                holder.refuse.setVisibility(View.VISIBLE);
                holder.status.setVisibility(View.GONE);
            } else {
                holder.accept.setVisibility(View.GONE);
                holder.refuse.setVisibility(View.GONE);
                holder.status.setVisibility(View.VISIBLE);
                // Any nonzero status other than 1 shows the refused text.
                holder.status.setText(getResources().getString(bean.getStatus() == 1 ? R.string.message_accepted : R.string.message_refused));
            }
            // Listeners are set on every call, not only on inflation, so a recycled row acts on
            // the bean now at this position rather than the one it first showed.
            holder.accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleMessage(bean, 1);
                }
            });
            holder.refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleMessage(bean, 2);
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteMessage(bean);
                }
            });
            return convertView;
        }
    }

    /**
     * Static, so a holder keeps no reference to the activity. Its fields are filled in getView
     * when a row is inflated.
     */
    static class ViewHolder {
        TextView name;
        TextView content;
        TextView devices;
        TextView time;
        TextView accept;
        TextView refuse;
        TextView status;
        TextView delete;
    }
}
