// Stand-in for the ad service's placement types; the ad service is not rebuilt.
package com.apptornado.ads;

public enum AdType {
    IN_APP, EXIT
}
