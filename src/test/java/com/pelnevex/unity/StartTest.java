/*
 * Checks what Game.start sets up and how the started CustomActivity passes on later events: both
 * classes report it as the current activity, push intents go on to a Firebase messaging service,
 * other activity results reach the Game, and messages reach the game side, as Game.received
 * records them. Tests that need no Game pass null.
 */
package com.pelnevex.unity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.utils.google.GooglePlayHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchRegistersActivityAndInitReadiesHelpers() throws Exception {
        CustomActivity activity = Game.start(null);
        assertSame(activity, CustomActivity.getActivity());
        assertSame(activity, UnityActivityDelegate.getActivity());
        assertEquals(32, UnityActivityDelegate.getSysUdid().length());
        assertNotNull(GooglePlayHelp.Instance());
    }

    @Test
    public void pushOpenedWhileRunningIsForwarded() throws Exception {
        CustomActivity activity = Game.start(null);
        Intent push = new Intent().putExtra("gcm.notification.title", "hi").setData(Uri.parse("game://mail/1"));
        activity.onNewIntent(push);

        // The activity is expected to pass the push on as a started service with the RECEIVE
        // action, keeping its extras and data.
        Intent forwarded = shadowOf(activity).getNextStartedService();
        assertEquals("com.google.firebase.messaging.MessageForwardingService", forwarded.getComponent().getClassName());
        assertEquals("com.google.android.c2dm.intent.RECEIVE", forwarded.getAction());
        assertEquals("hi", forwarded.getStringExtra("gcm.notification.title"));
        assertEquals(Uri.parse("game://mail/1"), forwarded.getData());
    }

    @Test
    public void otherActivityResultsGoToTheListener() throws Exception {
        Game game = new Game();
        CustomActivity activity = Game.start(game);
        Intent data = new Intent();
        activity.onActivityResult(5, Activity.RESULT_OK, data);
        assertEquals(1, game.results.size());
        // Intent has no value equality, so this holds only if the very same Intent object is
        // handed on.
        assertTrue(Arrays.equals(new Object[] {5, Activity.RESULT_OK, data}, game.results.get(0)));
    }

    @Test
    public void messagesReachTheGame() throws Exception {
        Game.start(null);
        assertTrue(UnityActivityDelegate.UnitySendMessage("Hud", "Show", "gold"));
        UnityActivityDelegate.onCoderReturn("4711");
        // Messages are expected in call order, with onCoderReturn turned into
        // GameObject.OnCodeReturn.
        assertEquals(Arrays.asList("Hud.Show gold", "GameObject.OnCodeReturn 4711"), Game.received());
    }
}
