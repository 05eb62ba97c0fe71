/*
 * Copies plain text to the system clipboard and reads it back, through a ClipboardManager that
 * init caches from the activity, so init must run before either call.
 */
package com.utils.tools;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardTools {

    private static Activity m_unityActivity;
    private static ClipboardTools m_clipboardTools;

    private static ClipboardManager clipboard;


    public static void init(Activity unityPlayerActivity) {
        m_unityActivity = unityPlayerActivity;
        m_clipboardTools = new ClipboardTools();

        clipboard = (ClipboardManager) m_unityActivity.getSystemService(Context.CLIPBOARD_SERVICE);
    }


    /**
     * 复制字符串到剪切板
     * @param text
     */
    public static void copyTextToClipboard(String text) {

        ClipData clipData = ClipData.newPlainText("data", text);

        // clipboard is set only by init, so calling this earlier throws NullPointerException.
        clipboard.setPrimaryClip(clipData);
    }

    /**
     * 从剪切板中拿字符串
     */
    public static String pasteTextFromClipboard() {
        // The result is the literal string null, not Java null, when the clipboard is unset, empty
        // or holds non-text data. Only the first item is read.
        String ret = "null";

        if (null != clipboard) {
            if (clipboard.hasPrimaryClip()
                    // 如果不是文本数据，不作处理返回为"null"字符串
                    && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {

                ClipData cdText = clipboard.getPrimaryClip();
                ClipData.Item item = cdText.getItemAt(0);
                ret = item.getText().toString();
            }
        }

        return ret;
    }
}
