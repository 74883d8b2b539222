/*
 * Holds a single C2D_MESSAGE permission name as a string constant.
 */
package com.renvonia.playstoreversion;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.example.playstore.version.permission.C2D_MESSAGE";
    }
}
