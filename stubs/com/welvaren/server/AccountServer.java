// Stand-in for the Welvaren account server (a sign-in service): a small HTTP server on a loopback
// port, with its accounts in memory. It answers each request the SDK's login code sends from that
// request, in the JSON the SDK reads: {"code": n, "result": ...}.
package com.welvaren.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AccountServer implements HttpHandler {

    /** Wrong passwords for a name after which a captcha is asked. */
    public static final int CAPTCHA_AFTER = 3;
    static final int CAPTCHA_CODE = 1010;

    private final HttpServer http;
    private final long sessionMillis;
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, Account> guests = new HashMap<String, Account>();
    private final Map<String, Account> tokens = new HashMap<String, Account>();
    private final Map<String, String> twitterClients = new HashMap<String, String>();
    private final Map<String, String> twitterVerifiers = new HashMap<String, String>();
    private int lastUid = 1000;

    static class Account {
        String uid;
        String name;
        String password;
        boolean temp;
        Account boundTo;
        int wrongPasswords;
        String captcha;
        long sessionEnd;
    }

    /**
     * Listens on 127.0.0.1 at port (0 for a free one); a login's token stays live for
     * sessionMillis, and afterwards only a token login renews it.
     */
    public AccountServer(int port, long sessionMillis) throws IOException {
        this.sessionMillis = sessionMillis;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String path = ex.getRequestURI().getPath().substring(1);
        Object reply;
        synchronized (this) {
            reply = answer(path, p);
        }
        if (reply instanceof Integer) {
            if ((Integer) reply == 302) {
                ex.getResponseHeaders().set("Location", p.get("location"));
            }
            ex.sendResponseHeaders((Integer) reply, -1);
        } else {
            byte[] body = reply.toString().getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", path.startsWith("user/ucenter")
                    ? "text/html; charset=UTF-8" : "application/json; charset=UTF-8");
            ex.sendResponseHeaders(200, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
        ex.close();
    }

    private Object answer(String path, Map<String, String> p) {
        String name = p.get("user_name");
        String token = p.get("oauth_token");
        Account byToken = token == null ? null : tokens.get(token);
        if (path.equals("user/login/check")) {
            return byToken != null && live(byToken) ? reply(1, "") : reply(0, "token not live");
        } else if (path.equals("user/login")) {
            Account a = name == null ? null : accounts.get(name);
            if (a == null) {
                return reply(1003, "account not found");
            }
            if (a.wrongPasswords >= CAPTCHA_AFTER && (a.captcha == null || !a.captcha.equals(p.get("captcha")))) {
                a.captcha = UUID.randomUUID().toString().substring(0, 4).toUpperCase();
                return reply(CAPTCHA_CODE, a.captcha);
            }
            if (!a.password.equals(p.get("password"))) {
                a.wrongPasswords++;
                a.captcha = null;
                return reply(1002, "wrong password");
            }
            a.wrongPasswords = 0;
            return bindAndLogin(a, p, false);
        } else if (path.equals("user/register")) {
            if (name == null || name.isEmpty() || p.get("password") == null || p.get("password").isEmpty()) {
                return reply(1005, "name and password needed");
            }
            if (accounts.containsKey(name)) {
                return reply(1004, "name taken");
            }
            Account a = newAccount(name, false);
            a.password = p.get("password");
            return bindAndLogin(a, p, true);
        } else if (path.equals("user/auto_login")) {
            if (byToken == null || !byToken.uid.equals(p.get("uid"))) {
                return reply(1003, "please log in again");
            }
            return live(byToken) ? login(byToken, token, false) : reply(1001, "session ended");
        } else if (path.equals("user/token_login")) {
            if (byToken == null) {
                return reply(1003, "please log in again");
            }
            tokens.remove(token);
            return login(byToken, null, false);
        } else if (path.equals("user/guest/login")) {
            String device = p.get("device_id");
            if (device == null || device.isEmpty()) {
                return reply(2002, "no device id");
            }
            Account g = guests.get(device);
            if (g != null && g.boundTo != null) {
                return reply(2004, "this guest is bound to " + g.boundTo.name);
            }
            boolean created = g == null;
            if (created) {
                g = newAccount("guest_" + (lastUid + 1), true);
                guests.put(device, g);
            }
            return login(g, null, created);
        } else if (path.equals("user/mail/send_code")) {
            if (token != null && (byToken == null || !live(byToken))) {
                return "token_expired";
            }
            String account = p.get("account");
            return account != null && accounts.containsKey(account)
                    ? reply(0, "mail sent") : reply(1003, "account not found");
        } else if (path.equals("user/twitter/initiate_login_with_twitter")) {
            String requestToken = UUID.randomUUID().toString();
            twitterClients.put(requestToken, String.valueOf(p.get("client_id")));
            return reply(0, baseUrl() + "user/twitter/authorize?oauth_token=" + requestToken);
        } else if (path.equals("user/twitter/authorize")) {
            String client = token == null ? null : twitterClients.get(token);
            if (client == null) {
                return 404;
            }
            String verifier = UUID.randomUUID().toString();
            twitterVerifiers.put(token, verifier);
            p.put("location", "welvaren" + client + "://twitter?oauth_token=" + token + "&oauth_verifier=" + verifier);
            return 302;
        } else if (path.equals("user/twitter/login")) {
            String verifier = token == null ? null : twitterVerifiers.remove(token);
            if (verifier == null || !verifier.equals(p.get("oauth_verifier"))) {
                return reply(1003, "twitter sign-in refused");
            }
            twitterClients.remove(token);
            return login(newAccount("twitter_" + (lastUid + 1), false), null, true);
        } else if (path.equals("user/ucenter/find_by_email")) {
            return "<html><body><form method=\"post\" action=\"../mail/send_code\">"
                    + "<input name=\"account\"><button>Send</button></form></body></html>";
        }
        return 404;
    }

    /** With need_bind, the guest of game_bind_suid is bound to the account. */
    private Object bindAndLogin(Account a, Map<String, String> p, boolean created) {
        if ("1".equals(p.get("need_bind"))) {
            Account guest = null;
            for (Account g : guests.values()) {
                if (("s" + g.uid).equals(p.get("game_bind_suid"))) {
                    guest = g;
                }
            }
            if (guest == null || guest.boundTo != null) {
                return reply(1006, "no guest to bind");
            }
            guest.boundTo = a;
        }
        if (created) {
            accounts.put(a.name, a);
        }
        return login(a, null, created);
    }

    private Account newAccount(String name, boolean temp) {
        Account a = new Account();
        a.uid = String.valueOf(++lastUid);
        a.name = name;
        a.temp = temp;
        return a;
    }

    private boolean live(Account a) {
        return System.currentTimeMillis() < a.sessionEnd;
    }

    /** Answers the account; a null token gets a new one and a new session. */
    private String login(Account a, String token, boolean created) {
        if (token == null) {
            token = UUID.randomUUID().toString();
            tokens.put(token, a);
            a.sessionEnd = System.currentTimeMillis() + sessionMillis;
        }
        JSONObject user = new JSONObject();
        try {
            user.put("uid", a.uid);
            user.put("suid", "s" + a.uid);
            user.put("user_name", a.name);
            user.put("token", token);
            user.put("is_new_user", created ? "1" : "0");
            user.put("is_temp", a.temp ? 1 : 0);
            return new JSONObject().put("code", 0).put("result", user).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String reply(int code, String result) {
        try {
            return new JSONObject().put("code", code).put("result", result).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        String query = ex.getRequestURI().getRawQuery();
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        for (String part : new String[]{query, body.toString("UTF-8")}) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            for (String pair : part.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return p;
    }
}
