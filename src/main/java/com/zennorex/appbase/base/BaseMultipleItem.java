package com.zennorex.appbase.base;

/**
 * An item of a multi-layout list: itemType picks the item layout registered with
 * BaseMultiItemQuickAdapter.addItemType, spanSize is the number of grid columns the item takes.
 * type is the same item type under a shorter name.
 */
public class BaseMultipleItem {

    private int itemType;
    private int spanSize;

    public BaseMultipleItem(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getType() {
        return itemType;
    }

    public void setType(int type) {
        this.itemType = type;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }
}
