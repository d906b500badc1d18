/*
 * Shows who follows the current user and offers a path to the invite screen. onCreate binds the
 * list view, reads the user id once from the global user info, and attaches an adapter that shares
 * the beans list. It then starts the follower request. The reply is parsed into
 * MessageOrFollowerBean items, which refill beans in place, and the adapter is notified. The
 * cancel and next buttons either close the screen or open InviteActivity.
 */
package com.norribex.seeair_english;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.adapter.FollowerListAdapter;
import com.norribex.bean.MessageOrFollowerBean;
import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowerListActivity extends BaseActivity {

    @BindView(R.id.followerlist_lv)
    ListView lv;
    ToastUtil mToastUtil;
    FollowerListAdapter adapter;
    /**
     * The adapter holds this same list instance, so it must be changed in place and never
     * reassigned, or the list view stops updating.
     */
    List<MessageOrFollowerBean> beans;
    String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follower_list_layout);
        ButterKnife.bind(this);
        // The id is captured once here, so a user change while this screen is open is not
        // reflected.
        user_id = GlobleUserInfo.getInstance().getBean().getUser_id();
        mToastUtil = new ToastUtil(this);
        beans = new ArrayList<MessageOrFollowerBean>();
        adapter = new FollowerListAdapter(this, beans, lv);
        lv.setAdapter(adapter);
        getDataFromNet();
    }

    private void getDataFromNet() {
        ProgressSubscriber progressSubscriber = new ProgressSubscriber<String>(this, true, mToastUtil) {

            // The override only delegates, so errors are still reported by ProgressSubscriber.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(String t) {
                try {
                    // Old entries are dropped before parsing, so each reply fully replaces what is
                    // shown, even when it has no followers.
                    beans.clear();
                    JSONObject obj = new JSONObject(t);
                    // The followers value is read as a string and parsed again at the next step.
                    // getString returns an array's JSON text, so either an array or a string
                    // holding one parses the same way.
                    if (obj.has("followers") && ToolUtil.checkString(obj.getString("followers"))) {
                        // Items collect in a separate list and are added in one step, so a
                        // JSONException partway through adds none of this reply's followers.
                        List<MessageOrFollowerBean> tempList = new ArrayList<MessageOrFollowerBean>();
                        JSONArray followers = new JSONArray(obj.getString("followers"));
                        for (int i = 0; i < followers.length(); i++) {
                            JSONObject follower = followers.getJSONObject(i);
                            // Entries without a usable user are skipped, so the shown count can be
                            // lower than the array length.
                            if (follower.has("user") && ToolUtil.checkString(follower.getString("user"))) {
                                JSONObject user = follower.getJSONObject("user");
                                MessageOrFollowerBean bean = new MessageOrFollowerBean();
                                // A missing nickname leaves the name unset rather than failing the
                                // whole entry.
                                if (user.has("nickname")) {
                                    bean.setName(user.getString("nickname"));
                                }
                                // Prefer the small icon, fall back to the full one
                                if (user.has("icon_small") && ToolUtil.checkString(user.getString("icon_small"))) {
                                    bean.setIcon(user.getString("icon_small"));
                                } else if (user.has("icon") && ToolUtil.checkString(user.getString("icon"))) {
                                    bean.setIcon(user.getString("icon"));
                                }

                                tempList.add(bean);
                            }
                        }
                        beans.addAll(tempList);
                    }
                    // Notification happens even when followers is absent, so an empty reply clears
                    // the list on screen.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        };
        Map<String, String> query = new HashMap<String, String>();
        query.put("user_id", user_id);
        AppClient.getInstance().getFollowerList(this, progressSubscriber, query);
    }

    @OnClick({R.id.followerlist__cancel, R.id.followerlist_next})
    public void onFollowerListClick(View v) {
        switch (v.getId()) {
            case R.id.followerlist__cancel:
                finish();
                break;
            case R.id.followerlist_next:
                // This screen is not finished, so pressing back from InviteActivity returns to it.
                Intent intent = new Intent(FollowerListActivity.this, InviteActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This null check guards the case where onCreate did not reach the line that creates
        // mToastUtil.
        if (mToastUtil != null) {
            mToastUtil.cancelToast();
        }
    }

}
