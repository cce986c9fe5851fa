/*
 * Stand-in for the app's backend service (<base url>/client/service.json), written for this project:
 * an in-memory server seeded from seed.json that checks SMS codes, sessions and signatures and stores
 * the answers and replies it is sent. It also plays the SMS gateway (codes go to System.out) and
 * serves plain generated images under /img/<width>x<height>.png.
 */
package stubserver;

import com.android.library.tools.Utils.crypto.SignUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class StubServer {
    /** Rows per page of every list. */
    public static final int PAGE_SIZE = 3;
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Map<String, String> LABELS = new HashMap<String, String>();

    static {
        String[] pairs = {"M", "男", "F", "女", "U", "未知", "YEAR", "岁", "MONTH", "个月", "WAIT_SOLVE", "待解决",
                "FINISH", "已结束", "CERTIFIED", "已认证", "WAIT_AUTH", "待认证"};
        for (int i = 0; i < pairs.length; i += 2) {
            LABELS.put(pairs[i], pairs[i + 1]);
        }
    }

    private final HttpServer http;
    private final String baseUrl;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<JsonObject>> data = new HashMap<String, List<JsonObject>>();
    /** smsId -> {cell, code}. */
    private final Map<String, String[]> smsSent = new HashMap<String, String[]>();
    private final Map<String, String> lastCodes = new HashMap<String, String>();
    /** loginKey -> {userId, signKey}. */
    private final Map<String, String[]> sessions = new HashMap<String, String[]>();
    private int nextId = 9001;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        JsonObject seed = JsonParser.parseString(readSeed().replace("${base}", baseUrl)).getAsJsonObject();
        for (String table : new String[]{"doctors", "questions", "answers", "replies", "articles", "messages"}) {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonElement e : seed.getAsJsonArray(table)) {
                rows.add(e.getAsJsonObject());
            }
            data.put(table, rows);
        }
        http.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot start", e);
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server listening on " + server.baseUrl() + "/client/service.json");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to this cell, or null. */
    public synchronized String lastCode(String cell) {
        return lastCodes.get(cell);
    }

    private static String readSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        byte[] bytes = in != null ? readAll(in) : Files.readAllBytes(Paths.get("stubs/stubserver/seed.json"));
        return new String(bytes, UTF8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher image = Pattern.compile("/img/(\\d{1,4})x(\\d{1,4})\\.png").matcher(path);
        byte[] body;
        String type = "application/json;charset=UTF-8";
        int status = 200;
        if (image.matches()) {
            body = image(Integer.parseInt(image.group(1)), Integer.parseInt(image.group(2)));
            type = "image/png";
        } else if ("POST".equals(exchange.getRequestMethod()) && "/client/service.json".equals(path)) {
            Map<String, String> form = new HashMap<String, String>();
            for (String pair : new String(readAll(exchange.getRequestBody()), UTF8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            JsonObject envelope = new JsonObject();
            synchronized (this) {
                envelope.add("response", serve(form));
            }
            System.out.println("[stub] " + form.get("service") + " -> " + envelope.getAsJsonObject("response").get("success"));
            body = gson.toJson(envelope).getBytes(UTF8);
        } else {
            status = 404;
            type = "text/plain";
            body = "not found".getBytes(UTF8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] image(int width, int height) throws IOException {
        BufferedImage img = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xd8e6f0));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(0x0080cb));
        g.drawLine(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private JsonObject serve(Map<String, String> f) {
        String service = f.get("service");
        if ("DOCTOR_LOGIN_SEND_SMS_ACK".equals(service)) {
            return sendSms(f.get("cell"));
        }
        if ("DOCTOR_LOGIN".equals(service)) {
            return login(f);
        }
        String[] session = sessions.get(f.get("loginKey"));
        if (session == null || !session[0].equals(f.get("authedUserId"))) {
            return jumpLogin("USER_NOT_LOGIN", "请先登录");
        }
        if (!SignUtils.sign(session[1], f, "GBK").equals(f.get("sign"))) {
            return jumpLogin("SIGN_ERROR", "签名错误，请重新登录");
        }
        JsonObject doctor = find("doctors", "userId", session[0]);
        String me = session[0];
        if (service == null) {
            service = "";
        }
        switch (service) {
            case "DOCTOR_LOGOUT":
                sessions.remove(f.get("loginKey"));
                return ok();
            case "DOCTOR_INFO_QUERY":
                return withRow(doctorView(doctor), "doctor");
            case "MY_CONSULATION_ROOM_QUERY":
                return consultRoom(doctor);
            case "MY_SUBJECT_QUERY": {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject a : where("articles", "userId", me)) {
                    JsonObject row = pick(a, "id", "title", "summary", "pageView", "gmtCreate");
                    JsonArray images = a.getAsJsonArray("imageLogoUrlList");
                    if (images != null && images.size() > 0) {
                        row.add("imageUrl", images.get(0));
                    }
                    rows.add(row);
                }
                return page(f, rows, "subjectList");
            }
            case "SUBJECT_DEATAIL_QUERY": {
                JsonObject article = find("articles", "id", f.get("subjectId"));
                if (article == null) {
                    return error("SUBJECT_NOT_FOUND", "文章不存在");
                }
                bump(article);
                JsonObject r = ok();
                r.add("subjectDetail", article);
                r.add("doctorClientSimple", doctorView(find("doctors", "userId", article.get("userId").getAsString())));
                return r;
            }
            case "USER_UNREAD_MESSAGE_COUNT_QUERY": {
                int count = 0;
                for (JsonObject m : where("messages", "toUserId", me)) {
                    count += m.get("read").getAsBoolean() ? 0 : 1;
                }
                JsonObject r = ok();
                r.addProperty("count", count);
                return r;
            }
            case "USER_MESSAGE_DETAIL_QUERY":
                return messages(f, me);
            case "MY_ANSWER_QUERY": {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject a : newestFirst(where("answers", "userId", me))) {
                    JsonObject q = find("questions", "id", str(a, "questionId"));
                    JsonObject row = pick(a, "id", "questionId", "gmtCreate");
                    row.add("questionContent", q.get("content"));
                    row.add("questionGmtCreate", q.get("gmtCreate"));
                    row.add("adoptAnswerId", q.get("adoptAnswerId"));
                    row.add("pageView", q.get("pageView"));
                    List<JsonObject> replies = where("replies", "answerId", str(a, "id"));
                    if (!replies.isEmpty()) {
                        row.add("lastReplyUserId", replies.get(replies.size() - 1).get("userId"));
                    }
                    rows.add(row);
                }
                return page(f, rows, "answerDetailList");
            }
            case "UNANSWERED_QUESTION_QUERY":
            case "DOCTOR_UNANSWERED_QUESTION_QUERY": {
                // UNANSWERED: open questions nobody has answered; DOCTOR_UNANSWERED: open questions this doctor has not answered.
                boolean anyone = service.equals("UNANSWERED_QUESTION_QUERY");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject q : newestFirst(where("questions", "status", "WAIT_SOLVE"))) {
                    boolean answered = false;
                    for (JsonObject a : where("answers", "questionId", str(q, "id"))) {
                        answered |= anyone || me.equals(str(a, "userId"));
                    }
                    if (!answered) {
                        rows.add(questionView(q));
                    }
                }
                return page(f, rows, "questionList");
            }
            case "QUESTION_DETAIL_QUERY": {
                JsonObject q = find("questions", "id", f.get("questionId"));
                if (q == null) {
                    return error("QUESTION_NOT_FOUND", "问题不存在");
                }
                bump(q);
                JsonObject r = ok();
                r.add("patientQuestion", questionView(q));
                r.addProperty("answered", answerOf(str(q, "id"), me) != null);
                return r;
            }
            case "ANSWER_QUERY_BY_QUESTION_ID": {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject a : where("answers", "questionId", f.get("questionId"))) {
                    rows.add(answerView(a));
                }
                return page(f, rows, "answerList");
            }
            case "ANSWER_CREATE":
                return createAnswer(f, me);
            case "ANSWER_REPLY_CREATE":
                return createReply(f, me);
            default:
                return error("SERVICE_NOT_FOUND", "未知服务: " + service);
        }
    }

    private JsonObject sendSms(String cell) {
        if (cell == null || !cell.matches("1\\d{10}")) {
            return error("CELL_INVALID", "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String smsId = "SMS" + (nextId++);
        smsSent.put(smsId, new String[]{cell, code});
        lastCodes.put(cell, code);
        System.out.println("SMS code for " + cell + ": " + code + " (smsId " + smsId + ")");
        JsonObject r = ok();
        r.addProperty("smsId", smsId);
        r.addProperty("waitNextPrepareSeconds", 60);
        return r;
    }

    private JsonObject login(Map<String, String> f) {
        String[] sms = smsSent.get(f.get("smsId"));
        if (sms == null || !sms[0].equals(f.get("cell")) || !sms[1].equals(f.get("ackCode"))) {
            return error("ACK_CODE_ERROR", "验证码错误");
        }
        JsonObject doctor = find("doctors", "cell", sms[0]);
        if (doctor == null) {
            return error("DOCTOR_NOT_EXIST", "该手机号未注册医生账号");
        }
        smsSent.remove(f.get("smsId"));
        String loginKey = randomKey();
        String signKey = randomKey();
        sessions.put(loginKey, new String[]{str(doctor, "userId"), signKey});
        JsonObject r = ok();
        r.addProperty("loginKey", loginKey);
        r.addProperty("signKey", signKey);
        r.add("doctor", doctorView(doctor));
        return r;
    }

    private JsonObject consultRoom(JsonObject doctor) {
        Set<String> questions = new HashSet<String>();
        Set<String> patients = new HashSet<String>();
        JsonArray recent = new JsonArray();
        for (JsonObject a : newestFirst(where("answers", "userId", str(doctor, "userId")))) {
            JsonObject q = find("questions", "id", str(a, "questionId"));
            if (questions.add(str(q, "id")) && recent.size() < 3) {
                recent.add(pick(q, "id", "content"));
            }
            patients.add(str(q, "userId"));
        }
        JsonObject r = ok();
        r.addProperty("consultCount", questions.size());
        r.addProperty("servicePatientsCount", patients.size());
        r.addProperty("income", new BigDecimal(str(doctor, "income")));
        r.add("questionContentList", recent);
        return r;
    }

    private JsonObject messages(Map<String, String> f, String me) {
        List<JsonObject> mine = newestFirst(where("messages", "toUserId", me));
        JsonObject r = page(f, mine, "messages");
        JsonArray shown = new JsonArray();
        JsonObject keys = new JsonObject();
        for (JsonElement e : r.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            m.addProperty("read", true);
            shown.add(pick(m, "id", "msgType", "msgSubType", "gmtCreate"));
            JsonObject q = find("questions", "id", str(m, "questionId"));
            if (q != null) {
                JsonObject key = new JsonObject();
                key.add("questionId", q.get("id"));
                key.addProperty("sex", LABELS.get(str(q, "sex")));
                key.addProperty("age", q.get("ageValue").getAsInt() + LABELS.get(str(q, "ageType")));
                key.add("patientUserName", q.get("userName"));
                keys.add(str(m, "id"), key);
            }
        }
        r.add("messages", shown);
        r.add("messageParameterMap", keys);
        return r;
    }

    private JsonObject createAnswer(Map<String, String> f, String me) {
        JsonObject q = find("questions", "id", f.get("questionId"));
        String content = f.get("content");
        if (q == null) {
            return error("QUESTION_NOT_FOUND", "问题不存在");
        }
        if (content == null || content.trim().isEmpty()) {
            return error("CONTENT_REQUIRED", "请输入内容");
        }
        if (!"WAIT_SOLVE".equals(str(q, "status"))) {
            return error("QUESTION_FINISHED", "问题已结束");
        }
        if (answerOf(str(q, "id"), me) != null) {
            return error("ANSWER_EXISTS", "您已回答过该问题");
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", String.valueOf(nextId++));
        a.add("questionId", q.get("id"));
        a.addProperty("userId", me);
        a.addProperty("content", content);
        a.addProperty("gmtCreate", now());
        data.get("answers").add(a);
        return withRow(answerView(a), "answer");
    }

    private JsonObject createReply(Map<String, String> f, String me) {
        JsonObject a = find("answers", "id", f.get("answerId"));
        String content = f.get("content");
        if (a == null) {
            return error("ANSWER_NOT_FOUND", "回答不存在");
        }
        if (content == null || content.trim().isEmpty()) {
            return error("CONTENT_REQUIRED", "请输入内容");
        }
        if (!me.equals(str(a, "userId"))) {
            return error("ANSWER_NOT_OWNED", "只能回复自己回答下的追问");
        }
        String replyId = f.get("replyId");
        if (replyId != null && !replyId.isEmpty() && !str(a, "id").equals(str(find("replies", "id", replyId), "answerId"))) {
            return error("REPLY_NOT_FOUND", "追问不存在");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", String.valueOf(nextId++));
        reply.add("answerId", a.get("id"));
        reply.addProperty("userId", me);
        reply.addProperty("content", content);
        reply.addProperty("gmtCreate", now());
        data.get("replies").add(reply);
        return withRow(reply, "answerReply");
    }

    /** The row's fields at the top of the answer (for a bean of the row's type) and once more under name. */
    private JsonObject withRow(JsonObject row, String name) {
        JsonObject r = ok();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            r.add(e.getKey(), e.getValue());
        }
        r.add(name, row);
        return r;
    }

    private JsonObject doctorView(JsonObject d) {
        JsonObject v = pick(d, "id", "userId", "name", "userLogoUrl", "clinicalTitleName", "hospitalName", "departmentLevelAndName");
        v.add("authStatus", label(str(d, "authStatus")));
        return v;
    }

    private JsonObject questionView(JsonObject q) {
        JsonObject v = q.deepCopy();
        for (String field : new String[]{"sex", "ageType", "status"}) {
            v.add(field, label(str(q, field)));
        }
        v.addProperty("answerCount", where("answers", "questionId", str(q, "id")).size());
        return v;
    }

    private JsonObject answerView(JsonObject a) {
        JsonObject v = a.deepCopy();
        JsonObject d = find("doctors", "userId", str(a, "userId"));
        if (d != null) {
            v.add("doctorName", d.get("name"));
            v.add("userLogoUrl", d.get("userLogoUrl"));
            v.add("clinicalTitleName", d.get("clinicalTitleName"));
        }
        JsonArray replies = new JsonArray();
        for (JsonObject reply : where("replies", "answerId", str(a, "id"))) {
            replies.add(reply);
        }
        v.add("answerReplyList", replies);
        return v;
    }

    private JsonObject answerOf(String questionId, String userId) {
        for (JsonObject a : where("answers", "questionId", questionId)) {
            if (userId.equals(str(a, "userId"))) {
                return a;
            }
        }
        return null;
    }

    /** One page (currentPage counts from 1) of rows under listName, with the paginator. */
    private JsonObject page(Map<String, String> f, List<JsonObject> rows, String listName) {
        int current = 1;
        try {
            current = Math.max(1, Integer.parseInt(f.get("currentPage")));
        } catch (NumberFormatException e) {
            // no or bad page: the first one
        }
        JsonArray list = new JsonArray();
        for (int i = (current - 1) * PAGE_SIZE; i < Math.min(rows.size(), current * PAGE_SIZE); i++) {
            list.add(rows.get(i));
        }
        JsonObject paginator = new JsonObject();
        paginator.addProperty("currentPage", current);
        paginator.addProperty("items", rows.size());
        paginator.addProperty("pages", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonObject r = ok();
        r.add(listName, list);
        r.add("paginator", paginator);
        return r;
    }

    private List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject row : data.get(table)) {
            if (value != null && value.equals(str(row, field))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort((a, b) -> str(b, "gmtCreate").compareTo(str(a, "gmtCreate")));
        return rows;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject pick(JsonObject o, String... fields) {
        JsonObject v = new JsonObject();
        for (String field : fields) {
            if (o.has(field)) {
                v.add(field, o.get(field));
            }
        }
        return v;
    }

    private static void bump(JsonObject row) {
        row.addProperty("pageView", row.get("pageView").getAsLong() + 1);
    }

    private static JsonObject label(String name) {
        JsonObject v = new JsonObject();
        v.addProperty("name", name);
        v.addProperty("message", LABELS.get(name));
        return v;
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        return r;
    }

    private static JsonObject error(String name, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        JsonObject error = new JsonObject();
        error.addProperty("name", name);
        error.addProperty("message", message);
        r.add("error", error);
        return r;
    }

    private static JsonObject jumpLogin(String name, String message) {
        JsonObject r = error(name, message);
        r.addProperty("jumpLogin", true);
        return r;
    }

    private String randomKey() {
        return String.format("%032x", new BigInteger(128, random));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
