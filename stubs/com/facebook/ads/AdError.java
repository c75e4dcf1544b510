/*
 * Stand-in for the native banner SDK's ad error; the test ad never fails.
 */
package com.facebook.ads;

/**
 * It carries no error code or message, unlike the SDK's AdError.
 */
public class AdError {
}
