/*
 * Declares a permission name as a string constant for code to reference.
 */
package com.melsavio.english.to.urdu.dictionary;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.melsavio.english.to.urdu.dictionary.permission.C2D_MESSAGE";
    }
}
