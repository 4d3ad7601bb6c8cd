package com.gardatra.model;

import java.io.Serializable;

/**
 * A used car listing; same fields as WYMCListBean. Passed whole as the "bean" extra.
 */
public class ESCSCInfoBean extends WYMCListBean implements Serializable {
}
