/*
 * Opens the camera or the gallery from an activity of its own, reads the picture into bytes and
 * hands them to CustomActivity's onSelectHeadImg. takePhoto and pickPhoto only choose the mode
 * through an extra. onCreate launches the matching intent for a result, and onActivityResult reads
 * the result and then always finishes.
 */
package com.utils.uploadpic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.pelnevex.unity.BytesWrapper;
import com.pelnevex.unity.CustomActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 拍照或从相册选图，图片字节交给CustomActivity.onSelectHeadImg。
 * It is its own small activity, so the camera's or the picker's result comes back here and not
 * to CustomActivity; it finishes once the result is in.
 */
public class ControlSelectedPic extends Activity {
    private static final String TAG = "ControlSelectedPic";
    private static final String EXTRA_TAKE_PHOTO = "take_photo";
    private static final int REQUEST_PIC_CODE = 1;

    public static void takePhoto(Activity activity) {
        activity.startActivity(new Intent(activity, ControlSelectedPic.class).putExtra(EXTRA_TAKE_PHOTO, true));
    }

    public static void pickPhoto(Activity activity) {
        activity.startActivity(new Intent(activity, ControlSelectedPic.class).putExtra(EXTRA_TAKE_PHOTO, false));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent;
        // A missing extra means the gallery, since the default is false.
        if (getIntent().getBooleanExtra(EXTRA_TAKE_PHOTO, false)) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            // A gallery pick comes back as a content URI in data.getData().
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_PIC_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        byte[] bytes = null;
        // 取消或没有数据时不回调
        if (requestCode == REQUEST_PIC_CODE && resultCode == RESULT_OK && data != null) {
            try {
                // The URI is tried first. ACTION_IMAGE_CAPTURE without an output URI returns only
                // a small Bitmap in the "data" extra.
                if (data.getData() != null) {
                    // 相册：读取所选图片的内容
                    InputStream in = getContentResolver().openInputStream(data.getData());
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    // Copies in 4096-byte chunks until read returns -1, so the whole picture is
                    // held in memory.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    bytes = out.toByteArray();
                } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                    // 相机：压缩返回的缩略图
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.PNG, 100, out);
                    bytes = out.toByteArray();
                }
            } catch (Exception e) {
                // Any read failure leaves bytes null, so no callback is made, but the activity
                // still finishes.
                Log.w(TAG, "reading the picture failed", e);
            }
        }
        // An empty file counts as no picture.
        if (bytes != null && bytes.length > 0) {
            CustomActivity.getActivity().onSelectHeadImg(new BytesWrapper(bytes));
        }
        // Runs in every case, so this activity never stays on top of the one that opened it.
        finish();
    }
}
