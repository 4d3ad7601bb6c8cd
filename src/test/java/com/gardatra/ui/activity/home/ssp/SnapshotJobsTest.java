/*
 * Posts a roadside snapshot end to end. The empty text and the missing photo are each refused
 * first. A photo is then chosen and the post is stored on the test server under the logged-in
 * phone. The picker itself never runs: its result is delivered straight to the screen with
 * receiveResult and holds one small file written to the cache directory.
 */
package com.gardatra.ui.activity.home.ssp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.ui.activity.image_pick.NoCorpImageGridActivity;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** D27: post a roadside snapshot with its photo. */
@RunWith(RobolectricTestRunner.class)
public class SnapshotJobsTest extends AppTest {

    @Test
    public void postSnapshotWithAPhoto() throws Exception {
        login();
        SSPActivity a = start(SSPActivity.class);
        a.findViewById(R.id.title_bar_ll_function).performClick();
        // The first submit has no text, so it is refused before the photo is checked.
        assertEquals("[说点新鲜事吧…]", toast());
        ((TextView) a.findViewById(R.id.edt_re_content)).setText("学院路口货车违停");
        // The counter shows the characters left. The 8-character text leaves 92, which puts the
        // limit at 100.
        assertEquals("92", ((TextView) a.findViewById(R.id.tv_re_text_num)).getText().toString());
        a.findViewById(R.id.title_bar_ll_function).performClick();
        assertEquals("[请至少上传一张图片]", toast());
        a.findViewById(R.id.img_re_take_photo).performClick();
        // Position 1 in the chooser dialog's list is the album entry.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1); // 相册
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(NoCorpImageGridActivity.class.getName(), pick.getComponent().getClassName());
        // Opening the album sets the picker to allow at most three images.
        assertEquals(3, ImagePicker.getInstance().getSelectLimit());
        File f = new File(app.getCacheDir(), "road.jpg");
        // A real three-byte file gives the upload something to read. Only its name matters, since
        // the stored imageUrl must end with it.
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[]{1, 2, 3});
        out.close();
        ImageItem img = new ImageItem();
        img.path = f.getPath();
        List<ImageItem> items = new ArrayList<>();
        items.add(img);
        shadowOf(a).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, (ArrayList<ImageItem>) items));
        // The first thumbnail slot appears once a picked image arrives.
        assertEquals(View.VISIBLE, a.findViewById(R.id.img1_re_take_photo).getVisibility());
        a.findViewById(R.id.title_bar_ll_function).performClick();
        waitFor(a::isFinishing);
        assertEquals("[发布成功]", toast());
        JsonObject snap = server.store.find("traffic_snaps", "theme", "学院路口货车违停");
        // The post is stored under the logged-in number held in PHONE.
        assertEquals(PHONE, snap.get("mp").getAsString());
        assertTrue(snap.get("imageUrl").getAsString().endsWith("/road.jpg"));
    }
}
