// Stand-in for the Getui push SDK (not served): remembers the registered intent service and the
// tags; deliver and reportClientId hand a payload or a client id to that service as the push
// channel would (nothing arrives from outside).
package com.igexin.sdk;

import android.content.Context;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Class<? extends GTIntentService> serviceClass;
    private GTIntentService service;
    private String clientId;
    private int sequence;
    private final List<Tag> tags = new ArrayList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentService) {
        if (this.context == null) {
            initialize(context);
        }
        serviceClass = userIntentService;
        service = null;
    }

    public int setTag(Context context, Tag[] tags, String sn) {
        this.tags.clear();
        this.tags.addAll(Arrays.asList(tags));
        command(new SetTagCmdMessage(null, clientId, packageName(), sn, "0"));
        return 0;
    }

    /** False when an id is missing. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return taskid != null && messageid != null;
    }

    /** Hands a pass-through payload to the registered service; false when none is registered. */
    public boolean deliver(Context context, String payload) {
        GTIntentService s = service();
        if (s == null) {
            return false;
        }
        sequence++;
        byte[] data = payload == null ? null : payload.getBytes(StandardCharsets.UTF_8);
        s.onReceiveMessageData(context, new GTTransmitMessage(null, clientId, packageName(),
                "task" + sequence, "msg" + sequence, data));
        return true;
    }

    /** Reports the client id the push channel assigned; false when no service is registered. */
    public boolean reportClientId(Context context, String clientid) {
        GTIntentService s = service();
        if (s == null) {
            return false;
        }
        clientId = clientid;
        s.onReceiveClientId(context, clientid);
        return true;
    }

    /** Switches the push channel on for this app. */
    public void turnOnPush(Context context) {
    }

    public List<Tag> getTags() {
        return Collections.unmodifiableList(tags);
    }

    private void command(GTCmdMessage msg) {
        GTIntentService s = service();
        if (s != null) {
            s.onReceiveCommandResult(context, msg);
        }
    }

    private GTIntentService service() {
        if (service == null && serviceClass != null) {
            try {
                service = serviceClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return service;
    }

    private String packageName() {
        return context == null ? null : context.getPackageName();
    }
}
