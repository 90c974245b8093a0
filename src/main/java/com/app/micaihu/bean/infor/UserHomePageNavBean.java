package com.app.micaihu.bean.infor;

import java.io.Serializable;

/**
 * A tab of the user's homepage; type is sent with the tab's list request.
 */
public class UserHomePageNavBean implements Serializable {

    private String type;

    public String getType() {
        return type;
    }

    /** the tab's title */
    private String name;

    public String getName() {
        return name;
    }
}
