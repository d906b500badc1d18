package com.norribex.fragment;

import android.content.Context;

import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * Base of the tab fragments: an RxFragment holding the activity it is attached to as context.
 */
public class BaseFragment extends RxFragment {

    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
