package eightball.pool.live.eightballpool.billiards;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "eightball.pool.live.eightballpool.billiards";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "2.75.3188";
    public static final int VERSION_CODE = 2753188;
}
