/*
 * Receives callbacks from the Getui push SDK. For pass-through messages it acknowledges receipt,
 * turns the payload bytes into a string and parses it as a NewsEntity. On the UI thread it then
 * either stores the raw JSON in preferences and raises a pending-article flag (showType "1"), or
 * opens the article unless it was already read (showType "0"). When a client id arrives, it is
 * stored and any saved push label is set as a tag. Command results are routed by action code, and
 * only feedback results are logged in detail.
 */
package com.app.micaihu.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.app.micaihu.app.AppApplication;
import com.app.micaihu.api.AppFlags;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.record.ReadRecordUtils;
import com.app.micaihu.manager.AppConfigManager;
import com.app.micaihu.manager.ArticleOpener;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class DemoIntentService extends GTIntentService {

    /**
     * Log tag shared by every log call in this service.
     */
    private static final String TAG = "GetuiSdkDemo";
    public static final String DEFAULT_TAG = "default";

    public DemoIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtils.d(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

        // The acknowledgement outcome is only logged; a failed send does not stop the payload
        // handling below.
        LogUtils.d(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        LogUtils.d(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
                + pkg + "\ncid = " + cid);

        // A message without a payload is logged and dropped.
        if (payload == null) {
            LogUtils.d(TAG, "receiver payload = null");
        } else {
            // Decodes with the platform default charset. An empty result is skipped before
            // parsing.
            String data = new String(payload);

            LogUtils.d(TAG, "receiver payload = " + data);

            // payload 为新闻 JSON
            if (!StringUtils.isEmpty(data)) {
                handleNewsPayload(context, data);
            }

        }
    }

    // showType 为 0 时打开文章, 为 1 时保存推送数据并置标记
    private void handleNewsPayload(Context context, String data) {
        // A JSON parse failure is printed and leaves this null, so the UI-thread task below then
        // does nothing.
        NewsEntity guidEntity = null;
        try {
            guidEntity = GsonUtils.fromJson(data, NewsEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copied into a final local so the anonymous Runnable can capture it.
        final NewsEntity finalGuidEntity = guidEntity;
        // The branches below read preferences, set flags and start UI, so they run on the main
        // thread rather than the service's thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (finalGuidEntity != null) {
                    String showType = finalGuidEntity.getShowType();
                    // showType is compared as a string. Any value other than "1" or "0", including
                    // null, is ignored.
                    if (TextUtils.equals(showType, "1")) {
                        // Stores the raw JSON followed by a timestamp and a fixed suffix. For data
                        // {"a":1} at millis 12345, the saved value is {"a":1}}_12345}_2.
                        String guidnewString = data + "}" + "_" + System.currentTimeMillis() + "}_2";
                        AppConfigManager.getInstance().putString(PrefKeys.PUSH_DATA, guidnewString);
                        // Set after the preference write, so whoever reads the flag finds the data
                        // already saved.
                        AppFlags.hasPendingArticle = true;
                    } else if (TextUtils.equals(showType, "0")) {
                        String article_id = finalGuidEntity.getArticleId();
                        // An empty article id skips the read check and the article opens anyway.
                        if (!TextUtils.isEmpty(article_id)) {
                            if (ReadRecordUtils.isRead(article_id)) {
                                return;
                            }
                        }

                        // Uses the application context because this code runs outside any
                        // activity; "2" is passed as the open source.
                        ArticleOpener.getInstance().openArticle(AppApplication.getContext(), finalGuidEntity, "2");
                    }
                }

            }
        });


    }

    /**
     * Each new client id overwrites the one saved under "getui_cid".
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtils.d(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        AppConfigManager.getInstance().putString("getui_cid", clientid);
        // A saved push label is re-applied on every client id callback. The current time in millis
        // serves as the request's serial string.
        String pushLabel = AppConfigManager.getInstance().getPreferences().getString("pushLabel", null);
        if (!TextUtils.isEmpty(pushLabel)) {
            Tag tag = new Tag();
            tag.setName(pushLabel);
            PushManager.getInstance().setTag(context, new Tag[]{tag}, String.valueOf(System.currentTimeMillis()));
        }


    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        LogUtils.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

        // Each action code is cast to the message class its handler expects. Any other code only
        // gets the log line above.
        int action = cmdMessage.getAction();

        if (action == 10009) {
            handleSetTagResult((SetTagCmdMessage) cmdMessage);
        }  else if (action == 10010) {
            handleBindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) {
            handleUnBindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            handleFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    private void handleSetTagResult(SetTagCmdMessage setTagCmdMsg) {
        setTagCmdMsg.getSn();
        setTagCmdMsg.getCode();
    }

    private void handleBindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
        bindAliasCmdMessage.getSn();
        bindAliasCmdMessage.getCode();
    }

    private void handleUnBindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
        unBindAliasCmdMessage.getSn();
        unBindAliasCmdMessage.getCode();
    }

    /**
     * Only logs the feedback fields; nothing is stored or acted on.
     */
    private void handleFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskId = feedbackCmdMsg.getTaskId();
        String actionId = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        LogUtils.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskId + "\nactionid = " + actionId +
                "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }
}
