package com.gardatra.ui.activity.mine;

import com.lzy.imagepicker.ui.ImageGridActivity;

/**
 * The avatar picker (ChangeIconActivity): the image picker without cropping, as
 * NoCorpImageGridActivity.
 */
public class MyImageGridActivity extends ImageGridActivity {
}
