/*
 * Shows a small popup menu with two text entries: one to add a device and one to open the device
 * list. The constructor inflates the layout, binds the two TextViews through ButterKnife, and
 * fixes the size and touch behaviour. A click on either entry reports a fixed index to the
 * optional listener and then always dismisses the popup.
 */
package com.norribex.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.seeair_english.R;
import com.norribex.util.ToolUtil;

public class AddMachinePopWindow extends PopupWindow{

    @BindView(R.id.pop_add_device)
    TextView addDevice;
    @BindView(R.id.pop_device_list)
    TextView deviceList;
    private Context context;
    private OnAddMachineListener mListener;

    /**
     * Optional; with no listener set, a click still dismisses the popup but reports nothing.
     */
    public void setOnAddMachineListener(OnAddMachineListener listener){
        mListener = listener;
    }

    public AddMachinePopWindow(Context context){
        super(context);
        this.context = context;
        initView();
    }

    private void initView(){
        // Inflated with a null parent, so the root's layout size from XML is not applied; width
        // and height are set explicitly below instead.
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_addmachine_layout,null);
        setContentView(view);
        // Must run after setContentView, because the binder looks the entry ids up inside this
        // inflated view.
        ButterKnife.bind(this,view);
        // 120 dp is converted to pixels for the current screen density, so the menu keeps the same
        // physical width on every screen.
        setWidth(ToolUtil.dpToPx(context,120));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @OnClick({R.id.pop_add_device, R.id.pop_device_list})
    public void onAddMachineWindowClick(View view){
        // Index 1 means the add-device entry and index 2 means the device-list entry; the listener
        // tells the two apart only by these numbers.
        switch (view.getId()){
            case R.id.pop_add_device:
                //添加设备
                if (mListener != null){
                    mListener.addMachine(1);
                }
                dismiss();
                break;
            case R.id.pop_device_list:
                //设备列表
                if (mListener != null){
                    mListener.addMachine(2);
                }
                dismiss();
                break;
        }
    }

    /**
     * Receives 1 for the add-device entry or 2 for the device-list entry.
     */
    public interface OnAddMachineListener{
        void addMachine(int index);
    }
}
