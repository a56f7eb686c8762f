package com.zentenex.gowoli.Home;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Steps shared by the tests of the try-listen page, the player and the comment list. */
public abstract class PlayerTestBase extends HomeTestBase {
    /** Settles until the screen shows what the replies bring, for slow machines. */
    protected void until(BooleanSupplier shown) {
        for (int i = 0; i < 20 && !shown.getAsBoolean(); i++) settle();
    }

    /** What api/song/info now answers for this user and item. */
    protected JsonObject info(String userId, String idType, String id) throws IOException {
        return call("api/song/info", "{\"userId\":\"" + userId + "\",\"" + idType + "\":\"" + id + "\"}").getAsJsonObject("data");
    }

    /** Taps the view showing this text in the popup shown last. */
    protected void tapInPopup(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        tap(found.get(0));
    }
}
