/*
 * Holds one server alert and turns it into a dialog. fromJson reads every key with opt getters, so
 * missing keys become empty strings or 0 and never throw. isValid then rejects alerts without an
 * id or without anything to show. imageReady is volatile so a flag set on one thread is seen on
 * another. createDialog builds and shows the dialog before wiring the buttons, which must capture
 * it.
 */
package com.ss.android.newmedia.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.common.util.StringUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.jsbridge.AlertImageLoader;

import org.json.JSONObject;

/**
 * One alert of the server's app_alert list: shown once the session has been in the foreground
 * for time seconds, lower priority first; an image alert waits until its image is cached.
 */
public class AlertData {

    private long id;
    private String title;
    private String content;
    private String imageUrl;
    private int priority;
    private long time;
    private String confirmText;
    private String cancelText;
    private String openUrl;
    /**
     * Only read and written through the accessors here; nothing in this class sets it by itself.
     */
    private volatile boolean imageReady;

    /**
     * optString yields "" for a missing key and optLong or optInt yield 0, so a missing id gives
     * 0, which isValid rejects.
     */
    public static AlertData fromJson(JSONObject obj) {
        AlertData alert = new AlertData();
        alert.id = obj.optLong("id");
        alert.title = obj.optString("title");
        alert.content = obj.optString("content");
        alert.imageUrl = obj.optString("image_url");
        alert.priority = obj.optInt("priority");
        alert.time = obj.optLong("time");
        alert.confirmText = obj.optString("confirm_text");
        alert.cancelText = obj.optString("cancel_text");
        alert.openUrl = obj.optString("open_url");
        return alert;
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPriority() {
        return priority;
    }

    public long getTime() {
        return time;
    }

    public boolean isImageReady() {
        return imageReady;
    }

    public void setImageReady(boolean imageReady) {
        this.imageReady = imageReady;
    }

    /**
     * Example: id 5 with empty title and content but an image_url is valid. Any alert with id 0 or
     * less is invalid, whatever its text.
     */
    public boolean isValid() {
        return id > 0 && (!StringUtils.isEmpty(title) || !StringUtils.isEmpty(content)
                || !StringUtils.isEmpty(imageUrl));
    }

    /**
     * Shows the alert over activity: title, text, the image (alert_image_dlg) and its two buttons;
     * confirm opens open_url when there is one.
     */
    public Dialog createDialog(final Activity activity, AlertImageLoader imageLoader, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.alert_image_dlg, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.alert_image);
        // No image URL hides the image view so the layout leaves no empty space.
        if (StringUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            // An ImageParser with no url_list gives a single address, keyed by the MD5 of
            // imageUrl.
            imageLoader.load(imageView, new ImageParser(imageUrl, null), false);
        }
        TextView confirmButton = (TextView) view.findViewById(R.id.confirm_btn);
        TextView cancelButton = (TextView) view.findViewById(R.id.cancel_btn);
        // Empty button texts keep the labels the layout defines.
        if (!StringUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        if (!StringUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        AlertDialog.Builder builder = BaseAppData.getInstance().createAlertBuilder(activity);
        if (!StringUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!StringUtils.isEmpty(content)) {
            builder.setMessage(content);
        }
        // show() returns the dialog. The click listeners are attached after this so they can
        // capture it and dismiss it.
        final Dialog dialog = builder.setView(view).show();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before any activity is started. A click with no open_url
                // only closes it.
                dialog.dismiss();
                if (!StringUtils.isEmpty(openUrl)) {
                    // startActivity throws when no installed app handles the URL; the exception is
                    // caught and printed.
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
