/*
 * Holds one permission-name string constant for this application package.
 */
package com.mitevex.feichuguo;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.mitevex.feichuguo.permission.JPUSH_MESSAGE";
    }
}
