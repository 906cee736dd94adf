package com.privenor.pptv;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.android.tvapp.ui";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 318;
  public static final String VERSION_NAME = "3.5.2";
  public static final String BaseURL = "https://api.tvstation.example/v1/";
  public static final int REFREST_TOKEN_TIME = 3600;
  public static final String NIELSEN_APP_ID = "YOUR_NIELSEN_APP_ID";
  public static final boolean NIELSEN_ENABLED_DEBUGGING_MODE = false;
  public static final String ADS_UNIT_ID = "YOUR_ADS_UNIT_ID";
}
