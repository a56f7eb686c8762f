package com.zentenex.gowoli.Home;

import com.google.gson.JsonObject;

import java.io.IOException;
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
}
