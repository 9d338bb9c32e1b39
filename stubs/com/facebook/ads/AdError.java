// Stand-in for the Facebook Audience Network SDK: the error a load that did not fill reports.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
