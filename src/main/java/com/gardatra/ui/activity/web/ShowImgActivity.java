/*
 * Full-screen viewer that pages through a list of image URLs and can save the current image to
 * external storage. The launch intent supplies the URLs and a start index. Each page is a
 * ZoomImageView loaded by Glide and stored by index, so destroyItem can remove it. The counter
 * text holds the 1-based page number, and the download button reads it back to find which URL to
 * fetch. The download goes through OkGo to a file, is read into bytes, written under the package
 * folder, added to MediaStore and announced to the media scanner.
 */
package com.gardatra.ui.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.ui.view.ZoomImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.util.ToastUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ShowImgActivity extends Activity implements ViewPager.OnPageChangeListener {

    private static final String TAG = ShowImgActivity.class.getSimpleName();

    private TextView child_num, parent_num;
    private ImageView show_img_download;

    private String[] mImg_Urls;
    private int position;
    private ViewPager mViewPager;

    /**
     * One slot per URL, filled as pages are created and read again when a page is removed.
     */
    private ImageView[] mImageViews;

    private Context mContext;

    private ToastUtil toastUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because initView sizes the pager and the counter from
        // mImg_Urls.
        initData();
        initView();
    }

    //初始化数据
    private void initData() {

        // 点击图片获取本图下标 以及 该轮播需要显示的图片 url集合
        mContext = ShowImgActivity.this;
        mImg_Urls = getIntent().getStringArrayExtra("img_Urls");
        position = getIntent().getIntExtra("position", 0);

        // The array length equals the URL count, so any page index the adapter hands out has a
        // slot.
        mImageViews = new ImageView[mImg_Urls.length];

        toastUtil = new ToastUtil();

    }

    private View status_bar_content;

    //初始化view
    private void initView() {
        // Called before setContentView, because a window feature cannot be requested once the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_show_img);

        LinearLayout ll_back = findViewById(R.id.back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mViewPager = findViewById(R.id.id_viewpager);

        child_num = findViewById(R.id.child_num);
        parent_num = findViewById(R.id.parent_num);
        show_img_download = findViewById(R.id.img_download);

        mViewPager.setAdapter(new PagerAdapter() {

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {

                ZoomImageView zoomImageView = new ZoomImageView(ShowImgActivity.this);

                // A URL that fails to load shows the waitting drawable, and DiskCacheStrategy.ALL
                // keeps the image in Glide's disk cache.
                Glide.with(ShowImgActivity.this)
                        .load(mImg_Urls[position])
                        .error(R.drawable.waitting)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(zoomImageView);

                container.addView(zoomImageView);

                // Keeps the view under its page index so destroyItem can remove that exact view.
                mImageViews[position] = zoomImageView;

                return zoomImageView;

            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(mImageViews[position]);
            }

            @Override
            public int getCount() {
                return mImg_Urls.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

        });

        // Opens on the index from the intent, and the counter shows it 1-based: index 2 of 5 URLs
        // shows "3" and "/5".
        mViewPager.setCurrentItem(position);
        child_num.setText("" + (position + 1));
        parent_num.setText("/" + mImg_Urls.length);

        mViewPager.setOnPageChangeListener(this);

        show_img_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the current page back from the counter text, so "3" maps to index 2.
                int position = Integer.parseInt(child_num.getText().toString().trim()) - 1;

                // The last path segment becomes the file name, e.g. ".../img/car.jpg" gives
                // "car.jpg".
                String[] split = mImg_Urls[position].split("/");
                saveImgToSD(split[split.length - 1], mImg_Urls[position]);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void savaFileToSD(String fileName, byte[] bytes) throws Exception {

        //判断SD卡是否存在并且可读写
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //获取SD卡的目录
            String dirPath = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/pic/" + fileName;
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            // Any write failure propagates out as an exception, and saveImgToSD's catch then shows
            // the failure toast.
            String filePath = dirPath + "/" + fileName; // 文件路径
            //输出流
            try (FileOutputStream fos = new FileOutputStream(filePath)) {
                //将bytes写入到输出流中
                fos.write(bytes);
            }

            toastUtil.setMessage(this, "图片已成功保存到" + dirPath, R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();

            try {
                // A MediaStore failure is only printed; the success toast has already been shown
                // and the scan broadcast is still sent.
                MediaStore.Images.Media.insertImage(mContext.getContentResolver(), filePath, fileName, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath)));
            mContext.sendBroadcast(scannerIntent);

        } else {
            toastUtil.setMessage(this, "SD卡不存在或者不可读写", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the counter text in step with the pager, since the download button reads the page
        // number from this text.
        child_num.setText("" + (position + 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void saveImgToSD(final String fileName, String urlPath) {
        // Tagged with mContext, so requests sent from this screen can be found by that tag.
        OkGo.<File>get(urlPath).tag(mContext).execute(new FileCallback() {
            @Override
            public void onSuccess(Response<File> response) {
                try {
                    // The buffer matches the downloaded file's length, and readFully fills it
                    // completely or throws.
                    byte[] bytes = new byte[(int) response.body().length()];
                    DataInputStream in = new DataInputStream(new FileInputStream(response.body()));
                    in.readFully(bytes);
                    in.close();
                    savaFileToSD(fileName, bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                    toastUtil.setMessage(ShowImgActivity.this, "图片保存失败", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                }
            }
        });
    }

}
