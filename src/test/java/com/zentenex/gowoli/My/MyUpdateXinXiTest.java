/*
 * Edits the member profile screen opened from the My tab, saves it, and checks both the stored
 * member record and the My tab after it resumes. The pick helper plays the image picker's part. It
 * taps the image view, chooses the gallery entry, and returns a 200-byte PNG written to the cache
 * directory as the picker's cropped result, so each image goes through the screen's own upload.
 * Fields are then changed one by one through text entry, popups and the address dialog before the
 * finish tap saves them.
 */
package com.zentenex.gowoli.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zentenex.gowoli.MainActivity;
import com.zentenex.gowoli.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

public class MyUpdateXinXiTest extends MyScreens {

    /** Picks an image in the gallery and hands it back as the picker does. */
    private void pick(MyUpdateXinXi screen, int id, int resultCode) throws Exception {
        tap(screen, id);
        tapInPopup("相册选取");
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        File file = File.createTempFile("pick", ".png", app.getCacheDir());
        Files.write(file.toPath(), new byte[200]);
        LocalMedia media = new LocalMedia();
        media.setCutPath(file.getPath());
        media.setFileName(file.getName());
        // The media carries only a cut path and a file name, so the screen uploads from the
        // cropped path. The result is delivered against the very intent the screen started.
        shadowOf(screen).receiveResult(picker, resultCode, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        settle();
    }

    @Test
    public void editsAndSavesTheProfile() throws Exception {
        MainActivity main = signIn("1", "1");
        tap(main, R.id.navigation_my);
        settle();
        MyUpdateXinXi edit = open(MyUpdateXinXi.class, started(main, main.findViewById(R.id.img_edit), MyUpdateXinXi.class));
        assertEquals("林晓风", text(edit, R.id.txt_name));
        assertEquals("男", text(edit, R.id.txt_sex));
        assertEquals("制作人", text(edit, R.id.txt_shengfen));

        pick(edit, R.id.my_headImg, Activity.RESULT_OK);
        pick(edit, R.id.img_bg, Activity.RESULT_OK);

        ((EditText) edit.findViewById(R.id.txt_name)).setText("林晓");
        ((EditText) edit.findViewById(R.id.txt_jianjie)).setText("写歌的人");
        tap(edit, R.id.txt_sex);
        tapInPopup("女");
        tap(edit, R.id.edit_address);
        // The address dialog is answered three times, for province, city and district, each with
        // its first item. That yields 北京市 北京市 东城区, which is saved below as area code 110101.
        for (int i = 0; i < 3; i++) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }
        assertEquals("北京市 北京市 东城区", text(edit, R.id.edit_address));
        tap(edit, R.id.txt_shengfen);
        tapInPopup("歌手");
        tap(edit, R.id.txt_qufeng);
        tapInPopup("民谣");
        tap(edit, R.id.txt_finish);
        settle();
        assertEquals("修改信息成功！", ShadowToast.getTextOfLatestToast());

        // The saved profile is read back from the backend rather than from the screen, so every
        // field below shows what the finish tap actually stored.
        JsonObject member = call("api/membercenter/userInfo", "{\"userId\":\"1\"}").getAsJsonObject("data");
        assertEquals("林晓", member.get("name").getAsString());
        assertEquals("女", member.get("sex").getAsString());
        assertEquals("写歌的人", member.get("desc").getAsString());
        assertEquals("110101", member.get("areaCode").getAsString());
        // Choosing 歌手 is stored as identityType 2, and the My tab shows the same label once it
        // resumes.
        assertEquals("2", member.get("identityType").getAsString());
        assertTrue(member.get("labelInfo").toString().contains("民谣"));
        assertTrue(member.get("headImg").getAsString().contains("/uploads/"));
        assertTrue(member.get("bgImg").getAsString().contains("/uploads/"));
        // The head and background images are uploaded separately, so their two URLs must differ.
        assertNotEquals(member.get("headImg"), member.get("bgImg"));

        resume(main);
        assertEquals("林晓", text(main, R.id.txt_username));
        assertEquals("歌手", text(main, R.id.txt_IDName));
    }
}
