/*
 * Stand-in for the app's backend at https://api.service.example/ (the server ApiClient posts to).
 * It is a stand-in written for tests and local runs, not that backend: it serves the 47 paths the
 * app calls, keeps its state in memory (seeded from stubserver/seed.json) and serves the files
 * the app fetches (pictures, audio, the brochure PDF, the update APK), made by Blobs.
 * Payments can't be had here: orders are recorded but stay unpaid, and membership or a paid gift
 * only comes from a test's own call on this object (grantMembership, payOrder).
 */
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Local replacement of the app's backend. Start it with {@link #start(int)}, point the app at
 * {@link #baseUrl()}, and read back what the app did through the small public methods.
 */
public class ArtServer implements HttpHandler {

    /** Paths that answer statusCode 901 when the token header names no user. */
    private static final Set<String> NEEDS_USER = new HashSet<>(Arrays.asList(
            "appuser/getUserinfo", "appuser/updateNickName", "appuser/uploadHead", "appuser/getUserRank",
            "content/learn", "artcollect/collect", "artcollect/unCollect", "artcollect/getCollectList",
            "artfollow/follow", "artfollow/unFollow", "artfollow/getFollowList", "activity/enrollActivity",
            "activity/getMyActivityList", "artmember/getUserVipDetail", "pay/checkMemberStatus",
            "index.php/WeChat", "index.php/AliPay", "index.php/WeChatBless", "index.php/AliPayBless",
            "artbadge/getUserBadgeList", "artshare/share", "school/getSchoolEnrollData"));

    /** Keys whose values are server file paths, answered as full URLs on this server. */
    private static final Set<String> URL_KEYS = new HashSet<>(Arrays.asList(
            "cover_pic_url", "audio_url", "content_url", "banner_pic_url", "jump_url", "school_cover_pic",
            "school_zsjz", "school_pic", "major_icon_url", "activity_cover_pic_url", "speaker_pic", "pic_1",
            "pic_2", "pic_3", "activity_url", "show_url", "f_tx", "t_tx", "g_zfhk_url", "g_share_url",
            "message_cover_pic_url", "message_url", "tx", "tx_slt", "invite_url", "download_url"));

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final String DEFAULT_AVATAR = "img/avatar-default.png";

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> verifiedPhones = new HashSet<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final List<JsonObject> gifts = new ArrayList<>();
    private final List<Map<String, String>> orders = new ArrayList<>();
    private final Map<Integer, Integer> enrolCounts = new HashMap<>();
    private int nextUserId = 1;
    private int nextGiftId = 1;
    private int recommendOffset;
    private int pageSize = 10;
    private String latestVersion;
    private boolean forceUpdate;

    /**
     * One user and what the app has stored for them.
     */
    private static class User {
        JsonObject info;
        int learnTime;
        int learnTotal;
        final Set<Integer> learned = new HashSet<>();
        final List<Map<String, String>> learns = new ArrayList<>();
        final TreeSet<LocalDate> learnDays = new TreeSet<>();
        final TreeSet<LocalDate> activeDays = new TreeSet<>();
        final LinkedHashSet<Integer> collects = new LinkedHashSet<>();
        final LinkedHashSet<Integer> follows = new LinkedHashSet<>();
        final LinkedHashMap<Integer, String> enrolls = new LinkedHashMap<>();
        final List<Map<String, String>> shares = new ArrayList<>();
        LocalDate vipStart, vipEnd, svipStart, svipEnd;
        int renewals;
        String token;
        String channelId;
        int avatarCount;

        String phone() {
            return info.get("phone").getAsString();
        }

        boolean vip() {
            return vipEnd != null && !vipEnd.isBefore(LocalDate.now());
        }

        boolean svip() {
            return svipEnd != null && !svipEnd.isBefore(LocalDate.now());
        }
    }

    private ArtServer(int port) throws IOException {
        InputStream in = ArtServer.class.getResourceAsStream("seed.json");
        seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        in.close();
        latestVersion = seed.get("version").getAsString();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject info = e.getAsJsonObject().deepCopy();
            User u = newUser(info.get("phone").getAsString());
            u.learnTime = info.remove("learn_time").getAsInt();
            u.learnTotal = info.remove("learn_total").getAsInt();
            for (Map.Entry<String, JsonElement> field : info.entrySet()) {
                u.info.add(field.getKey(), field.getValue());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("gifts")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            JsonObject bless = find("blesses", "bless_id", g.get("bless_id").getAsInt());
            g.addProperty("gift_id", nextGiftId++);
            fillGift(g, bless);
            gifts.add(g);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.setExecutor(pool);
    }

    /**
     * Starts a server on 127.0.0.1; port 0 takes any free port.
     */
    public static ArtServer start(int port) throws IOException {
        ArtServer s = new ArtServer(port);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:&lt;port&gt;/", the replacement of https://api.service.example/. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ArtServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
    }

    // ---- for tests --------------------------------------------------------------------------

    /** The last SMS code sent to this phone (6 digits), or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Logs a registered user in as appuser/login would and returns the new token, or null. */
    public synchronized String tokenFor(String phone) {
        User u = users.get(phone);
        return u == null ? null : login(u);
    }

    /**
     * Makes the user VIP and/or SVIP for the given days from today (or from the end of a running
     * membership, which counts as a renewal). Negative days give one that has already ended. The
     * only way anyone becomes a member here.
     */
    public synchronized void grantMembership(String phone, boolean vip, boolean svip, int days) {
        User u = users.get(phone);
        LocalDate today = LocalDate.now();
        if (vip) {
            if (u.vip()) {
                u.renewals++;
            } else {
                u.vipStart = today;
            }
            u.vipEnd = (u.vip() ? u.vipEnd : today).plusDays(days);
        }
        if (svip) {
            if (u.svip()) {
                u.renewals++;
            } else {
                u.svipStart = today;
            }
            u.svipEnd = (u.svip() ? u.svipEnd : today).plusDays(days);
        }
    }

    public void grantMembership(String phone, boolean vip, boolean svip) {
        grantMembership(phone, vip, svip, 365);
    }

    /**
     * Marks an order paid, as a payment notice would: a member order grants its plan (mtype 1 VIP,
     * else SVIP, for the plan's days), a blessing order puts the gift on the wall. False if there
     * is no such unpaid order.
     */
    public synchronized boolean payOrder(String orderNo) {
        for (Map<String, String> o : orders) {
            if (o.get("order_no").equals(orderNo) && "unpaid".equals(o.get("status"))) {
                o.put("status", "paid");
                if ("member".equals(o.get("kind"))) {
                    JsonObject plan = find("members", "member_id", Integer.parseInt(o.get("item_id")));
                    grantMembership(o.get("payer"), plan.get("mtype").getAsInt() == 1,
                            plan.get("mtype").getAsInt() != 1, plan.get("days").getAsInt());
                } else {
                    addGift(o);
                }
                return true;
            }
        }
        return false;
    }

    /** The version checkVersion offers; older versions sent by the app get an update. */
    public synchronized void setLatestVersion(String version, boolean force) {
        latestVersion = version;
        forceUpdate = force;
    }

    /** Rows per page of every paged list (10 unless set). */
    public synchronized void setPageSize(int size) {
        pageSize = size;
    }

    /** The answer appuser/getUserinfo gives this user, as JSON text (null if unknown). */
    public synchronized String userInfoJson(String phone) {
        User u = users.get(phone);
        return u == null ? null : resolve(userInfo(u)).toString();
    }

    public synchronized String nickname(String phone) {
        User u = users.get(phone);
        return u == null ? null : u.info.get("nickname").getAsString();
    }

    /** The push registration id the app last sent for this user (header channelid), or null. */
    public synchronized String channelId(String phone) {
        return users.get(phone).channelId;
    }

    /** Collected content ids, oldest first. */
    public synchronized List<Integer> collectedContentIds(String phone) {
        return new ArrayList<>(users.get(phone).collects);
    }

    public synchronized List<Integer> followedSchoolIds(String phone) {
        return new ArrayList<>(users.get(phone).follows);
    }

    /** Event ids the user enrolled in, mapped to the contact phone sent (or the user's own). */
    public synchronized Map<Integer, String> enrolments(String phone) {
        return new LinkedHashMap<>(users.get(phone).enrolls);
    }

    /** Shares as maps of the params sent (stype, content_id / activity_id / school_id). */
    public synchronized List<Map<String, String>> shares(String phone) {
        return copy(users.get(phone).shares);
    }

    /** content/learn calls accepted for this user: content_id and day. */
    public synchronized List<Map<String, String>> learnRecords(String phone) {
        return copy(users.get(phone).learns);
    }

    /**
     * Orders the user placed: order_no, kind ("member"/"bless"), item_id, pay ("wechat"/"alipay"),
     * status ("unpaid"/"paid"), payer, and for blessings phone (recipient) and content.
     */
    public synchronized List<Map<String, String>> orders(String phone) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> o : orders) {
            if (o.get("payer").equals(phone)) {
                list.add(new LinkedHashMap<>(o));
            }
        }
        return list;
    }

    private static List<Map<String, String>> copy(List<Map<String, String>> list) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : list) {
            out.add(new LinkedHashMap<>(m));
        }
        return out;
    }

    // ---- HTTP -------------------------------------------------------------------------------

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.matches("(img|audio|doc|apk|avatar|page)/.*")) {
                serveFile(ex, path);
                return;
            }
            Map<String, String> p = form(ex);
            String token = ex.getRequestHeaders().getFirst("token");
            if (token == null || token.isEmpty()) {
                token = p.get("token");
            }
            int status = 200;
            JsonObject datas;
            synchronized (this) {
                User u = token == null ? null : tokens.get(token);
                if (u != null) {
                    u.activeDays.add(LocalDate.now());
                    // 推送注册号：随请求头 channelid 送来，记在用户上
                    String channel = ex.getRequestHeaders().getFirst("channelid");
                    if (channel != null && !channel.isEmpty()) {
                        u.channelId = channel;
                    }
                }
                if (u == null && NEEDS_USER.contains(path)) {
                    status = 901;
                    datas = msg(0, "登录已失效，请重新登录");
                } else {
                    datas = api(path, p, u);
                }
                if (datas != null) {
                    datas = resolve(datas);
                }
            }
            if (datas == null) {
                send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject body = new JsonObject();
            body.addProperty("statusCode", status);
            body.add("datas", datas);
            String json = new GsonBuilder().disableHtmlEscaping().create().toJson(body);
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    /** Files: GET (any method) with Content-Length and "Range: bytes=a-b" (206) support. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.indexOf('/') + 1);
        byte[] data;
        String type;
        if (path.startsWith("img/")) {
            data = Blobs.png(name);
            type = "image/png";
        } else if (path.startsWith("audio/")) {
            data = Blobs.wav(name);
            type = "audio/wav";
        } else if (path.startsWith("doc/")) {
            data = Blobs.pdf("Admissions brochure " + name.replace(".pdf", ""), 3);
            type = "application/pdf";
        } else if (path.startsWith("apk/")) {
            data = Blobs.apk(name);
            type = "application/vnd.android.package-archive";
        } else if (path.startsWith("page/")) {
            data = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>"
                    + name + "</h1><p>stand-in page</p></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            synchronized (this) {
                data = avatars.get(path);
            }
            type = "image/jpeg";
        }
        if (data == null) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int from = 0, to = data.length - 1, code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] r = range.substring(6).split("-", -1);
            try {
                if (r[0].trim().isEmpty()) {
                    from = Math.max(0, data.length - Integer.parseInt(r[1].trim()));
                } else {
                    from = Integer.parseInt(r[0].trim());
                    if (!r[1].trim().isEmpty()) {
                        to = Math.min(to, Integer.parseInt(r[1].trim()));
                    }
                }
            } catch (NumberFormatException e) {
                from = data.length;
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, to - from + 1);
        OutputStream out = ex.getResponseBody();
        out.write(data, from, to - from + 1);
        out.close();
    }

    /** The text fields of a multipart/form-data body (UTF-8); url-encoded forms work too. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        Map<String, String> p = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null) {
            return p;
        }
        if (type.startsWith("multipart/") && type.contains("boundary=")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
            // ISO-8859-1 keeps every byte, so each value can be decoded as UTF-8 afterwards
            String body = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
            Pattern name = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
            for (String part : body.split(Pattern.quote("--" + boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher m = name.matcher(split < 0 ? "" : part.substring(0, split));
                if (!m.find()) {
                    continue;
                }
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                p.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(buf.toByteArray(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return p;
    }

    /** Turns server paths under URL_KEYS into full URLs, on a copy. */
    private JsonObject resolve(JsonObject o) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            out.add(e.getKey(), resolve(e.getKey(), e.getValue()));
        }
        return out;
    }

    private JsonElement resolve(String key, JsonElement v) {
        if (v.isJsonObject()) {
            return resolve(v.getAsJsonObject());
        } else if (v.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement e : v.getAsJsonArray()) {
                a.add(resolve(key, e));
            }
            return a;
        } else if (URL_KEYS.contains(key) && v.isJsonPrimitive()) {
            String s = v.getAsString();
            return new JsonPrimitive(s.isEmpty() || s.matches("(?i)https?://.*") ? s : baseUrl() + s);
        }
        return v;
    }

    // ---- the API ----------------------------------------------------------------------------

    /** The datas object for one call, or null for an unknown path. u is null without a valid token. */
    private JsonObject api(String path, Map<String, String> p, User u) {
        JsonObject d;
        switch (path) {
            // ---- appuser
            case "appuser/sendSMS": {
                String phone = str(p, "phone");
                if (!phone.matches("1\\d{10}")) {
                    return msg(0, "手机号格式不正确");
                }
                smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return msg(1, "验证码已发送");
            }
            case "appuser/login": {
                String phone = str(p, "phone");
                String sent = smsCodes.get(phone);
                if (sent == null || !sent.equals(str(p, "code"))) {
                    return msg(2, "验证码错误");
                }
                smsCodes.remove(phone);
                User user = users.get(phone);
                if (user == null) {
                    verifiedPhones.add(phone);
                    return msg(0, "新用户，请完善信息");
                }
                d = msg(1, "登录成功");
                d.addProperty("token", login(user));
                return d;
            }
            case "appuser/updateUserinfo": {
                String phone = str(p, "phone");
                if (!verifiedPhones.remove(phone)) {
                    return msg(0, "请先验证手机号");
                }
                User user = users.containsKey(phone) ? users.get(phone) : newUser(phone);
                for (String key : new String[]{"name", "sfzh", "emergent_phone", "location_live", "address_info"}) {
                    user.info.addProperty(key, str(p, key));
                }
                user.info.addProperty("exam_province_id", num(p, "exam_province_id", 0));
                user.info.addProperty("ystkkm", str(p, "ystkkm"));
                d = msg(1, "注册成功");
                d.addProperty("token", login(user));
                return d;
            }
            case "appuser/getUserinfo":
                return userInfo(u);
            case "appuser/updateNickName": {
                String nickname = str(p, "nickname").trim();
                if (nickname.isEmpty()) {
                    return msg(0, "昵称不能为空");
                }
                u.info.addProperty("nickname", nickname);
                return msg(1, "修改成功");
            }
            case "appuser/uploadHead": {
                byte[] jpeg;
                try {
                    jpeg = Base64.getMimeDecoder().decode(str(p, "file"));
                } catch (IllegalArgumentException e) {
                    jpeg = new byte[0];
                }
                if (jpeg.length == 0) {
                    return msg(0, "图片格式错误");
                }
                String file = "avatar/u" + u.info.get("user_id").getAsInt() + "-" + (++u.avatarCount) + ".jpg";
                avatars.put(file, jpeg);
                u.info.addProperty("tx", file);
                u.info.addProperty("tx_slt", file);
                d = msg(1, "上传成功");
                d.addProperty("tx", file);
                d.addProperty("tx_slt", file);
                return d;
            }
            case "appuser/getUserRank":
                return rank(u, "1".equals(p.get("exam_province_id")));

            // ---- artserver
            case "artserver/checkVersion": {
                d = new JsonObject();
                if (compareVersions(str(p, "version"), latestVersion) < 0) {
                    d.addProperty("code", "1");
                    d.addProperty("msg", "发现新版本");
                    d.addProperty("update_flag", forceUpdate ? "1" : "0");
                    d.addProperty("update_desc", "发现新版本 V" + latestVersion);
                    d.addProperty("download_url", "apk/update-" + latestVersion + ".apk");
                } else {
                    d.addProperty("code", "0");
                    d.addProperty("msg", "已是最新版本");
                }
                return d;
            }
            case "artserver/getExamProvince": {
                JsonArray list = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("provinces")) {
                    JsonObject row = new JsonObject();
                    row.add("id", e.getAsJsonObject().get("id"));
                    row.add("exam_province_name", e.getAsJsonObject().get("exam_province_name"));
                    list.add(row);
                }
                d = msg(1, "ok");
                d.add("exam_province_list", list);
                return d;
            }
            case "artserver/getExamYSTKKM": {
                JsonObject province = find("provinces", "id", num(p, "exam_province_id", -1));
                if (province == null) {
                    return msg(0, "请选择考试省份");
                }
                JsonArray list = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("subjects")) {
                    if (province.get("ystkkm").getAsString().contains(e.getAsJsonObject().get("ystkkm").getAsString())) {
                        list.add(e);
                    }
                }
                d = msg(1, "ok");
                d.add("ystkkm_list", list);
                return d;
            }

            // ---- banner / content
            case "banner/getBannerList": {
                JsonArray list = new JsonArray();
                int i = 0;
                for (JsonElement e : seed.getAsJsonArray("banners")) {
                    JsonObject b = e.getAsJsonObject().deepCopy();
                    b.addProperty("banner_pic_url", "img/banner-" + (++i) + ".png");
                    for (String key : new String[]{"content_id", "activity_id"}) {
                        if (!b.has(key)) {
                            b.addProperty(key, 0);
                        }
                    }
                    if (!b.has("jump_url")) {
                        b.addProperty("jump_url", "");
                    }
                    list.add(b);
                }
                d = msg(1, "ok");
                d.add("banner_list", list);
                return d;
            }
            case "content/getContentInfo": {
                JsonObject c = find("contents", "content_id", num(p, "content_id", -1));
                if (c == null) {
                    return msg(0, "内容不存在");
                }
                d = msg(1, "ok");
                d.add("content", item(c, u));
                return d;
            }
            case "content/getFreeContentList": {
                List<JsonObject> free = new ArrayList<>();
                for (JsonObject c : contents()) {
                    if (c.get("is_free").getAsInt() == 0) {
                        free.add(c);
                    }
                }
                return contentList(page(free, "0"), u);
            }
            case "content/getRecommendContentList": {
                // 每次换一批：从上次结束的地方接着取 3 条
                List<JsonObject> all = contents();
                List<JsonObject> pick = new ArrayList<>();
                for (int i = 0; i < 3 && i < all.size(); i++) {
                    pick.add(all.get((recommendOffset + i) % all.size()));
                }
                recommendOffset = (recommendOffset + 3) % all.size();
                return contentList(pick, u);
            }
            case "content/getContentList": {
                String section = str(p, "section_name");
                String search = str(p, "search");
                String ystkkm = str(p, "ystkkm");
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject c : contents()) {
                    if (c.get("section_name").getAsString().contains(section)
                            && (ystkkm.isEmpty() || (c.has("scode") && c.get("scode").getAsString().equals(ystkkm)))
                            && (search.isEmpty() || c.get("title").getAsString().contains(search)
                            || c.get("summary").getAsString().contains(search))) {
                        hits.add(c);
                    }
                }
                return contentList(page(hits, p.get("page_num")), u);
            }
            case "content/sectionDetail": {
                int scode = num(p, "scode", -1);
                JsonObject info = find("sections", "scode", scode);
                if (info != null) {
                    info = info.deepCopy();
                    info.addProperty("major_name", info.get("section_name").getAsString());
                } else if (find("subjects", "scode", scode) != null) {
                    info = new JsonObject();
                    info.addProperty("scode", scode);
                    info.addProperty("section_name", "专业介绍");
                    info.add("major_name", find("subjects", "scode", scode).get("ystkkm_name"));
                } else {
                    return msg(0, "栏目不存在");
                }
                info.addProperty("cover_pic_url", "img/section-" + scode + ".png");
                d = msg(1, "ok");
                d.add("section_info", info);
                return d;
            }
            case "content/learn": {
                JsonObject c = find("contents", "content_id", num(p, "content_id", -1));
                if (c == null) {
                    return msg(0, "内容不存在");
                }
                if (c.get("is_free").getAsInt() != 0 && !u.vip() && !u.svip()) {
                    return msg(0, "该内容仅限会员收听");
                }
                int id = c.get("content_id").getAsInt();
                if (u.learned.add(id)) {
                    u.learnTotal++;
                }
                u.learnTime += c.get("audio_time").getAsInt();
                u.learnDays.add(LocalDate.now());
                Map<String, String> record = new LinkedHashMap<>();
                record.put("content_id", "" + id);
                record.put("day", LocalDate.now().format(DAY));
                u.learns.add(record);
                return msg(1, "ok");
            }
            case "content/download":
                return find("contents", "content_id", num(p, "content_id", -1)) == null ? msg(0, "内容不存在") : msg(1, "ok");

            // ---- artcollect
            case "artcollect/collect":
            case "artcollect/unCollect": {
                int id = num(p, "content_id", -1);
                if (find("contents", "content_id", id) == null) {
                    return msg(0, "内容不存在");
                }
                if (path.endsWith("/collect")) {
                    return u.collects.add(id) ? msg(1, "收藏成功") : msg(0, "已收藏");
                }
                return u.collects.remove(id) ? msg(1, "已取消收藏") : msg(0, "未收藏");
            }
            case "artcollect/getCollectTotal": {
                int id = num(p, "content_id", -1), total = 0;
                for (User other : users.values()) {
                    total += other.collects.contains(id) ? 1 : 0;
                }
                d = msg(1, "ok");
                d.addProperty("total", total);
                return d;
            }
            case "artcollect/getCollectList": {
                List<JsonObject> list = new ArrayList<>();
                for (int id : u.collects) {
                    list.add(0, find("contents", "content_id", id));
                }
                return contentList(list, u);
            }

            // ---- school / artfollow
            case "school/getSchoolList":
                return schoolList(page(schools(), p.get("page_num")), u);
            case "school/searchSchoolList": {
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject s : schools()) {
                    if (s.get("school_name").getAsString().contains(str(p, "search"))
                            || s.get("school_city").getAsString().contains(str(p, "search"))) {
                        hits.add(s);
                    }
                }
                return schoolList(hits, u);
            }
            case "school/getSchoolInfo": {
                JsonObject s = find("schools", "school_id", num(p, "school_id", -1));
                if (s == null) {
                    return msg(0, "院校不存在");
                }
                JsonObject info = s.deepCopy();
                info.addProperty("follow_status", u != null && u.follows.contains(s.get("school_id").getAsInt()) ? 1 : 0);
                d = msg(1, "ok");
                d.add("school_info", info);
                return d;
            }
            case "school/getSchoolContentList": {
                int id = num(p, "school_id", -1);
                if (find("schools", "school_id", id) == null) {
                    return msg(0, "院校不存在");
                }
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject c : contents()) {
                    if (c.has("school_id") && c.get("school_id").getAsInt() == id) {
                        hits.add(c);
                    }
                }
                d = contentList(page(hits, p.get("page_num")), u);
                d.addProperty("school_cover_pic", "img/school-" + id + ".png");
                return d;
            }
            case "school/getSchoolEnrollData":
                return enrollData(find("schools", "school_id", num(p, "school_id", -1)), u);
            case "artfollow/follow":
            case "artfollow/unFollow": {
                int id = num(p, "school_id", -1);
                if (find("schools", "school_id", id) == null) {
                    return msg(0, "院校不存在");
                }
                if (path.endsWith("/follow")) {
                    return u.follows.add(id) ? msg(1, "关注成功") : msg(0, "已关注该院校");
                }
                return u.follows.remove(id) ? msg(1, "已取消关注") : msg(0, "未关注该院校");
            }
            case "artfollow/getFollowList": {
                List<JsonObject> list = new ArrayList<>();
                for (int id : u.follows) {
                    list.add(0, find("schools", "school_id", id));
                }
                return schoolList(list, u);
            }

            // ---- activity
            case "activity/getActivityList":
            case "activity/getMyActivityList": {
                JsonArray list = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("activities")) {
                    int id = e.getAsJsonObject().get("activity_id").getAsInt();
                    if (path.equals("activity/getActivityList") || u.enrolls.containsKey(id)) {
                        JsonObject row = new JsonObject();
                        row.addProperty("activity_id", id);
                        row.addProperty("activity_cover_pic_url", "img/activity-" + id + ".png");
                        list.add(row);
                    }
                }
                d = msg(1, "ok");
                d.add("activity_list", list);
                return d;
            }
            case "activity/getActivityInfo": {
                JsonObject a = find("activities", "activity_id", num(p, "activity_id", -1));
                if (a == null) {
                    return msg(0, "活动不存在");
                }
                int id = a.get("activity_id").getAsInt();
                a = a.deepCopy();
                a.addProperty("use_total", useTotal(a));
                // 0 可报名，1 已报名，2 名额已满
                a.addProperty("enroll_status", u != null && u.enrolls.containsKey(id) ? 1
                        : useTotal(a) >= a.get("limit_total").getAsInt() ? 2 : 0);
                a.addProperty("activity_cover_pic_url", "img/activity-" + id + ".png");
                a.addProperty("speaker_pic", "img/speaker-" + id + ".png");
                for (int i = 1; i <= 3; i++) {
                    a.addProperty("pic_" + i, "img/activity-" + id + "-" + i + ".png");
                }
                a.addProperty("activity_url", "page/activity-" + id + ".html");
                d = msg(1, "ok");
                d.add("activity", a);
                return d;
            }
            case "activity/enrollActivity": {
                JsonObject a = find("activities", "activity_id", num(p, "activity_id", -1));
                if (a == null) {
                    return msg(0, "活动不存在");
                }
                int id = a.get("activity_id").getAsInt();
                if (u.enrolls.containsKey(id)) {
                    return msg(0, "您已报名该活动");
                }
                if (useTotal(a) >= a.get("limit_total").getAsInt()) {
                    return msg(0, "名额已满");
                }
                u.enrolls.put(id, str(p, "phone").isEmpty() ? u.phone() : str(p, "phone"));
                enrolCounts.put(id, enrolCounts.containsKey(id) ? enrolCounts.get(id) + 1 : 1);
                return msg(1, "报名成功");
            }

            // ---- artmember / pay
            case "artmember/getUserVipDetail": {
                JsonObject m = new JsonObject();
                m.addProperty("vip_status", u.vip() ? 1 : 0);
                m.addProperty("vip_start_time", u.vipStart == null ? "" : u.vipStart.format(DAY));
                m.addProperty("vip_end_time", u.vipEnd == null ? "" : u.vipEnd.format(DAY));
                m.addProperty("vip_days_remaining", u.vip() ? ChronoUnit.DAYS.between(LocalDate.now(), u.vipEnd) : 0);
                m.addProperty("svip_status", u.svip() ? 1 : 0);
                m.addProperty("svip_start_time", u.svipStart == null ? "" : u.svipStart.format(DAY));
                m.addProperty("svip_end_time", u.svipEnd == null ? "" : u.svipEnd.format(DAY));
                m.addProperty("svip_days_remaining", u.svip() ? ChronoUnit.DAYS.between(LocalDate.now(), u.svipEnd) : 0);
                d = u.vip() || u.svip() ? msg(1, "ok") : msg(0, "您还不是会员");
                d.add("member_info", m);
                return d;
            }
            case "artmember/getMemberList":
                d = msg(1, "ok");
                d.add("member_list", seed.getAsJsonArray("members"));
                return d;
            case "pay/checkMemberStatus": {
                JsonObject plan = find("members", "member_id", num(p, "member_id", -1));
                if (plan == null) {
                    return msg(0, "套餐不存在");
                }
                if (plan.get("mtype").getAsInt() == 1 && u.svip()) {
                    return msg(0, "您已是SVIP会员，无需购买VIP");
                }
                return msg(1, "ok");
            }
            case "index.php/WeChat":
            case "index.php/AliPay":
            case "index.php/WeChatBless":
            case "index.php/AliPayBless":
                return order(path, p, u);

            // ---- artbless
            case "artbless/getGiftList": {
                String gtype = str(p, "gtype");
                List<JsonObject> list;
                if ("1".equals(gtype)) {
                    // 1 是本人收到的礼物，分页
                    List<JsonObject> received = new ArrayList<>();
                    for (JsonObject g : gifts) {
                        if (u != null && g.get("tphone").getAsString().equals(u.phone())) {
                            received.add(g);
                        }
                    }
                    list = page(received, p.get("page_num"));
                } else {
                    // 2 弹幕取最近 20 条，3 轮播取最近 5 条
                    list = gifts.subList(0, Math.min(gifts.size(), "3".equals(gtype) ? 5 : 20));
                }
                JsonArray rows = new JsonArray();
                for (JsonObject g : list) {
                    JsonObject row = g.deepCopy();
                    row.remove("content");
                    row.remove("g_zfhk_url");
                    row.remove("g_share_url");
                    rows.add(row);
                }
                d = msg(1, "ok");
                d.add("gift_list", rows);
                return d;
            }
            case "artbless/getGiftInfo": {
                for (JsonObject g : gifts) {
                    if (g.get("gift_id").getAsInt() == num(p, "gift_id", -1)) {
                        JsonObject info = new JsonObject();
                        info.add("nickname", g.get("fnickname"));
                        info.add("content", g.get("content"));
                        info.add("tx", g.get("f_tx"));
                        info.add("phone", g.get("phone"));
                        info.add("g_zfhk_url", g.get("g_zfhk_url"));
                        info.add("g_share_url", g.get("g_share_url"));
                        d = msg(1, "ok");
                        d.add("gift_info", info);
                        return d;
                    }
                }
                return msg(0, "祝福不存在");
            }
            case "artbless/getBlessList": {
                JsonArray list = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("blesses")) {
                    JsonObject b = e.getAsJsonObject().deepCopy();
                    b.addProperty("show_url", "img/bless-" + b.get("bless_id").getAsInt() + ".png");
                    list.add(b);
                }
                d = msg(1, "ok");
                d.add("bless_list", list);
                return d;
            }

            // ---- misc
            case "artbadge/getUserBadgeList":
                d = msg(1, "ok");
                d.add("badge_list", badges(u));
                return d;
            case "message/getMsgList": {
                JsonArray list = new JsonArray();
                int i = 0;
                for (JsonElement e : seed.getAsJsonArray("messages")) {
                    JsonObject m = e.getAsJsonObject().deepCopy();
                    m.addProperty("message_cover_pic_url", "img/message-" + (++i) + ".png");
                    m.addProperty("message_url", "page/message-" + i + ".html");
                    list.add(m);
                }
                d = msg(1, "ok");
                d.add("msg_list", list);
                return d;
            }
            case "artshare/share": {
                Map<String, String> share = new LinkedHashMap<>();
                for (String key : new String[]{"stype", "content_id", "activity_id", "school_id"}) {
                    if (p.containsKey(key)) {
                        share.put(key, p.get(key));
                    }
                }
                u.shares.add(share);
                return msg(1, "分享成功");
            }
            default:
                return null;
        }
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static JsonObject msg(int code, String msg) {
        JsonObject d = new JsonObject();
        d.addProperty("code", code);
        d.addProperty("msg", msg);
        return d;
    }

    private static String str(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key) : "";
    }

    private static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(str(p, key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The seed row of the given array whose int field key equals id, or null. */
    private JsonObject find(String array, String key, int id) {
        for (JsonElement e : seed.getAsJsonArray(array)) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> rows(String array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(array)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private List<JsonObject> contents() {
        return rows("contents");
    }

    private List<JsonObject> schools() {
        return rows("schools");
    }

    /** One page of a list: page_num absent or unreadable is page 0; past the end is empty. */
    private <T> List<T> page(List<T> all, String pageNum) {
        int page;
        try {
            page = pageNum == null ? 0 : Integer.parseInt(pageNum.trim());
        } catch (NumberFormatException e) {
            page = 0;
        }
        int from = Math.min(all.size(), Math.max(0, page) * pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    /** A content item as the app reads it, with this user's collect_status. */
    private JsonObject item(JsonObject c, User u) {
        int id = c.get("content_id").getAsInt();
        String audio = "audio/content-" + id + ".wav";
        JsonObject o = new JsonObject();
        o.addProperty("content_id", id);
        for (String key : new String[]{"title", "summary", "section_name", "audio_time", "uptime", "is_free"}) {
            o.add(key, c.get(key));
        }
        o.addProperty("cover_pic_url", "img/content-" + id + ".png");
        o.addProperty("audio_url", audio);
        o.addProperty("audio_size", (Blobs.wav(audio.substring(6)).length + 1023) / 1024);
        o.addProperty("content_url", "page/content-" + id + ".html");
        o.addProperty("content_text", "");
        o.addProperty("collect_status", u != null && u.collects.contains(id) ? 1 : 0);
        return o;
    }

    private JsonObject contentList(List<JsonObject> list, User u) {
        JsonArray rows = new JsonArray();
        for (JsonObject c : list) {
            rows.add(item(c, u));
        }
        JsonObject d = msg(1, "ok");
        d.add("content_list", rows);
        return d;
    }

    private JsonObject schoolList(List<JsonObject> list, User u) {
        JsonArray rows = new JsonArray();
        for (JsonObject s : list) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"school_id", "school_name", "enroll_status", "enroll_date_start",
                    "enroll_date_end", "exam_date_start", "exam_date_end"}) {
                row.add(key, s.get(key));
            }
            int id = s.get("school_id").getAsInt();
            row.addProperty("school_cover_pic", "img/school-" + id + ".png");
            row.addProperty("follow_status", u != null && u.follows.contains(id) ? 1 : 0);
            rows.add(row);
        }
        JsonObject d = msg(1, "ok");
        d.add("school_list", rows);
        return d;
    }

    /** Enrolment statistics for SVIP members only: the screen is SVIP-gated, so is the data. */
    private JsonObject enrollData(JsonObject s, User u) {
        if (s == null) {
            return msg(0, "院校不存在");
        }
        if (!u.svip()) {
            return msg(0, "仅限SVIP会员查看");
        }
        int status = s.get("enroll_status").getAsInt();
        status = status == 3 ? 0 : status;
        int days = 0;
        if (status == 1) {
            days = (int) ChronoUnit.DAYS.between(LocalDate.parse(s.get("enroll_date_start").getAsString()), LocalDate.now()) + 1;
        }
        JsonArray majors = new JsonArray();
        int today = 0, yesterday = 0;
        for (JsonElement e : s.getAsJsonArray("major_list")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("major_name", m.get("major_name"));
            row.add("school_name", s.get("school_name"));
            row.add("enroll_date_start", s.get("enroll_date_start"));
            row.add("enroll_date_end", s.get("enroll_date_end"));
            row.add("today_total", m.get("today_total"));
            row.add("yesterday_total", m.get("yesterday_total"));
            row.addProperty("etstart", dayNumber(s.get("enroll_date_start").getAsString()));
            row.addProperty("etend", dayNumber(s.get("enroll_date_end").getAsString()));
            row.add("status", m.get("status"));
            row.addProperty("vip", 2);
            majors.add(row);
            today += m.get("today_total").getAsInt();
            yesterday += m.get("yesterday_total").getAsInt();
        }
        JsonObject d = msg(1, "ok");
        d.addProperty("enroll_status", status);
        d.addProperty("enroll_days", days);
        d.addProperty("school_today_total", today);
        d.addProperty("school_yesterday_total", yesterday);
        d.addProperty("show_status", 1);
        d.add("major_enroll_datas", majors);
        return d;
    }

    private static int dayNumber(String date) {
        return date.isEmpty() ? 0 : Integer.parseInt(date.replace("-", ""));
    }

    private int useTotal(JsonObject activity) {
        Integer n = enrolCounts.get(activity.get("activity_id").getAsInt());
        return activity.get("use_total").getAsInt() + (n == null ? 0 : n);
    }

    private User newUser(String phone) {
        User u = new User();
        u.info = new JsonObject();
        u.info.addProperty("user_id", nextUserId++);
        u.info.addProperty("phone", phone);
        u.info.addProperty("nickname", "艺考生" + phone.substring(Math.max(0, phone.length() - 4)));
        u.info.addProperty("tx", "");
        users.put(phone, u);
        return u;
    }

    /** A new token for the user; the old one stops working (logged in elsewhere → 901). */
    private String login(User u) {
        if (u.token != null) {
            tokens.remove(u.token);
        }
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) {
            token.append(String.format("%02x", x));
        }
        u.token = token.toString();
        tokens.put(u.token, u);
        u.activeDays.add(LocalDate.now());
        return u.token;
    }

    private String avatar(User u) {
        String tx = u.info.has("tx") ? u.info.get("tx").getAsString() : "";
        return tx.isEmpty() ? DEFAULT_AVATAR : tx;
    }

    /** Days in a row ending today (or yesterday, if nothing yet today). */
    private static int streak(TreeSet<LocalDate> days) {
        LocalDate day = LocalDate.now();
        if (!days.contains(day)) {
            day = day.minusDays(1);
        }
        int n = 0;
        while (days.contains(day)) {
            n++;
            day = day.minusDays(1);
        }
        return n;
    }

    private JsonObject userInfo(User u) {
        JsonObject info = u.info.deepCopy();
        info.addProperty("tx", avatar(u));
        info.addProperty("tx_slt", avatar(u));
        JsonObject province = find("provinces", "id", info.has("exam_province_id") ? info.get("exam_province_id").getAsInt() : 0);
        info.addProperty("exam_province_name", province == null ? "" : province.get("exam_province_name").getAsString());
        StringBuilder names = new StringBuilder();
        String ystkkm = info.has("ystkkm") ? info.get("ystkkm").getAsString() : "";
        for (JsonElement e : seed.getAsJsonArray("subjects")) {
            if (ystkkm.contains(e.getAsJsonObject().get("ystkkm").getAsString())) {
                names.append(names.length() > 0 ? "," : "").append(e.getAsJsonObject().get("ystkkm_name").getAsString());
            }
        }
        info.addProperty("ystkkm_str", names.toString());
        info.addProperty("invite_url", "page/invite-" + info.get("user_id").getAsInt() + ".html");
        info.addProperty("is_vip", u.vip() ? 1 : 0);
        info.addProperty("is_svip", u.svip() ? 1 : 0);
        info.addProperty("continue_days", streak(u.activeDays));
        String lastDay = u.learnDays.isEmpty() ? "" : u.learnDays.last().format(DAY);
        info.addProperty("last_learn_day", lastDay);
        info.add("badge_list", badges(u));
        JsonObject learn = new JsonObject();
        learn.addProperty("continue_learn_days", streak(u.learnDays));
        learn.addProperty("learn_total", u.learnTotal);
        learn.addProperty("learn_time", "" + u.learnTime);
        learn.addProperty("last_learn_day", lastDay);
        JsonObject d = msg(1, "ok");
        d.add("learn_data", learn);
        d.add("userinfo", info);
        return d;
    }

    /** Users by listening time, most first (top 100); own province only when local. */
    private List<User> ranking(User u, boolean local) {
        List<User> list = new ArrayList<>();
        for (User other : users.values()) {
            if (other.learnTime > 0 && (!local || other.info.get("exam_province_id").getAsInt()
                    == u.info.get("exam_province_id").getAsInt())) {
                list.add(other);
            }
        }
        Collections.sort(list, new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                return b.learnTime - a.learnTime;
            }
        });
        return list.subList(0, Math.min(100, list.size()));
    }

    private JsonObject rankRow(User u) {
        JsonObject row = new JsonObject();
        row.add("user_id", u.info.get("user_id"));
        row.add("nickname", u.info.get("nickname"));
        row.addProperty("tx", avatar(u));
        row.addProperty("learn_total", u.learnTime);
        row.add("exam_province_id", u.info.get("exam_province_id"));
        return row;
    }

    private JsonObject rank(User u, boolean local) {
        List<User> list = ranking(u, local);
        JsonArray rows = new JsonArray();
        for (User other : list) {
            rows.add(rankRow(other));
        }
        JsonObject d = msg(1, "ok");
        d.addProperty("is_rank", list.contains(u) ? 1 : 0);
        d.addProperty("ranked_position", Math.max(0, list.indexOf(u)));
        d.add("user_rank", rankRow(u));
        d.add("rank_list", rows);
        return d;
    }

    /** Badge groups 1-5 (1 = earned), from what the user has done. */
    private JsonObject badges(User u) {
        int shares = u.shares.size(), login = streak(u.activeDays), minutes = u.learnTime / 60;
        boolean[][] earned = {
                {true, !u.learns.isEmpty(), !u.follows.isEmpty(), !u.enrolls.isEmpty(), shares > 0},
                {u.vipStart != null, u.renewals > 0, u.svipStart != null},
                // 邀请新用户无从记录（注册不带邀请人），3004-3006 不会点亮
                {shares >= 3, shares >= 7, shares >= 21, false, false, false},
                {login >= 3, login >= 7, login >= 21, minutes >= 15, minutes >= 100, minutes >= 500},
                {ranking(u, false).contains(u), login >= 99, minutes >= 2000}};
        JsonObject list = new JsonObject();
        for (int g = 0; g < earned.length; g++) {
            JsonObject group = new JsonObject();
            for (int i = 0; i < earned[g].length; i++) {
                group.addProperty("" + ((g + 1) * 1000 + i + 1), earned[g][i] ? 1 : 0);
            }
            list.add("" + (g + 1), group);
        }
        return list;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Records an unpaid order and answers the body the payment SDK would be handed. Nothing pays
     * it here; only payOrder (a test's call) does.
     */
    private JsonObject order(String path, Map<String, String> p, User u) {
        boolean bless = path.endsWith("Bless");
        boolean wechat = path.startsWith("index.php/WeChat");
        JsonObject thing = bless ? find("blesses", "bless_id", num(p, "bless_id", -1))
                : find("members", "member_id", num(p, "member_id", -1));
        if (thing == null) {
            return msg(0, bless ? "祝福不存在" : "套餐不存在");
        }
        if (bless && !str(p, "phone").matches("1\\d{10}")) {
            return msg(0, "请输入正确的手机号");
        }
        Map<String, String> o = new LinkedHashMap<>();
        o.put("order_no", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (1000 + orders.size()));
        o.put("kind", bless ? "bless" : "member");
        o.put("item_id", str(p, bless ? "bless_id" : "member_id"));
        o.put("pay", wechat ? "wechat" : "alipay");
        o.put("status", "unpaid");
        o.put("payer", u.phone());
        if (bless) {
            o.put("phone", str(p, "phone"));
            o.put("content", str(p, "content"));
        }
        orders.add(o);
        // 会员价单位是元，祝福价单位是分
        int fen = bless ? thing.get("discount_money").getAsInt() : thing.get("discount_money").getAsInt() * 100;
        String title = thing.get("name").getAsString();
        JsonObject d = msg(1, "ok");
        if (wechat) {
            JsonObject body = new JsonObject();
            body.addProperty("appid", "stand-in-appid");
            body.addProperty("partnerid", "1900000000");
            body.addProperty("prepayid", "wx" + o.get("order_no"));
            body.addProperty("package", "Sign=WXPay");
            body.addProperty("packageX", "Sign=WXPay");
            body.addProperty("noncestr", md5(o.get("order_no") + random.nextInt()).substring(0, 16));
            body.addProperty("timestamp", "" + System.currentTimeMillis() / 1000);
            // The prepayid is made here from the order number instead of coming from WeChat Pay's
            // unified-order call, and the sign uses a fixed appid and key. The body has the fields
            // the WeChat SDK expects, but it cannot start a real payment.
            body.addProperty("sign", md5("appid=stand-in-appid&noncestr=" + body.get("noncestr").getAsString()
                    + "&package=Sign=WXPay&partnerid=1900000000&prepayid=" + body.get("prepayid").getAsString()
                    + "&timestamp=" + body.get("timestamp").getAsString() + "&key=stand-in-key").toUpperCase());
            d.add("clientBody", body);
        } else {
            String biz = "{\"out_trade_no\":\"" + o.get("order_no") + "\",\"total_amount\":\"" + (fen / 100) + "."
                    + String.format("%02d", fen % 100) + "\",\"subject\":\"" + title + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String info = "app_id=stand-in-appid&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + enc(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                    + "&version=1.0";
            // The string declares sign_type RSA2, which Alipay checks as an RSA-SHA256 signature.
            // The sign appended here is only an MD5 hex digest of the string, so the Alipay SDK
            // gets a well-formed order string it cannot verify.
            d.addProperty("clientBody", info + "&sign=" + md5(info));
        }
        return d;
    }

    /** A paid blessing order becomes a gift on the wall, newest first. */
    private void addGift(Map<String, String> o) {
        User from = users.get(o.get("payer"));
        User to = users.get(o.get("phone"));
        String phone = o.get("phone");
        JsonObject g = new JsonObject();
        g.addProperty("gift_id", nextGiftId++);
        g.addProperty("bless_id", Integer.parseInt(o.get("item_id")));
        g.addProperty("phone", from.phone());
        g.addProperty("tphone", phone);
        g.add("fnickname", from.info.get("nickname"));
        g.addProperty("f_tx", avatar(from));
        g.addProperty("tnickname", to != null ? to.info.get("nickname").getAsString()
                : phone.substring(0, 3) + "****" + phone.substring(7));
        g.addProperty("t_tx", to != null ? avatar(to) : DEFAULT_AVATAR);
        g.addProperty("content", o.get("content"));
        g.addProperty("gdatetime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        fillGift(g, find("blesses", "bless_id", Integer.parseInt(o.get("item_id"))));
        gifts.add(0, g);
    }

    private void fillGift(JsonObject g, JsonObject bless) {
        int id = bless.get("bless_id").getAsInt();
        g.add("bless_name", bless.get("name"));
        g.add("btype", bless.get("btype"));
        g.addProperty("show_url", "img/bless-" + id + ".png");
        g.addProperty("g_zfhk_url", "img/card-" + id + ".png");
        g.addProperty("g_share_url", "img/share-gift-" + g.get("gift_id").getAsInt() + ".png");
        for (String key : new String[]{"f_tx", "t_tx"}) {
            if (!g.has(key)) {
                g.addProperty(key, DEFAULT_AVATAR);
            }
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
