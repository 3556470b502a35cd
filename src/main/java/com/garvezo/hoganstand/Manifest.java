/*
 * Holds this package's C2D_MESSAGE permission name as a string constant.
 */
package com.garvezo.hoganstand;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.garvezo.hoganstand" +
                ".permission.C2D_MESSAGE";
    }
}
