package com.ixnora.bridge;

import android.content.Context;

import com.ixderia.sgsdkproject.sgtool.SharedPreferencesUtil;

import java.util.HashSet;
import java.util.Set;

public class SharedPUtils {

    private static final String SHARED_KEY_ORDERDATA_SET = "sg_order_data_set";
    private static final String SHARED_NAME = "sg_hms";

    /**
     * 从缓存获取订单数据set
     */
    public static Set<String> getOrderDataSetFromCache(Context context, Set<String> defaultValue) {
        // The cached order set is read from the "sg_hms" preferences file.
        Set<String> orderDataSet = SharedPreferencesUtil.getStringSet(context,
                SHARED_NAME, SHARED_KEY_ORDERDATA_SET, defaultValue);
        if (orderDataSet != null) {
            // Works on a copy, so editing the returned set does not touch the set the preferences
            // store holds. A null result passes through unchanged.
            orderDataSet = new HashSet<>(orderDataSet);
        }
        return orderDataSet;
    }

    /**
     * 订单数据设置到缓存
     */
    public static boolean setOrderDataSetToCache(Context context, Set<String> values) {
        // Returns the helper's write result. The whole stored set is replaced with values.
        return SharedPreferencesUtil.editStringSet(context,
                SHARED_NAME, SHARED_KEY_ORDERDATA_SET, values);
    }

}
