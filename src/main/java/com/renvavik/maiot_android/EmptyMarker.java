package com.renvavik.maiot_android;

/**
 * Declares a final class with no members, so it holds no state and has no behaviour.
 */
public final class EmptyMarker {}
