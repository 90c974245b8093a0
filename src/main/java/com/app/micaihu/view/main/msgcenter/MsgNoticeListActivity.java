package com.app.micaihu.view.main.msgcenter;

/**
 * 消息提醒 (类型 3): 与消息列表同一接口, parameter1 为类型
 */
public class MsgNoticeListActivity extends MsgCenterListActivity {
}
