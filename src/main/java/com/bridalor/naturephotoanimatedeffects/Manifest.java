/*
 * Holds the app's C2D_MESSAGE custom permission name as a string constant.
 */
package com.bridalor.naturephotoanimatedeffects;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.bridalor.naturephotoanimatedeffects.permission.C2D_MESSAGE";
    }
}
