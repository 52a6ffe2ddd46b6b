/*
 * Builds two dialogs that have no title bar and stay open when the user touches outside them. The
 * static warning dialog shows a title and a message, and its OK button dismisses it. The edit
 * dialog fills its field and hint with the given text. Its OK button sends a "Data" event with the
 * type and the entered text through the inherited sendEvent to whatever listener InterfaceUtils
 * holds. Its cancel button closes it without an event.
 */
package com.pelvevex.libs.custom;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.libs.utils.TouchEffectUtils;
import com.pelvevex.ninexgenlibs.R;

public class CustomDialog extends InterfaceUtils {
    public static void showWarningDialog(final Activity context, String title, String content) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_warning_dialog);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvContent = dialog.findViewById(R.id.tvContent);
        RelativeLayout rlOK = dialog.findViewById(R.id.rlOK);
        TouchEffectUtils.attach(rlOK);
        tvTitle.setText(title);
        tvContent.setText(content);
        rlOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * An instance method, but sendEvent and its listener are static, so the event reaches
     * whichever listener was last set on any InterfaceUtils instance.
     */
    public void showEditTextDialog(final Activity context, final String type, String title, final String content) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_edittext_dialog);
        dialog.setCanceledOnTouchOutside(false);
        final TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        final EditText etContent = dialog.findViewById(R.id.etContent);
        RelativeLayout rlYES = dialog.findViewById(R.id.rlOK);
        TouchEffectUtils.attach(rlYES);
        RelativeLayout rlNO = dialog.findViewById(R.id.rlCancel);
        TouchEffectUtils.attach(rlNO);
        tvTitle.setText(title);
        etContent.setHint(content);
        etContent.setText(content);
        rlNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        rlYES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = etContent.getText().toString();
                // A cleared field falls back to the hint, which is the starting content. For
                // example, with type "name" and content "Report", clearing the field and
                // confirming sends {"name", "Report"}.
                if(text.equals("")){
                    text = etContent.getHint().toString();
                }
                // The event is sent before the dialog is dismissed; with no listener set, it is
                // dropped.
                sendEvent("Data", new String[]{type, text});
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
