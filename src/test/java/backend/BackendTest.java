/*
 * Drives Common.Post against the test backend and captures the reply the app would receive on the
 * EventBus. post() registers a subscriber that stores each MessageEBS by tag and sends the
 * request. It then waits through settle() for the reply to be delivered on the main looper,
 * unregisters, and returns the message for its tag.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zentenex.gowoli.AppTest;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** Common.Post's request comes back from the backend replacement as the MessageEBS its handlers read. */
public class BackendTest extends AppTest {
    public static class Replies {
        final Map<String, MessageEBS> byTag = new HashMap<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void on(MessageEBS msg) {
            // A later message with the same tag overwrites an earlier one, so only the last reply
            // per tag is kept.
            byTag.put(msg.getTag(), msg);
        }
    }

    private MessageEBS post(String tag, String path, JSONObject body) {
        Replies replies = new Replies();
        EventBus.getDefault().register(replies);
        new Common().Post(tag, new Common().getHostUrl() + path, body);
        settle();
        EventBus.getDefault().unregister(replies);
        // Null if no reply with this tag arrived within settle's wait.
        return replies.byTag.get(tag);
    }

    @Test
    public void loginByPasswordComesBackAsTheMember() throws Exception {
        MessageEBS reply = post("login", "api/index/login",
                new JSONObject().put("mobile", "13800000001").put("password", "123456").put("type", "1"));
        // Success is signalled by the msg "success". The member data arrives as the message object
        // and is parsed back through Gson.
        assertEquals("success", reply.getMsg());
        JsonObject user = new Gson().fromJson(reply.getMessage().toString(), JsonObject.class);
        assertEquals("1", user.get("userId").getAsString());
    }

    @Test
    public void refusalsCarryTheErrorTextAndNoData() throws Exception {
        MessageEBS wrong = post("login", "api/index/login",
                new JSONObject().put("mobile", "13800000001").put("password", "nope").put("type", "1"));
        assertTrue(!wrong.getMsg().equals("success"));
        assertNull(wrong.getMessage());
        // A second kind of refusal, a lookup rather than bad credentials, must also carry no data.
        MessageEBS unknown = post("info", "//api/song/info",
                new JSONObject().put("userId", "").put("songId", "999").put("singId", ""));
        assertNull(unknown.getMessage());
    }
}
