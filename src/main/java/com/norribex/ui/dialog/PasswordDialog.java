/*
 * Asks the user for a password in a styled dialog with OK and Cancel buttons. The dialog cannot be
 * dismissed by tapping outside it. OK checks the text with ToolUtil.checkString; on failure a
 * toast is shown and the dialog stays open, otherwise the text goes to the listener. OK never
 * dismisses the dialog, so closing it after a password is accepted is the caller's job. Cancel
 * only dismisses.
 */
package com.norribex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.seeair_english.R;
import com.norribex.util.ToolUtil;

public class PasswordDialog extends Dialog {

    @BindView(R.id.password_et)
    EditText passwordEd;
    @BindView(R.id.password_cancel)
    TextView cancel;
    @BindView(R.id.password_ok)
    TextView ok;
    private Context context;
    private OnPasswordDialogListener mListener;

    public PasswordDialog(Context context) {
        super(context, R.style.PasswordDialog);
        this.context = context;
        init();
    }

    public void setOnPasswordDialogListener(OnPasswordDialogListener listener){
        mListener = listener;
    }

    /**
     * Uses the field bound in the constructor, so it works as soon as the dialog exists, even
     * before it is shown.
     */
    public void clear(){
        passwordEd.setText("");
    }

    private void init(){
        setContentView(R.layout.dialog_password_layout);
        // Binds against the dialog window's views, so it must follow setContentView or the ids
        // would not be found.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
    }

    @OnClick({R.id.password_cancel, R.id.password_ok})
    public void onDialogClick(View view){
        switch (view.getId()){
            case R.id.password_ok:
                String password = passwordEd.getText().toString();
                // When the check fails, the return skips the listener and leaves the dialog open
                // with its text intact.
                if (!ToolUtil.checkString(password)){
                    Toast.makeText(context,context.getResources().getString(R.string.settingActivity_password_empty),Toast.LENGTH_SHORT).show();
                    return;
                }
                // With no listener set, valid input is read and then silently dropped.
                if (mListener != null){
                    mListener.handle(password);
                }
                break;
            case R.id.password_cancel:
                dismiss();
                break;
        }
    }
    public interface OnPasswordDialogListener{
        void handle(String password);
    }
}
