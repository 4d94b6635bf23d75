package fi.lanrovia.hbx.api.client;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean DEBUG_STRICT_MODE = false;
  public static final boolean DEBUG_HAL_COMMUNICATION = false;
  public static final String APPLICATION_ID = "fi.lanrovia.hbx.api.client.integrator.operator";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "operator";
  public static final int VERSION_CODE = 758;
  public static final String VERSION_NAME = "24.07-release-build2024091012";
}
