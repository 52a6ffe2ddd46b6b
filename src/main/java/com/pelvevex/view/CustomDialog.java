/*
 * Two static helpers that build dialogs and report the user's choice as events through
 * InterfaceUtils or Interface2Utils. showConfirmDialog shows a title and text with OK and Cancel,
 * and sends (mType, "OK" or "CANCEL", result) before it closes. showGuildDialog builds a
 * step-by-step guide chosen by mType, with a "never show this" switch saved as a boolean
 * preference under the key mType. Its OK event goes out only when result is non-null, and it is
 * also sent when the dialog fails to show.
 */
package com.pelvevex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.pelvevex.cleaner.R;
import com.pelvevex.libs.utils.Interface2Utils;
import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.libs.utils.Utils;

public class CustomDialog {
    /**
     * Neither the back key nor an outside touch closes this dialog, so it closes only through a
     * button, and each button sends its event first.
     */
    public static void showConfirmDialog(final Activity mActivity, String mType, String result, String tittle, String content) {
        final Dialog mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_confirm_dialog);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        TextView tvTittle = mDialog.findViewById(R.id.tvTitle);
        TextView tvContent = mDialog.findViewById(R.id.tvContent);
        Button btnOK = mDialog.findViewById(R.id.btnOK);
        Button btnCancel = mDialog.findViewById(R.id.btnCancel);
        tvTittle.setText(tittle);
        tvContent.setText(content);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterfaceUtils.sendEvent(mType, "CANCEL", result);
                mDialog.dismiss();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterfaceUtils.sendEvent(mType, "OK", result);
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Only outside touches are disabled here, so the back key can still close the dialog without
     * sending any event.
     */
    public static void showGuildDialog(final Activity mActivity, final String mType, final String result, final String tittle) {
        final Dialog mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_guild_dialog);
        mDialog.setCanceledOnTouchOutside(false);
        TextView tvTittle = mDialog.findViewById(R.id.tvTitle);
        LinearLayout llMain = mDialog.findViewById(R.id.llMain);
        final Switch sNeverShowThis = mDialog.findViewById(R.id.sNeverShowThis);
        Button btnOK = mDialog.findViewById(R.id.btnOK);
        Button btnCancel = mDialog.findViewById(R.id.btnCancel);
        tvTittle.setText(tittle);

        // Each guide image is as wide as its parent and as tall as 4/5 of the screen width; a 1080
        // px wide screen gives 864 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Resources.getSystem().getDisplayMetrics().widthPixels * 4 / 5);
        TextView tvStep1 = new TextView(mActivity.getApplicationContext());
        ImageView imgStep1 = new ImageView(mActivity.getApplicationContext());
        TextView tvStep2 = new TextView(mActivity.getApplicationContext());
        ImageView imgStep2 = new ImageView(mActivity.getApplicationContext());
        TextView tvStep3 = new TextView(mActivity.getApplicationContext());

        // GUILD_SHOW_DATA fills three steps, while the two clean types fill two steps and leave
        // tvStep3 empty. Any other type leaves all the views empty, and they are still added
        // below.
        if (mType.equals("GUILD_SHOW_DATA")) {
            tvStep1.setText("1. " + mActivity.getString(R.string.Find_and_select) + " " + mActivity.getString(R.string.app_name));
            imgStep1.setImageResource(R.drawable.bg_guild_1);
            tvStep2.setText("2. " + mActivity.getString(R.string.Turn_on_usage_access));
            imgStep2.setImageResource(R.drawable.bg_guild_2);
            tvStep3.setText("3. " + mActivity.getString(R.string.Back_to_app_and_refresh));
        } else if (mType.equals("GUILD_CLEAN_DATA")
                || mType.equals("GUILD_CLEAN_CACHE")) {
            tvStep1.setText("1. " + mActivity.getString(R.string.Find_and_select_Storage));
            imgStep1.setImageResource(R.drawable.bg_guild_3);

            if (mType.equals("GUILD_CLEAN_DATA")) {
                tvStep2.setText("2. " + mActivity.getString(R.string.Click_clear_storage_button));
                imgStep2.setImageResource(R.drawable.bg_guild_4);
            } else if (mType.equals("GUILD_CLEAN_CACHE")) {
                tvStep2.setText("2. " + mActivity.getString(R.string.Click_clear_cache_button));
                imgStep2.setImageResource(R.drawable.bg_guild_5);
            }
        }

        imgStep1.setLayoutParams(params);
        imgStep2.setLayoutParams(params);
        // The order of these calls sets the order of the steps on screen.
        llMain.addView(tvStep1);
        llMain.addView(imgStep1);
        llMain.addView(tvStep2);
        llMain.addView(imgStep2);
        llMain.addView(tvStep3);


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When result is null, OK only closes the dialog. GUILD_SHOW_DATA reports through
                // InterfaceUtils and every other type through Interface2Utils.
                if (result != null) {
                    if (mType.equals("GUILD_SHOW_DATA"))
                        InterfaceUtils.sendEvent(mType, "OK", result);
                    else Interface2Utils.sendEvent(mType, "OK", result);
                }
                mDialog.dismiss();
            }
        });
        // The switch only shows the stored value: the dialog opens whatever it holds, so callers
        // must check the preference themselves. The accent colour marks it on and gray marks it
        // off.
        boolean isChecked = Utils.getBooleanPreferences(mActivity, mType);
        sNeverShowThis.setChecked(isChecked);
        if (isChecked)
            sNeverShowThis.setTextColor(Color.parseColor(mActivity.getString(R.color.colorAccent)));
        else
            sNeverShowThis.setTextColor(Color.GRAY);

        // The listener is attached after setChecked, so setting the initial state does not write
        // the preference again.
        sNeverShowThis.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utils.setBooleanPreferences(mActivity.getApplicationContext(), mType, isChecked);
                if (!isChecked)
                    sNeverShowThis.setTextColor(Color.GRAY);
                else
                    sNeverShowThis.setTextColor(Color.parseColor(mActivity.getString(R.color.colorAccent)));
            }
        });

        // If show throws, for example when the activity's window is gone, the same OK event as the
        // button is sent, so the caller goes on as if the user had agreed.
        try {
            mDialog.show();
        } catch (Exception e) {
            if (result != null) {
                if (mType.equals("GUILD_SHOW_DATA"))
                    InterfaceUtils.sendEvent(mType, "OK", result);
                else Interface2Utils.sendEvent(mType, "OK", result);
            }
        }
    }
}
