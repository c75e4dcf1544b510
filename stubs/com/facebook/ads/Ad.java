/*
 * Stand-in for the native banner SDK's ad base type.
 */
package com.facebook.ads;

/**
 * This interface declares no methods, unlike the SDK's Ad, which declares loadAd and destroy.
 */
public interface Ad {
}
