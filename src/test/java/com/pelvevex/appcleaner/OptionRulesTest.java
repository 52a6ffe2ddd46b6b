package com.pelvevex.appcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvevex.adapter.AppAdapter;
import com.pelvevex.cleaner.R;
import com.pelvevex.libs.utils.InterfaceUtils;
import com.pelvevex.libs.utils.Utils;
import com.pelvevex.model.AppModel;
import com.pelvevex.util.AppCleanerUtils;
import com.pelvevex.util.TestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptionRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object[]> sent = new ArrayList<>();

    private static AppModel model(String pkg, String type, long size) {
        AppModel model = new AppModel();
        model.mPagekageName = pkg;
        model.mAppName = pkg;
        model.mType = type;
        model.mSizeLong = size;
        model.mIsCheck = true;
        return model;
    }

    /**
     * Runs the size callbacks of a SystemCache or Uninstall list, as the system would send them,
     * for apps whose list waits for that many callbacks.
     */
    private void sizes(Object owner, String task, AppModel[] apps, PackageStats[] stats) throws Exception {
        InterfaceUtils.mListener = (event, data) -> sent.add(data);
        Field appsField = owner.getClass().getDeclaredField("mApps");
        appsField.setAccessible(true);
        appsField.set(owner, new ArrayList<AppModel>());
        Field count = owner.getClass().getDeclaredField("mCount");
        count.setAccessible(true);
        count.setInt(owner, apps.length);
        Class<?> taskClass = Class.forName(owner.getClass().getName() + "$" + task);
        Constructor<?> taskConstructor = taskClass.getDeclaredConstructor(owner.getClass());
        taskConstructor.setAccessible(true);
        Object taskObject = taskConstructor.newInstance(owner);
        Class<?> observerClass = Class.forName(taskClass.getName() + "$PkgSizeObserver");
        Constructor<?> observerConstructor = observerClass.getDeclaredConstructor(taskClass);
        observerConstructor.setAccessible(true);
        Method init = observerClass.getDeclaredMethod("init", AppModel.class);
        init.setAccessible(true);
        Method completed = observerClass.getDeclaredMethod("onGetStatsCompleted", PackageStats.class, boolean.class);
        for (int i = 0; i < apps.length; i++) {
            assertTrue(sent.isEmpty());
            Object observer = observerConstructor.newInstance(taskObject);
            init.invoke(observer, apps[i]);
            completed.invoke(observer, stats[i], true);
        }
    }

    private static PackageStats stats(long cache, long code, long data, long external) {
        PackageStats stats = new PackageStats("x");
        stats.cacheSize = cache << 10;
        stats.codeSize = code << 10;
        stats.dataSize = data << 10;
        stats.externalDataSize = external << 10;
        return stats;
    }

    private List<String> sentNames() {
        assertEquals(1, sent.size());
        List<String> names = new ArrayList<>();
        for (Object app : sent.get(0)) names.add(((AppModel) app).mPagekageName);
        return names;
    }

    @Test
    public void systemCacheKeepsCachesFrom20KBAndSendsOnTheLastCallback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        AppModel[] apps = {model("a.big", "Install app", 0), model("b.small", "Install app", 0)};
        sizes(new SystemCache(activity, "System Cache"), "TaskGetList", apps, new PackageStats[]{stats(20, 0, 500, 0), stats(19, 0, 500, 0)});
        assertEquals(Arrays.asList("a.big"), sentNames());
        assertEquals("20KB", apps[0].mSize);
    }

    @Test
    public void systemDataDropsSmallSystemAppsAndKeptPackages() throws Exception {
        TestUtils.installApp("c.user", 0, 0, 0, false);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        AppModel[] apps = {model("a.system", "System app", 0), model("b.system", "System app", 0),
                model("c.user", "Install app", 0), model("com.google.android.gms", "System app", 0)};
        sizes(new SystemCache(activity, "System Data"), "TaskGetList", apps,
                new PackageStats[]{stats(0, 0, 150, 50), stats(0, 0, 150, 49), stats(0, 0, 20, 0), stats(0, 0, 9000, 0)});
        assertEquals(Arrays.asList("a.system", "c.user"), sentNames());
        assertFalse(apps[0].mIsCheck);
        assertTrue(apps[2].mIsCheck);
    }

    @Test
    public void uninstallDropsEmptyKeptAndSmallSystemAppsAndHideChecksDisabledApps() throws Exception {
        Utils.setStringPreferences(app, "Option", "Uninstall");
        AppModel[] apps = {model("a.system", "System app", 0), model("b.system", "System app", 0),
                model("c.user", "Install app", 0), model("d.empty", "Install app", 0), model("android", "System app", 0)};
        sizes(new Uninstall(app), "TaskUninstall", apps, new PackageStats[]{stats(1000, 3000, 1000, 0),
                stats(1000, 2999, 1000, 0), stats(0, 1, 0, 0), stats(0, 0, 0, 0), stats(0, 9000, 0, 0)});
        assertEquals(Arrays.asList("a.system", "c.user"), sentNames());
        assertEquals("5MB", apps[0].mSize);

        sent.clear();
        TestUtils.installApp("e.off", 0, 0, 0, false);
        app.getPackageManager().setApplicationEnabledSetting("e.off", android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        Utils.setStringPreferences(app, "Option", "Hide App");
        AppModel[] hidden = {model("b.system", "System app", 0), model("e.off", "Install app", 0)};
        hidden[0].mIsCheck = false;
        sizes(new Uninstall(app), "TaskUninstall", hidden, new PackageStats[]{stats(0, 10, 0, 0), stats(0, 10, 0, 0)});
        assertEquals(Arrays.asList("b.system", "e.off"), sentNames());
        assertFalse(hidden[0].mIsCheck);
        assertTrue(hidden[1].mIsCheck);
    }

    @Test
    public void arrangeListPutsInstalledAppsFirstEachLargestFirst() {
        AppModel sysSmall = model("s1", "System app", 1);
        AppModel sysBig = model("s2", "System app", 9);
        AppModel small = model("i1", "Install app", 2);
        AppModel big = model("i2", "Install app", 3);
        assertEquals(Arrays.asList(big, small, sysBig, sysSmall),
                AppCleanerUtils.arrangeList(new ArrayList<>(Arrays.asList(sysSmall, small, sysBig, big))));
        assertTrue(AppCleanerUtils.isJunk(new String[]{"dcim"}, "stuff"));
        assertFalse(AppCleanerUtils.isJunk(new String[]{"dcim"}, "dcim"));
    }

    @Test
    public void adapterShowsAppsOrFilesByTheFirstEntry() {
        AppModel service = model("com.example.a", "Install app", 0);
        service.mIsService = true;
        AppModel system = model("com.example.b", "System app", 0);
        AppAdapter adapter = new AppAdapter(app, new ArrayList<>(Arrays.asList(service, system)));
        FrameLayout parent = new FrameLayout(app);
        View row = adapter.getView(0, null, parent);
        TextView detail = row.findViewById(R.id.tvGAAppDetail);
        assertEquals("Install app (Running Service)", detail.getText().toString());
        assertEquals(Color.RED, detail.getCurrentTextColor());
        assertEquals(View.GONE, row.findViewById(R.id.tvPath).getVisibility());
        assertEquals(Color.BLUE, ((TextView) adapter.getView(1, null, parent).findViewById(R.id.tvGAAppDetail)).getCurrentTextColor());

        AppModel file = model("null", "Music", 0);
        file.mPath = "/sdcard/song.mp3";
        adapter.swap(new ArrayList<>(Arrays.asList(file)));
        row = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvPath).getVisibility());
        assertEquals("/sdcard/song.mp3", ((TextView) row.findViewById(R.id.tvPath)).getText().toString());
        row.findViewById(R.id.imgGAAppIcon).performClick();
        assertEquals("android.intent.action.VIEW", shadowOf(app).getNextStartedActivity().getAction());
    }
}
