/*
 * Binds three buttons of the uploadfile_bottom layout to EventBus posts, looking the views up in
 * onCreate after the superclass has run. The popup keeps no state of its own.
 */
package com.zentenex.gowoli.utils.dialog;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BottomPopupView;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Message.MessageEBS;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom sheet choosing what to upload. It only posts: tag "Uploadfile_Bottom" with msg
 * "SongUpload" or "Publish_Video", or tag "Uploadfile_Bottom_close"; the host opens the screen
 * and dismisses the popup.
 */
public class Uploadfile_Bottom extends BottomPopupView {

    public Uploadfile_Bottom(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.uploadfile_bottom;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Subscribers tell the two upload choices apart by the message text because both share one
        // tag; the third field is always empty.
        findViewById(R.id.upload_song).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MessageEBS("Uploadfile_Bottom", "SongUpload", ""));
            }
        });
        findViewById(R.id.upload_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MessageEBS("Uploadfile_Bottom", "Publish_Video", ""));
            }
        });
        findViewById(R.id.upload_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel uses a tag of its own with empty fields, so subscribers can react to it
                // without checking the message.
                EventBus.getDefault().post(new MessageEBS("Uploadfile_Bottom_close", "", ""));
            }
        });
    }
}
