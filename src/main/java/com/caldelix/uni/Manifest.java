/*
 * Holds one permission name as a string constant, nested under permission.
 */
package com.caldelix.uni;

public final class Manifest {

    public static final class permission {

        public static final java.lang.String MAPS_RECEIVE = "com.caldelix.uni.permission.MAPS_RECEIVE";
    }
}
