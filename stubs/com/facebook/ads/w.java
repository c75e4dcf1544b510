/*
 * Stand-in for the native banner SDK's ad listener.
 */
package com.facebook.ads;

public interface w {
    /** The ad has loaded. */
    void a(a ad);

    /** The ad failed to load. */
    void a(a ad, c error);

    // Further ad events, which the stand-in never reports.
    void b(a ad);

    void c(a ad);

    void d(a ad);
}
