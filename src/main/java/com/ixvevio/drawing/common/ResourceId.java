package com.ixvevio.drawing.common;

/**
 * The key under which one owner keeps a resource in the asset manager; each instance is its own
 * key.
 */
public final class ResourceId {
}
