// Stand-in for the DJX short-drama SDK com.bytedance.sdk.djx (not served): a drama of numbered episodes.
package com.bytedance.sdk.djx.model;

public class DJXDrama {

    public long id;
    public String title;
    public int total;
    /** The episode on screen, from 1. */
    public int index = 1;

    public DJXDrama(long id, String title, int total) {
        this.id = id;
        this.title = title;
        this.total = total;
    }
}
