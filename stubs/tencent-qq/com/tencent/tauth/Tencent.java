// Stand-in for the Tencent QQ open SDK (not served): takes the privacy-consent flag.
package com.tencent.tauth;

public class Tencent {

    public static void setIsPermissionGranted(boolean granted) {
    }
}
