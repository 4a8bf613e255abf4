package au.com.quadanex.android.weather;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "au.com.quadanex.android.weather";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "prod";

  public static final int VERSION_CODE = 189;

  public static final String VERSION_NAME = "1.21";

  public static final boolean CRASH_REPORTING_ENABLED = true;
}
