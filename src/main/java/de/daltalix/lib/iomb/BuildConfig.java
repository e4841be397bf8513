package de.daltalix.lib.iomb;

public abstract class BuildConfig {

    public static final Boolean DEBUG = Boolean.FALSE;

    public static final Boolean DEBUG_DEFAULT = DEBUG;
}
