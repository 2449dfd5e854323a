/*
 * Declares the name of a custom permission as a string constant.
 */
package com.pelrovel.app.ex;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.pelrovel.app.radargo.permission.C2D_MESSAGE";
    }
}
