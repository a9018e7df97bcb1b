package com.dalnotra.vegetabless;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Generated permission name, prefixed with this app's package.
         */
        public static final String JPUSH_MESSAGE="com.dalnotra.vegetabless.permission.JPUSH_MESSAGE";
    }
}
