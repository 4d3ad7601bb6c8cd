package com.gardatra.model;

import java.util.List;

/**
 * A maintenance plan of a shop for a project: the labour price and the parts.
 */
public class MainTainPlanBean {

    private double workPrice;
    private List<SerializablePartBean> partList;

    public double getWorkPrice() {
        return workPrice;
    }

    public List<SerializablePartBean> getPartList() {
        return partList;
    }
}
