package com.easemob.redpacketsdk;

/**
 * 说明：Build类
 */

public class RPBuild {

    /**
     * Codes are consecutive integers in release order, so a later release always compares greater.
     * The next release takes 15.
     */
    public static class VERSION_CODES {
        /**
         * 1.0.0版本号
         */
        public static final int SDK_1_0_0 = 1;
        /**
         * 2.0.0版本号
         */
        public static final int SDK_2_0_0 = 2;
        /**
         * 3.0.0版本号
         */
        public static final int SDK_3_0_0 = 3;
        /**
         * 3.1.0版本号
         */
        public static final int SDK_3_1_0 = 4;
        /**
         * 3.1.1版本号
         */
        public static final int SDK_3_1_1 = 5;
        /**
         * 3.1.2版本号
         */
        public static final int SDK_3_1_2 = 6;
        /**
         * 3.2.0版本号
         */
        public static final int SDK_3_2_0 = 7;
        /**
         * 3.3.0版本号
         */
        public static final int SDK_3_3_0 = 8;
        /**
         * 3.3.1版本号
         */
        public static final int SDK_3_3_1 = 9;
        /**
         * 3.4.0版本号
         */
        public static final int SDK_3_4_0 = 10;
        /**
         * 3.4.1版本号
         */
        public static final int SDK_3_4_1 = 11;
        /**
         * 3.4.2版本号
         */
        public static final int SDK_3_4_2 = 12;
        /**
         * 3.4.3版本号
         */
        public static final int SDK_3_4_3 = 13;
        /**
         * 3.4.4版本号
         */
        public static final int SDK_3_4_4 = 14;
    }


    /**
     * SDK_INT is the code this build reports, now 14 for 3.4.4. When a code is added, move SDK_INT
     * to it.
     */
    public static class VERSION {
        /**
         * RP接口版本控制:
         * sdk：1.0.0 对应着SDK_1；
         * sdk：2.0.0 对应着SDK_2；
         * sdk：3.0.0 对应着SDK_3；
         * sdk：3.1.0 对应着SDK_4；
         * sdk：3.1.1 对应着SDK_5；
         * sdk：3.1.2 对应着SDK_6；
         * sdk：3.2.0 对应着SDK_7；
         * sdk：3.3.0 对应着SDK_8；
         * sdk：3.3.1 对应着SDK_9；
         * sdk：3.4.0 对应着SDK_10；
         * sdk：3.4.1 对应着SDK_11；
         * sdk：3.4.2 对应着SDK_12；
         * sdk：3.4.3 对应着SDK_13
         * sdk: 3.4.4 对应着SDK_14
         */
        public static final int SDK_INT = RPBuild.VERSION_CODES.SDK_3_4_4;

    }
}
