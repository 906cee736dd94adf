// Stand-in for the unserved Fabric SDK: a kit Fabric starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
