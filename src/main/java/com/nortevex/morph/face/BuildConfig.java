package com.nortevex.morph.face;

public final class BuildConfig {

	public static final boolean DEBUG = false;
}
