/*
 * Answers all of the app's HTTP calls from one handler. handle parses the query string and a JSON
 * or form body into a Req, then runs route and every handler under LOCK, so the in-memory state
 * needs no other guard. route serves files, image codes and code_login without a session; every
 * other path needs a sessionId header from login, which picks the Account. dispatch then maps the
 * path to a handler that returns the status/msg/data envelope; a path it does not know gives 404,
 * and any exception becomes an HTTP 500 envelope. Calls that carry an appUuid, uuid or keyId count
 * once, so a retried call is not charged twice.
 */
package stubs.backend;

/*
 * Stands in for the app's backend, which can't be had here: the ApiPaths.BASE_URL host (every
 * ApiService path under /api/), the two OkGo record lists (redeemCode/find_page and
 * redeemPrintCode/find_page), the proApi image look-up, the image APIs that oot/bindUser hands out,
 * and the file hosts of the download URLs. All of them are served by this one JDK HttpServer; every
 * URL it returns points back at itself (the Host header of the request).
 *
 * Catalogue (classes, brands, series, models with outlines, covers, banners, fonts, company card,
 * error reasons, update entries, image codes, hot-printer serials) comes from
 * stubs/data/backend-seed.json. Accounts, sessions, use records, shop users, print records and
 * printer counters are kept in memory and start empty. Every account starts metered and unpaid
 * (printEnabled on, photoPrint "Y", no cuts or prints); only a test's own call (addRedeemCode,
 * setCuts, setPlan, setPrintBalance, setHotPrinterCount, setPrinterCount, setSerialType) adds paid
 * state. The Wi-Fi photo printer's serial comes RSA-encrypted with random padding, new on each
 * connection, and nothing else the app sends names the printer; without the private key the
 * stand-in keeps one such printer per account, so its counts outlast a reconnection.
 *
 * Run: mvn -o -q exec:java -Dexec.mainClass=stubs.backend.BackendStub -Dexec.args=8080
 * In tests: int port = BackendStub.start(0); ... BackendStub.baseUrl(); BackendStub.stop();
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendStub {

    private static final Gson GSON = new Gson();
    private static final String DATE = "yyyy-MM-dd HH:mm:ss";
    /** Cut-file key: the one the app's own writers put after WSJP=, with its digit table. */
    private static final String CUT_KEY = "6240092912";
    private static final String CUT_DIGITS = "2097864351";

    private static HttpServer server;
    private static int port;
    private static final Object LOCK = new Object();

    // ---- catalogue (seed) ----
    private static JsonObject seed;
    /** Home tile icons (categories and first-level classes) and the name each one shows. */
    private static final Map<String, String> iconNames = new HashMap<>();

    // ---- kept state ----
    private static final Map<String, String> sessions = new HashMap<>();
    private static final Map<String, Account> accountsBySerial = new HashMap<>();
    private static final Map<String, Account> accountsById = new HashMap<>();
    private static final List<UseRecord> useRecords = new ArrayList<>();
    private static final List<PrintRecord> printRecords = new ArrayList<>();
    private static final Map<String, Code> codes = new LinkedHashMap<>();
    private static final Map<String, HotPrinter> hotPrinters = new HashMap<>();
    private static final Map<String, int[]> serials = new HashMap<>();
    private static final List<String> errorReports = new ArrayList<>();
    private static final Map<String, String> pgpids = new HashMap<>();
    private static int nextId;

    static class Account {
        String userId, serial, serialId, cutType, serialType, agentId, agentClassName, photoPrint, config, head = "";
        int useCount, mayUseCount, cutTotalNum, cutOffNum, printBalanceCount, printTotalCount;
        long cutStartTimeNum, cutEndTimeNum;
        boolean printEnabled;
        String hotSerial = "";
        final Printer printer = new Printer();
        final Set<String> printKeys = new HashSet<>();
        final List<Code> redeemed = new ArrayList<>();
        final List<ShopUser> shopUsers = new ArrayList<>();
        final List<JsonObject> useConfigs = new ArrayList<>();
        final Set<String> unlockedClassTwo = new HashSet<>();
    }

    static class UseRecord {
        String userId, productId, appUuid;
        long time;
    }

    static class PrintRecord {
        String userId, shopUserId, productId, code, uuid;
        long time;
    }

    static class Code {
        String code, kind, state = "n";
        int useNum;
        long usedAt;
    }

    static class ShopUser {
        String id, loginName, userPwd;
        int enable;
    }

    static class HotPrinter {
        String serial, pwd = "888888", userId;
        int totalCount, useCount;
        final Set<String> uuids = new HashSet<>();
    }

    static class Printer {
        int printTotalCount, printUseCount;
        final Set<String> uuids = new HashSet<>();
        final List<JsonObject> recharges = new ArrayList<>();
    }

    // ======================= start / stop / test hooks =======================

    public static void main(String[] args) throws IOException {
        int p = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on http://127.0.0.1:" + p + "/api/");
    }

    /** Starts on the loopback address (port 0 = a free port) with fresh state; returns the port. */
    public static int start(int wantedPort) throws IOException {
        stop();
        reset();
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress(wantedPort == 0 ? InetAddress.getLoopbackAddress()
                : new InetSocketAddress(wantedPort).getAddress(), wantedPort), 0);
        server.createContext("/", BackendStub::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        port = server.getAddress().getPort();
        return port;
    }

    public static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The base URL to give the app's base-URL setting. */
    public static String baseUrl() {
        return "http://127.0.0.1:" + port + "/api/";
    }

    /** Drops all kept state and reloads the seed catalogue. */
    public static void reset() {
        synchronized (LOCK) {
            seed = new JsonParser().parse(readText(dataFile("backend-seed.json"))).getAsJsonObject();
            iconNames.clear();
            for (JsonObject c : arr("categories")) {
                iconNames.put(str(c, "iconEn"), str(c, "nameEn"));
                iconNames.put(str(c, "iconCn"), str(c, "nameCn"));
            }
            for (JsonObject c : arr("classOne")) {
                iconNames.put(str(c, "englishIcon"), str(c, "englishName"));
                iconNames.put(str(c, "icon"), str(c, "chinaName"));
            }
            sessions.clear();
            accountsBySerial.clear();
            accountsById.clear();
            useRecords.clear();
            printRecords.clear();
            codes.clear();
            hotPrinters.clear();
            serials.clear();
            errorReports.clear();
            pgpids.clear();
            nextId = 1000;
            for (JsonElement e : seed.getAsJsonArray("hotPrinters")) {
                HotPrinter h = new HotPrinter();
                h.serial = e.getAsString();
                hotPrinters.put(h.serial, h);
            }
        }
    }

    /** A purchase: a redeem code of kind "cut" (cut counts / plan months) or "print" (print counts). */
    public static void addRedeemCode(String code, String kind, int value) {
        synchronized (LOCK) {
            Code c = new Code();
            c.code = code;
            c.kind = kind;
            c.useNum = value;
            codes.put(code, c);
        }
    }

    /** A purchase: sets the pay-per-cut counters of the account signed in with this serial. */
    public static void setCuts(String serial, int useCount, int mayUseCount) {
        synchronized (LOCK) {
            Account a = account(serial);
            a.cutType = "1";
            a.useCount = useCount;
            a.mayUseCount = mayUseCount;
        }
    }

    /** A purchase: makes the account a period plan (cutType "0") from start to end (epoch ms). */
    public static void setPlan(String serial, long startMs, long endMs, int offlineCuts) {
        synchronized (LOCK) {
            Account a = account(serial);
            a.cutType = "0";
            a.cutStartTimeNum = startMs;
            a.cutEndTimeNum = endMs;
            a.cutOffNum = offlineCuts;
        }
    }

    /** A purchase: the photo-print balance of the account signed in with this serial. */
    public static void setPrintBalance(String serial, int total, int used) {
        synchronized (LOCK) {
            Account a = account(serial);
            a.printTotalCount = total;
            a.printBalanceCount = total - used;
        }
    }

    /** A purchase: counts of a hot printer serial listed in the seed. */
    public static void setHotPrinterCount(String printerSerial, int total, int used) {
        synchronized (LOCK) {
            HotPrinter h = hotPrinters.get(printerSerial);
            h.totalCount = total;
            h.useCount = used;
        }
    }

    /** A purchase: counts of the JPrint printer of the account signed in with this serial. */
    public static void setPrinterCount(String serial, int total, int used) {
        synchronized (LOCK) {
            Printer p = account(serial).printer;
            p.printTotalCount = total;
            p.printUseCount = used;
        }
    }

    /** Device kind of the account: filmCut, printer or hotPrinter. */
    public static void setSerialType(String serial, String serialType) {
        synchronized (LOCK) {
            account(serial).serialType = serialType;
        }
    }

    // ============================ HTTP plumbing ============================

    static class Req {
        HttpExchange ex;
        String path;
        Map<String, String> q = new HashMap<>();
        JsonElement body;
        Account acc;
        String host;

        String p(String name) {
            if (q.containsKey(name)) {
                return q.get(name);
            }
            if (body != null && body.isJsonObject()) {
                JsonElement v = body.getAsJsonObject().get(name);
                if (v != null && !v.isJsonNull()) {
                    return v.isJsonPrimitive() ? v.getAsString() : v.toString();
                }
            }
            return null;
        }

        String s(String name) {
            String v = p(name);
            return v == null ? "" : v;
        }

        int i(String name, int def) {
            try {
                return (int) Double.parseDouble(p(name).trim());
            } catch (Exception e) {
                return def;
            }
        }

        String url(String file) {
            return file == null || file.isEmpty() || file.startsWith("http") ? file : "http://" + host + "/files/" + file;
        }
    }

    static class Reply {
        int http = 200;
        String contentType = "application/json;charset=utf-8";
        byte[] bytes;
        Map<String, String> headers = new HashMap<>();
    }

    private static void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Req req = new Req();
            req.ex = ex;
            String host = ex.getRequestHeaders().getFirst("Host");
            req.host = host == null ? "127.0.0.1:" + port : host;
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String kv : raw.split("&")) {
                    int eq = kv.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
                    req.q.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                }
            }
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                req.body = new JsonParser().parse(text);
            } else if (!text.isEmpty()) {
                for (String kv : text.split("&")) {
                    int eq = kv.indexOf('=');
                    if (eq > 0) {
                        req.q.putIfAbsent(URLDecoder.decode(kv.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            req.path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            synchronized (LOCK) {
                r = route(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = json(500, fail(500, "server error: " + e));
        }
        for (Map.Entry<String, String> h : r.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", r.contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(r.http, head ? -1 : (r.bytes.length == 0 ? -1 : r.bytes.length));
        if (!head && r.bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(r.bytes);
            }
        }
        ex.close();
    }

    private static Reply route(Req req) throws IOException {
        // whatever prefix a rewritten host adds goes up to the last "api/"; printer/oot paths carry versions
        String path = req.path.replaceFirst("^.*api/", "").replaceFirst("^app/ver\\d+/(oot|printer)/", "$1/");
        if (path.startsWith("files/")) {
            return file(req, path.substring(6));
        }
        if (path.endsWith("proApi") || path.startsWith("img/") || path.isEmpty()) {
            return json(200, imageByCode(req, path.endsWith("proApi") ? req.s("name") : req.s("number")));
        }
        if (path.equals("user/code_login")) {
            return json(200, login(req));
        }
        String token = req.ex.getRequestHeaders().getFirst("sessionId");
        String userId = token == null ? null : sessions.get(token);
        if (userId == null) {
            return json(401, fail(401, "login expired"));
        }
        req.acc = accountsById.get(userId);
        JsonElement data = dispatch(req, path, token);
        if (data == null) {
            return json(404, fail(404, "no such path: " + path));
        }
        return json(200, data.getAsJsonObject());
    }

    private static JsonElement dispatch(Req req, String path, String token) {
        Account a = req.acc;
        switch (path) {
            // ---- A. session / account / device ----
            case "user/find_detail": return ok(userDetail(a));
            case "user/outLogin": sessions.remove(token); return ok(true);
            case "user/changeHead": a.head = req.s("headPortrait"); return ok(true);
            case "user/userBindPgpid": return ok(!req.s("pgpid").isEmpty() && a.userId.equals(pgpids.computeIfAbsent(req.s("pgpid"), k -> a.userId)));
            case "sysSerial/find_detail": return serialDetail(req);
            case "sysSerial/write": return serialWrite(req);
            // ---- B. catalogue ----
            case "app/ver25/find_category": return ok(withUrls(req, sorted(arr("categories")), "iconEn", "iconCn"));
            case "app/ver22/find_monthlyUI":
            case "sysClassOne/find_list": return ok(withUrls(req, sorted(arr("classOne")), "icon", "englishIcon"));
            case "sysBanner/find_page": return page(req, withUrls(req, sorted(arr("banners")), "detailIcon"));
            case "sysClassTwo/find_page": return page(req, withUrls(req, classes(req, "classTwo"), "icon"));
            case "sysClassTwo/verify_pwd": return verifyPwd(req);
            case "sysClassThree/find_page": return page(req, withUrls(req, classes(req, "classThree"), "icon"));
            case "product/find_page": return page(req, products(req));
            case "product/find_detail": return productDetail(req);
            case "cover/find_in_cover": return ok(withUrls(req, list(seed.getAsJsonObject("cover")), "iconOne", "iconTwo").get(0));
            case "company/find_in_company": return ok(withUrls(req, list(seed.getAsJsonObject("company")), "icon").get(0));
            case "app/ver24/fronts": return ok(fonts(req));
            case "app/ver24/find_errors_gm": return ok(arr("errors"));
            case "app/ver24/save_error_gm": return saveError(req);
            case "sysConfig/find_config": return ok(withUrls(req, arr("appUpdates"), "fileName"));
            case "sysDevice/find_page":
            case "sysDevicePg/find_page": return page(req, withUrls(req, arr("deviceUpdates"), "fileName", "detailIcon"));
            case "offlineData/appOfflineDatas": return offlineData(req);
            // ---- C. cut quota, codes, statistics ----
            case "user/reduceUseCount": return reduceUseCount(req);
            case "user/backReduceUseCount": return backReduceUseCount(req);
            case "redeemCode/find_detail_code": return codeDetail(req, "cut");
            case "user/scanUseCount": return scanUseCount(req);
            case "redeemCode/find_page": return page(req, redeemedList(a, "cut"));
            case "useRecord/find_user_record2": return userRecords(req, null);
            case "useRecord/find_product_record": return userRecords(req, req.s("productId"));
            case "useRecord/find_day_stats": return stats(a, Calendar.DAY_OF_MONTH, 30, "yyyy-MM-dd");
            case "useRecord/find_month_stats": return stats(a, Calendar.MONTH, 12, "yyyy-MM");
            // ---- D. print-count codes ----
            case "redeemPrintCode/find_detail_code": return codeDetail(req, "print");
            case "redeemPrintCode/scanPrintCount": return scanPrintCount(req);
            case "redeemPrintCode/reducePrintCount": return reducePrintCount(req);
            case "redeemPrintCode/find_page": return page(req, redeemedList(a, "print"));
            // ---- E. hot printer / shop users ----
            case "oot/bindUser": return bindUser(req);
            case "oot/updatePwd": return updatePwd(req);
            case "oot/addRecord": return addRecord(req);
            case "oot/rechargeCode": return hotRecharge(req);
            case "oot/shopUsers": return ok(shopUsers(a));
            case "oot/saveUserInfo": return saveUserInfo(req);
            case "oot/reportShopUsers": return ok(report(req, false, false));
            case "oot/reportProducts": return ok(report(req, true, false));
            case "oot/reportModels": return ok(report(req, true, true));
            // ---- F. JPrint photo printer ----
            case "printer/printerInfo": return printerInfo(req);
            case "printer/printImage": return printImage(req);
            case "printer/recharge_print_code": return printerRecharge(req);
            case "printer/user_print_recharges": return ok(list(a.printer.recharges));
            case "printer/binUpgrade": return binUpgrade(req);
            // ---- use configs ----
            case "sysUseConfig/find_page": return page(req, a.useConfigs);
            case "sysUseConfig/find_in_use": return useConfigInUse(a);
            case "sysUseConfig/insert": return useConfigSave(req, true);
            case "sysUseConfig/update": return useConfigSave(req, false);
            case "sysUseConfig/change_state": return useConfigState(req);
            case "sysUseConfig/delete": a.useConfigs.removeIf(c -> c.get("id").getAsString().equals(req.s("id"))); return ok(true);
            case "redeem/insert": return fail(403, "redeem codes are issued by purchase only");
            default: return null;
        }
    }

    // ============================== envelope ==============================

    private static JsonObject envelope(String status, String msg, int resultCode, JsonElement buss, Integer count) {
        JsonObject data = new JsonObject();
        data.addProperty("resultCode", resultCode);
        data.addProperty("sysDt", System.currentTimeMillis());
        if (count != null) {
            data.addProperty("count", count);
        }
        data.add("bussData", buss == null ? JsonNull.INSTANCE : buss);
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private static JsonObject ok(Object buss) {
        JsonElement e = buss instanceof JsonElement ? (JsonElement) buss : GSON.toJsonTree(buss);
        return envelope("success", "success", 200, e, e.isJsonArray() ? e.getAsJsonArray().size() : null);
    }

    /** A business failure: status success (the call went through), resultCode not 200, a readable msg. */
    private static JsonObject refuse(int resultCode, String msg, JsonElement buss) {
        return envelope("success", msg, resultCode, buss, null);
    }

    private static JsonObject fail(int resultCode, String msg) {
        return envelope("fail", msg, resultCode, null, null);
    }

    private static Reply json(int http, JsonObject o) {
        Reply r = new Reply();
        r.http = http;
        r.bytes = GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static JsonObject page(Req req, List<JsonObject> all) {
        int index = Math.max(1, req.i("pageIndex", 1));
        int size = req.i("pageSize", 20);
        JsonArray out = new JsonArray();
        for (int i = (index - 1) * size; i >= 0 && i < all.size() && i < index * size; i++) {
            out.add(all.get(i));
        }
        return envelope("success", "success", 200, out, all.size());
    }

    // ============================ A. accounts ============================

    private static JsonObject login(Req req) {
        String serial = req.s("serialNum").trim();
        if (serial.isEmpty()) {
            return fail(400, "serial number required");
        }
        Account a = account(serial);
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, a.userId);
        JsonObject b = new JsonObject();
        b.addProperty("sessionId", token);
        b.addProperty("userId", a.userId);
        b.addProperty("email", a.serial);
        b.addProperty("mobile", "");
        b.addProperty("agentId", a.agentId);
        b.addProperty("serialId", a.serialId);
        b.addProperty("serialType", a.serialType);
        b.addProperty("cutType", a.cutType);
        return ok(b);
    }

    private static Account account(String serial) {
        Account a = accountsBySerial.get(serial);
        if (a == null) {
            JsonObject d = seed.getAsJsonObject("accountDefaults");
            a = new Account();
            a.userId = String.valueOf(nextId++);
            a.serial = serial;
            a.serialId = String.valueOf(nextId++);
            a.cutType = "1";
            a.serialType = d.get("serialType").getAsString();
            a.agentId = d.get("agentId").getAsString();
            a.agentClassName = d.get("agentClassName").getAsString();
            a.photoPrint = d.get("photoPrint").getAsString();
            a.printEnabled = d.get("printEnabled").getAsBoolean();
            a.config = d.get("config").toString();
            accountsBySerial.put(serial, a);
            accountsById.put(a.userId, a);
            serials.put(a.serialId, new int[]{0, 0});
        }
        return a;
    }

    private static JsonObject userDetail(Account a) {
        JsonObject b = new JsonObject();
        b.addProperty("agentClassName", a.agentClassName);
        b.addProperty("agentId", a.agentId);
        b.addProperty("serialId", a.serialId);
        b.addProperty("printBalanceCount", a.printBalanceCount);
        b.addProperty("printTotalCount", a.printTotalCount);
        b.addProperty("useCount", a.useCount);
        b.addProperty("mayUseCount", a.mayUseCount);
        b.addProperty("cutType", a.cutType);
        b.addProperty("cutStartTimeNum", a.cutStartTimeNum);
        b.addProperty("cutEndTimeNum", a.cutEndTimeNum);
        b.addProperty("cutOffNum", a.cutOffNum);
        b.addProperty("cutTotalNum", a.cutTotalNum);
        b.addProperty("photoPrint", a.photoPrint);
        b.addProperty("serialType", a.serialType);
        b.addProperty("printEnabled", a.printEnabled);
        b.addProperty("config", a.config);
        b.addProperty("email", a.serial);
        b.addProperty("headPortrait", a.head);
        return b;
    }

    private static JsonObject serialDetail(Req req) {
        int[] s = serials.get(req.s("id"));
        if (s == null) {
            return fail(404, "unknown serial id");
        }
        JsonObject b = new JsonObject();
        b.addProperty("status", s[0]);
        b.addProperty("writeStatus", s[1]);
        return ok(b);
    }

    private static JsonObject serialWrite(Req req) {
        int[] s = serials.get(req.s("id"));
        if (s == null) {
            return fail(404, "unknown serial id");
        }
        s[1] = 1;
        return ok(true);
    }

    // ============================ B. catalogue ============================

    private static List<JsonObject> arr(String key) {
        return list(seed.getAsJsonArray(key));
    }

    private static List<JsonObject> list(Object source) {
        List<JsonObject> out = new ArrayList<>();
        if (source instanceof JsonArray) {
            for (JsonElement e : (JsonArray) source) {
                out.add(e.getAsJsonObject().deepCopy());
            }
        } else if (source instanceof JsonObject) {
            out.add(((JsonObject) source).deepCopy());
        } else if (source instanceof List) {
            for (Object o : (List<?>) source) {
                out.add(((JsonObject) o).deepCopy());
            }
        }
        return out;
    }

    private static List<JsonObject> sorted(List<JsonObject> l) {
        l.sort(Comparator.comparingInt(o -> o.has("sort") ? o.get("sort").getAsInt() : 0));
        return l;
    }

    private static List<JsonObject> withUrls(Req req, List<JsonObject> l, String... keys) {
        for (JsonObject o : l) {
            for (String k : keys) {
                if (o.has(k)) {
                    o.addProperty(k, req.url(o.get(k).getAsString()));
                }
            }
        }
        return l;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static boolean sameId(String wanted, JsonObject o, String key) {
        return wanted.isEmpty() || "0".equals(wanted) || wanted.equals(str(o, key));
    }

    private static boolean nameLike(Req req, JsonObject o) {
        String cn = req.s("chinaNameLike").toLowerCase(Locale.ROOT);
        String en = req.s("englishNameLike").toLowerCase(Locale.ROOT);
        return str(o, "chinaName").toLowerCase(Locale.ROOT).contains(cn)
                && str(o, "englishName").toLowerCase(Locale.ROOT).contains(en);
    }

    /** sid > 0 selects that agent's private rows, otherwise the public ones (agentId 0). */
    private static boolean agentMatch(Req req, JsonObject o) {
        int sid = req.i("sid", 0);
        int agent = o.has("agentId") ? o.get("agentId").getAsInt() : 0;
        return sid > 0 ? agent == sid : agent == 0;
    }

    /** Series and models of a locked brand are listed once verify_pwd has passed for the account. */
    private static boolean unlocked(Req req, JsonObject o) {
        String two = str(o, "classTwoId");
        JsonObject brand = byId("classTwo", two);
        return two.isEmpty() || !brand.has("isLock") || brand.get("isLock").getAsInt() == 0
                || req.acc.unlockedClassTwo.contains(two);
    }

    private static List<JsonObject> classes(Req req, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : sorted(arr(key))) {
            if (sameId(req.s("classOneId"), o, "classOneId") && sameId(req.s("classTwoId"), o, "classTwoId")
                    && agentMatch(req, o) && nameLike(req, o) && unlocked(req, o)) {
                o.remove("password");
                o.remove("agentId");
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject verifyPwd(Req req) {
        for (JsonObject o : arr("classTwo")) {
            if (str(o, "id").equals(req.s("id"))) {
                boolean okPwd = o.get("isLock").getAsInt() == 0 || str(o, "password").equals(req.s("password"));
                if (okPwd) {
                    req.acc.unlockedClassTwo.add(req.s("id"));
                }
                return ok(okPwd);
            }
        }
        return ok(false);
    }

    private static JsonObject product(Req req, JsonObject o) {
        String id = str(o, "id");
        o.remove("outline");
        o.addProperty("file", req.url("cut/" + id + ".cut"));
        o.addProperty("pltFile", req.url("cut/" + id + ".plt"));
        o.addProperty("coverIcon", req.url(str(o, "coverIcon")));
        o.addProperty("detailIcon", req.url(str(o, "detailIcon")));
        for (String k : new String[]{"filePath", "pltFilePath", "svgFile", "svgFilePath"}) {
            o.addProperty(k, "");
        }
        if (!o.has("uvHeightCalibration")) {
            o.addProperty("uvHeightCalibration", "");
        }
        return o;
    }

    private static List<JsonObject> products(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : sorted(arr("products"))) {
            if (sameId(req.s("classOneId"), o, "classOneId") && sameId(req.s("classTwoId"), o, "classTwoId")
                    && sameId(req.s("classThreeId"), o, "classThreeId") && agentMatch(req, o) && nameLike(req, o)
                    && unlocked(req, o)) {
                out.add(product(req, o));
            }
        }
        return out;
    }

    private static JsonObject findProduct(String id) {
        for (JsonObject o : arr("products")) {
            if (str(o, "id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject productDetail(Req req) {
        JsonObject o = findProduct(req.s("id"));
        if (o == null) {
            return fail(404, "no such product");
        }
        return unlocked(req, o) ? ok(product(req, o)) : fail(403, "brand is locked");
    }

    private static List<JsonObject> fonts(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : sorted(arr("fonts"))) {
            o.addProperty("dl", req.url("font/" + str(o, "file")));
            o.remove("file");
            out.add(o);
        }
        return out;
    }

    private static JsonObject saveError(Req req) {
        for (JsonObject e : arr("errors")) {
            if (str(e, "id").equals(req.s("id"))) {
                errorReports.add(req.acc.userId + "|" + req.s("productId") + "|" + req.s("msg"));
                return ok(true);
            }
        }
        return refuse(404, "unknown error reason", GSON.toJsonTree(false));
    }

    private static JsonObject offlineData(Req req) {
        JsonObject b = new JsonObject();
        b.addProperty("verNo", seed.get("dataVersion").getAsString());
        b.addProperty("changed", !seed.get("dataVersion").getAsString().equals(req.s("verNo")));
        return ok(b);
    }

    // ======================== C. cut quota, records ========================

    private static boolean hasRecord(Account a, String productId, String appUuid, long time) {
        for (UseRecord u : useRecords) {
            if (u.userId.equals(a.userId) && u.appUuid.equals(appUuid) && (time < 0
                    || (u.time == time && u.productId.equals(productId)))) {
                return true;
            }
        }
        return false;
    }

    private static void addUse(Account a, String productId, String appUuid, long time) {
        UseRecord u = new UseRecord();
        u.userId = a.userId;
        u.productId = productId;
        u.appUuid = appUuid;
        u.time = time;
        useRecords.add(u);
        if ("0".equals(a.cutType)) {
            a.cutTotalNum++;
        } else {
            a.mayUseCount = Math.max(0, a.mayUseCount - 1);
        }
    }

    private static JsonObject reduceUseCount(Req req) {
        Account a = req.acc;
        String uuid = req.s("appUuid");
        if (!uuid.isEmpty() && hasRecord(a, null, uuid, -1)) {
            return ok(true);
        }
        long now = System.currentTimeMillis();
        if ("0".equals(a.cutType)) {
            if (now < a.cutStartTimeNum || (a.cutEndTimeNum > 0 && now > a.cutEndTimeNum)) {
                return refuse(402, "plan expired", GSON.toJsonTree(false));
            }
        } else if (a.mayUseCount <= 0) {
            return refuse(402, "no cuts left", GSON.toJsonTree(false));
        }
        addUse(a, req.s("productId"), uuid.isEmpty() ? UUID.randomUUID().toString() : uuid, now);
        return ok(true);
    }

    private static JsonObject backReduceUseCount(Req req) {
        Account a = req.acc;
        JsonArray details;
        try {
            details = new JsonParser().parse(req.s("details")).getAsJsonArray();
        } catch (Exception e) {
            return fail(400, "details must be a JSON array");
        }
        for (JsonElement e : details) {
            JsonObject d = e.getAsJsonObject();
            long dt;
            try {
                dt = Long.parseLong(str(d, "dt").trim());
            } catch (NumberFormatException ex) {
                continue;
            }
            String id = str(d, "id");
            String uuid = str(d, "appUuid");
            // entries that carry an appUuid are matched on (dt, id, appUuid); day-keyed entries without one each count
            if (uuid.isEmpty() || !hasRecord(a, id, uuid, dt)) {
                addUse(a, id, uuid, dt);
            }
        }
        return ok(true);
    }

    private static Code liveCode(Req req, String kind) {
        Code c = codes.get(req.s("code").trim());
        return c != null && c.kind.equals(kind) ? c : null;
    }

    private static JsonObject codeDetail(Req req, String kind) {
        Code c = liveCode(req, kind);
        if (c == null) {
            return fail(404, "redeem code not found");
        }
        JsonObject b = new JsonObject();
        b.addProperty("code", c.code);
        b.addProperty("state", c.state);
        b.addProperty("useNum", c.useNum);
        return ok(b);
    }

    /** Marks an unused code used by this account; null when it is unknown or used. */
    private static Code redeem(Req req, String kind) {
        Code c = liveCode(req, kind);
        if (c == null || !"n".equals(c.state)) {
            return null;
        }
        c.state = "y";
        c.usedAt = System.currentTimeMillis();
        req.acc.redeemed.add(c);
        return c;
    }

    private static JsonObject scanUseCount(Req req) {
        Account a = req.acc;
        Code c = redeem(req, "cut");
        if (c == null) {
            return envelope("success", "code unknown or already used", 200, GSON.toJsonTree(false), null);
        }
        if ("0".equals(a.cutType)) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(Math.max(System.currentTimeMillis(), a.cutEndTimeNum));
            cal.add(Calendar.MONTH, c.useNum);
            a.cutEndTimeNum = cal.getTimeInMillis();
        } else {
            a.useCount += c.useNum;
            a.mayUseCount += c.useNum;
        }
        return ok(true);
    }

    private static List<JsonObject> redeemedList(Account a, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = a.redeemed.size() - 1; i >= 0; i--) {
            Code c = a.redeemed.get(i);
            if (c.kind.equals(kind)) {
                JsonObject o = new JsonObject();
                o.addProperty("code", c.code);
                o.addProperty("useNum", c.useNum);
                o.addProperty("gmtModified", fmt(DATE, c.usedAt));
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject byId(String key, String id) {
        for (JsonObject o : arr(key)) {
            if (str(o, "id").equals(id)) {
                return o;
            }
        }
        return new JsonObject();
    }

    private static JsonObject userRecords(Req req, String onlyProduct) {
        Account a = req.acc;
        long from = parse(req.s("strTime"), Long.MIN_VALUE);
        long to = parse(req.s("endTime"), Long.MAX_VALUE);
        List<UseRecord> hits = new ArrayList<>();
        for (UseRecord u : useRecords) {
            if (u.userId.equals(a.userId) && u.time >= from && u.time <= to
                    && (onlyProduct == null || onlyProduct.equals(u.productId))) {
                hits.add(u);
            }
        }
        Comparator<UseRecord> byTime = Comparator.comparingLong(u -> u.time);
        hits.sort("false".equals(req.s("useCountDESC")) ? byTime : byTime.reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (UseRecord u : hits) {
            JsonObject p = byId("products", u.productId);
            JsonObject three = byId("classThree", str(p, "classThreeId"));
            JsonObject two = byId("classTwo", str(p, "classTwoId"));
            JsonObject one = byId("classOne", str(p, "classOneId"));
            JsonObject r = new JsonObject();
            r.addProperty("classOne", str(one, "chinaName"));
            r.addProperty("classOneEng", str(one, "englishName"));
            r.addProperty("classTwo", str(two, "chinaName"));
            r.addProperty("classTwoEng", str(two, "englishName"));
            r.addProperty("classThree", str(three, "chinaName"));
            r.addProperty("classThreeEng", str(three, "englishName"));
            r.addProperty("product", str(p, "chinaName"));
            r.addProperty("productEng", str(p, "englishName"));
            r.addProperty("productId", u.productId);
            r.addProperty("gmtCreated", fmt(DATE, u.time));
            rows.add(r);
        }
        return page(req, rows);
    }

    /** Counts of the account's use records per day (last 30 days) or per month (last 12), oldest first. */
    private static JsonObject stats(Account a, int field, int n, String pattern) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        Calendar cal = Calendar.getInstance();
        cal.add(field, -(n - 1));
        for (int i = 0; i < n; i++) {
            counts.put(fmt(pattern, cal.getTimeInMillis()), 0);
            cal.add(field, 1);
        }
        for (UseRecord u : useRecords) {
            String k = fmt(pattern, u.time);
            if (u.userId.equals(a.userId) && counts.containsKey(k)) {
                counts.put(k, counts.get(k) + 1);
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("date", e.getKey());
            o.addProperty("count", e.getValue());
            out.add(o);
        }
        return ok(out);
    }

    // ========================== D. print-count codes ==========================

    private static JsonObject scanPrintCount(Req req) {
        Account a = req.acc;
        Code c = redeem(req, "print");
        if (c == null) {
            return envelope("success", "code unknown or already used", 200, GSON.toJsonTree(false), null);
        }
        a.printTotalCount += c.useNum;
        a.printBalanceCount += c.useNum;
        return ok(true);
    }

    private static JsonObject reducePrintCount(Req req) {
        Account a = req.acc;
        JsonArray details;
        try {
            details = new JsonParser().parse(req.s("details")).getAsJsonArray();
        } catch (Exception e) {
            return fail(400, "details must be a JSON array");
        }
        for (JsonElement e : details) {
            JsonObject d = e.getAsJsonObject();
            String key = str(d, "keyId");
            if (!key.isEmpty() && a.printKeys.add(key)) {
                a.printBalanceCount = Math.max(0, a.printBalanceCount - 1);
                PrintRecord p = new PrintRecord();
                p.userId = a.userId;
                p.shopUserId = "";
                p.productId = str(d, "productId");
                p.code = "";
                p.uuid = key;
                p.time = parse(str(d, "dt"), System.currentTimeMillis(), "yyyyMMddHHmmss");
                printRecords.add(p);
            }
        }
        return ok(true);
    }

    // ======================= E. hot printer / shop users =======================

    private static JsonObject hotState(int state, String msg, HotPrinter h, String host) {
        JsonObject b = new JsonObject();
        b.addProperty("state", state);
        b.addProperty("msg", msg);
        if (h != null) {
            String api = "http://" + host + "/api/img/";
            b.addProperty("pwd", h.pwd);
            b.addProperty("totalCount", h.totalCount);
            b.addProperty("useCount", h.useCount);
            b.addProperty("ttoDL", "Y");
            b.addProperty("printApi", api + "print");
            b.addProperty("proFilmApi", api + "proFilm");
            b.addProperty("xtApi", api + "xt");
            b.addProperty("xtdzhApi", api + "xtdzh");
        }
        return b;
    }

    private static HotPrinter boundHot(Account a) {
        HotPrinter h = hotPrinters.get(a.hotSerial);
        return h != null && a.userId.equals(h.userId) ? h : null;
    }

    private static JsonObject bindUser(Req req) {
        HotPrinter h = hotPrinters.get(req.s("serialNum").trim());
        if (h == null) {
            return ok(hotState(1, "unknown printer serial number", null, req.host));
        }
        if (h.userId != null && !h.userId.equals(req.acc.userId)) {
            return ok(hotState(2, "printer is bound to another account", null, req.host));
        }
        h.userId = req.acc.userId;
        req.acc.hotSerial = h.serial;
        return ok(hotState(0, "success", h, req.host));
    }

    private static JsonObject updatePwd(Req req) {
        HotPrinter h = boundHot(req.acc);
        if (h == null) {
            return ok(hotState(1, "no printer bound", null, req.host));
        }
        if (req.s("pwd").isEmpty()) {
            return ok(hotState(3, "password required", null, req.host));
        }
        h.pwd = req.s("pwd");
        return ok(hotState(0, "success", h, req.host));
    }

    private static JsonObject addRecord(Req req) {
        HotPrinter h = boundHot(req.acc);
        if (h == null) {
            return ok(hotState(1, "no printer bound", null, req.host));
        }
        String uuid = req.s("uuid");
        if (!uuid.isEmpty() && h.uuids.contains(uuid)) {
            return ok(hotState(0, "success", h, req.host));
        }
        if (h.totalCount - h.useCount <= 0) {
            return ok(hotState(4, "no print balance", h, req.host));
        }
        h.uuids.add(uuid);
        h.useCount++;
        PrintRecord p = new PrintRecord();
        p.userId = req.acc.userId;
        p.shopUserId = req.s("shopUserId");
        p.productId = req.s("productId");
        p.code = req.s("code");
        p.uuid = uuid;
        p.time = System.currentTimeMillis();
        printRecords.add(p);
        return ok(hotState(0, "success", h, req.host));
    }

    private static JsonObject counts(String msg, int total, int used) {
        JsonObject b = new JsonObject();
        b.addProperty("msg", msg);
        b.addProperty("printTotalCount", total);
        b.addProperty("printUseCount", used);
        b.addProperty("state", 0);
        return b;
    }

    private static JsonObject hotRecharge(Req req) {
        HotPrinter h = boundHot(req.acc);
        if (h == null) {
            return refuse(404, "no printer bound", counts("no printer bound", 0, 0));
        }
        Code c = redeem(req, "print");
        if (c == null) {
            return refuse(404, "code unknown or already used", counts("code unknown or already used", h.totalCount, h.useCount));
        }
        h.totalCount += c.useNum;
        return ok(counts("recharged " + c.useNum, h.totalCount, h.useCount));
    }

    private static List<JsonObject> shopUsers(Account a) {
        List<JsonObject> out = new ArrayList<>();
        for (ShopUser u : a.shopUsers) {
            out.add(GSON.toJsonTree(u).getAsJsonObject());
        }
        return out;
    }

    private static JsonObject saveUserInfo(Req req) {
        Account a = req.acc;
        String id = req.s("id");
        String name = req.s("loginName").trim();
        int enable = req.i("enable", 0);
        JsonObject b = new JsonObject();
        ShopUser target = null;
        for (ShopUser u : a.shopUsers) {
            if (u.id.equals(id)) {
                target = u;
            }
        }
        boolean create = id.isEmpty() || "0".equals(id);
        if (!create && target == null) {
            b.addProperty("code", 2);
            b.addProperty("msg", "no such shop user");
            return ok(b);
        }
        if (enable != 2) {
            if (name.isEmpty()) {
                b.addProperty("code", 3);
                b.addProperty("msg", "login name required");
                return ok(b);
            }
            for (ShopUser u : a.shopUsers) {
                if (u != target && u.loginName.equalsIgnoreCase(name)) {
                    b.addProperty("code", 1);
                    b.addProperty("msg", "login name already used");
                    return ok(b);
                }
            }
        }
        if (create) {
            target = new ShopUser();
            target.id = String.valueOf(nextId++);
            a.shopUsers.add(target);
        }
        if (!name.isEmpty()) {
            target.loginName = name;
        }
        if (req.p("userPwd") != null && !(enable == 2 && req.s("userPwd").isEmpty())) {
            target.userPwd = req.s("userPwd");
        }
        target.enable = enable;
        b.addProperty("code", 0);
        b.addProperty("msg", "success");
        b.addProperty("id", target.id);
        return ok(b);
    }

    /** Print-record sums over the last `day` days by shop user, by product, or by product for one user. */
    private static List<JsonObject> report(Req req, boolean byProduct, boolean oneUser) {
        Account a = req.acc;
        long since = System.currentTimeMillis() - req.i("day", 7) * 86400000L;
        Map<String, Integer> sums = new LinkedHashMap<>();
        for (PrintRecord p : printRecords) {
            if (p.userId.equals(a.userId) && p.time >= since && (!oneUser || p.shopUserId.equals(req.s("shopUserId")))) {
                sums.merge(byProduct ? p.productId : p.shopUserId, 1, Integer::sum);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : sums.entrySet()) {
            JsonObject o = new JsonObject();
            if (byProduct) {
                JsonObject t = template(e.getKey());
                o.addProperty("id", e.getKey());
                o.addProperty("nameCn", t.has("chinaName") ? str(t, "chinaName") : str(t, "nameCn"));
                o.addProperty("nameEn", t.has("englishName") ? str(t, "englishName") : str(t, "nameEn"));
            } else {
                String name = "";
                for (ShopUser u : a.shopUsers) {
                    if (u.id.equals(e.getKey())) {
                        name = u.loginName;
                    }
                }
                o.addProperty("shopUserId", e.getKey());
                o.addProperty("name", name);
            }
            o.addProperty("sumcnt", String.valueOf(e.getValue()));
            out.add(o);
        }
        out.sort(Comparator.comparingInt(o -> -Integer.parseInt(o.get("sumcnt").getAsString())));
        return out;
    }

    private static JsonObject template(String id) {
        for (JsonObject t : arr("printTemplates")) {
            if (str(t, "id").equals(id)) {
                return t;
            }
        }
        JsonObject p = findProduct(id);
        if (p != null) {
            return p;
        }
        JsonObject t = new JsonObject();
        t.addProperty("nameCn", id);
        t.addProperty("nameEn", id);
        return t;
    }

    // ========================== F. JPrint photo printer ==========================

    private static JsonObject printerInfo(Req req) {
        String sn = req.s("printerSerialNum");
        if (sn.isEmpty()) {
            return refuse(400, "printer serial number required", counts("printer serial number required", 0, 0));
        }
        Printer p = req.acc.printer;
        return ok(counts("success", p.printTotalCount, p.printUseCount));
    }

    private static JsonObject printImage(Req req) {
        String sn = req.s("printerSerialNum");
        if (sn.isEmpty()) {
            return refuse(400, "printer serial number required", counts("printer serial number required", 0, 0));
        }
        Printer p = req.acc.printer;
        String uuid = req.s("uuid");
        JsonObject b = counts("success", p.printTotalCount, p.printUseCount);
        if (req.s("moreInfo").isEmpty() && !p.uuids.contains(uuid)) {
            if (p.printTotalCount - p.printUseCount <= 0) {
                b.addProperty("state", 1);
                b.addProperty("msg", "no print balance");
                return ok(b);
            }
            p.uuids.add(uuid);
            p.printUseCount++;
            PrintRecord r = new PrintRecord();
            r.userId = req.acc.userId;
            r.shopUserId = "";
            r.productId = req.s("productId");
            r.code = "";
            r.uuid = uuid;
            r.time = System.currentTimeMillis();
            printRecords.add(r);
        }
        return ok(counts("success", p.printTotalCount, p.printUseCount));
    }

    private static JsonObject printerRecharge(Req req) {
        Printer p = req.acc.printer;
        Code c = redeem(req, "print");
        if (c == null) {
            return refuse(404, "code unknown or already used",
                    counts("code unknown or already used", p.printTotalCount, p.printUseCount));
        }
        p.printTotalCount += c.useNum;
        JsonObject r = new JsonObject();
        r.addProperty("useTime", fmt(DATE, c.usedAt));
        r.addProperty("useNum", c.useNum);
        r.addProperty("code", c.code);
        p.recharges.add(0, r);
        return ok(counts("recharged " + c.useNum, p.printTotalCount, p.printUseCount));
    }

    private static JsonObject binUpgrade(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : arr("firmware")) {
            if (compareVersions(str(f, "version"), req.s("versionStr")) > 0) {
                f.addProperty("url", req.url("fw/" + str(f, "file")));
                out.add(f);
            }
        }
        out.sort((x, y) -> compareVersions(str(y, "version"), str(x, "version")));
        return ok(out.isEmpty() ? new ArrayList<>() : out.subList(0, 1));
    }

    private static int compareVersions(String x, String y) {
        String[] a = x.replaceAll("[^0-9.]", "").split("\\.");
        String[] b = y.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int u = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0;
            int v = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
            if (u != v) {
                return Integer.compare(u, v);
            }
        }
        return 0;
    }

    // ============================ use configs ============================

    private static JsonObject useConfigInUse(Account a) {
        for (JsonObject c : a.useConfigs) {
            if ("y".equals(str(c, "state"))) {
                return ok(c);
            }
        }
        return ok(JsonNull.INSTANCE);
    }

    private static JsonObject useConfigSave(Req req, boolean insert) {
        Account a = req.acc;
        JsonObject c = null;
        if (!insert) {
            for (JsonObject o : a.useConfigs) {
                if (str(o, "id").equals(req.s("id"))) {
                    c = o;
                }
            }
            if (c == null) {
                return refuse(404, "no such config", GSON.toJsonTree(false));
            }
        } else {
            c = new JsonObject();
            c.addProperty("id", nextId++);
            c.addProperty("state", "n");
            a.useConfigs.add(c);
        }
        for (String k : new String[]{"name", "speed", "pressure"}) {
            if (req.p(k) != null) {
                c.addProperty(k, req.s(k));
            }
        }
        return insert ? ok(c.get("id").getAsInt()) : ok(true);
    }

    private static JsonObject useConfigState(Req req) {
        boolean found = false;
        for (JsonObject o : req.acc.useConfigs) {
            boolean me = str(o, "id").equals(req.s("id"));
            found |= me;
            if (me) {
                o.addProperty("state", req.s("state"));
            } else if ("y".equals(req.s("state"))) {
                o.addProperty("state", "n");
            }
        }
        return found ? ok(true) : refuse(404, "no such config", GSON.toJsonTree(false));
    }

    // ======================= G. image look-up by code =======================

    private static JsonObject imageByCode(Req req, String code) {
        for (JsonObject o : arr("imageCodes")) {
            if (str(o, "code").equalsIgnoreCase(code.trim())) {
                JsonObject data = new JsonObject();
                data.addProperty("resultCode", 200);
                data.addProperty("imgA4", req.url("img/a4-" + str(o, "code") + ".png"));
                data.addProperty("smallPic", req.url("img/small-" + str(o, "code") + ".png"));
                JsonObject r = new JsonObject();
                r.addProperty("status", "success");
                r.addProperty("msg", str(o, "name"));
                r.addProperty("message", str(o, "name"));
                r.add("data", data);
                return r;
            }
        }
        JsonObject r = fail(404, "image code not found");
        r.addProperty("message", "image code not found");
        return r;
    }

    // ============================ H. file downloads ============================

    private static Reply file(Req req, String name) throws IOException {
        byte[] bytes = null;
        String type = "application/octet-stream";
        if (name.startsWith("img/") && name.endsWith(".png")) {
            bytes = png(name);
            type = "image/png";
        } else if (name.startsWith("cut/")) {
            String base = name.substring(4).replaceAll("\\.(cut|plt)$", "");
            JsonObject p = findProduct(base);
            if (p != null && p.has("outline")) {
                bytes = cutFile(p.getAsJsonArray("outline")).getBytes(StandardCharsets.US_ASCII);
                type = "text/plain";
            }
        } else if (name.startsWith("font/")) {
            File f = dataFile("fonts/" + new File(name.substring(5)).getName());
            if (f.isFile()) {
                bytes = Files.readAllBytes(f.toPath());
                type = "font/ttf";
            }
        } else if (name.startsWith("fw/")) {
            for (JsonObject f : arr("firmware")) {
                if (name.equals("fw/" + str(f, "file"))) {
                    bytes = firmware(f);
                }
            }
        } else if (name.startsWith("app/") || name.startsWith("dev/")) {
            bytes = ("package " + name + "\n").getBytes(StandardCharsets.US_ASCII);
        }
        Reply r = new Reply();
        if (bytes == null) {
            r.http = 404;
            r.bytes = new byte[0];
            return r;
        }
        r.contentType = type;
        String range = req.ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", -1);
            int start = se[0].isEmpty() ? 0 : Integer.parseInt(se[0].trim());
            int end = se.length > 1 && !se[1].trim().isEmpty() ? Math.min(Integer.parseInt(se[1].trim()), bytes.length - 1)
                    : bytes.length - 1;
            if (start >= bytes.length || start > end) {
                r.http = 416;
                r.headers.put("Content-Range", "bytes */" + bytes.length);
                r.bytes = new byte[0];
                return r;
            }
            r.http = 206;
            r.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
            byte[] part = new byte[end - start + 1];
            System.arraycopy(bytes, start, part, 0, part.length);
            bytes = part;
        }
        r.headers.put("Accept-Ranges", "bytes");
        r.bytes = bytes;
        return r;
    }

    /**
     * A tiny PNG whose colour follows its name; "a4-" images have A4 proportions. A home tile's icon
     * (category or first-level class) is larger and carries that tile's name, as the server's do.
     */
    private static byte[] png(String name) throws IOException {
        boolean a4 = name.contains("/a4-");
        String label;
        synchronized (LOCK) {
            label = iconNames.get(name);
        }
        int side = label != null ? 144 : 48;
        BufferedImage img = new BufferedImage(a4 ? 105 : side, a4 ? 148 : side, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int h = name.hashCode();
        Color back = new Color(h & 0xffffff);
        g.setColor(back);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.WHITE);
        g.drawRect(4, 4, img.getWidth() - 9, img.getHeight() - 9);
        if (label != null && !label.isEmpty()) {
            drawLabel(g, label, back, side);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The name, a word a line, in the largest size that fits inside the frame; black or white by the background. */
    private static void drawLabel(Graphics2D g, String label, Color back, int side) {
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        int luma = (299 * back.getRed() + 587 * back.getGreen() + 114 * back.getBlue()) / 1000;
        g.setColor(luma > 140 ? Color.BLACK : Color.WHITE);
        String[] lines = label.trim().split("\\s+");
        FontMetrics fm;
        int widest;
        int size = 40;
        do {
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size--));
            fm = g.getFontMetrics();
            widest = 0;
            for (String line : lines) {
                widest = Math.max(widest, fm.stringWidth(line));
            }
        } while (size > 8 && (widest > side - 20 || lines.length * fm.getHeight() > side - 20));
        int y = (side - lines.length * fm.getHeight()) / 2 + fm.getAscent();
        for (String line : lines) {
            g.drawString(line, (side - fm.stringWidth(line)) / 2, y);
            y += fm.getHeight();
        }
    }

    private static byte[] firmware(JsonObject f) {
        byte[] head = ("FW " + str(f, "model") + " " + str(f, "version") + "\n").getBytes(StandardCharsets.US_ASCII);
        byte[] out = new byte[256];
        System.arraycopy(head, 0, out, 0, Math.min(head.length, out.length));
        for (int i = head.length; i < out.length; i++) {
            out[i] = (byte) (i * 31 + head.length);
        }
        return out;
    }

    /**
     * Writes a model's outline in the cut-file format the app reads (ReadCutFileTask, FilmPathTask,
     * DeviceDetailActivity): "IN WSJP=<key> FSIZE<w>,<l>;" then pen-up/pen-down points whose digits go
     * through the key's digit table, in 1/40 mm, ending with pen up at the origin and " @ ". The seed
     * gives each stroke as a flat list of x,y in mm.
     */
    static String cutFile(JsonArray outline) {
        int maxX = 0, maxY = 0;
        List<int[]> pts = new ArrayList<>();
        for (JsonElement stroke : outline) {
            JsonArray s = stroke.getAsJsonArray();
            int[] p = new int[s.size()];
            for (int i = 0; i < s.size(); i++) {
                p[i] = (int) Math.round(s.get(i).getAsDouble() * 40);
                if (i % 2 == 0) {
                    maxX = Math.max(maxX, p[i]);
                } else {
                    maxY = Math.max(maxY, p[i]);
                }
            }
            pts.add(p);
        }
        StringBuilder b = new StringBuilder("IN WSJP=" + CUT_KEY + " FSIZE" + maxX + "," + maxY + ";");
        b.append("U").append(enc(0)).append(",").append(enc(0)).append(" D").append(enc(0)).append(",").append(enc(0)).append(" ");
        for (int[] p : pts) {
            b.append("U").append(enc(p[0])).append(",").append(enc(p[1])).append(" ");
            for (int i = 0; i + 1 < p.length; i += 2) {
                b.append("D").append(enc(p[i])).append(",").append(enc(p[i + 1])).append(" ");
            }
            b.append("D").append(enc(p[0])).append(",").append(enc(p[1])).append(" ");
        }
        b.append("U").append(enc(0)).append(",").append(enc(0)).append(" @ ");
        return b.toString();
    }

    private static String enc(int v) {
        StringBuilder s = new StringBuilder();
        for (char c : String.valueOf(v).toCharArray()) {
            s.append(c == '-' ? c : CUT_DIGITS.charAt(c - '0'));
        }
        return s.toString();
    }

    // ================================ helpers ================================

    private static String fmt(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(ms));
    }

    private static long parse(String text, long def) {
        return parse(text, def, DATE);
    }

    private static long parse(String text, long def, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.ROOT).parse(text.trim()).getTime();
        } catch (Exception e) {
            return def;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String readText(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("backend seed not readable: " + f, e);
        }
    }

    /** stubs/data/NAME, found from the working directory or a parent (or -Dbackend.data=DIR). */
    private static File dataFile(String name) {
        String dir = System.getProperty("backend.data");
        if (dir != null) {
            return new File(dir, name);
        }
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/data/" + name);
            if (f.exists() || new File(d, "stubs/data").isDirectory()) {
                return f;
            }
        }
        return new File("stubs/data/" + name);
    }
}
