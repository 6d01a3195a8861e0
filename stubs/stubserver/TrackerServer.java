/*
 * Stand-in for the tracking platform's HTTP API (the server behind HttpUtil.baseUrl), which can't be
 * had here and which in real life also sends the commands on to the trackers. It is a plain
 * in-memory server on the loopback address, seeded from seed.json beside this file, that answers each
 * endpoint the app calls in the shape the app's parsing code reads, deciding success from what it is
 * sent. Nothing goes to a tracker: commands are only stored, and read back by order/getsingle and
 * order/getlist. Phone codes are written to the log instead of being texted.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class TrackerServer {

    private final HttpServer server;
    private final JsonObject version;
    private final JsonArray warnTypes;
    private final String doNotDisturb;
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> trackers = new LinkedHashMap<>();
    private final Map<Integer, byte[]> pictures = new HashMap<>();
    private final Map<String, String> phoneCodes = new HashMap<>();
    private final List<String> commands = new ArrayList<>();
    private final Map<String, String> pushClients = new HashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(5000);
    private final long startedAt = System.currentTimeMillis();

    private TrackerServer() throws IOException {
        JsonObject seed;
        try (InputStream in = TrackerServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        version = seed.getAsJsonObject("version");
        warnTypes = seed.getAsJsonArray("warnTypes");
        doNotDisturb = seed.get("doNotDisturb").getAsString();
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            accounts.put(str(e.getAsJsonObject(), "account"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("trackers")) {
            trackers.put(e.getAsJsonObject().get("terId").getAsInt(), e.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on a free loopback port. */
    public static TrackerServer start() throws IOException {
        TrackerServer s = new TrackerServer();
        s.server.start();
        log("listening on " + s.baseUrl());
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** The API root the app's HttpUtil.baseUrl is pointed at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** The code that uc/getphonecode "texted" to this phone, as written to the log. */
    public synchronized String sentCode(String phone) {
        return phoneCodes.get(phone);
    }

    /** The commands sent on to trackers so far, as written to the log ("terId:code=value"). */
    public synchronized List<String> sentCommands() {
        return new ArrayList<>(commands);
    }

    /** The push client id that auth/GetBindGetuiInfo registered for this user id. */
    public synchronized String boundClientId(String userId) {
        return pushClients.get(userId);
    }

    private static void log(String text) {
        System.out.println("[tracker server] " + text);
    }

    // ------------------------------------------------------------------ transport

    private void handle(HttpExchange ex) throws IOException {
        String body;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bos.write(buf, 0, n);
            }
            body = null;
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String path = ex.getRequestURI().getPath();
            log(ex.getRequestMethod() + " " + path + " " + q);
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (path.startsWith("/pic/")) {
                byte[] pic = pictures.get(Integer.parseInt(path.substring(5).replaceAll("\\D.*", "")));
                reply(ex, pic == null ? 404 : 200, "image/png", pic == null ? new byte[0] : pic);
                return;
            }
            String name = path.replaceFirst("^/api/", "").toLowerCase(Locale.ROOT);
            byte[] raw = bos.toByteArray();
            JsonObject json = new JsonObject();
            if (contentType != null && contentType.startsWith("application/json") && raw.length > 0) {
                json = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            synchronized (this) {
                if (name.equals("ter/uploadpic")) {
                    body = uploadPic(q, raw).toString();
                } else {
                    JsonElement out = route(name, q, json);
                    body = out == null ? null : out.toString();
                }
            }
            if (body == null) {
                reply(ex, 404, "text/plain", ("no endpoint " + name).getBytes(StandardCharsets.UTF_8));
            } else {
                reply(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            log("failed: " + e);
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                // HttpUtil encodes account values a second time; decode until stable.
                String d = URLDecoder.decode(v, "UTF-8");
                while (!d.equals(v) && d.contains("%")) {
                    v = d;
                    d = URLDecoder.decode(v, "UTF-8");
                }
                q.put(k.toLowerCase(Locale.ROOT), d);
            } catch (Exception e) {
                q.put(k.toLowerCase(Locale.ROOT), v);
            }
        }
        return q;
    }

    // ------------------------------------------------------------------ endpoints

    private JsonElement route(String name, Map<String, String> q, JsonObject b) {
        switch (name) {
            case "auth/getuservalidate": return login(q);
            case "uc/getaccountisvalid": {
                JsonObject a = accounts.get(q.get("account"));
                return a == null ? result(true, "The account can be registered", "")
                        : result(false, "The account is already registered", str(a, "role"));
            }
            case "uc/getphonecode": {
                String code = String.format(Locale.ROOT, "%04d", new Random().nextInt(10000));
                phoneCodes.put(q.get("phone"), code);
                log("SMS code for " + q.get("phone") + ": " + code);
                return result(true, "The code has been sent", "");
            }
            case "uc/getcodeisvalid": {
                String code = phoneCodes.get(q.get("phone"));
                return code != null && code.equals(q.get("code")) ? result(true, "The code is valid", "")
                        : result(false, "The code is wrong", "");
            }
            case "uc/register": return register(b);
            case "userinfo/resetpassword": {
                JsonObject a = accounts.get(str(b, "Mobile"));
                if (a == null) {
                    return result(false, "No such account", "");
                }
                a.addProperty("password", str(b, "Password"));
                return result(true, "The password has been reset", "");
            }
            case "userinfo/putpassword": {
                JsonObject a = accounts.get(str(b, "Account"));
                if (a == null || !str(a, "password").equals(str(b, "OldPassword"))) {
                    return httpResult(false, "The old password is wrong");
                }
                if (!str(b, "NewPassword").equals(str(b, "ConfirmPassword"))) {
                    return httpResult(false, "The new passwords differ");
                }
                a.addProperty("password", str(b, "NewPassword"));
                return httpResult(true, "The password has been changed");
            }
            case "uc/getimeiisvalid":
                return trackerByImei(q.get("imei")) == null ? result(false, "No tracker has this IMEI", "")
                        : result(true, "The tracker can be bound", "");
            case "uc/getbind": return bind(q);
            case "auth/getbindgetuiinfo":
                if (userById(q.get("userid")) == null) {
                    return httpResult(false, "No such user");
                }
                pushClients.put(q.get("userid"), q.get("clientid"));
                return httpResult(true, "Bound");
            case "app/getlist": {
                JsonObject v = version.deepCopy();
                v.addProperty("IsLink", false);
                v.addProperty("LinkAddr", baseUrl() + "app/download");
                JsonArray vers = new JsonArray();
                vers.add(v);
                JsonObject o = new JsonObject();
                o.add("Vers", vers);
                return o;
            }
            case "ter/getpagingbyuser": return devicePage(q);
            case "ter/getpicbyterids": {
                JsonObject a = auth(b.has("account") ? str(b, "account") : null, str(b, "password"));
                if (a == null) {
                    return result(false, "Wrong account or password", "");
                }
                JsonArray list = new JsonArray();
                for (JsonElement id : b.getAsJsonArray("Terids")) {
                    if (pictures.containsKey(id.getAsInt())) {
                        JsonObject p = new JsonObject();
                        p.addProperty("id", id.getAsInt());
                        p.addProperty("Terid", id.getAsInt());
                        p.addProperty("PicUrl", picUrl(id.getAsInt()));
                        p.addProperty("ThumUrl", picUrl(id.getAsInt()));
                        p.addProperty("CreateDate", time(System.currentTimeMillis()));
                        list.add(p);
                    }
                }
                JsonObject o = result(true, "", "");
                o.add("ExtraData", list);
                return o;
            }
            case "ter/getterpic": {
                int id = num(q.get("terid"));
                return new JsonPrimitive(pictures.containsKey(id) ? picUrl(id) : "");
            }
            case "ter/getterlocation": {
                JsonObject t = trackers.get(num(q.get("id")));
                return t == null ? new JsonObject() : location(t, true);
            }
            case "geocoder/getaddrbyculture":
                return new JsonPrimitive(address(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lng"))));
            case "ter/getdetail": {
                JsonObject t = trackers.get(num(q.get("id")));
                JsonObject o = new JsonObject();
                o.addProperty("Mobile", t == null ? "" : str(t, "sim"));
                o.addProperty("ICCID", t == null ? "" : str(t, "iccid"));
                return o;
            }
            case "uc/getsimsmsnumber": {
                JsonObject t = trackers.get(num(q.get("terid")));
                JsonObject o = new JsonObject();
                o.addProperty("SimNumber", t == null ? "" : str(t, "sim"));
                o.addProperty("SpNumber1", "");
                o.addProperty("SpNumber2", "");
                return o;
            }
            case "ter/puttermobile": {
                JsonObject t = ownTracker(b, "terId");
                if (t == null) {
                    return result(false, "No access to this tracker", "");
                }
                t.addProperty("sim", str(b, "Mobile"));
                return result(true, "Saved", "");
            }
            case "ter/removebind": {
                JsonObject a = auth(str(b, "account"), str(b, "password"));
                if (a == null || !owns(a, num(str(b, "terId")))) {
                    return result(false, "No access to this tracker", "");
                }
                JsonArray ids = new JsonArray();
                for (JsonElement id : a.getAsJsonArray("terIds")) {
                    if (id.getAsInt() != num(str(b, "terId"))) {
                        ids.add(id);
                    }
                }
                a.add("terIds", ids);
                return result(true, "Unbound", "");
            }
            case "ter/put": {
                JsonObject t = ownTracker(b, "TerId");
                if (t == null) {
                    return result(false, "No access to this tracker", "");
                }
                t.addProperty("name", str(b, "TerName"));
                return result(true, "Saved", "");
            }
            case "order/getlist": {
                JsonObject t = orderTracker(q);
                return t == null ? new JsonArray() : t.getAsJsonArray("orders");
            }
            case "order/getsingle": {
                JsonObject t = orderTracker(q);
                JsonObject o = new JsonObject();
                JsonObject singles = t == null ? new JsonObject() : t.getAsJsonObject("singles");
                String code = q.get("ordercode");
                o.addProperty("OrderValue", singles.has(code) ? str(singles, code) : "");
                return o;
            }
            case "sendorder/post":
            case "sendorder/postspec": return sendOrder(b);
            case "tracklog/gettracklog": return track(q);
            case "tracklog/getdatabymonth": {
                JsonObject t = trackers.get(num(q.get("terid")));
                String month = q.get("datemonth");
                JsonArray days = new JsonArray();
                List<String> seen = new ArrayList<>();
                if (t != null && month != null && month.length() >= 6) {
                    String prefix = month.substring(0, 4) + "-" + month.substring(4, 6);
                    for (JsonElement p : t.getAsJsonArray("track")) {
                        String day = time(pointTime(p.getAsJsonObject())).substring(0, 10);
                        if (day.startsWith(prefix) && !seen.contains(day)) {
                            seen.add(day);
                            JsonObject d = new JsonObject();
                            d.addProperty("Tdate", day);
                            days.add(d);
                        }
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("IsSuccess", true);
                o.add("ExtraData", days);
                return o;
            }
            case "terfence/getlistbyterid": {
                JsonObject t = trackers.get(num(q.get("terid")));
                JsonArray list = new JsonArray();
                if (t != null) {
                    for (JsonElement f : t.getAsJsonArray("fences")) {
                        list.add(fence(f.getAsJsonObject()));
                    }
                }
                return list;
            }
            case "fence/postonekey": {
                JsonObject t = ownTracker(b, "terId");
                if (t == null) {
                    return result(false, "No access to this tracker", "");
                }
                if (str(b, "fenceName").isEmpty()) {
                    return result(false, "The safe area needs a name", "");
                }
                JsonObject f = new JsonObject();
                f.addProperty("FenceId", nextId.incrementAndGet());
                f.addProperty("Name", str(b, "fenceName"));
                f.addProperty("BRegion", str(b, "bRegion"));
                t.getAsJsonArray("fences").add(f);
                return result(true, "Saved", "");
            }
            case "fence/put": {
                JsonObject t = ownTracker(b, "terId");
                JsonObject m = b.getAsJsonObject("model");
                JsonObject f = t == null || m == null ? null : findFence(t, num(str(m, "FenceId")));
                if (f == null) {
                    return result(false, "No such safe area", "");
                }
                f.addProperty("Name", str(m, "Name"));
                f.addProperty("BRegion", str(m, "bRegion"));
                return result(true, "Saved", "");
            }
            case "fence/delete": {
                JsonObject a = auth(str(b, "account"), str(b, "password"));
                int id = num(str(b, "id"));
                for (int terId : a == null ? new int[0] : ids(a)) {
                    JsonArray fences = trackers.get(terId).getAsJsonArray("fences");
                    for (int i = 0; i < fences.size(); i++) {
                        if (fences.get(i).getAsJsonObject().get("FenceId").getAsInt() == id) {
                            fences.remove(i);
                            return result(true, "Deleted", "");
                        }
                    }
                }
                return result(false, "No such safe area", "");
            }
            case "userattent/getfamilies": {
                JsonObject t = trackers.get(num(q.get("terid")));
                return t == null ? new JsonArray() : t.getAsJsonArray("families");
            }
            case "userattent/putfamilies": return putFamilies(b);
            case "userattent/deletefamily": {
                JsonObject t = ownTracker(b, "terId");
                if (t == null) {
                    return result(false, "No access to this tracker", "");
                }
                JsonArray fam = t.getAsJsonArray("families");
                for (int i = 0; i < fam.size(); i++) {
                    if (fam.get(i).getAsJsonObject().get("UserId").getAsInt() == num(str(b, "userId"))) {
                        fam.remove(i);
                        return result(true, "Deleted", "");
                    }
                }
                return result(false, "No such member", "");
            }
            case "usersetting/getwarnsetting": return warnTypes;
            case "userdevicesetting/postwarnsetting":
            case "userdevicesetting/postdonotdisturb": {
                JsonObject a = auth(str(b, "account"), str(b, "password"));
                if (a == null) {
                    return result(false, "Wrong account or password", "");
                }
                a.addProperty(name.endsWith("postwarnsetting") ? "warnSetting" : "doNotDisturb", str(b, "settingValue"));
                return result(true, "Saved", "");
            }
            case "userdevicesetting/getdonotdisturb": {
                JsonObject a = auth(q.get("account"), q.get("password"));
                JsonArray list = new JsonArray();
                JsonObject o = new JsonObject();
                o.addProperty("SettingValue", a != null && a.has("doNotDisturb") ? str(a, "doNotDisturb") : doNotDisturb);
                list.add(o);
                return list;
            }
            case "teralarm/getnewcountbyuserid": return new JsonPrimitive(alarmCount(q));
            default: return null;
        }
    }

    private JsonElement login(Map<String, String> q) {
        JsonObject a = auth(q.get("account"), q.get("password"));
        if (a == null) {
            return result(false, "Wrong account or password", "");
        }
        JsonObject user = new JsonObject();
        user.addProperty("Account", str(a, "account"));
        user.addProperty("UserId", a.get("userId").getAsInt());
        user.addProperty("UIStyle", 1);
        user.addProperty("RoleCodes", str(a, "roleCodes"));
        user.addProperty("Role", str(a, "role"));
        JsonObject o = result(true, Long.toHexString(new Random().nextLong()), "");
        o.add("ExtraData", user);
        return o;
    }

    private JsonElement register(JsonObject b) {
        String account = str(b, "account");
        String code = phoneCodes.get(str(b, "phone"));
        if (accounts.containsKey(account)) {
            return result(false, "The account is already registered", "");
        }
        if (code == null || !code.equals(str(b, "checkCode"))) {
            return result(false, "The code is wrong", "");
        }
        JsonObject a = new JsonObject();
        a.addProperty("account", account);
        a.addProperty("password", str(b, "password"));
        a.addProperty("userId", nextId.incrementAndGet());
        a.addProperty("role", "user");
        a.addProperty("roleCodes", "user");
        a.add("terIds", new JsonArray());
        accounts.put(account, a);
        return result(true, "Registered", "");
    }

    private JsonElement bind(Map<String, String> q) {
        JsonObject a = userById(q.get("userid"));
        JsonObject t = trackerByImei(q.get("imei"));
        if (a == null || t == null) {
            return result(false, "No such user or tracker", "");
        }
        if (!str(t, "devicePassword").equals(q.get("password"))) {
            return result(false, "The device password is wrong", "");
        }
        if (owns(a, t.get("terId").getAsInt())) {
            return result(false, "The tracker is already bound", "");
        }
        a.getAsJsonArray("terIds").add(t.get("terId").getAsInt());
        return result(true, "Bound", "");
    }

    private JsonElement devicePage(Map<String, String> q) {
        JsonObject a = auth(q.get("account"), q.get("password"));
        JsonArray items = new JsonArray();
        int[] ids = a == null ? new int[0] : ids(a);
        int size = Math.max(1, num(q.get("pagesize")));
        int first = (Math.max(1, num(q.get("pageindex"))) - 1) * size;
        for (int i = first; i < ids.length && i < first + size; i++) {
            items.add(location(trackers.get(ids[i]), false));
        }
        JsonObject o = new JsonObject();
        o.addProperty("TotalItems", ids.length);
        o.add("Items", items);
        return o;
    }

    private JsonObject location(JsonObject t, boolean single) {
        JsonObject alarm = latestAlarm(t);
        JsonObject o = new JsonObject();
        o.addProperty("AlarmContent", alarm == null ? "" : str(alarm, "content"));
        o.addProperty("FullStatusDescription", alarm == null ? "正常" : "报警");
        o.addProperty("AlarmTime", alarm == null ? "" : time(eventTime(alarm)));
        o.addProperty("LastComTime", time(System.currentTimeMillis() - 60000));
        o.addProperty("IsAttent", "true");
        o.addProperty("Direction", "0");
        o.addProperty("IMEI", str(t, "imei"));
        o.addProperty("Latitude", t.get("lat").getAsString());
        o.addProperty("Longitude", t.get("lng").getAsString());
        o.addProperty("BLatitude", t.get("lat").getAsString());
        o.addProperty("BLongitude", t.get("lng").getAsString());
        o.addProperty("MLatitude", t.get("lat").getAsString());
        o.addProperty("MLongitude", t.get("lng").getAsString());
        o.addProperty("LocateType", str(t, "locateType"));
        o.addProperty("PowerRate", t.get("battery").getAsString());
        o.addProperty("GpsRate", str(t, "gps"));
        o.addProperty("GsmRate", t.get("gsm").getAsString());
        o.addProperty("DipperRate", "0");
        o.addProperty("Speed", str(t, "speed"));
        o.addProperty("StopTime", "");
        o.addProperty("TerId", t.get("terId").getAsString());
        o.addProperty("TerName", str(t, "name"));
        o.addProperty("TerTypeCode", str(t, "typeCode"));
        o.addProperty("RunStatus", str(t, "runStatus"));
        o.addProperty("RunStatusName", "1".equals(str(t, "runStatus")) ? "Moving" : "Still");
        o.addProperty("LocateTime", time(System.currentTimeMillis() - 120000));
        o.addProperty("StopTimeSpan", "0");
        o.addProperty("IndustryCode", str(t, "industry"));
        o.addProperty("OwnerId", "");
        o.addProperty("AgentId", "");
        o.addProperty("IsRecording", t.has("recording") ? str(t, "recording") : "0");
        if (single) {
            JsonObject extra = new JsonObject();
            extra.addProperty("CS", str(t, "charging"));
            o.add("ExtraInfo", extra);
        }
        return o;
    }

    private JsonElement uploadPic(Map<String, String> q, byte[] raw) {
        int id = num(q.get("terid"));
        if (!trackers.containsKey(id)) {
            return result(false, "No such tracker", "");
        }
        // The single multipart part: the image follows the first blank line, up to the closing boundary.
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n");
        int end = text.lastIndexOf("\r\n--");
        if (start < 0 || end <= start) {
            return result(false, "No image was sent", "");
        }
        byte[] pic = new byte[end - start - 4];
        System.arraycopy(raw, start + 4, pic, 0, pic.length);
        pictures.put(id, pic);
        return result(true, "Uploaded", "");
    }

    private JsonElement sendOrder(JsonObject b) {
        JsonObject t = ownTracker(b, "terId");
        if (t == null) {
            return result(false, "No access to this tracker", "");
        }
        String code = str(b, "orderCode");
        if (b.has("orderValue")) {
            String value = b.get("orderValue").getAsString();
            t.getAsJsonObject("singles").addProperty(code, value);
            for (JsonElement e : t.getAsJsonArray("orders")) {
                if (code.equals(str(e.getAsJsonObject(), "OrderCode"))) {
                    e.getAsJsonObject().addProperty("OrderValue", value);
                }
            }
        }
        log("command " + code + " for tracker " + t.get("terId") + " stored, value " + b.get("orderValue"));
        commands.add(t.get("terId") + ":" + code + "=" + (b.has("orderValue") ? b.get("orderValue").getAsString() : ""));
        // The app looks for this word of success in the reply (NoDisturbingActivity).
        return result(true, "指令发送成功", "");
    }

    private JsonElement track(Map<String, String> q) {
        JsonObject t = trackers.get(num(q.get("terid")));
        JsonArray list = new JsonArray();
        if (t == null) {
            return list;
        }
        long from = parse(q.get("locatetime1"));
        long to = parse(q.get("locatetime2")) + 59999;
        String kinds = q.get("exclocatetypes") == null ? "" : q.get("exclocatetypes");
        double mileage = 0;
        JsonObject last = null;
        for (JsonElement e : t.getAsJsonArray("track")) {
            JsonObject p = e.getAsJsonObject();
            long at = pointTime(p);
            String type = str(p, "type");
            String kind = "2".equals(type) || "8".equals(type) ? "3" : "6".equals(type) ? "5" : "4";
            if (at < from || at > to || (!kinds.isEmpty() && !kinds.contains(kind))) {
                continue;
            }
            if (last != null) {
                mileage = distance(last.get("lat").getAsDouble(), last.get("lng").getAsDouble(),
                        p.get("lat").getAsDouble(), p.get("lng").getAsDouble()) / 1000;
            }
            last = p;
            JsonObject o = new JsonObject();
            o.addProperty("CreateTime", time(at));
            o.addProperty("IsAttent", "true");
            o.addProperty("Direction", "0");
            o.addProperty("IMEI", str(t, "imei"));
            o.addProperty("Latitude", p.get("lat").getAsString());
            o.addProperty("Longitude", p.get("lng").getAsString());
            o.addProperty("BLatitude", p.get("lat").getAsString());
            o.addProperty("BLongitude", p.get("lng").getAsString());
            o.addProperty("MLatitude", p.get("lat").getAsString());
            o.addProperty("MLongitude", p.get("lng").getAsString());
            o.addProperty("LocateType", type);
            o.addProperty("PowerRate", t.get("battery").getAsString());
            o.addProperty("GpsRate", str(t, "gps"));
            o.addProperty("GsmRate", t.get("gsm").getAsString());
            o.addProperty("DipperRate", "0");
            o.addProperty("Speed", "5");
            o.addProperty("TerId", t.get("terId").getAsString());
            o.addProperty("TerName", str(t, "name"));
            o.addProperty("TerTypeCode", str(t, "typeCode"));
            o.addProperty("RunStatus", "1");
            o.addProperty("RunStatusName", "Moving");
            o.addProperty("LocateTime", time(at).replace(' ', 'T'));
            o.addProperty("StopTimeSpan", "0");
            o.addProperty("StayTime", 0);
            o.addProperty("Mileage", String.format(Locale.ROOT, "%.2f", mileage));
            list.add(o);
        }
        return list;
    }

    private JsonObject fence(JsonObject f) {
        JsonObject inner = new JsonObject();
        inner.addProperty("Name", str(f, "Name"));
        inner.addProperty("FenceType", 1);
        inner.addProperty("BRegion", str(f, "BRegion"));
        inner.addProperty("MRegion", str(f, "BRegion"));
        inner.addProperty("CoordType", 1);
        inner.addProperty("CreateTime", time(startedAt));
        inner.addProperty("CreateUser", "");
        inner.addProperty("UpdateTime", time(startedAt));
        inner.addProperty("UpdateUser", "");
        inner.addProperty("Remark", "");
        inner.addProperty("TerCount", 1);
        JsonObject o = new JsonObject();
        o.addProperty("AlarmType", 2);
        o.addProperty("FenceId", f.get("FenceId").getAsInt());
        o.add("Fence", inner);
        return o;
    }

    private JsonElement putFamilies(JsonObject b) {
        JsonObject t = ownTracker(b, "terId");
        if (t == null) {
            return result(false, "No access to this tracker", "");
        }
        JsonArray old = t.getAsJsonArray("families");
        JsonArray list = new JsonArray();
        List<String> tels = new ArrayList<>();
        for (JsonElement e : b.getAsJsonArray("families")) {
            JsonObject m = e.getAsJsonObject();
            String tel = str(m, "Tel");
            if (tel.isEmpty() || tels.contains(tel)) {
                return result(false, "The number " + tel + " is already in the list", "");
            }
            tels.add(tel);
            JsonObject n = new JsonObject();
            n.addProperty("Name", str(m, "Name"));
            n.addProperty("Tel", tel);
            n.addProperty("Relation", str(m, "Relation"));
            n.addProperty("ShortNum", str(m, "ShortNum"));
            n.addProperty("Sort", num(str(m, "Sort")));
            int userId = 0;
            for (JsonElement o : old) {
                if (tel.equals(str(o.getAsJsonObject(), "Tel"))) {
                    userId = o.getAsJsonObject().get("UserId").getAsInt();
                }
            }
            JsonObject account = accounts.get(tel);
            n.addProperty("UserId", userId != 0 ? userId
                    : account != null ? account.get("userId").getAsInt() : nextId.incrementAndGet());
            list.add(n);
        }
        t.add("families", list);
        return result(true, "Saved", "");
    }

    private int alarmCount(Map<String, String> q) {
        JsonObject a = userById(q.get("userid"));
        if (a == null) {
            return 0;
        }
        long from = parse(q.get("starttime"));
        long to = parse(q.get("endtime"));
        String condition = q.get("condition") == null ? "" : q.get("condition");
        int count = 0;
        for (int terId : ids(a)) {
            for (JsonElement e : trackers.get(terId).getAsJsonArray("alarms")) {
                long at = eventTime(e.getAsJsonObject());
                if (at >= from && at <= to && (condition.isEmpty() || condition.contains(str(e.getAsJsonObject(), "code")))) {
                    count++;
                }
            }
        }
        return count;
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject auth(String account, String md5) {
        JsonObject a = account == null ? null : accounts.get(account);
        return a != null && md5(str(a, "password")).equalsIgnoreCase(md5 == null ? "" : md5) ? a : null;
    }

    private JsonObject orderTracker(Map<String, String> q) {
        JsonObject t = trackers.get(num(q.get("terid")));
        return t == null || auth(q.get("account"), q.get("password")) == null ? null : t;
    }

    private JsonObject ownTracker(JsonObject b, String key) {
        JsonObject a = auth(str(b, "account"), str(b, "password"));
        int id = num(str(b, key));
        return a != null && owns(a, id) ? trackers.get(id) : null;
    }

    private boolean owns(JsonObject a, int terId) {
        for (int id : ids(a)) {
            if (id == terId) {
                return true;
            }
        }
        return false;
    }

    private static int[] ids(JsonObject a) {
        JsonArray arr = a.getAsJsonArray("terIds");
        int[] ids = new int[arr.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = arr.get(i).getAsInt();
        }
        return ids;
    }

    private JsonObject userById(String id) {
        for (JsonObject a : accounts.values()) {
            if (a.get("userId").getAsString().equals(id)) {
                return a;
            }
        }
        return null;
    }

    private JsonObject trackerByImei(String imei) {
        for (JsonObject t : trackers.values()) {
            if (str(t, "imei").equals(imei)) {
                return t;
            }
        }
        return null;
    }

    private static JsonObject findFence(JsonObject t, int id) {
        for (JsonElement f : t.getAsJsonArray("fences")) {
            if (f.getAsJsonObject().get("FenceId").getAsInt() == id) {
                return f.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject latestAlarm(JsonObject t) {
        JsonArray alarms = t.getAsJsonArray("alarms");
        return alarms.size() == 0 ? null : alarms.get(alarms.size() - 1).getAsJsonObject();
    }

    private String picUrl(int terId) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/pic/" + terId + ".png?v=" + pictures.get(terId).length;
    }

    /** Seed events give their time as minutes relative to the server's start. */
    private long eventTime(JsonObject e) {
        return startedAt + Long.parseLong(str(e, "at")) * 60000L;
    }

    private long pointTime(JsonObject p) {
        return eventTime(p);
    }

    private static String address(double lat, double lng) {
        return String.format(Locale.ROOT, "Near %.5f %s, %.5f %s", Math.abs(lat), lat >= 0 ? "N" : "S",
                Math.abs(lng), lng >= 0 ? "E" : "W");
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(ms));
    }

    private static long parse(String text) {
        if (text == null) {
            return 0;
        }
        String t = text.replace('T', ' ').trim();
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(f, Locale.ROOT).parse(t).getTime();
            } catch (Exception ignored) {
                // try the next form
            }
        }
        return 0;
    }

    private static String md5(String plain) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int num(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject result(boolean ok, String msg, String extra) {
        JsonObject o = new JsonObject();
        o.addProperty("IsSuccess", ok);
        o.addProperty("Msg", msg);
        o.addProperty("ExtraData", extra);
        return o;
    }

    private static JsonObject httpResult(boolean ok, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("IsSuccess", ok);
        o.addProperty("Msg", msg);
        o.addProperty("ExtraData", 0);
        return o;
    }
}
