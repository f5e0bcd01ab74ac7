package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's kit type, which no registry serves.
 */
public abstract class Kit {
}
