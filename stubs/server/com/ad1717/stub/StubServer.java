/*
 * A single instance is started per class loader by get(), which points the ad1717.api system
 * property at its loopback port on each call. Every request goes through handle(): it serves the
 * random patch file bytes without encryption, and otherwise decrypts the body, checks the sign and
 * hands the path to answer(), which works under the object lock. The public setters share that
 * lock, so a test can change paid, down, versions, notices, identity or coupons while the SDK is
 * calling in.
 */
package com.ad1717.stub;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the SDK's server: a game's server with sign-in and billing (accounts, tokens, SMS
 * codes, real-name state, coupons, orders, pay channels). It is not rebuilt; this plain stand-in,
 * for tests and the example only, lets the SDK's code run against 127.0.0.1.
 * It speaks the SDK's protocol: the request JSON is AES/ECB/PKCS5 + Base64 with the app key and
 * carries sign = md5(lower-cased "key=value" pairs sorted by key, then the app key); a bad sign is
 * refused (code 0). Answers are {code, msg, time, data}, encrypted the same way; code 1 is success,
 * refusals are code 0 with a message. State lives in memory, made from the requests. Orders are
 * unpaid unless a test calls setPaid(true). sub_username is "username_gameid".
 */
public final class StubServer {

    private static final int PAGE = 10;
    private static StubServer instance;

    /** A refusal: answered as code 0 with its message. */
    private static final class No extends RuntimeException {
        No(String msg) {
            super(msg, null, false, false);
        }
    }

    private static final class Account {
        final String password;
        String token;
        boolean verified;
        int loginPopup = 1, payPopup = 1;
        final List<Map<String, Object>> coupons = new ArrayList<>();

        Account(String password) {
            this.password = password;
        }
    }

    private final ObjectMapper json = new ObjectMapper();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final String key = digits(16);
    private final byte[] file = new byte[2048];
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, String> orders = new HashMap<>();
    private final List<Map<String, Object>> startups = new ArrayList<>();
    private final Map<String, Map<String, Object>> roles = new HashMap<>();
    private Map<String, Object> notice;
    private boolean paid, down;
    private int sdkVersion = 1, couponSeq, orderSeq;
    private String gameVersion = "0", gameUrl = "";

    private StubServer() throws IOException, InterruptedException {
        random.nextBytes(file);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        // started from a daemon thread, so that its dispatcher thread is a daemon too
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    /** Starts the server once (per class loader) and points Constants.API_BASE_URL at it. */
    public static synchronized StubServer get() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("ad1717.api", instance.baseUrl());
        return instance;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String appKey() {
        return key;
    }

    public String fileUrl() {
        return baseUrl() + "/files/ad_patch_dex.jar";
    }

    public byte[] fileBytes() {
        return file.clone();
    }

    public synchronized String smsCode(String mobile) {
        return sms.get(mobile);
    }

    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** While down, every request is dropped: its connection closes unanswered. */
    public synchronized void setDown(boolean down) {
        this.down = down;
    }

    public synchronized void setIdentity(String username, boolean verified, int loginPopup, int payPopup) {
        Account a = account(username);
        a.verified = verified;
        a.loginPopup = loginPopup;
        a.payPopup = payPopup;
    }

    public synchronized boolean isLive(String token) {
        return tokens.containsKey(token);
    }

    public synchronized String tokenOf(String username) {
        Account a = accounts.get(username);
        return a != null && isLive(a.token) ? a.token : null;
    }

    public synchronized void addCoupon(String username, int money, String title) {
        account(username).coupons.add(map("mc_id", ++couponSeq, "mc_coin_residue", String.valueOf(money),
                "mc_expire_time", String.valueOf(System.currentTimeMillis() / 1000 + 30 * 86400), "coin_type", "common", "title", title));
    }

    public synchronized void setSdkVersion(int version) {
        sdkVersion = version;
    }

    public synchronized void setGameVersion(String version, String url) {
        gameVersion = version;
        gameUrl = url;
    }

    public synchronized void setNotice(String title, String content, long time) {
        notice = map("title", title, "content", content, "create_time", time);
    }

    public synchronized List<Map<String, Object>> startups() {
        return new ArrayList<>(startups);
    }

    public synchronized Map<String, Object> role(String username) {
        return roles.get(username);
    }

    private Account account(String username) {
        Account a = accounts.get(username);
        if (a == null) {
            throw new IllegalArgumentException("no account " + username);
        }
        return a;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            synchronized (this) {
                if (down) {
                    return;
                }
            }
            if (path.equals("files/ad_patch_dex.jar")) {
                send(ex, 200, file);
                return;
            }
            TreeMap<String, Object> req;
            try {
                byte[] body = Base64.getDecoder().decode(ex.getRequestBody().readAllBytes());
                req = json.readValue(aes(Cipher.DECRYPT_MODE, body), TreeMap.class);
            } catch (GeneralSecurityException | IllegalArgumentException | IOException e) {
                send(ex, 400, new byte[0]);
                return;
            }
            Map<String, Object> answer = map("code", 1, "msg", "成功", "time", String.valueOf(System.currentTimeMillis() / 1000));
            try {
                if (!Objects.equals(req.remove("sign"), sign(req))) {
                    throw new No("签名错误");
                }
                Object data = answer(path, req);
                if (data == null) {
                    send(ex, 404, new byte[0]);
                    return;
                }
                answer.put("data", data);
            } catch (No no) {
                answer.put("code", 0);
                answer.put("msg", no.getMessage());
                answer.put("data", "");
            }
            try {
                send(ex, 200, Base64.getEncoder().encode(aes(Cipher.ENCRYPT_MODE, json.writeValueAsBytes(answer))));
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        } finally {
            ex.close();
        }
    }

    /** The data of one endpoint's answer, or null where there is no such endpoint. */
    private synchronized Object answer(String path, Map<String, Object> r) {
        switch (path) {
            case "v1.startup/index.html":
                startups.add(r);
                return map();
            case "v2.check_update/version":
                return map("status", num(r, "num") < sdkVersion, "filename", fileUrl());
            case "v1.check_update/checkClientUpdate.html":
                int version = Integer.parseInt(gameVersion);
                return map("status", num(r, "channel_version") < version, "url", gameUrl, "version", version);
            case "v1.game_notify/index.html":
                if (notice == null) {
                    throw new No("暂无公告");
                }
                return notice;
            case "v1.register/createUsername.html":
                String name;
                do {
                    name = "yk" + digits(8);
                } while (accounts.containsKey(name));
                return map("username", name);
            case "v1.register/index.html":
                return register(r);
            case "v1.login/index.html":
                Account a = accounts.get(str(r, "username"));
                if (a == null || !a.password.equals(str(r, "password"))) {
                    throw new No("用户名或密码错误");
                }
                return session(str(r, "username"), r);
            case "v1.login/checkToken.html":
                user(r);
                return map();
            case "v1.login/logout.html":
                tokens.remove(str(r, "token"));
                return map();
            case "v1.send_sms/index.html":
                if (!str(r, "mobile").matches("1\\d{10}")) {
                    throw new No("手机号码格式错误");
                }
                sms.put(str(r, "mobile"), digits(6));
                return map();
            case "v1.is_identity/isVerified.html":
                return map("isVerified", accounts.get(user(r)).verified ? 1 : 2);
            case "v1.Is_Identity/isLoginPopup.html":
                return map("isLoginPopup", accounts.get(user(r)).loginPopup);
            case "v1.Is_Identity/isPayPopup.html":
                return map("isPayPopup", accounts.get(user(r)).payPopup);
            case "v1.game_pay_type/index.html":
                List<Map<String, Object>> types = new ArrayList<>();
                String[] names = {"ptb", "乐豆", "zfb", "支付宝", "ipaywxpay", "微信支付", "swiftwxpay", "微信支付", "wxpay-h5", "微信H5支付"};
                // the coupon channel only for an account that holds coupons
                boolean coupons = !accounts.get(user(r)).coupons.isEmpty();
                for (int i = coupons ? 0 : 2; i < names.length; i += 2) {
                    types.add(map("id", i / 2 + 1, "paytype", names[i], "payname", names[i + 1]));
                }
                return types;
            case "v1.coin/index.html":
                List<Map<String, Object>> all = accounts.get(user(r)).coupons;
                int from = Math.max(0, Math.min(num(r, "index"), all.size()));
                return map("total", all.size(), "offset", from,
                        "data", new ArrayList<>(all.subList(from, Math.min(from + PAGE, all.size()))));
            case "v1.coin/defaultcoin.html":
                Map<String, Object> best = map();
                for (Map<String, Object> c : accounts.get(user(r)).coupons) {
                    if (best.isEmpty() || money(c) > money(best)) {
                        best = c;
                    }
                }
                return best;
            case "v1.coin/coininstruction.html":
                return map("content", "<html><body><h3>乐豆说明</h3><p>乐豆可抵扣充值金额，1乐豆抵1元，过期作废。</p></body></html>");
            case "v1.pay/index.html":
                return pay(r);
            case "v1.pay/weixinOrderQuery.html":
                if (!orders.containsKey(str(r, "orderid"))) {
                    throw new No("订单不存在");
                }
                return map("status", paid ? "SUCCESS" : "NOTPAY");
            case "v1.role/add.html":
            case "v1.role/update.html":
                roles.put(user(r), r);
                return map();
            default:
                return null;
        }
    }

    private Object register(Map<String, Object> r) {
        String name = str(r, "username"), password = str(r, "password");
        if (name.isEmpty() || password.isEmpty()) {
            throw new No("用户名和密码不能为空");
        }
        if (accounts.containsKey(name)) {
            throw new No("用户名已存在");
        }
        if ("mobile".equals(str(r, "type")) && !str(r, "sms_code").equals(sms.get(name))) {
            throw new No("验证码错误");
        }
        accounts.put(name, new Account(password));
        return session(name, r);
    }

    private Object session(String name, Map<String, Object> r) {
        String token = new BigInteger(128, random).toString(16);
        tokens.put(token, name);
        accounts.get(name).token = token;
        return map("token", token, "username", name, "sub_username", name + "_" + str(r, "gameid"));
    }

    private Object pay(Map<String, Object> r) {
        String user = user(r), type = str(r, "paytype"), id = "SO" + System.currentTimeMillis() + (++orderSeq);
        String channel = type.startsWith("mix-") ? type.substring(4) : type;
        int amount = num(r, "amount");
        Map<String, Object> d = map("orderid", id, "pay_status", paid && channel.equals("ptb") ? 1 : 0);
        switch (channel) {
            case "ptb":
                break;
            case "zfb":
                d.put("alipay_param", "out_trade_no=" + id + "&total_amount=" + amount + "&subject=" + str(r, "productname"));
                break;
            case "ipaywxpay":
                d.put("ipay_param", "mhtOrderNo=" + id + "&mhtOrderAmt=" + amount * 100 + "&mhtOrderName=" + str(r, "productname"));
                break;
            case "swiftwxpay":
                String nonce = digits(16), time = String.valueOf(System.currentTimeMillis() / 1000);
                d.put("swiftpay_param", map("appid", "wx" + str(r, "appid"), "partnerid", str(r, "gameid"),
                        "prepayid", "wx" + id, "noncestr", nonce, "timestamp", time, "package", "Sign=WXPay",
                        "sign", md5(id + nonce + time + key), "orderid", id));
                break;
            case "wxpay-h5":
                d.put("wxpayh5_param", map("mweb_url", baseUrl() + "/wxpay/h5?orderid=" + id, "referer", baseUrl()));
                break;
            default:
                throw new No("不支持的支付方式");
        }
        orders.put(id, user);
        return d;
    }

    /** The account name of the request's live token, or a refusal. */
    private String user(Map<String, Object> r) {
        String user = tokens.get(str(r, "token"));
        if (user == null) {
            throw new No("登录已失效，请重新登录");
        }
        return user;
    }

    /** As RequestSigner: md5 of the lower-cased sorted "key=value" pairs (null as "") and the key. */
    private String sign(TreeMap<String, Object> r) {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, Object> e : r.entrySet()) {
            s.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        return md5(s.append(key).toString().toLowerCase());
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes())));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] aes(int mode, byte[] data) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key.getBytes(), "AES"));
        return c.doFinal(data);
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, body.length == 0 || head ? -1 : body.length);
        if (!head) {
            ex.getResponseBody().write(body);
        }
    }

    private String digits(int n) {
        StringBuilder s = new StringBuilder();
        while (s.length() < n) {
            s.append(random.nextInt(10));
        }
        return s.toString();
    }

    private static String str(Map<String, Object> r, String k) {
        return Objects.toString(r.get(k), "");
    }

    private static int num(Map<String, Object> r, String k) {
        Object v = r.get(k);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    private static int money(Map<String, Object> coupon) {
        return Integer.parseInt((String) coupon.get("mc_coin_residue"));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
