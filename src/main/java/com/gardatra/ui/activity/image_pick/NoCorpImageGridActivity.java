package com.gardatra.ui.activity.image_pick;

import com.lzy.imagepicker.ui.ImageGridActivity;

/**
 * The image picker without cropping: picks up to ImagePicker's select limit from the album, or
 * with the boolean extra "TAKE" takes a photo, and returns them as ImagePicker.EXTRA_RESULT_ITEMS.
 */
public class NoCorpImageGridActivity extends ImageGridActivity {
}
