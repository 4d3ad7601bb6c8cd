package com.gardatra.model;

public class ImageTextItem {
    private int img_res;
    private String theme;

    /**
     * Sets both fields at construction; setters can change them later.
     */
    public ImageTextItem(int img_res, String theme) {
        this.img_res = img_res;
        this.theme = theme;
    }

    public int getImg_res() {
        return img_res;
    }

    public void setImg_res(int img_res) {
        this.img_res = img_res;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    /**
     * Prints the int image value bare and the theme quoted, so 5 with "A" gives
     * ImageTextItem{img_res=5, theme='A'}.
     */
    @Override
    public String toString() {
        return "ImageTextItem{" +
                "img_res=" + img_res +
                ", theme='" + theme + '\'' +
                '}';
    }
}
