package com.app.micaihu.bean.infor;

/**
 * A quote of the adjutant in the task centre.
 */
public class AdjutantMsg {

    private String quoteInfo;

    public String getQuoteInfo() {
        return quoteInfo;
    }
}
