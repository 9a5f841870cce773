/*
 * Stand-in for the app's cloud back end (accounts, SMS/e-mail codes, profile, file upload, device registration,
 * update files, agreement pages, and the WeChat oauth endpoints). One HTTP server on 127.0.0.1 with an ephemeral
 * port; it answers absolute-form request targets ("POST http://cloud.example:8900/user/login") by their path, so the
 * app keeps its host names and reaches this server through the JVM's http.proxyHost/http.proxyPort (see useAsProxy()).
 * State lives in memory and in a temp folder; codes it issues are printed to its log (System.out, "[cloud] ...").
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class CloudBackEnd {

    /** One account as the back end keeps it. */
    public static class Account {
        public int id;
        public String key;          // phone, e-mail or third-party openid
        public String password;     // lowercase hex md5, as the app sends it
        public int accounttype;     // 0 phone/e-mail, 1 QQ, 2 WeChat
        public String name = "";
        public int sex;
        public long birthday;       // epoch ms
        public float height;
        public float weight;
        public int goal;
        public String headurl = "";
    }

    private HttpServer server;
    private final File folder;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> wechatCodes = new ConcurrentHashMap<>();
    private final Map<String, String> wechatTokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Every request the server got: "METHOD path" then the body. */
    public final List<String[]> requests = java.util.Collections.synchronizedList(new ArrayList<>());
    /** Device registrations (/device/ble/register bodies). */
    public final List<JsonObject> devices = java.util.Collections.synchronizedList(new ArrayList<>());
    private int nextId = 1000;
    private final Random random = new Random();
    private String appVersionXml;
    private final Map<String, String> firmwareXml = new ConcurrentHashMap<>();

    public CloudBackEnd() {
        try {
            folder = Files.createTempDirectory("cloud-standin").toFile();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        files.put("/about/c_agreement.html", page("用户协议"));
        files.put("/about/e_agreement.html", page("User agreement"));
    }

    private static byte[] page(String title) {
        return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>1. ...</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** Starts on 127.0.0.1, ephemeral port. */
    public CloudBackEnd start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        log("listening on 127.0.0.1:" + port());
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Points every plain-http host name of this JVM at this server. */
    public CloudBackEnd useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    // ---- seeding / reading for tests ----

    /** Adds a phone/e-mail account (accounttype 0) with the md5 of the given password. */
    public synchronized Account addAccount(String phoneOrEmail, String plainPassword) {
        Account a = new Account();
        a.id = nextId++;
        a.key = phoneOrEmail;
        a.password = md5(plainPassword);
        accounts.put(phoneOrEmail, a);
        return a;
    }

    public Account account(String key) {
        return accounts.get(key);
    }

    public Account accountById(int id) {
        for (Account a : accounts.values()) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    /** Last code issued for a phone or e-mail (SMS / e-mail codes). */
    public String lastCode(String phoneOrEmail) {
        return codes.get(phoneOrEmail);
    }

    /** A WeChat auth code the oauth endpoint accepts for this openid (the WeChat app would hand it over). */
    public String wechatCode(String openid) {
        String code = "wx" + (100000 + random.nextInt(900000));
        wechatCodes.put(code, openid);
        return code;
    }

    /** Publishes an app version: version.xml and the apk at /packages_ota/OneBand/<versionName>.apk. */
    public void setAppVersion(int versionCode, String versionName, byte[] apk) {
        String path = "/packages_ota/OneBand/OneBand_" + versionName + ".apk";
        files.put(path, apk);
        appVersionXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n<appName>OneBand</appName>\n<versionCode>"
                + versionCode + "</versionCode>\n<versionName>" + versionName + "</versionName>\n<downloadUrl>"
                + "http://www.update-server.example" + path + "</downloadUrl>\n<updateType>0</updateType>\n"
                + "<introduction>New version " + versionName + "</introduction>\n</update>\n";
    }

    /** Publishes a firmware zip for a model folder (e.g. "A16") and product name (matched by model.endsWith(name)). */
    public void setFirmware(String modelFolder, String product, String versionName, byte[] zip) {
        String fileName = product + "_" + versionName + ".zip";
        String path = "/packages_ota/" + modelFolder + "/" + fileName;
        files.put(path, zip);
        firmwareXml.put(modelFolder, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<products>\n<product name=\"" + product
                + "\">\n<fileName>" + fileName + "</fileName>\n<versionName>" + versionName + "</versionName>\n"
                + "<updateType>0</updateType>\n<downloadUrl>http://www.update-server.example" + path + "</downloadUrl>\n"
                + "<introduction>Firmware " + versionName + "</introduction>\n</product>\n</products>\n");
    }

    public File folder() {
        return folder;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        byte[] body = readAll(ex.getRequestBody());
        String text = new String(body, StandardCharsets.UTF_8);
        String ctype = ex.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = ctype != null && ctype.startsWith("multipart/");
        requests.add(new String[]{method + " " + path, multipart ? "(multipart " + body.length + " bytes)" : text});
        log(method + " " + ex.getRequestURI() + (multipart || text.isEmpty() ? "" : " " + hidePassword(text)));
        try {
            if ("GET".equals(method)) {
                get(ex, path, query);
            } else if ("/file/upload".equals(path)) {
                upload(ex, ctype, body);
            } else {
                JsonObject in = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                json(ex, post(path, in));
            }
        } catch (RuntimeException e) {
            log("error " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void get(HttpExchange ex, String path, String query) throws IOException {
        Map<String, String> q = parseQuery(query);
        if ("/packages_ota/OneBand/version.xml".equals(path)) {
            if (appVersionXml == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "text/xml; charset=utf-8", appVersionXml.getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.startsWith("/packages_ota/") && path.endsWith("/ble_version_multi.xml")) {
            String model = path.substring("/packages_ota/".length(), path.lastIndexOf('/'));
            String xml = firmwareXml.get(model);
            if (xml == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
            }
        } else if ("/sns/oauth2/access_token".equals(path)) {
            JsonObject o = new JsonObject();
            // Only the code query parameter is read here, and appid, secret and grant_type are
            // ignored, whereas the WeChat oauth access_token endpoint also checks the app's id and
            // secret before it accepts a code.
            String openid = wechatCodes.remove(q.getOrDefault("code", ""));
            if (openid == null) {
                o.addProperty("errcode", 40029);
                o.addProperty("errmsg", "invalid code");
            } else {
                String token = "token" + random.nextInt(1000000);
                wechatTokens.put(token, openid);
                o.addProperty("access_token", token);
                o.addProperty("expires_in", 7200);
                o.addProperty("refresh_token", "r" + token);
                o.addProperty("openid", openid);
                o.addProperty("scope", "snsapi_userinfo");
            }
            json(ex, o);
        } else if ("/sns/userinfo".equals(path)) {
            JsonObject o = new JsonObject();
            // A token issued above stays valid for as long as this server runs, although the reply
            // promised expires_in 7200 seconds; WeChat rejects an access token once that time has
            // passed.
            String openid = wechatTokens.get(q.getOrDefault("access_token", ""));
            if (openid == null || !openid.equals(q.get("openid"))) {
                o.addProperty("errcode", 40001);
                o.addProperty("errmsg", "invalid credential, access_token is invalid or not latest");
            } else {
                o.addProperty("openid", openid);
                o.addProperty("nickname", "微信用户");
                o.addProperty("sex", 1);
                o.addProperty("headimgurl", "");
            }
            json(ex, o);
        } else {
            byte[] data = files.get(path);
            if (data == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                String type = path.endsWith(".html") ? "text/html; charset=utf-8"
                        : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg"
                        : path.endsWith(".png") ? "image/png" : "application/octet-stream";
                send(ex, 200, type, data);
            }
        }
    }

    private synchronized JsonObject post(String path, JsonObject in) {
        String phone = str(in, "phone");
        String email = str(in, "email");
        String key = phone != null ? phone : email;
        switch (path) {
            case "/user/login": {
                if (key == null || (phone != null ? !phone.matches("\\d{5,15}") : !email.contains("@"))) {
                    return result(1005);
                }
                Account a = accounts.get(key);
                if (a == null || a.accounttype != 0) {
                    return result(1002);
                }
                if (!a.password.equalsIgnoreCase(str(in, "password"))) {
                    return result(1001);
                }
                return withBody(a);
            }
            case "/user/login_background": {
                String user = str(in, "username");
                int type = in.has("accounttype") ? in.get("accounttype").getAsInt() : 0;
                Account a = accounts.get(user);
                if (a == null) {
                    a = new Account();
                    a.id = nextId++;
                    a.key = user;
                    a.password = str(in, "password");
                    a.accounttype = type;
                    accounts.put(user, a);
                } else if (!a.password.equalsIgnoreCase(str(in, "password"))) {
                    return result(1001);
                }
                return withBody(a);
            }
            case "/user/get_register_sms":
                if (phone == null || !phone.matches("\\d{11}")) {
                    return result(1201);
                }
                if (accounts.containsKey(phone)) {
                    return result(1200);
                }
                issueCode(phone);
                return result(0);
            case "/user/get_email":
                if (email == null || !email.contains("@")) {
                    return result(1000);
                }
                issueCode(email);
                return result(0);
            case "/user/register": {
                String code = codes.get(key == null ? "" : key);
                if (phone != null) {
                    if (accounts.containsKey(phone)) {
                        return result(1200);
                    }
                    if (code == null) {
                        return result(1203);
                    }
                    if (!code.equals(str(in, "authcode"))) {
                        return result(1202);
                    }
                } else {
                    if (email == null || !email.contains("@")) {
                        return result(1000);
                    }
                    if (accounts.containsKey(email)) {
                        return result(1005);
                    }
                    if (code == null) {
                        return result(1200);
                    }
                    if (!code.equals(str(in, "authcode"))) {
                        return result(1006);
                    }
                }
                codes.remove(key);
                Account a = new Account();
                a.id = nextId++;
                a.key = key;
                a.password = str(in, "password");
                accounts.put(key, a);
                return withBody(a);
            }
            case "/sms/get":
                if (phone == null || !accounts.containsKey(phone)) {
                    return result(1201);
                }
                issueCode(phone);
                return result(0);
            case "/sms/check":
                if (phone == null || !accounts.containsKey(phone)) {
                    return result(1201);
                }
                return result(str(in, "code") != null && str(in, "code").equals(codes.get(phone)) ? 0 : 1204);
            case "/user/reset_password": {
                Account a = key == null ? null : accounts.get(key);
                if (a == null) {
                    return result(phone != null ? 1201 : 1002);
                }
                String code = codes.get(key);
                if (code == null || !code.equals(str(in, "authcode"))) {
                    return result(1006);
                }
                codes.remove(key);
                a.password = str(in, "password");
                return result(0);
            }
            case "/user/modify_password": {
                Account a = in.has("userid") ? accountById(in.get("userid").getAsInt()) : null;
                if (a == null) {
                    return result(1002);
                }
                if (!a.password.equalsIgnoreCase(str(in, "oldpwd"))) {
                    return result(1001);
                }
                a.password = str(in, "newpwd");
                return result(0);
            }
            case "/user/modify": {
                Account a = in.has("id") ? accountById(in.get("id").getAsInt()) : null;
                if (a == null) {
                    return result(1002);
                }
                if (str(in, "name") != null) a.name = str(in, "name");
                if (in.has("sex")) a.sex = in.get("sex").getAsInt();
                if (str(in, "birthday") != null) a.birthday = birthdayMillis(str(in, "birthday"));
                if (in.has("height")) a.height = in.get("height").getAsFloat();
                if (in.has("weight")) a.weight = in.get("weight").getAsFloat();
                if (in.has("goal")) a.goal = in.get("goal").getAsInt();
                if (str(in, "headurl") != null) a.headurl = str(in, "headurl");
                return withBody(a);
            }
            case "/device/ble/register":
                devices.add(in);
                return result(0);
            default:
                return result(404);
        }
    }

    private void upload(HttpExchange ex, String ctype, byte[] body) throws IOException {
        int b = ctype.indexOf("boundary=");
        String boundary = "--" + ctype.substring(b + 9).replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String name = null;
        byte[] data = null;
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0 || !part.contains("filename=\"")) {
                continue;
            }
            String head = part.substring(0, headEnd);
            int f = head.indexOf("filename=\"") + 10;
            name = new File(head.substring(f, head.indexOf('"', f))).getName();
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            data = content.getBytes(StandardCharsets.ISO_8859_1);
            break;
        }
        if (data == null) {
            json(ex, result(1000));
            return;
        }
        String stored = System.currentTimeMillis() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        Files.write(new File(folder, stored).toPath(), data);
        files.put("/file/" + stored, data);
        JsonObject o = result(0);
        JsonObject bodyObj = new JsonObject();
        bodyObj.addProperty("url", "http://www.upload.example:8900/file/" + stored);
        o.add("body", bodyObj);
        log("stored upload " + stored + " (" + data.length + " bytes)");
        json(ex, o);
    }

    // ---- helpers ----

    private void issueCode(String key) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(key, code);
        log("code for " + key + ": " + code);
    }

    private static long birthdayMillis(String s) {
        try {
            return new SimpleDateFormat("yyyy-M-d").parse(s).getTime();
        } catch (ParseException e) {
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException n) {
                return 0;
            }
        }
    }

    private JsonObject withBody(Account a) {
        JsonObject o = result(0);
        JsonObject b = new JsonObject();
        b.addProperty("id", a.id);
        b.addProperty("name", a.name);
        b.addProperty("sex", a.sex);
        b.addProperty("birthday", a.birthday);
        b.addProperty("height", a.height);
        b.addProperty("weight", a.weight);
        b.addProperty("goal", a.goal);
        b.addProperty("headurl", a.headurl);
        o.add("body", b);
        return o;
    }

    private static JsonObject result(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("result", code);
        o.addProperty("message", code == 0 ? "success" : "error " + code);
        o.addProperty("timestamp", System.currentTimeMillis());
        if (code == 0) {
            o.add("body", new JsonObject());
        }
        return o;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static Map<String, String> parseQuery(String q) {
        Map<String, String> m = new LinkedHashMap<>();
        if (q != null) {
            for (String p : q.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) {
                    m.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return m;
    }

    private void json(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
        ex.close();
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

    private static String hidePassword(String s) {
        return s.replaceAll("\"(password|oldpwd|newpwd)\":\"[0-9a-fA-F]*\"", "\"$1\":\"***\"");
    }

    private static void log(String s) {
        System.out.println("[cloud] " + s);
    }

    public static String md5(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the stand-in alone: prints its port, serves until killed. */
    public static void main(String[] args) throws Exception {
        CloudBackEnd c = new CloudBackEnd().start();
        System.out.println("http.proxyHost=127.0.0.1 http.proxyPort=" + c.port());
    }
}
