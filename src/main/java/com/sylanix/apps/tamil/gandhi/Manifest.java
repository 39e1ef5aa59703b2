/*
 * Holds the C2D_MESSAGE permission name for this package as a constant.
 */
package com.sylanix.apps.tamil.gandhi;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.sylanix.apps.tamil.gandhi.permission.C2D_MESSAGE";
    }
}
