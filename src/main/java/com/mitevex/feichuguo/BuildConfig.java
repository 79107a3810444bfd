package com.mitevex.feichuguo;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
