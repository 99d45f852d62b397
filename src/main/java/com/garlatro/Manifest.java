/*
 * Holds one custom permission name as a constant inside a nested permission class.
 */
package com.garlatro;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String C2D_MESSAGE = "com.garlatro.permission.C2D_MESSAGE";

        public permission() {
        }
    }
}
