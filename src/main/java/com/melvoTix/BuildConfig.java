package com.melvoTix;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
