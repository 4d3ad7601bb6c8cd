/*
 * Two-level category tree for filtering: each top entry has an id, a name and a list of
 * sub-categories. Both levels carry a selected flag that starts false and changes only through
 * setSelected. The two levels' flags are independent, so selecting a sub-category leaves its
 * parent's flag unchanged.
 */
package com.gardatra.model;

import java.util.List;

public class LMSJClassifyBean {

    private int id;
    private String name;
    /**
     * Can be null when an entry comes without a sub-category list.
     */
    private List<CategoryListBean> categoryList;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CategoryListBean> getCategoryList() {
        return categoryList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static class CategoryListBean {

        private int id;
        private String name;
        private boolean selected;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
