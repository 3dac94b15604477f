/*
 * Starts the system image picker and checks the file it returns. launchPicker hands off to
 * AppUtils.pickImage, and the caller later passes the activity result to resolvePickedFile. That
 * method returns the picked file or null, and shows a toast for each failure except a cancel or a
 * missing result.
 */
package com.ss.android.picture.fun.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UiUtils;
import com.ss.android.newmedia.AppUtils;
import com.ss.android.picture.fun.R;

import java.io.File;

public final class PickerHelper {

    /**
     * 调用系统选择图片。
     *
     * @param act 当前活动
     * @param fragment 当前碎片
     * @param requestCode 返回代号
     */
    public static void launchPicker(Activity act, Fragment fragment, int requestCode) {
        AppUtils.pickImage(act, fragment, requestCode);
    }

    /**
     * 解析Picker返回的文件。
     *
     * @param act 当前活动
     * @param requestCode 返回代号
     * @param resultCode 返回结果
     * @param data 返回数据
     */
    public static File resolvePickedFile(Activity act, int requestCode, int resultCode, Intent data) {
        File retFile = null;
        // A cancelled picker or a result without data returns null with no toast.
        if (resultCode != Activity.RESULT_CANCELED && data != null) {
            String filePath;
            Uri fileUri = data.getData();
            filePath = AppUtils.getFilePathFromUri(act, fileUri);
            if (StringUtils.isEmpty(filePath)) {
                UiUtils.showToast(act, R.string.select_photo_failed);
            } else {
                File pictureFile = new File(filePath);
                // 10485760 bytes is 10 × 1024 × 1024. A missing file has length 0, so it passes
                // this check and fails the existence test below.
                if (pictureFile.length() > 10485760L) { // 限制大小为10M
                    UiUtils.showLongToast(act, R.string.picture_error_some_pic_too_large);
                } else if (!pictureFile.exists() || fileUri == null) {
                    UiUtils.showToast(act, R.string.select_photo_failed);
                } else {
                    retFile = pictureFile;
                }
            }
        }
        return retFile;
    }

}
