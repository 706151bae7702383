package com.brabeza.preview;

import net.sf.mpxj.DateOrder;

public class SwitchMap {
    static final int[] formatFirstMap = new int[DateOrder.values().length];

    static {
        formatFirstMap[DateOrder.MDY.ordinal()] = 1;
        formatFirstMap[DateOrder.DMY.ordinal()] = 2;
    }
}
