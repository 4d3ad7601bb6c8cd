/*
 * Drives the home screen's third tab under Robolectric. page(int) logs in, starts MainActivity,
 * clicks the third child of the bottom indicator, turns the tab's ViewPager to the page and
 * returns the adapter's fragment for it. It also stores the activity in main, from which each test
 * reads the intents it starts. One test opens page 1, waits for one news row and checks the extras
 * its tap sends. The other opens page 4, likes and unlikes a snapshot, opens its second photo and
 * posts a comment on the detail screen. Both expect fixed content: exact titles, counts and row
 * numbers.
 */
package com.gardatra.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.ui.activity.home.MainActivity;
import com.gardatra.ui.activity.home.ssp.SSPDetailActivity;
import com.gardatra.ui.activity.web.ShowImgActivity;
import com.gardatra.ui.fragment.discovery.DiscoveryItemFragment;
import com.gardatra.ui.fragment.discovery.DiscoverySSPFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D28 the snapshot feed (like, photos, comment) and D29 the news lists: the 资讯 tab (DiscoveryFragment, tab 2). */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTabJobsTest extends AppTest {
    /**
     * Set by page; nextScreen(main) in the tests only works after page has run.
     */
    private MainActivity main;

    /** Logs in, opens the home, taps the 资讯 tab and turns its pager to the given page; returns that page's fragment. */
    private Fragment page(int page) {
        login();
        main = start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.alphaIndicator)).getChildAt(2).performClick();
        // The tab's fragment must be added before the loop below can find it among the manager's
        // fragments.
        idle();
        // The first DiscoveryFragment found is used; if none is attached, the AssertionError below
        // ends the test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoveryFragment) {
                ViewPager pager = f.getView().findViewById(R.id.fragment_discovery_viewpager);
                pager.setCurrentItem(page);
                idle();
                // Callers read this fragment's view, so they count on it being the attached
                // instance the pager shows.
                return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
            }
        }
        throw new AssertionError("no 资讯 tab");
    }

    @Test
    public void readANewsArticle() {
        Fragment f = page(1);
        assertTrue(f instanceof DiscoveryItemFragment);
        RecyclerView rv = f.getView().findViewById(R.id.fragment_item_discovery_recyclerview);
        // Exactly one row is expected; the checks below read child 0 only.
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals("唐山启用新版电子驾驶证", ((TextView) rv.getChildAt(0).findViewById(R.id.item_discovery_title)).getText().toString());
        // The tap starts a web screen whose intent carries the article URL as web_url, ShareAble
        // true and the row title again as share_title.
        rv.getChildAt(0).performClick();
        Intent web = nextScreen(main);
        assertEquals("http://m.carservice.example/news/101.html", web.getStringExtra("web_url"));
        assertTrue(web.getBooleanExtra("ShareAble", false));
        assertEquals("唐山启用新版电子驾驶证", web.getStringExtra("share_title"));
    }

    @Test
    public void snapshotFeedLikePhotosAndComment() {
        Fragment f = page(4);
        assertTrue(f instanceof DiscoverySSPFragment);
        RecyclerView rv = f.getView().findViewById(R.id.fragment_discovery_ssp_recyclerview);
        // Two rows are expected, and every check below acts on the second one, index 1.
        waitFor(() -> rv.getChildCount() == 2);
        View row = rv.getChildAt(1);
        // The row's first five texts, in the order texts gives them: masked phone, time,
        // description, like count 12 and comment count 2.
        assertEquals("[138****0002, 2024-05-05 08:20:00, 建设路口有车辆违停占用公交站, 12, 2]", texts(row).subList(0, 5).toString());
        // like, then take the like back
        row.findViewById(R.id.item_ll_readily_dianzan).performClick();
        // A like raises the count from 12 to 13 and the second tap brings it back to 12; child 1
        // is looked up again through rv each time instead of reusing row.
        waitFor(() -> "13".equals(count(rv)));
        rv.getChildAt(1).findViewById(R.id.item_ll_readily_dianzan).performClick();
        waitFor(() -> "12".equals(count(rv)));
        // The second photo opens the image viewer with both photo URLs of this snapshot.
        rv.getChildAt(1).findViewById(R.id.item_readily_photo2).performClick();
        Intent img = nextScreen(main);
        assertEquals(ShowImgActivity.class.getName(), img.getComponent().getClassName());
        assertArrayEquals(new String[]{"http://pic.carservice.example/upfile/snap/s1_1.jpg", "http://pic.carservice.example/upfile/snap/s1_2.jpg"},
                img.getStringArrayExtra("img_Urls"));
        // Position is the zero-based index of the tapped photo; the default 0 would pass for a
        // missing extra on the first photo, so the second photo is tapped to make 1 provable.
        assertEquals(1, img.getIntExtra("position", 0));
        rv.getChildAt(1).findViewById(R.id.item_ll_readily_pinglun).performClick();
        // The comment button's intent is started as SSPDetailActivity so its own views can be
        // used.
        SSPDetailActivity d = start(nextScreen(main));
        TextView count = d.findViewById(R.id.tv_re_detial_comment_count);
        // The label joins the word and the number with two tabs; 2 matches the comment count shown
        // in the row.
        waitFor(() -> count.getText().toString().equals("评论\t\t2"));
        // With the box empty, the commit only gives the prompt toast.
        d.findViewById(R.id.btn_re_edtial_commit).performClick();
        assertEquals("[说点什么吧]", toast());
        TextView edit = d.findViewById(R.id.edt_re_detial_comment);
        edit.setText("下午也堵");
        d.findViewById(R.id.btn_re_edtial_commit).performClick();
        // A post raises the count from 2 to 3, shows the success toast and clears the box.
        waitFor(() -> count.getText().toString().equals("评论\t\t3"));
        assertEquals("[评论成功]", toast());
        assertEquals("", edit.getText().toString());
        ListView l = d.findViewById(R.id.re_detial_comment_listview);
        // getView(0, null, l) builds position 0 straight from the adapter, so the check does not
        // need the ListView to have laid out rows; the new comment is first in the list.
        assertEquals("下午也堵", ((TextView) l.getAdapter().getView(0, null, l).findViewById(R.id.item_tv_readily_theme)).getText().toString());
    }

    /**
     * Reads the like counter of the second row, the one the snapshot test acts on.
     */
    private static String count(RecyclerView rv) {
        return ((TextView) rv.getChildAt(1).findViewById(R.id.item_tv_readily_dianzan)).getText().toString();
    }
}
