package com.pelvevex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.pelvevex.cleaner.R;
import com.pelvevex.model.ItemModel;
import com.pelvevex.util.TestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AttachFileAppViewTest {

    private static AttachFileAppView holder(Activity activity) {
        return new AttachFileAppView(LayoutInflater.from(activity).inflate(R.layout.group_attach_file_app, new FrameLayout(activity), false));
    }

    private static ItemModel file(String type, String path) {
        ItemModel item = new ItemModel();
        item.mPagekageName = "";
        item.mAppName = new File(path).getName();
        item.mType = type;
        item.mPath = path;
        item.mImageString = path;
        return item;
    }

    @Test
    public void reusedHolderShowsAndOpensOnlyItsNewRow() throws Exception {
        TestUtils.sdcard();
        File photo = TestUtils.picture("Holder/reused.png");
        File blob = TestUtils.file("Holder/blob", 10);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttachFileAppView holder = holder(activity);
        ItemModel app = new ItemModel();
        app.mPagekageName = "com.example.notes";
        app.mAppName = "Notes";
        holder.setItem(app, "#D32F2F", "UNINSTALL");
        holder.setItem(file("Pictures", photo.getPath()), "#D32F2F", "Pictures");
        // A file row with no type: its icon falls back to ic_file.
        holder.setItem(file(null, blob.getPath()), "#D32F2F", "OTHER_FILE");
        Drawable icon = holder.imgFile.getDrawable();

        holder.imgFile.performLongClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        holder.imgFile.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("content://com.pelvevex.cleaner.provider/external/Holder/blob"), open.getData());

        // Once the picture has loaded elsewhere, the reused holder still shows the file's icon.
        AttachFileAppView other = holder(activity);
        other.setItem(file("Pictures", photo.getPath()), "#D32F2F", "Pictures");
        TestUtils.waitUntil(() -> other.imgFile.getDrawable() != null);
        assertSame(icon, holder.imgFile.getDrawable());
    }
}
