package com.pelvevex.view;

import android.app.Activity;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pelvevex.cleaner.R;
import com.pelvevex.libs.utils.Utils;

/**
 * The drawer of activity_home_main and the selection switches of its rows.
 */
public class NewMainView {
    public final DrawerLayout drawer;
    public final NavigationView nav_view;
    private final Activity mActivity;

    public NewMainView(Activity activity) {
        mActivity = activity;
        drawer = activity.findViewById(R.id.drawer_layout);
        nav_view = activity.findViewById(R.id.nav_view);
    }

    /**
     * A row's switch shows the boolean preference named after its type, so the rows are bound
     * again once it is stored.
     */
    public void setSwitch(String type, boolean on) {
        Utils.setBooleanPreferences(mActivity.getApplicationContext(), type, on);
        RecyclerView rvMain = mActivity.findViewById(R.id.rvMain);
        rvMain.getAdapter().notifyDataSetChanged();
    }
}
