package com.app.micaihu.view.lunch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.micaihu.R;
import com.app.micaihu.api.Config;
import com.app.micaihu.base.ViewActionListener;
import com.app.micaihu.view.main.dialog.AgainAgreeDialog;
import com.app.micaihu.view.main.dialog.MainAgreeDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The first-launch agreement as LunchActivity wires it (while LunchActivity itself is still
 * outside the build): the protocol links open their pages, the buttons report their choice.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementDialogsTest {

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void protocolLinksOpenTheirPagesAndAgreeReportsConsent() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> actions = new ArrayList<>();
        MainAgreeDialogFragment agree = MainAgreeDialogFragment.newInstance();
        agree.setDialogClickListener(new ViewActionListener() {
            @Override
            public void onPrimaryAction(View view) {
                actions.add("cancel");
            }

            @Override
            public void onSecondaryAction(View view) {
                actions.add("agree");
            }
        });
        agree.showDialog(host.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(agree.isCancelable());

        click(agree.requireView(), R.id.tvPrivacyProtocol);
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra(Config.Extra.url);
        assertTrue(url.endsWith("/agreement/private.html"));

        // the protocol page shows that address
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, page).setup().get();
        WebView web = protocol.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        click(agree.requireView(), R.id.tvAgree);
        assertEquals("[agree]", actions.toString());
        assertFalse(agree.isAdded());
    }

    @Test
    public void secondDialogReportsExitOrBack() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> choices = new ArrayList<>();
        AgainAgreeDialog again = AgainAgreeDialog.createInstance();
        again.setListener(new AgainAgreeDialog.AgainAgreeListener() {
            @Override
            public void onAgree() {
                choices.add("exit");
            }

            @Override
            public void onDisagree() {
                choices.add("back");
            }
        });
        again.showDialog(host.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isCancelable());
        click(again.requireView(), R.id.tvBack);
        click(again.requireView(), R.id.tvExit);
        assertEquals("[back, exit]", choices.toString());
    }
}
