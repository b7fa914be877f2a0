/*
 * Holds seven consecutive public int constants in a nested holder class; as compile-time
 * constants, their values are inlined into any code that reads them.
 */
package com.google.android.gms.ads.a;

public final class a_2 {
    public static final class a_3 {
        /**
         * Values rise by one from s1 through s7, ending at s7 = s1 + 6.
         */
        public static final int s1 = 2131492908;
        public static final int s2 = 2131492909;
        public static final int s3 = 2131492910;
        public static final int s4 = 2131492911;
        public static final int s5 = 2131492912;
        public static final int s6 = 2131492913;
        public static final int s7 = 2131492914;
    }
}
