/*
 * Displays a single image, given as a resource id, in a fragment. newInstance stores the id in the
 * arguments bundle under "ResId", and initView reads it back and loads it into img_intro with
 * Glide.
 */
package com.gardatra.ui.fragment.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;

public class FragmentIntro extends BaseFragment {
    /**
     * Holds 0 until initView copies the id in from the arguments.
     */
    private int drawableResId = 0;
    // 用于替换调用 new 创建对象

    public static FragmentIntro newInstance(int resId) {
        // Putting the id in the arguments keeps it when the system recreates the fragment.
        // Creating the fragment with the plain constructor would leave getArguments() null in
        // initView.
        FragmentIntro fragment = new FragmentIntro();
        Bundle args = new Bundle();
        args.putInt("ResId", resId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);

        //获取传入的ResId
        drawableResId = getArguments().getInt("ResId");
        ImageView imageView = (ImageView) view.findViewById(R.id.img_intro);
        // DiskCacheStrategy.ALL caches both the decoded source and the resized image on disk.
        Glide.with(mContext).load(drawableResId).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        return view;
    }

    @Override
    public void initData() {

    }
}
