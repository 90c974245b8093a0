// Stand-in for the Pangle (CSJ) ad SDK com.bytedance.sdk.openadsdk (not served): a dislike reason.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class FilterWord {

    private final String id;
    private final String name;

    public FilterWord(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The stand-in's reasons have no sub-reasons. */
    public List<FilterWord> getOptions() {
        return null;
    }

    public boolean hasSecondOptions() {
        return false;
    }
}
