// Stands in for the game's backend server (the SDK's account, config, real-name, pay and translation endpoints).
package zeus.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.Period;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.locks.LockSupport;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * In-memory backend on 127.0.0.1. Requests come as the SDK sends them: the sorted, signed params
 * AES-encrypted with the MD5 of the sign key (Base64), or raw JSON for the translation. Every
 * answer is HTTP 200 with {"error_no", "message", "result"}.
 */
public class StandInServer {

    private static final String[] BIND_KEYS = {"1", "is_fb_bind", "2", "is_tw_bind", "3", "is_line_bind", "6", "is_gi_bind",
            "8", "is_qq_bind", "9", "is_wechat_bind", "10", "is_mobile_bind", "11", "is_email_bind"};
    private static final String[] FEEDBACK = {"user_id", "target", "content"};
    // age from, transaction limit, monthly limit (cents)
    private static final long[][] PAY_LIMITS = {{0, 0, 0}, {8, 5000, 20000}, {16, 10000, 40000}, {18, 99999999, 99999999}};

    private final String appId;
    private final String signKey;
    private HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private int nextId = 100001;

    /** Game server closed: the init request answers 10015. */
    public volatile boolean closed;
    public volatile boolean signCheck = true;
    public volatile int bindLimit = 3;
    /** Regions whose real-name verification is configured; others answer 30002. */
    public final Set<String> realNameRegions = new HashSet<>(Arrays.asList("CN", "JP"));
    /** Hours of the day in which minors may play. */
    public volatile int playFromHour = 20, playToHour = 21;
    /** The signing key of the translation service. */
    public volatile String translationKey = "YOUR_SIGNING_KEY";
    /** Host names the DNS-over-HTTPS answer knows besides the system resolver. */
    public final Map<String, String> hosts = new HashMap<>();
    /** The robust-info reply: the dial-test targets, and whether the device is on the dial-test / remote-log white list. */
    public final JsonArray dialTargets = new JsonArray();
    public volatile boolean dialWhiteList, logWhiteList;
    /** Endpoints that answer this many milliseconds late. */
    public final Map<String, Long> late = new HashMap<>();

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> devices = new HashMap<>();
    private final Map<String, Account> identities = new HashMap<>();
    private final Map<String, String> idTokens = new HashMap<>();
    private final Map<String, String> emailPasswords = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final List<String> logs = new ArrayList<>();
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    interface Endpoint {
        JsonElement answer(Map<String, String> p);
    }

    static class Failure extends RuntimeException {
        final int errorNo;

        Failure(int errorNo, String message) {
            super(message);
            this.errorNo = errorNo;
        }
    }

    static class Account {
        String account, id, token, password, email, phone, name;
        LocalDate birth;
        Boolean adult;
        boolean deleted;
        final Map<String, String> bindings = new TreeMap<>();
        final Map<String, JsonObject> roles = new HashMap<>();
    }

    static class Order {
        String id, productId, purchaseToken;
        Account account;
        long price;
        YearMonth paidMonth;
    }

    public StandInServer(String appId, String signKey) {
        this.appId = appId;
        this.signKey = signKey;
        endpoints.put("announcement", p -> {
            if (closed) throw new Failure(10015, "game server closed");
            JsonObject r = new JsonObject();
            r.addProperty("id", appId);
            r.addProperty("game", "standin");
            // the game's customer-service keys
            for (String key : new String[]{"freshdesk_appid", "freshdesk_appkey", "freshdesk_domain"}) r.addProperty(key, key + "-" + appId);
            r.addProperty("name", "Stand-in game " + appId);
            r.addProperty("service_mail", "service@127.0.0.1");
            r.addProperty("sampling_rate", "0");
            r.addProperty("is_google_payment_open", 1);
            // the game's sign-in service keys
            for (String key : new String[]{"fb_appid", "fb_client_token", "google_client_id", "line_appid", "twitter_key", "twitter_secret", "wechat_appid", "qq_appid", "shushu_appid"}) {
                r.addProperty(key, key + "-" + appId);
            }
            r.addProperty("shushu_host", url());
            return r;
        });
        endpoints.put("account_support", p -> flags("is_email_login", "is_mobile_login", "is_fb_login", "is_gi_login", "is_tw_login", "is_line_login", "is_wechat_login", "is_qq_login"));
        endpoints.put("robust_info", p -> JsonParser.parseString("{\"dial_testing_info\":{\"in_white_list\":" + dialWhiteList + ",\"sampling_rate\":0,\"targets\":" + dialTargets + "},"
                + "\"log_config_info\":{\"in_white_list\":" + logWhiteList + ",\"sampling_rate\":0}}"));
        endpoints.put("privacy_policy", p -> JsonParser.parseString("[\"+81\",\"+86\",\"+1\"]"));
        endpoints.put("sdk_info", p -> {
            Account a;
            if (empty(p.get("password"))) {
                a = "false".equals(p.get("force_renew")) ? accounts.get(devices.get(p.get("device"))) : null;
                if (a == null || a.deleted) {
                    a = newAccount("g");
                    devices.put(p.get("device"), a.account);
                }
            } else {
                String email = p.get("email"), phone = p.get("phone");
                if (empty(email) && empty(phone)) throw new Failure(1003, "email or phone missing");
                if (byCredential(email, phone) != null) throw new Failure(1017, "user exists");
                a = newAccount("u");
                a.email = empty(email) ? null : email;
                a.phone = empty(phone) ? null : phone;
                a.password = p.get("password");
                if (!empty(p.get("name"))) a.name = p.get("name");
            }
            return accountJson(a);
        });
        endpoints.put("login_account", p -> {
            Account a;
            if (!empty(p.get("account"))) {
                a = accounts.get(p.get("account"));
                if (a == null || a.deleted) throw new Failure(1006, "account not found");
            } else {
                a = byCredential(p.get("email"), p.get("phone"));
                if (a == null) throw new Failure(1004, "user missing");
                if (!a.password.equals(p.get("password"))) throw new Failure(1006, "password error");
            }
            a.token = newToken();
            JsonObject r = accountJson(a);
            r.addProperty("token", a.token);
            r.addProperty("adult", a.adult != null && a.adult);
            r.addProperty("is_real_name_authentication", a.adult != null);
            return r;
        });
        endpoints.put("user_info", p -> {
            Account a = user(p);
            JsonObject r = accountJson(a);
            r.addProperty("name", a.name);
            return r;
        });
        endpoints.put("account_detail", p -> {
            Account a = null;
            for (Account each : accounts.values()) if (each.id.equals(p.get("account")) && !each.deleted) a = each;
            if (a == null) throw new Failure(1004, "user missing");
            a.deleted = true;
            return null;
        });
        endpoints.put("bind_list", p -> {
            JsonObject r = new JsonObject();
            for (int i = 0; i < BIND_KEYS.length; i += 2) {
                if (user(p).bindings.containsKey(BIND_KEYS[i])) r.addProperty(BIND_KEYS[i + 1], 1);
            }
            return r;
        });
        endpoints.put("email_reset", p -> {
            if (emailPasswords.containsKey(p.get("email"))) throw new Failure(1007, "Duplicate entry '" + p.get("email") + "'");
            return issueCode(p.get("email"));
        });
        endpoints.put("email_code", p -> issueCode(knownEmail(p.get("email"))));
        endpoints.put("email_captcha_login", p -> {
            String email = p.get("email");
            if (emailPasswords.containsKey(email)) throw new Failure(1007, "Duplicate entry '" + email + "'");
            if (!empty(p.get("captcha"))) takeCode(email, p.get("captcha"));
            emailPasswords.put(email, p.get("password"));
            return idToken("11", email);
        });
        endpoints.put("email_register", p -> {
            String email = knownEmail(p.get("email"));
            takeCode(email, p.get("captcha"));
            emailPasswords.put(email, p.get("password"));
            return null;
        });
        endpoints.put("email_password_login", p -> {
            String email = p.get("email");
            if (!emailPasswords.containsKey(email) || !emailPasswords.get(email).equals(p.get("password"))) throw new Failure(1006, "login failed");
            return idToken("11", email);
        });
        endpoints.put("phone_code", p -> issueCode(p.get("area_code") + phone(p.get("phone"))));
        endpoints.put("phone_captcha_login", p -> {
            String target = p.get("area_code") + p.get("phone");
            takeCode(target, p.get("captcha"));
            return idToken("10", target);
        });
        endpoints.put("mobile_bind", p -> {
            issueCode(phone(p.get("mobile")));
            JsonObject r = new JsonObject();
            r.addProperty("mobile", p.get("mobile"));
            return r;
        });
        endpoints.put("third_login", p -> {
            String identity = identity(p);
            Account a = identities.get(identity);
            if (a == null || a.deleted) {
                a = newAccount("u");
                a.bindings.put(p.get("type"), p.get("union_id"));
                identities.put(identity, a);
            }
            JsonObject r = new JsonObject();
            r.addProperty("account", a.account);
            return r;
        });
        endpoints.put("third_bind", p -> {
            Account a = user(p);
            String identity = identity(p);
            if (identities.containsKey(identity) || a.bindings.containsKey(p.get("type"))) throw new Failure(1043, "already bound");
            if (a.bindings.size() >= bindLimit) throw new Failure(10003, "bindings reached limit");
            a.bindings.put(p.get("type"), p.get("union_id"));
            identities.put(identity, a);
            return null;
        });
        endpoints.put("third_unbind", p -> {
            Account a = user(p);
            String type = p.get("type");
            if (!p.get("union_id").equals(a.bindings.get(type))) throw new Failure(1013, "not bound");
            if (a.bindings.size() == 1 && a.password == null && !devices.containsValue(a.account)) throw new Failure(1013, "last login method");
            a.bindings.remove(type);
            identities.remove(type + ":" + p.get("union_id"));
            JsonObject r = new JsonObject();
            r.addProperty("type", type);
            return r;
        });
        endpoints.put("third_binding_query", p -> {
            JsonObject r = new JsonObject();
            for (String uid : p.get("union_id").split(",")) {
                Account a = identities.get(p.get("type") + ":" + uid);
                if (a != null && !a.deleted) {
                    JsonArray list = new JsonArray();
                    list.add(accountJson(a));
                    r.add(uid, list);
                }
            }
            return r;
        });
        endpoints.put("verify_real_name", p -> {
            String region = p.get("region"), idNo = p.get("id_no");
            if (region == null || !realNameRegions.contains(region)) throw new Failure(30002, "no verification method configured");
            Account a = named(p.get("account"));
            JsonObject r = new JsonObject();
            LocalDate birth = birth(idNo);
            boolean valid = birth != null && (!"CN".equals(region) || !empty(p.get("name")) && cnCheckDigit(idNo));
            r.addProperty("Res", valid);
            if (valid) {
                a.birth = birth;
                a.adult = age(a) >= 18;
                r.addProperty("id_no", idNo);
                r.addProperty("adult", a.adult);
            }
            return r;
        });
        endpoints.put("region_account", p -> {
            Account a = verified(p.get("account"));
            long[] limit = PAY_LIMITS[0];
            for (long[] each : PAY_LIMITS) if (age(a) >= each[0]) limit = each;
            long paid = 0;
            for (Order o : orders.values()) if (o.account == a && YearMonth.now().equals(o.paidMonth)) paid += o.price;
            JsonObject r = new JsonObject();
            r.addProperty("transaction_limit", limit[1]);
            r.addProperty("accumulation_limit", limit[2]);
            r.addProperty("accumulation_amount", paid);
            r.addProperty("remaining_amount", Math.max(0, limit[2] - paid));
            return r;
        });
        endpoints.put("region_config", p -> {
            JsonArray rows = new JsonArray();
            for (int i = 0; i < PAY_LIMITS.length; i++) {
                JsonArray row = new JsonArray();
                row.add(PAY_LIMITS[i][0] + (i + 1 < PAY_LIMITS.length ? "-" + (PAY_LIMITS[i + 1][0] - 1) : "+"));
                row.add(PAY_LIMITS[i][1] + " / " + PAY_LIMITS[i][2]);
                rows.add(row);
            }
            JsonObject info = new JsonObject();
            info.addProperty("TextTitle", "Payment limits");
            info.addProperty("TextContent", "Per purchase / per month by age (1/100 of the currency)");
            info.add("LimitContent", rows);
            JsonObject r = new JsonObject();
            r.add("PayLimitInformation", info);
            return r;
        });
        endpoints.put("account_info", p -> {
            Account a = verified(p.get("account"));
            JsonObject r = new JsonObject();
            int now = LocalTime.now().toSecondOfDay();
            boolean canPlay = a.adult || now >= playFromHour * 3600 && now < playToHour * 3600;
            r.addProperty("can_play", canPlay);
            r.addProperty("restrict_type", a.adult ? 0 : 1);
            r.addProperty("remain_time", a.adult || !canPlay ? 0 : playToHour * 3600 - now);
            return r;
        });
        Endpoint createOrder = p -> {
            Account a = user(p);
            if (empty(p.get("product_id")) || !p.get("price").matches("\\d+")) throw new Failure(1055, "bad product or price");
            Order o = new Order();
            o.id = "o" + nextId++;
            o.account = a;
            o.productId = p.get("product_id");
            o.price = Long.parseLong(p.get("price"));
            orders.put(o.id, o);
            JsonObject r = new JsonObject();
            r.addProperty("google_pay_key", Base64.getEncoder().encodeToString(md5(appId + signKey).getBytes(StandardCharsets.UTF_8)));
            r.addProperty("order_id", o.id);
            return r;
        };
        endpoints.put("google_pay_order", createOrder);
        endpoints.put("google_pay_subs_order", createOrder);
        Endpoint verifyPurchase = p -> {
            Order o = orders.get(p.get("developerPayload"));
            String token = p.get("purchaseToken");
            if (o == null || !o.productId.equals(p.get("productId")) || empty(token)) throw new Failure(1078, "order does not match");
            for (Order other : orders.values()) {
                if (token.equals(other.purchaseToken) && other != o) throw new Failure(1078, "purchase already used");
            }
            if (o.purchaseToken != null && !token.equals(o.purchaseToken)) throw new Failure(1078, "order already paid");
            if (o.purchaseToken == null) {
                o.purchaseToken = token;
                o.paidMonth = YearMonth.now();
            }
            return null;
        };
        endpoints.put("purchase_verify", verifyPurchase);
        endpoints.put("purchase_subs_verify", verifyPurchase);
        endpoints.put("role_report", p -> {
            JsonObject role = new JsonObject();
            for (String key : new String[]{"server_id", "server_name", "role_id", "role_name", "vip", "level"}) role.addProperty(key, p.get(key));
            user(p).roles.put(p.get("server_id") + ":" + p.get("role_id"), role);
            return null;
        });
    }

    public synchronized StandInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base address for ZeusSDK.init, ending with "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The last code sent to an email, to area code + phone (SMS login) or to a mobile number. */
    public synchronized String lastCode(String target) {
        return codes.get(target);
    }

    /** The role records the game reported for an account. */
    public synchronized List<JsonObject> roles(String account) {
        return new ArrayList<>(accounts.get(account).roles.values());
    }

    /** The log records received. */
    public synchronized List<String> logs() {
        return new ArrayList<>(logs);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.equals("dns-query")) {
            reply(exchange, 200, dns(exchange.getRequestURI().getQuery()).toString());
        } else if (path.startsWith("/logstores/")) {
            logs.add(body);
            reply(exchange, 200, "{}");
        } else if (name.equals("feedback")) {
            JsonObject p = JsonParser.parseString(body).getAsJsonObject();
            // a null field is left out of the body but signed as "null"
            String[] v = new String[3];
            for (int i = 0; i < 3; i++) v[i] = String.valueOf(p.has(FEEDBACK[i]) ? p.get(FEEDBACK[i]).getAsString() : null);
            String expected = "test:" + md5(translationKey + ":test-" + v[0] + "-" + v[1] + "-" + v[2] + "-" + exchange.getRequestHeaders().getFirst("timestamp"));
            if (signCheck && !expected.equals(exchange.getRequestHeaders().getFirst("Signature"))) {
                reply(exchange, 401, "{}");
                return;
            }
            JsonObject r = new JsonObject();
            r.addProperty("text", "[" + v[1] + "] " + v[2]);
            r.addProperty("target", v[1]);
            reply(exchange, 200, answer(0, "", r));
        } else if (!endpoints.containsKey(name)) {
            reply(exchange, 404, "{}");
        } else {
            String answer;
            LockSupport.parkNanos(late.getOrDefault(name, 0L) * 1_000_000);
            try {
                answer = answer(0, "", endpoints.get(name).answer(params(body)));
            } catch (Failure f) {
                answer = answer(f.errorNo, f.getMessage(), null);
            } catch (RuntimeException e) {
                answer = answer(1003, "param", null);
            }
            reply(exchange, 200, answer);
        }
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String answer(int errorNo, String message, JsonElement result) {
        JsonObject json = new JsonObject();
        json.addProperty("error_no", errorNo);
        json.addProperty("message", message);
        if (result != null) json.add("result", result);
        return json.toString();
    }

    // Decrypts the body and checks the sign: md5 of the sorted key+value pairs followed by the sign key.
    private Map<String, String> params(String body) {
        JsonObject json;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(signKey.getBytes(StandardCharsets.UTF_8)), "AES"));
            json = JsonParser.parseString(new String(cipher.doFinal(Base64.getDecoder().decode(body.trim())), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new Failure(1003, "param");
        }
        Map<String, String> params = new TreeMap<>();
        StringBuilder sb = new StringBuilder();
        for (String key : json.keySet()) params.put(key, json.get(key).getAsString());
        String sign = params.remove("sign");
        for (Map.Entry<String, String> entry : params.entrySet()) sb.append(entry.getKey()).append(entry.getValue());
        if (signCheck && !md5(sb.toString().trim() + signKey).equalsIgnoreCase(sign)) throw new Failure(1002, "wrong sign");
        if (!appId.equals(params.get("appid"))) throw new Failure(1034, "unknown app");
        return params;
    }

    private JsonObject dns(String query) {
        String name = "";
        // Only the name parameter is read, so a type asked for is ignored and only IPv4 (A)
        // records come back, unlike a public JSON DNS-over-HTTPS service, which answers the record
        // type requested.
        for (String pair : query.split("&")) if (pair.startsWith("name=")) name = pair.substring(5);
        JsonArray answers = new JsonArray();
        try {
            for (InetAddress address : hosts.containsKey(name) ? new InetAddress[]{InetAddress.getByName(hosts.get(name))} : InetAddress.getAllByName(name)) {
                if (address.getAddress().length != 4) continue;
                JsonObject a = new JsonObject();
                a.addProperty("name", name);
                a.addProperty("type", 1);
                a.addProperty("TTL", 300);
                a.addProperty("data", address.getHostAddress());
                answers.add(a);
            }
        } catch (IOException e) {
            // unknown name: no answer
        }
        JsonObject json = new JsonObject();
        // A name that resolves only to IPv6 addresses also gets Status 3 (no such name) here,
        // where a real resolver would answer Status 0 with an empty answer list.
        json.addProperty("Status", answers.size() > 0 ? 0 : 3);
        json.add("Answer", answers);
        return json;
    }

    private Account newAccount(String prefix) {
        Account a = new Account();
        a.id = String.valueOf(nextId++);
        a.account = prefix + a.id;
        a.name = a.account;
        accounts.put(a.account, a);
        return a;
    }

    private static JsonObject accountJson(Account a) {
        JsonObject r = new JsonObject();
        r.addProperty("account", a.account);
        r.addProperty("id", a.id);
        return r;
    }

    private Account byCredential(String email, String phone) {
        for (Account a : accounts.values()) {
            if (!a.deleted && (!empty(email) && email.equals(a.email) || !empty(phone) && phone.equals(a.phone))) return a;
        }
        return null;
    }

    // user_id is the id or the token given at login
    private Account user(Map<String, String> p) {
        String userId = p.get("user_id");
        for (Account a : accounts.values()) {
            if (!a.deleted && !empty(userId) && (userId.equals(a.id) || userId.equals(a.token))) return a;
        }
        throw new Failure(1004, "user missing");
    }

    private Account named(String account) {
        Account a = accounts.get(account);
        if (a == null || a.deleted) throw new Failure(1004, "user missing");
        return a;
    }

    private Account verified(String account) {
        Account a = named(account);
        if (a.adult == null) throw new Failure(1033, "real name not verified");
        return a;
    }

    private String knownEmail(String email) {
        if (!emailPasswords.containsKey(email)) throw new Failure(10001, "email not registered");
        return email;
    }

    private static String phone(String number) {
        if (number == null || !number.matches("\\d{5,15}")) throw new Failure(20004, "invalid phone number");
        return number;
    }

    private JsonElement issueCode(String target) {
        codes.put(target, String.format("%04d", random.nextInt(10000)));
        return null;
    }

    private void takeCode(String target, String code) {
        if (code == null || !code.equals(codes.get(target))) throw new Failure(20003, "wrong verification code");
        codes.remove(target);
    }

    private JsonObject idToken(String type, String unionId) {
        String token = newToken();
        idTokens.put(token, type + ":" + unionId);
        JsonObject r = new JsonObject();
        r.addProperty("token", token);
        r.addProperty("union_id", unionId);
        return r;
    }

    // Email and phone identities need a token this server issued (or, for the SMS bind, the code
    // sent to the number); other sign-in services a non-empty token.
    private String identity(Map<String, String> p) {
        String type = p.get("type"), unionId = p.get("union_id"), token = p.get("token");
        String identity = type + ":" + unionId;
        boolean own = "10".equals(type) || "11".equals(type);
        if (empty(token) || empty(unionId) || own && !identity.equals(idTokens.get(token)) && !("10".equals(type) && token.equals(codes.get(unionId)))) {
            throw new Failure(1003, "token invalid");
        }
        return identity;
    }

    private static LocalDate birth(String idNo) {
        if (idNo == null || !idNo.matches("\\d{17}[\\dXx]")) return null;
        try {
            LocalDate birth = LocalDate.parse(idNo.substring(6, 14), DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int age(Account a) {
        return Period.between(a.birth, LocalDate.now()).getYears();
    }

    // The last character of a mainland id number checks the first 17 digits.
    private static boolean cnCheckDigit(String idNo) {
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (idNo.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idNo.charAt(17));
    }

    private static JsonObject flags(String... keys) {
        JsonObject r = new JsonObject();
        for (String key : keys) r.addProperty(key, 1);
        return r;
    }

    private String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
