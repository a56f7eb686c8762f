package backend;

// Part of the backend stand-in (see Backend): the data and the work behind each path. Records are
// the Gson objects of seed.json; lists, counts and states are computed from them and from the
// records that earlier calls added. Numbers go out as strings, except list "total" and "isBuy".

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

class Api {
    static class Fail extends RuntimeException {
        final int code;

        Fail(String msg) {
            this(1, msg);
        }

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Upload {
        final String msg, data;

        Upload(String msg, String data) {
            this.msg = msg;
            this.data = data;
        }
    }

    private static final String[][] KINDS = {{"song", "songs", "songId"}, {"sing", "sings", "singId"}, {"video", "videos", "videoId"}};

    final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Function<JsonObject, Object>> routes = new HashMap<>();
    private final String url;
    private final JsonObject db;
    private final Path uploads;
    private final Random random = new Random();
    private int seq = 1000;

    Api(String url, String seed, Path uploads) {
        this.url = url;
        this.uploads = uploads;
        db = JsonParser.parseString(seed.replace("{host}", url)).getAsJsonObject();

        on("api/index/login", this::login);
        on("api/index/wxLogin", this::wxLogin);
        on("api/index/memberRegister", this::register);
        on("api/index/getShelf", q -> obj("isShelf", setting().get("isShelf")));
        on("api/index/recordShare", this::share);

        on("api/system/sms", this::sms);
        on("api/system/messageInfo", q -> pick(must("documents", "newsId", need(q, "newsId", "缺少文档编号"), "文档不存在"), "newsId", "title", "content"));
        on("api/system/getVersion", q -> db.get("version"));
        on("api/system/imgAdvert", this::imgAdvert);
        on("api/system/newsList", this::newsList);
        on("api/system/newsInfo", this::newsInfo);

        on("api/membercenter/userInfo", q -> member(user(q)));
        on("api/membercenter/playList", q -> history(q, "plays"));
        on("api/membercenter/collectList", this::collectList);
        on("api/membercenter/buyList", q -> orders(q, o -> s(o, "userId").equals(s(user(q), "memberId"))));
        on("api/membercenter/sellList", q -> orders(q, o -> s(song(o), "memberId").equals(s(user(q), "memberId"))));
        on("api/membercenter/cloudDisk", this::cloudDisk);
        on("api/membercenter/cloudDiskVideoSave", this::cloudDiskVideoSave);

        on("api/member/memberList", this::memberList);
        on("api/member/memberInfo", this::memberInfo);
        on("api/member/labelList", q -> labels("song", q));
        on("api/member/identityList", q -> db.get("identities"));
        on("api/member/memberSave", this::memberSave);
        on("api/member/focus", this::focus);
        on("api/member/hitCall", this::hitCall);
        on("api/member/sign", this::sign);
        on("api/member/getMemberCert", q -> certOf(user(q)));
        on("api/member/memberCertification", this::certification);
        on("api/member/memberCertificationThan", this::certificationThan);

        on("api/song/info", this::info);
        on("api/song/songList", q -> page(sorted(filter("songs", q).filter(r -> !s(q, "isOrder").equals("1") || s(r, "soldTo").isEmpty()), s(q, "orderBy")), q, r -> row("song", r)));
        on("api/song/singList", q -> page(sorted(filter("sings", q), s(q, "orderBy")), q, r -> row("sing", r)));
        on("api/song/videoList", q -> page(sorted(filter("videos", q), ""), q, r -> row("video", r)));
        on("api/song/labelList", q -> labels("song", q));
        on("api/song/bbsList", this::bbsList);

        on("api/songset/praise", q -> toggle(q, "praises", "praiseValue", "praiseNumber"));
        on("api/songset/collect", q -> toggle(q, "collects", "collectValue", "collectNumber"));
        on("api/songset/bbs", this::bbs);
        on("api/songset/play", q -> count(q, "plays", "playNumber", false));
        on("api/songset/download", q -> count(q, "downloads", "downloadNumber", true));

        on("api/songrank/rankSong", q -> array(rows("ranks").stream().filter(r -> s(q, "type").isEmpty() || s(q, "type").equals(s(r, "type"))).map(r -> {
            JsonObject o = pick(r, "rankId", "title", "titleImg", "titleColor", "backgroundColor", "desc", "type");
            o.add("rankInfo", array(ranked(r).stream().limit(3).map(x -> pick(x, "title", "praiseNumber", "playNumber"))));
            return o;
        })));
        on("api/songrank/rank", q -> array(rows("styleRanks").stream().filter(r -> s(q, "type").isEmpty() || s(q, "type").equals(s(r, "type"))).map(r -> pick(r, "labelId", "title", "titleImg"))));
        on("api/songrank/rankInfo", q -> pick(rank(q), "rankId", "title", "titleImg", "desc", "titleColor", "type"));
        on("api/songrank/rankSongList", q -> page(ranked(rank(q)), q, r -> {
            String kind = r.has("songId") ? "song" : "sing";
            JsonObject o = row(kind, r);
            o.add("labelInfo", labelTitles(r));
            return o;
        }));

        on("api/shed/labelList", q -> labels("shed", q));
        on("api/shed/shedList", q -> page(filter("sheds", q).collect(Collectors.toList()), q, r -> pick(r, "shedId", "title", "titleImg", "cityName", "state")));
        on("api/shed/shedInfo", this::shedInfo);
        on("api/shed/shedAdd", this::shedAdd);

        on("api/order/buyCity", q -> db.get("cities"));
        on("api/order/buyParameter", q -> obj("totalPrice", fmt(num(need(q, "totalPrice", "缺少价格")) + num(s(option(q, need(q, "parameterName", "缺少购买参数"), s(q, "parameterValue")), "price")))));
        on("api/order/OrderAdd", this::orderAdd);
        on("api/order/orderInfo", this::orderInfo);
        on("api/order/orderPayment", this::orderPayment);
        on("api/order/orderSignature", this::orderSignature);

        on("api/membermoney/logList", q -> page(newest(rows("moneyLogs").stream().filter(r -> s(r, "userId").equals(s(user(q), "memberId"))
                && s(r, "type").equals(s(q, "type").isEmpty() ? "1" : s(q, "type")))), q, r -> pick(r, "createdTime", "desc", "money", "surplus")));
        on("api/membermoney/withdraw", this::withdraw);
        on("api/membermoney/withdrawList", q -> page(newest(rows("withdrawals").stream().filter(r -> s(r, "userId").equals(s(user(q), "memberId")))), q,
                r -> pick(r, "withdrawId", "createdTime", "money", "stateName", "type")));
        on("api/membermoney/virtualCurrencyList", q -> db.get("topups"));
        on("api/membermoney/virtualCurrencyTopUp", this::topUp);

        on("api/gift/giftList", q -> db.get("gifts"));
        on("api/gift/order", this::gift);
    }

    private void on(String path, Function<JsonObject, Object> f) {
        routes.put(path, f);
    }

    Object call(String path, JsonObject q) {
        Function<JsonObject, Object> f = routes.get(path);
        if (f == null) throw new Fail(404, "接口不存在：" + path);
        return f.apply(q);
    }

    // ---- helpers ----

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String need(JsonObject q, String k, String err) {
        String v = s(q, k).trim();
        if (v.isEmpty()) throw new Fail(err);
        return v;
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    static JsonObject pick(JsonObject r, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (r.has(k)) o.add(k, r.get(k));
        return o;
    }

    static JsonArray array(Stream<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    JsonObject setting() {
        return db.getAsJsonObject("settings");
    }

    JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    List<JsonObject> rows(String name) {
        List<JsonObject> l = new ArrayList<>();
        table(name).forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    JsonObject add(String name, JsonObject o) {
        table(name).add(o);
        return o;
    }

    String nextId(String name, String key) {
        return String.valueOf(rows(name).stream().mapToLong(r -> (long) num(s(r, key))).max().orElse(0) + 1);
    }

    JsonObject find(String name, String key, String id) {
        if (id.isEmpty()) return null;
        for (JsonObject r : rows(name)) if (s(r, key).equals(id)) return r;
        return null;
    }

    JsonObject must(String name, String key, String id, String err) {
        JsonObject r = find(name, key, id);
        if (r == null) throw new Fail(err);
        return r;
    }

    JsonObject user(JsonObject q) {
        return must("members", "memberId", need(q, "userId", "请先登录"), "用户不存在");
    }

    void inc(JsonObject r, String key, double by) {
        r.addProperty(key, fmt(num(s(r, key)) + by));
    }

    String abs(String v) {
        return v.isEmpty() || v.startsWith("http") ? v : url + v.replaceFirst("^/+", "");
    }

    static List<String> ids(JsonObject r, String key) {
        List<String> l = new ArrayList<>();
        if (r.has(key) && r.get(key).isJsonArray()) r.getAsJsonArray(key).forEach(e -> l.add(e.getAsString()));
        return l;
    }

    long countOf(String name, String key, String value) {
        return rows(name).stream().filter(r -> s(r, key).equals(value)).count();
    }

    JsonObject relation(String name, String userId, String kind, String id) {
        for (JsonObject r : rows(name)) if (s(r, "userId").equals(userId) && s(r, "kind").equals(kind) && s(r, "id").equals(id)) return r;
        return null;
    }

    /** The content item named by songId, singId or videoId (the first non-empty one): {kind, record}. */
    Object[] target(JsonObject q) {
        for (String[] k : KINDS) {
            String id = s(q, k[2]).trim();
            if (!id.isEmpty()) return new Object[]{k[0], must(k[1], k[2], id, "作品不存在")};
        }
        throw new Fail("缺少作品编号");
    }

    static String[] kind(String kind) {
        for (String[] k : KINDS) if (k[0].equals(kind)) return k;
        throw new IllegalArgumentException(kind);
    }

    String nameOf(JsonObject m) {
        return m == null ? "" : s(m, "name").isEmpty() ? s(m, "nickname") : s(m, "name");
    }

    JsonObject author(JsonObject r) {
        return find("members", "memberId", s(r, "memberId"));
    }

    /** The KINDS entry of an order, or of a request for one: a sing when it names a singId, else a song. */
    static String[] ordered(JsonObject r) {
        return kind(s(r, "singId").isEmpty() ? "song" : "sing");
    }

    /** The song or sing an order is for, found under the order's own id. */
    JsonObject song(JsonObject order) {
        String[] k = ordered(order);
        return find(k[1], k[2], s(order, k[2]));
    }

    JsonArray labelTitles(JsonObject r) {
        JsonArray a = new JsonArray();
        for (String id : ids(r, "labelIds")) {
            JsonObject l = find("labels", "labelId", id);
            if (l != null) a.add(s(l, "labelTitle"));
        }
        return a;
    }

    JsonArray labelInfo(JsonObject r) {
        return array(ids(r, "labelIds").stream().map(id -> find("labels", "labelId", id)).filter(l -> l != null).map(l -> pick(l, "labelId", "labelTitle")));
    }

    JsonArray labels(String scope, JsonObject q) {
        return array(rows("labels").stream().filter(l -> s(l, "scope").equals(scope) && (!s(q, "isAll").equals("0") || s(l, "isHome").equals("1")))
                .map(l -> pick(l, "labelId", "labelTitle", "labelImg")));
    }

    /** Rows of a table kept by the filter keys sent: labelId ("0" = all), memberId, shedId, songId, singId, isRecommend, isHot, txt. */
    Stream<JsonObject> filter(String name, JsonObject q) {
        return rows(name).stream().filter(r -> {
            String label = s(q, "labelId");
            if (!label.isEmpty() && !label.equals("0") && !ids(r, "labelIds").contains(label)) return false;
            for (String k : new String[]{"memberId", "shedId", "songId", "singId"})
                if (!s(q, k).isEmpty() && !s(q, k).equals(s(r, k))) return false;
            for (String k : new String[]{"isRecommend", "isHot"})
                if (s(q, k).equals("1") && !s(r, k).equals("1")) return false;
            String txt = s(q, "txt").trim();
            return txt.isEmpty() || (s(r, "title") + "\n" + nameOf(r) + "\n" + nameOf(author(r))).contains(txt);
        });
    }

    /** orderBy "1": most played first; otherwise newest first. */
    List<JsonObject> sorted(Stream<JsonObject> rows, String orderBy) {
        return rows.sorted(orderBy.equals("1") ? Comparator.comparingDouble((JsonObject r) -> -num(s(r, "playNumber")))
                : Comparator.comparing((JsonObject r) -> s(r, "createdTime")).reversed()).collect(Collectors.toList());
    }

    List<JsonObject> newest(Stream<JsonObject> rows) {
        List<JsonObject> l = rows.collect(Collectors.toList());
        Collections.reverse(l);
        return l;
    }

    /** The one list/page helper: page is 0-based, sum defaults to 10; total is the page count. */
    JsonObject page(List<JsonObject> all, JsonObject q, Function<JsonObject, JsonObject> render) {
        int sum = Math.max(1, (int) num(s(q, "sum").isEmpty() ? "10" : s(q, "sum")));
        int page = Math.max(0, (int) num(s(q, "page")));
        JsonObject o = new JsonObject();
        o.add("list", array(all.stream().skip((long) page * sum).limit(sum).map(render)));
        o.addProperty("total", (all.size() + sum - 1) / sum);
        o.addProperty("count", all.size());
        return o;
    }

    /** A list row of a song (demo), sing or video; only its own id key is present. */
    JsonObject row(String kind, JsonObject r) {
        JsonObject m = author(r);
        JsonObject o = pick(r, kind(kind)[2], "memberId", "title", "titleImg", "desc", "playNumber", "praiseNumber", "createdTime");
        o.addProperty("memberName", nameOf(m));
        o.addProperty("memberHeadImg", s(m, "headImg"));
        if (kind.equals("song")) {
            o.addProperty("retailPrice", s(r, "retailPrice"));
            o.add("labelInfo", labelTitles(r));
        }
        if (kind.equals("video")) o.addProperty("titleGif", s(r, "titleGif"));
        return o;
    }

    JsonObject member(JsonObject m) {
        JsonObject o = pick(m, "memberId", "identityType", "name", "nickname", "mobile", "sex", "desc", "headImg", "bgImg", "integral",
                "accessMemberNumber", "virtualCurrency", "balance", "address", "provinceCode", "cityCode", "areaCode");
        String id = s(m, "memberId");
        JsonObject identity = find("identities", "identityId", s(m, "identityType"));
        o.addProperty("identityTypeName", s(identity, "title"));
        String grade = "";
        for (JsonObject g : rows("grades")) if (num(s(m, "integral")) >= num(s(g, "min"))) grade = s(g, "title");
        o.add("gradeInfo", obj("title", grade));
        o.addProperty("fansMemberNumber", String.valueOf(countOf("follows", "memberId", id)));
        o.addProperty("focusMemberNumber", String.valueOf(countOf("follows", "userId", id)));
        o.addProperty("callMemberNumber", String.valueOf(countOf("calls", "memberId", id)));
        o.addProperty("giftMemberNumber", String.valueOf(countOf("giftOrders", "memberId", id)));
        o.addProperty("isCertified", s(m, "isCertified").equals("1") ? "1" : "0");
        o.add("labelInfo", labelInfo(m));
        return o;
    }

    // ---- api/index and api/system ----

    JsonObject login(JsonObject q) {
        String mobile = need(q, "mobile", "请输入手机号");
        JsonObject m = find("members", "mobile", mobile);
        if (m == null) throw new Fail("该手机号未注册");
        if (s(q, "type").equals("2")) checkSms(q, mobile);
        else if (!need(q, "password", "请输入密码").equals(s(m, "password"))) throw new Fail("密码错误");
        return loginReply(m);
    }

    private JsonObject loginReply(JsonObject m) {
        return obj("userId", s(m, "memberId"), "mobile", s(m, "mobile"), "identityType", s(m, "identityType"));
    }

    void checkSms(JsonObject q, String mobile) {
        String code = need(q, "smsCode", "请输入验证码");
        if (!code.equals(smsCodes.get(mobile))) throw new Fail("验证码错误");
        smsCodes.remove(mobile);
    }

    JsonObject wxLogin(JsonObject q) {
        String code = need(q, "code", "微信授权失败");
        JsonObject m = find("members", "openId", code);
        if (m == null) {
            m = newMember("", "", "微信用户");
            m.addProperty("openId", code);
        }
        return loginReply(m);
    }

    JsonObject newMember(String mobile, String password, String nickname) {
        return add("members", obj("memberId", nextId("members", "memberId"), "mobile", mobile, "password", password, "identityType", "0", "name", "",
                "nickname", nickname, "sex", "", "desc", "", "headImg", url + "files/head-default.png", "bgImg", url + "files/bg-default.png", "integral", "0",
                "virtualCurrency", "0", "balance", "0", "labelIds", new JsonArray(), "isRecommend", "0", "createdTime", now(), "accessMemberNumber", "0"));
    }

    JsonObject register(JsonObject q) {
        String mobile = need(q, "mobile", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        if (find("members", "mobile", mobile) != null) throw new Fail("该手机号已注册");
        String password = need(q, "password", "请输入密码");
        if (password.length() < 6) throw new Fail("密码至少6位");
        checkSms(q, mobile);
        return loginReply(newMember(mobile, password, "用户" + mobile.substring(7)));
    }

    JsonObject sms(JsonObject q) {
        String mobile = need(q, "mobile", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[backend] SMS code for " + mobile + ": " + code);
        return null;
    }

    JsonObject share(JsonObject q) {
        Object[] t = target(q);
        JsonObject r = (JsonObject) t[1];
        inc(r, "shareNumber", 1);
        add("shares", obj("userId", s(q, "userId"), "kind", t[0], "id", s(r, kind((String) t[0])[2]), "createdTime", now()));
        return obj("shareNumber", s(r, "shareNumber"));
    }

    String shareTitle(JsonObject q) {
        JsonObject r = find("songs", "songId", s(q, "songparam"));
        if (r == null) r = find("sings", "singId", s(q, "singparam"));
        if (r == null) r = find("sheds", "shedId", s(q, "sparam"));
        if (r != null) return s(r, "title");
        return nameOf(find("members", "memberId", s(q, "mparam")));
    }

    JsonElement imgAdvert(JsonObject q) {
        String code = need(q, "code", "缺少广告位编号");
        JsonArray a = array(rows("adverts").stream().filter(r -> s(r, "code").equals(code)).sorted(Comparator.comparingDouble(r -> num(s(r, "px"))))
                .map(r -> pick(r, "px", "imgTitle", "imgUrl")));
        return code.equals("T003") ? obj("data", a) : a; // the six home tiles come wrapped, as CommonBean reads them
    }

    boolean isRead(String userId, String newsId) {
        return rows("reads").stream().anyMatch(r -> s(r, "userId").equals(userId) && s(r, "newsId").equals(newsId));
    }

    JsonObject newsList(JsonObject q) {
        String userId = s(q, "userId");
        return page(newest(rows("news").stream().filter(r -> s(r, "userId").isEmpty() || s(r, "userId").equals(userId))
                .filter(r -> !s(q, "isRead").equals("1") || !isRead(userId, s(r, "newsId")))), q, r -> {
            JsonObject o = pick(r, "newsId", "title", "titleImg", "cont", "createdTime");
            o.addProperty("isRead", isRead(userId, s(r, "newsId")) ? "2" : "1");
            return o;
        });
    }

    JsonObject newsInfo(JsonObject q) {
        String userId = s(q, "userId");
        JsonObject n = must("news", "newsId", need(q, "newsId", "缺少消息编号"), "消息不存在");
        if (!s(n, "userId").isEmpty() && !s(n, "userId").equals(userId)) throw new Fail("消息不存在");
        if (!userId.isEmpty() && !isRead(userId, s(n, "newsId"))) add("reads", obj("userId", userId, "newsId", s(n, "newsId")));
        return pick(n, "newsId", "title", "content", "createdTime");
    }

    // ---- api/membercenter ----

    /** Songs (type "1") and sings (type "2") only, as the app's history screens read them; a video's play counts on the video alone. */
    JsonObject history(JsonObject q, String name) {
        String userId = s(user(q), "memberId");
        Set<String> seen = new LinkedHashSet<>();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject r : newest(rows(name).stream().filter(r -> s(r, "userId").equals(userId) && !s(r, "kind").equals("video")))) {
            String kind = s(r, "kind");
            String type = kind.equals("song") ? "1" : "2";
            if (!s(q, "type").isEmpty() && !s(q, "type").equals(type) || !seen.add(kind + r.get("id"))) continue;
            JsonObject c = find(kind(kind)[1], kind(kind)[2], s(r, "id"));
            if (c == null) continue;
            JsonObject o = row(kind, c);
            o.addProperty("type", type);
            o.addProperty("titleGif", s(c, "titleGif"));
            o.addProperty("time", s(r, "createdTime"));
            items.add(o);
        }
        return page(items, q, o -> o);
    }

    JsonObject collectList(JsonObject q) {
        String userId = s(user(q), "memberId");
        String kind = KINDS[Math.max(0, Math.min(2, (int) num(s(q, "type").isEmpty() ? "1" : s(q, "type")) - 1))][0];
        List<JsonObject> items = newest(rows("collects").stream().filter(r -> s(r, "userId").equals(userId) && s(r, "kind").equals(kind)))
                .stream().map(r -> find(kind(kind)[1], kind(kind)[2], s(r, "id"))).filter(r -> r != null).collect(Collectors.toList());
        return page(items, q, r -> row(kind, r));
    }

    JsonObject orders(JsonObject q, Predicate<JsonObject> which) {
        return page(newest(rows("orders").stream().filter(o -> num(s(o, "state")) > 0 && which.test(o))), q, o -> {
            JsonObject r = pick(o, "orderId", "songId", "singId", "totalPrice", "createdTime");
            JsonObject item = song(o);
            r.addProperty("title", s(item, "title"));
            r.addProperty("titleImg", s(item, "titleImg"));
            return r;
        });
    }

    JsonObject cloudDisk(JsonObject q) {
        String id = s(user(q), "memberId");
        List<JsonObject> items = new ArrayList<>();
        long[] n = new long[3];
        for (int i = 0; i < 3; i++) {
            String[] k = KINDS[i];
            for (JsonObject r : rows(k[1])) {
                if (!s(r, "memberId").equals(id)) continue;
                n[i]++;
                JsonObject o = pick(r, k[2], "title", "titleImg", "desc", "createdTime");
                o.addProperty("stateName", !s(r, "soldTo").isEmpty() ? "已售出" : "已发布");
                items.add(o);
            }
        }
        for (JsonObject r : rows("cloud")) {
            if (!s(r, "memberId").equals(id)) continue;
            n[2]++;
            items.add(pick(r, "cloudId", "title", "titleImg", "desc", "createdTime", "stateName"));
        }
        items.sort(Comparator.comparing((JsonObject r) -> s(r, "createdTime")).reversed());
        JsonObject o = page(items, q, r -> r);
        o.addProperty("demoNumber", String.valueOf(n[0]));
        o.addProperty("singNumber", String.valueOf(n[1]));
        o.addProperty("videoNumber", String.valueOf(n[2]));
        return o;
    }

    JsonObject cloudDiskVideoSave(JsonObject q) {
        JsonObject m = user(q);
        JsonObject up = must("uploads", "uploadId", need(q, "aliyunVideoId", "请先上传视频"), "视频不存在");
        JsonObject c = add("cloud", obj("cloudId", nextId("cloud", "cloudId"), "memberId", s(m, "memberId"), "kind", "video",
                "title", need(q, "title", "请输入视频标题"), "titleImg", url + "files/video-cover.png", "desc", s(q, "desc"),
                "fileSrc", s(up, "url"), "createdTime", now(), "stateName", "审核中"));
        return pick(c, "cloudId", "title", "stateName");
    }

    Object upload(String path, Object[] file) throws IOException {
        if (!path.equals("uploadApi/img") && !path.equals("uploadApi/video")) throw new Fail(404, "接口不存在：" + path);
        if (file == null || ((byte[]) file[1]).length == 0) throw new Fail("请选择文件");
        String original = (String) file[0];
        String ext = original.contains(".") ? original.substring(original.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "";
        String id = nextId("uploads", "uploadId");
        String stored = "uploads/" + id + ext;
        Files.write(uploads.resolve(id + ext), (byte[]) file[1]);
        add("uploads", obj("uploadId", id, "path", stored, "url", url + stored, "fileName", original, "createdTime", now()));
        // Images: msg is the stored path the app sends back later, data the URL it shows. Videos: data is the video id.
        return path.endsWith("img") ? new Upload(stored, url + stored) : new Upload("success", id);
    }

    // ---- api/member ----

    JsonObject memberList(JsonObject q) {
        String type = s(q, "identityType");
        Stream<JsonObject> ms = filter("members", q).filter(m -> type.isEmpty() ? !s(m, "identityType").equals("0") : s(m, "identityType").equals(type));
        Comparator<JsonObject> by;
        switch (s(q, "orderBy")) {
            case "2": by = Comparator.comparing((JsonObject m) -> s(m, "createdTime")).reversed(); break;
            case "3": by = Comparator.comparingLong(m -> -countOf("follows", "memberId", s(m, "memberId"))); break;
            default: by = Comparator.comparingDouble(m -> -num(s(m, "integral")));
        }
        return page(ms.sorted(by).collect(Collectors.toList()), q, m -> {
            JsonObject o = pick(member(m), "memberId", "identityType", "identityTypeName", "headImg", "gradeInfo", "fansMemberNumber", "labelInfo", "desc");
            o.addProperty("name", nameOf(m));
            for (String[] k : new String[][]{KINDS[0], KINDS[1]})
                o.add(k[0] + "List", array(sorted(rows(k[1]).stream().filter(r -> s(r, "memberId").equals(s(m, "memberId"))), "").stream().limit(3)
                        .map(r -> pick(r, k[2], "title", "titleImg"))));
            return o;
        });
    }

    JsonObject memberInfo(JsonObject q) {
        JsonObject m = must("members", "memberId", need(q, "memberId", "缺少用户编号"), "用户不存在");
        String viewer = s(q, "userId");
        if (!viewer.equals(s(m, "memberId"))) inc(m, "accessMemberNumber", 1);
        JsonObject o = member(m);
        o.addProperty("isFocus", rows("follows").stream().anyMatch(f -> s(f, "userId").equals(viewer) && s(f, "memberId").equals(s(m, "memberId"))) ? "1" : "0");
        o.add("songInfo", array(sorted(filter("songs", obj("memberId", s(m, "memberId"))), "").stream()
                .map(r -> pick(r, "songId", "title", "titleImg", "playNumber", "retailPrice", "createdTime"))));
        o.add("singInfo", array(sorted(filter("sings", obj("memberId", s(m, "memberId"))), "").stream()
                .map(r -> pick(r, "singId", "title", "titleImg", "playNumber", "createdTime"))));
        return o;
    }

    JsonObject memberSave(JsonObject q) {
        JsonObject m = user(q);
        String identity = s(q, "identityType");
        if (!identity.isEmpty()) {
            if (find("identities", "identityId", identity) == null) throw new Fail("身份类型不存在");
            if (!identity.equals("0") && !s(m, "isCertified").equals("1")) throw new Fail("请先完成实名认证");
        }
        String mobile = s(q, "mobile").trim();
        if (!mobile.isEmpty()) {
            if (!mobile.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
            JsonObject other = find("members", "mobile", mobile);
            if (other != null && other != m) throw new Fail("该手机号已被使用");
            if (!s(q, "smsCode").equals(smsCodes.get(mobile))) throw new Fail("验证码不正确");
            smsCodes.remove(mobile);
        }
        for (String k : new String[]{"name", "sex", "mobile", "provinceCode", "cityCode", "areaCode", "address", "desc", "identityType"})
            if (!s(q, k).trim().isEmpty()) m.addProperty(k, s(q, k).trim());
        for (String k : new String[]{"headImg", "bgImg"})
            if (!s(q, k).trim().isEmpty()) m.addProperty(k, abs(s(q, k).trim()));
        if (!s(q, "labelIds").trim().isEmpty()) {
            JsonArray labels = new JsonArray();
            for (String id : s(q, "labelIds").split("[,，\\s]+")) if (find("labels", "labelId", id) != null) labels.add(id);
            m.add("labelIds", labels);
        }
        return member(m);
    }

    JsonObject focus(JsonObject q) {
        String userId = s(user(q), "memberId");
        JsonObject m = must("members", "memberId", need(q, "memberId", "缺少用户编号"), "用户不存在");
        if (s(m, "memberId").equals(userId)) throw new Fail("不能关注自己");
        JsonArray follows = table("follows");
        boolean on = !s(q, "focusValue").equals("2");
        for (int i = follows.size() - 1; i >= 0; i--) {
            JsonObject f = follows.get(i).getAsJsonObject();
            if (s(f, "userId").equals(userId) && s(f, "memberId").equals(s(m, "memberId"))) follows.remove(i);
        }
        if (on) follows.add(obj("userId", userId, "memberId", s(m, "memberId"), "createdTime", now()));
        return obj("isFocus", on ? "1" : "0", "fansMemberNumber", String.valueOf(countOf("follows", "memberId", s(m, "memberId"))));
    }

    JsonObject hitCall(JsonObject q) {
        JsonObject u = user(q);
        JsonObject m = must("members", "memberId", need(q, "memberId", "缺少用户编号"), "用户不存在");
        String today = LocalDate.now().toString();
        if (rows("calls").stream().anyMatch(c -> s(c, "userId").equals(s(u, "memberId")) && s(c, "memberId").equals(s(m, "memberId")) && s(c, "createdTime").startsWith(today)))
            throw new Fail("今天已经为TA打过call了，明天再来吧");
        add("calls", obj("userId", s(u, "memberId"), "memberId", s(m, "memberId"), "createdTime", now()));
        integral(u, num(s(setting(), "callIntegral")), "为" + nameOf(m) + "打call");
        return obj("headImg", s(m, "headImg"), "memberName", nameOf(m), "callNumber", String.valueOf(countOf("calls", "memberId", s(m, "memberId"))), "integral", s(u, "integral"));
    }

    JsonObject sign(JsonObject q) {
        JsonObject u = user(q);
        String id = s(u, "memberId");
        String today = LocalDate.now().toString();
        if (rows("signs").stream().anyMatch(r -> s(r, "userId").equals(id) && s(r, "createdTime").startsWith(today))) throw new Fail("今天已经签到过了");
        add("signs", obj("userId", id, "createdTime", now()));
        integral(u, num(s(setting(), "signIntegral")), "每日签到");
        return obj("callNumber", String.valueOf(countOf("signs", "userId", id)), "integral", s(u, "integral"));
    }

    void integral(JsonObject m, double by, String desc) {
        inc(m, "integral", by);
        log(m, "3", desc, by, "integral");
    }

    void log(JsonObject m, String type, String desc, double money, String field) {
        add("moneyLogs", obj("userId", s(m, "memberId"), "type", type, "desc", desc, "money", (money > 0 ? "+" : "") + fmt(money), "surplus", s(m, field), "createdTime", now()));
    }

    JsonObject certOf(JsonObject m) {
        boolean ok = s(m, "isCertified").equals("1");
        return obj("certName", ok ? s(m, "certName") : "", "certNo", ok ? s(m, "certNo") : "");
    }

    JsonObject certification(JsonObject q) {
        JsonObject m = user(q);
        String name = s(q, "certName").trim(), no = s(q, "certNo").trim();
        if (name.isEmpty() && no.isEmpty() && s(m, "isCertified").equals("1")) {
            name = s(m, "certName");
            no = s(m, "certNo");
        }
        if (name.isEmpty() || !no.matches("\\d{17}[\\dXx]")) throw new Fail("请输入正确的姓名和身份证号码");
        String certifyId = hex(sha("cert" + s(m, "memberId") + no + System.nanoTime())).substring(0, 32);
        String requestId = hex(sha(certifyId)).substring(0, 16).toUpperCase();
        add("certs", obj("certifyId", certifyId, "userId", s(m, "memberId"), "certName", name, "certNo", no, "state", "0", "createdTime", now()));
        return obj("certifyId", certifyId, "requestId", requestId, "RequestId", requestId);
    }

    JsonObject certificationThan(JsonObject q) {
        JsonObject m = user(q);
        JsonObject c = must("certs", "certifyId", need(q, "certifyId", "缺少认证编号"), "认证记录不存在");
        if (!s(c, "userId").equals(s(m, "memberId"))) throw new Fail("认证记录不存在");
        c.addProperty("state", "1");
        c.addProperty("type", s(q, "type"));
        m.addProperty("certName", s(c, "certName"));
        m.addProperty("certNo", s(c, "certNo"));
        m.addProperty("isCertified", "1");
        return obj("certifyId", s(c, "certifyId"), "isCertified", "1", "identityType", s(m, "identityType"));
    }

    // ---- api/song and api/songset ----

    JsonObject info(JsonObject q) {
        Object[] t = target(q);
        String kind = (String) t[0];
        JsonObject r = (JsonObject) t[1], m = author(r);
        String userId = s(q, "userId");
        JsonObject o = row(kind, r);
        for (String k : new String[]{"fileSrc", "shareNumber", "collectNumber", "downloadNumber", "praiseNumber", "lyricHtml"}) o.addProperty(k, s(r, k));
        String id = s(r, kind(kind)[2]);
        o.addProperty("retailPrice", kind.equals("video") ? "0" : s(r, "retailPrice"));
        o.addProperty("isBuy", !kind.equals("video") && s(r, "soldTo").isEmpty() ? 1 : 2);
        o.addProperty("isFocus", rows("follows").stream().anyMatch(f -> s(f, "userId").equals(userId) && s(f, "memberId").equals(s(m, "memberId"))) ? "1" : "0");
        o.addProperty("isPraise", relation("praises", userId, kind, id) != null ? "1" : "2");
        o.addProperty("isCollect", relation("collects", userId, kind, id) != null ? "1" : "0");
        o.add("labelInfo", labelInfo(r));
        o.add("memberInfo", obj("memberId", s(m, "memberId"), "name", nameOf(m), "nickname", s(m, "nickname"), "headImg", s(m, "headImg"), "desc", s(m, "desc")));
        return o;
    }

    JsonObject toggle(JsonObject q, String name, String valueKey, String counter) {
        String userId = s(user(q), "memberId");
        Object[] t = target(q);
        JsonObject r = (JsonObject) t[1];
        String id = s(r, kind((String) t[0])[2]);
        JsonObject had = relation(name, userId, (String) t[0], id);
        boolean on = s(q, valueKey).equals("1");
        if (on && had == null) {
            add(name, obj("userId", userId, "kind", t[0], "id", id, "createdTime", now()));
            inc(r, counter, 1);
        } else if (!on && had != null) {
            table(name).remove(had);
            inc(r, counter, -1);
        }
        return obj(valueKey, on ? "1" : "2", counter, s(r, counter));
    }

    JsonObject count(JsonObject q, String name, String counter, boolean needUser) {
        String userId = needUser ? s(user(q), "memberId") : s(q, "userId");
        Object[] t = target(q);
        JsonObject r = (JsonObject) t[1];
        inc(r, counter, 1);
        if (find("members", "memberId", userId) != null)
            add(name, obj("userId", userId, "kind", t[0], "id", s(r, kind((String) t[0])[2]), "isOver", s(q, "isOver"), "createdTime", now()));
        return obj(counter, s(r, counter));
    }

    JsonObject bbsList(JsonObject q) {
        Object[] t = target(q);
        String id = s((JsonObject) t[1], kind((String) t[0])[2]);
        return page(newest(rows("comments").stream().filter(c -> s(c, "kind").equals(t[0]) && s(c, "id").equals(id))), q, c -> {
            JsonObject m = find("members", "memberId", s(c, "userId"));
            JsonObject o = pick(c, "bbsId", "content", "createdTime", "parentId");
            o.add("memberInfo", obj("memberId", s(m, "memberId"), "memberName", nameOf(m), "headImg", s(m, "headImg")));
            return o;
        });
    }

    JsonObject bbs(JsonObject q) {
        JsonObject u = user(q);
        String content = need(q, "content", "请输入评论内容");
        Object[] t = target(q);
        String parent = s(q, "bbsId");
        if (!parent.isEmpty()) must("comments", "bbsId", parent, "评论不存在");
        JsonObject c = add("comments", obj("bbsId", nextId("comments", "bbsId"), "kind", t[0], "id", s((JsonObject) t[1], kind((String) t[0])[2]),
                "userId", s(u, "memberId"), "content", content, "parentId", parent, "createdTime", now()));
        return pick(c, "bbsId", "content", "createdTime");
    }

    // ---- api/songrank ----

    JsonObject rank(JsonObject q) {
        return must("ranks", "rankId", need(q, "rankId", "缺少榜单编号"), "榜单不存在");
    }

    List<JsonObject> ranked(JsonObject rank) {
        String source = s(rank, "source"), by = s(rank, "sortBy");
        Stream<JsonObject> all = source.equals("all") ? Stream.concat(rows("songs").stream(), rows("sings").stream()) : rows(source).stream();
        return all.sorted(by.equals("createdTime") ? Comparator.comparing((JsonObject r) -> s(r, by)).reversed()
                : Comparator.comparingDouble((JsonObject r) -> -num(s(r, by)))).collect(Collectors.toList());
    }

    // ---- api/shed ----

    JsonObject shedInfo(JsonObject q) {
        JsonObject r = must("sheds", "shedId", need(q, "shedId", "缺少录音棚编号"), "录音棚不存在");
        JsonObject o = pick(r, "shedId", "title", "titleImg", "name", "mobile", "provinceName", "cityName", "address", "remark", "latitude", "longitude", "state", "stateName");
        o.add("singInfo", array(sorted(filter("sings", obj("shedId", s(r, "shedId"))), "").stream()
                .map(x -> pick(x, "singId", "memberId", "title", "titleImg", "createdTime", "playNumber"))));
        return o;
    }

    JsonObject shedAdd(JsonObject q) {
        JsonObject m = user(q);
        String title = need(q, "title", "请输入录音棚名称"), name = need(q, "name", "请输入联系人"), mobile = need(q, "mobile", "请输入联系电话");
        if (!s(q, "smsCode").equals(smsCodes.get(mobile))) throw new Fail("验证码不正确");
        smsCodes.remove(mobile);
        String[] region = s(q, "address").trim().split("\\s+");
        JsonObject r = add("sheds", obj("shedId", nextId("sheds", "shedId"), "memberId", s(m, "memberId"), "title", title, "titleImg",
                s(q, "titleImg").trim().isEmpty() ? url + "files/shed-default.png" : abs(s(q, "titleImg").trim()), "name", name, "mobile", mobile,
                "provinceCode", s(q, "provinceCode"), "cityCode", s(q, "cityCode"), "areaCode", s(q, "areaCode"),
                "provinceName", region[0], "cityName", region.length > 1 ? region[1] : region[0], "address", s(q, "address").trim(), "remark", s(q, "desc"),
                "latitude", num(s(q, "latitude")) != 0 ? s(q, "latitude") : s(setting(), "latitude"),
                "longitude", num(s(q, "longitude")) != 0 ? s(q, "longitude") : s(setting(), "longitude"),
                "labelIds", new JsonArray(), "state", "0", "stateName", "审核中", "createdTime", now()));
        return pick(r, "shedId", "title", "stateName");
    }

    // ---- api/order, api/membermoney, api/gift ----

    JsonObject option(JsonObject q, String name, String value) {
        JsonObject p = db.getAsJsonObject("buyParameters");
        if (!p.has(name)) throw new Fail("购买参数不存在");
        if (!p.getAsJsonObject(name).has(value)) throw new Fail("购买参数取值无效");
        return p.getAsJsonObject(name).getAsJsonObject(value);
    }

    static final String[][] ORDER_OPTIONS = {{"buyType", "buyType"}, {"isMv", "isMV"}, {"isPoster", "isPoster"}, {"arrangerOptions", "arrangerOptions"}, {"songIssue", "songIssue"}};

    JsonObject orderAdd(JsonObject q) {
        JsonObject u = user(q);
        String[] item = ordered(q);
        JsonObject song = must(item[1], item[2], need(q, item[2], "缺少歌典编号"), "歌典不存在");
        if (!s(song, "soldTo").isEmpty()) throw new Fail("此歌典已被购买");
        if (s(u, "identityType").equals("0")) throw new Fail("您还未认证为制作人或者歌手，购买请先认证");
        if (s(song, "memberId").equals(s(u, "memberId"))) throw new Fail("不能购买自己的歌典");
        double price = num(s(song, "retailPrice"));
        JsonObject order = obj("orderId", "O" + (++seq), "userId", s(u, "memberId"), item[2], s(song, item[2]), "state", "0", "isSignature", "0", "createdTime", now());
        for (String[] k : ORDER_OPTIONS) {
            price += num(s(option(q, k[1], need(q, k[0], "请选择购买参数")), "price"));
            order.addProperty(k[0], s(q, k[0]));
        }
        must("cities", "cityCode", need(q, "cityCode", "请选择录音城市"), "录音城市不存在");
        order.addProperty("cityCode", s(q, "cityCode"));
        order.addProperty("totalPrice", fmt(price));
        JsonObject pay = pay("orderId", order, need(q, "paymentType", "请选择支付方式"), "歌典《" + s(song, "title") + "》");
        add("orders", order);
        return pay;
    }

    JsonObject order(JsonObject q) {
        JsonObject o = must("orders", "orderId", need(q, "orderId", "缺少订单编号"), "订单不存在");
        if (!s(q, "userId").isEmpty() && !s(o, "userId").equals(s(q, "userId"))) throw new Fail("订单不存在");
        return o;
    }

    JsonObject orderInfo(JsonObject q) {
        JsonObject o = order(q), song = song(o);
        JsonObject r = pick(o, "orderId", "songId", "totalPrice", "createdTime", "state", "isSignature", "paymentType", "signatureImg");
        r.addProperty("songTitle", s(song, "title"));
        r.addProperty("songTitleImg", s(song, "titleImg"));
        for (String[] k : ORDER_OPTIONS) r.addProperty(k[0] + "Name", s(option(q, k[1], s(o, k[0])), "name"));
        r.addProperty("cityCodeName", s(find("cities", "cityCode", s(o, "cityCode")), "cityName"));
        r.addProperty("stateName", num(s(o, "state")) > 0 ? "已支付" : "待支付");
        return r;
    }

    JsonObject orderPayment(JsonObject q) {
        JsonObject o = order(q);
        if (num(s(o, "state")) > 0) throw new Fail("订单已支付");
        if (!s(song(o), "soldTo").isEmpty()) throw new Fail("此歌典已被购买");
        JsonObject pay = pay("orderId", o, need(q, "paymentType", "请选择支付方式"), "歌典《" + s(song(o), "title") + "》");
        o.addProperty("paymentType", s(q, "paymentType"));
        return pay;
    }

    JsonObject orderSignature(JsonObject q) {
        user(q);
        JsonObject o = order(q);
        if (num(s(o, "state")) <= 0) throw new Fail("订单未支付");
        o.addProperty("signatureImg", abs(need(q, "signatureImg", "请先签名")));
        o.addProperty("isSignature", "2");
        return pick(o, "orderId", "isSignature", "signatureImg");
    }

    /** Pay parameters for an unpaid order: an Alipay order string ("1") or WeChat PayReq fields ("2"). */
    JsonObject pay(String idKey, JsonObject order, String paymentType, String subject) {
        String id = s(order, idKey), amount = s(order, idKey.equals("orderId") ? "totalPrice" : "money");
        JsonObject r = obj(idKey, id);
        if (paymentType.equals("1")) {
            String biz = obj("out_trade_no", id, "total_amount", amount, "subject", subject, "product_code", "QUICK_MSECURITY_PAY").toString();
            String unsigned = "app_id=" + s(setting(), "alipayAppId") + "&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + now() + "&version=1.0";
            StringBuilder sb = new StringBuilder();
            for (String pair : unsigned.split("&")) {
                int eq = pair.indexOf('=');
                sb.append(sb.length() == 0 ? "" : "&").append(pair, 0, eq + 1).append(enc(pair.substring(eq + 1)));
            }
            // The sign here is a Base64 SHA-256 hash of the string plus payKey, not the
            // SHA256WithRSA signature that Alipay's sign_type RSA2 stands for.
            r.addProperty("zfb", sb + "&sign=" + enc(Base64.getEncoder().encodeToString(sha(unsigned + s(setting(), "payKey")))));
        } else if (paymentType.equals("2")) {
            Map<String, String> p = new TreeMap<>();
            p.put("appid", s(setting(), "wxAppId"));
            p.put("partnerid", s(setting(), "wxMchId"));
            // The prepayid is made up locally; WeChat Pay issues it from its unified order call.
            p.put("prepayid", "wx" + hex(sha("prepay" + id + System.nanoTime())).substring(0, 30));
            p.put("package", "Sign=WXPay");
            p.put("noncestr", hex(sha("nonce" + System.nanoTime())).substring(0, 32));
            p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            String plain = p.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&")) + "&key=" + s(setting(), "payKey");
            p.put("sign", hex(md5(plain)).toUpperCase());
            JsonObject wx = new JsonObject();
            p.forEach(wx::addProperty);
            r.add("wx", wx);
        } else {
            throw new Fail("请选择支付方式");
        }
        order.addProperty("paymentType", paymentType);
        return r;
    }

    void markPaid(String orderId) {
        JsonObject o = find("orders", "orderId", orderId);
        if (o != null) {
            if (num(s(o, "state")) > 0) return;
            JsonObject song = song(o), seller = author(song);
            if (!s(song, "soldTo").isEmpty()) throw new IllegalStateException("此歌典已被购买");
            o.addProperty("state", "1");
            o.addProperty("isSignature", "1");
            o.addProperty("paidTime", now());
            song.addProperty("soldTo", s(o, "userId"));
            if (seller != null) {
                inc(seller, "balance", num(s(o, "totalPrice")));
                log(seller, "1", "出售歌典《" + s(song, "title") + "》", num(s(o, "totalPrice")), "balance");
            }
            return;
        }
        JsonObject t = find("topupOrders", "virtualCurrencyOrderId", orderId);
        if (t == null) throw new IllegalArgumentException("no such order: " + orderId);
        if (num(s(t, "state")) > 0) return;
        t.addProperty("state", "1");
        JsonObject m = find("members", "memberId", s(t, "userId"));
        inc(m, "virtualCurrency", num(s(t, "virtualCurrencyNumber")));
        log(m, "2", "充值金钻", num(s(t, "virtualCurrencyNumber")), "virtualCurrency");
    }

    JsonObject topUp(JsonObject q) {
        JsonObject u = user(q);
        JsonObject p = must("topups", "virtualCurrencyId", need(q, "virtualCurrencyId", "请选择充值金额"), "充值套餐不存在");
        JsonObject order = obj("virtualCurrencyOrderId", "V" + (++seq), "userId", s(u, "memberId"), "virtualCurrencyId", s(p, "virtualCurrencyId"),
                "money", s(p, "money"), "virtualCurrencyNumber", s(p, "virtualCurrencyNumber"), "state", "0", "createdTime", now());
        JsonObject pay = pay("virtualCurrencyOrderId", order, need(q, "paymentType", "请选择支付方式"), s(p, "virtualCurrencyNumber") + "金钻");
        add("topupOrders", order);
        return pay;
    }

    JsonObject withdraw(JsonObject q) {
        JsonObject u = user(q);
        String type = need(q, "type", "请选择提现方式");
        if (!type.equals("1") && !type.equals("2") && !type.equals("11")) throw new Fail("提现方式不存在");
        double money = num(need(q, "money", "请输入提现金额"));
        if (money <= 0) throw new Fail("请输入正确的提现金额");
        if (type.equals("11")) for (String k : new String[]{"bank", "bankCard", "bankName"}) need(q, k, "请填写银行卡信息");
        if (money > num(s(u, "balance"))) throw new Fail("提现金额超过可提现余额");
        inc(u, "balance", -money);
        log(u, "1", "提现", -money, "balance");
        JsonObject w = add("withdrawals", obj("withdrawId", nextId("withdrawals", "withdrawId"), "userId", s(u, "memberId"), "type", type, "money", fmt(money),
                "remark", s(q, "remark"), "toBank", s(q, "toBank"), "bank", s(q, "bank"), "bankCard", s(q, "bankCard"), "bankName", s(q, "bankName"),
                "stateName", "审核中", "createdTime", now()));
        return obj("withdrawId", s(w, "withdrawId"), "balance", s(u, "balance"));
    }

    JsonObject gift(JsonObject q) {
        JsonObject u = user(q);
        JsonObject m = must("members", "memberId", need(q, "memberId", "缺少用户编号"), "用户不存在");
        JsonObject g = must("gifts", "giftId", need(q, "giftId", "请选择礼物"), "礼物不存在");
        String numberText = s(q, "number").trim();
        if (!numberText.matches("\\d{1,6}") || Integer.parseInt(numberText) < 1) throw new Fail("请输入赠送数量");
        int number = Integer.parseInt(numberText);
        double cost = num(s(g, "price")) * number;
        if (cost > num(s(u, "virtualCurrency"))) throw new Fail("金钻余额不足，请先充值");
        inc(u, "virtualCurrency", -cost);
        log(u, "2", "赠送" + s(g, "title") + "×" + number + "给" + nameOf(m), -cost, "virtualCurrency");
        add("giftOrders", obj("userId", s(u, "memberId"), "memberId", s(m, "memberId"), "giftId", s(g, "giftId"), "number", String.valueOf(number), "createdTime", now()));
        return obj("virtualCurrency", s(u, "virtualCurrency"), "giftMemberNumber", String.valueOf(countOf("giftOrders", "memberId", s(m, "memberId"))));
    }

    static String enc(String v) {
        return URLEncoder.encode(v, StandardCharsets.UTF_8);
    }

    static byte[] sha(String v) {
        return digest("SHA-256", v);
    }

    static byte[] md5(String v) {
        return digest("MD5", v);
    }

    static byte[] digest(String alg, String v) {
        try {
            return MessageDigest.getInstance(alg).digest(v.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
