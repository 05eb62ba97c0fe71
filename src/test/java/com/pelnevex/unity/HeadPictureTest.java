/*
 * Drives the head-picture upload under Robolectric: a UnityActivityDelegate call makes the started
 * activity launch ControlSelectedPic, which is built from that intent, and its own camera or
 * picker request is then answered and what reached game.headImages is checked. opened must come
 * before answer, since answer takes the request that opened only peeks at; each test makes a new
 * Game, so headImages starts empty.
 */
package com.pelnevex.unity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.utils.uploadpic.ControlSelectedPic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeadPictureTest {

    /** Follows the game's call to ControlSelectedPic, which opens the camera or the picker. */
    private static ControlSelectedPic opened(CustomActivity activity, String action) {
        // This also removes the intent from the shadow's queue, so it is the one the delegate call
        // just started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        // setup runs create, start and resume; the check below expects the camera or picker
        // request to be started by then.
        ControlSelectedPic pic = Robolectric.buildActivity(ControlSelectedPic.class, started).setup().get();
        assertEquals(action, shadowOf(pic).peekNextStartedActivityForResult().intent.getAction());
        return pic;
    }

    private static void answer(ControlSelectedPic pic, int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = shadowOf(pic).getNextStartedActivityForResult();
        // Robolectric looks up the request code by the request's intent and calls
        // onActivityResult, as the platform does when the other screen returns.
        shadowOf(pic).receiveResult(request.intent, resultCode, data);
    }

    @Test
    public void photoTakenReachesTheGameAsImageBytes() throws Exception {
        Game game = new Game();
        CustomActivity activity = Game.start(game);
        UnityActivityDelegate.takePhotoUpload();
        ControlSelectedPic pic = opened(activity, MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera's small-picture result comes as a Bitmap in the "data" extra; its 40 by 30
        // size is checked again after decoding.
        answer(pic, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));

        assertEquals(1, game.headImages.size());
        Bitmap decoded = BitmapFactory.decodeByteArray(game.headImages.get(0), 0, game.headImages.get(0).length);
        assertEquals(40, decoded.getWidth());
        assertEquals(30, decoded.getHeight());
        assertTrue(pic.isFinishing());
    }

    @Test
    public void pickedPictureReachesTheGameWithItsBytes() throws Exception {
        Game game = new Game();
        CustomActivity activity = Game.start(game);
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));

        UnityActivityDelegate.pickPhotoUpload();
        ControlSelectedPic pic = opened(activity, Intent.ACTION_PICK);
        answer(pic, Activity.RESULT_OK, new Intent().setData(uri));

        assertEquals(1, game.headImages.size());
        assertTrue(Arrays.equals(picture, game.headImages.get(0)));
    }

    @Test
    public void cancelledPickSendsNothing() throws Exception {
        Game game = new Game();
        CustomActivity activity = Game.start(game);
        UnityActivityDelegate.pickPhotoUpload();
        ControlSelectedPic pic = opened(activity, Intent.ACTION_PICK);
        answer(pic, Activity.RESULT_CANCELED, null);

        assertTrue(game.headImages.isEmpty());
        assertTrue(pic.isFinishing());
    }
}
