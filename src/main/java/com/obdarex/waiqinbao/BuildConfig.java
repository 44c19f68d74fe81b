package com.obdarex.waiqinbao;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
