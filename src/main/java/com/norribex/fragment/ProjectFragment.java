/*
 * Shows a list of topics fetched from the server, and opens a tapped topic in
 * ProjectDetailActivity by its url. onCreateView inflates and binds the views, moves the header
 * below the status bar, attaches the adapter to beans, then starts the request. The subscriber's
 * onNext refills beans from the reply's topics array and refreshes the list. beans is the single
 * list that both the adapter and the click handler index by position. The request carries user_id
 * only when a user bean exists.
 */
package com.norribex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norribex.network.AppClient;
import com.norribex.network.ProgressSubscriber;
import com.norribex.seeair_english.ProjectDetailActivity;
import com.norribex.seeair_english.R;
import com.norribex.setting.GlobleUserInfo;
import com.norribex.util.LogUtil;
import com.norribex.util.ToastUtil;
import com.norribex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Topics page: lists the topics of the topics server; a tap opens the topic's page.
 */
public class ProjectFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @BindView(R.id.project_top)
    RelativeLayout top;
    @BindView(R.id.project_lv)
    ListView lv;
    @BindView(R.id.project_blank)
    TextView blank;
    /**
     * The inflated root, kept after onCreateView returns it.
     */
    View v;

    /**
     * Created in onCreateView, so the adapter, the click handler and onNext all rely on the view
     * having been built first.
     */
    private List<Topic> beans;
    private ProjectAdapter adapter;
    private ToastUtil mToastUtil;

    public static ProjectFragment newInstance() {
        return new ProjectFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_project_layout, container, false);
        ButterKnife.bind(this, v);
        // The header's top margin is set to the status bar height, so with a 24 px status bar the
        // header starts 24 px down instead of under the bar.
        int statusBarHeight = ToolUtil.getStatusBarHeight(context);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) top.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        top.setLayoutParams(layoutParams);
        mToastUtil = new ToastUtil(context);
        beans = new ArrayList<>();
        adapter = new ProjectAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        getDataFromNet();
        return v;
    }

    private void getDataFromNet() {
        // onNext calls super first, so the base class handles the reply before it is parsed here.
        ProgressSubscriber subscriber = new ProgressSubscriber<String>(context, true, mToastUtil) {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                LogUtil.e("topics", s);
                try {
                    // Cleared before parsing, so a reply that fails to parse leaves an empty list
                    // and the blank view rather than stale topics.
                    beans.clear();
                    JSONObject object = new JSONObject(s);
                    // Parsing happens only when the reply has a topics key and
                    // ToolUtil.checkString accepts its text. getString returns the array's JSON
                    // text, which is parsed again as a JSONArray.
                    if (object.has("topics") && ToolUtil.checkString(object.getString("topics"))) {
                        JSONArray array = new JSONArray(object.getString("topics"));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            Topic topic = new Topic();
                            // optString yields an empty string for a missing key, so a topic
                            // without a summary shows empty text rather than null.
                            topic.title = item.optString("title");
                            topic.summary = item.optString("summary");
                            topic.url = item.optString("url");
                            beans.add(topic);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With three topics the blank view is hidden; with none it is shown over the empty
                // list.
                blank.setVisibility(beans.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        };
        Map<String, String> map = new HashMap<>();
        if (GlobleUserInfo.getInstance().getBean() != null) {
            map.put("user_id", GlobleUserInfo.getInstance().getBean().getUser_id());
        }
        AppClient.getInstance().getProjectList(this, subscriber, map);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, ProjectDetailActivity.class);
        // The position maps directly onto beans, since the list has no header rows.
        intent.putExtra("url", beans.get(position).url);
        startActivity(intent);
    }

    /**
     * One topic of the list.
     */
    static class Topic {
        String title;
        String summary;
        String url;
    }

    /**
     * Reads beans live rather than a copy, so a refill shows up once notifyDataSetChanged is
     * called.
     */
    class ProjectAdapter extends BaseAdapter {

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
            // A recycled row is reused as-is, and only its two texts are overwritten below.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_project_layout, parent, false);
            }
            Topic topic = beans.get(position);
            ((TextView) convertView.findViewById(R.id.item_project_title)).setText(topic.title);
            ((TextView) convertView.findViewById(R.id.item_project_summary)).setText(topic.summary);
            return convertView;
        }
    }
}
