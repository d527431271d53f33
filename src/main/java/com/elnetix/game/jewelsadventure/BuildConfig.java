package com.elnetix.game.jewelsadventure;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
