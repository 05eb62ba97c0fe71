package com.pelnevex.unity;

import android.content.Intent;

/**
 * Callbacks that CustomActivity forwards to the most recently set listener.
 */
public interface ExActivityListener {
    /**
     * 结果处理
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 数据
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

	void onSelectHeadImg(BytesWrapper bytesWrapper);

}
