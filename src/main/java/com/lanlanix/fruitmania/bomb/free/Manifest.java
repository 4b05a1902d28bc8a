/*
 * Declares this package's C2D_MESSAGE permission name as a constant.
 */
package com.lanlanix.fruitmania.bomb.free;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.lanlanix.fruitmania.bomb.free.permission.C2D_MESSAGE";
    }
}
