package com.app.micaihu.bean.infor;

/**
 * One day of the sign-in streak shown by SignLastingView.
 */
public class SignLasting {
}
