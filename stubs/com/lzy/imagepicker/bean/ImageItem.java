// Stand-in for lzy ImagePicker (not served): one picked image; path is a readable local file.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String path;
}
