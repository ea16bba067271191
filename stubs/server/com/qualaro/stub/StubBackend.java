/*
 * The backend's replacement (the real one can't be reached here): the JDK's HTTP server on
 * 127.0.0.1 with an in-memory store seeded from seed.json beside this file. It answers the
 * procedures the app posts to wbps.ashx and T9ZxbApp.ashx ({"result":0,"msg":...}, a refusal
 * with a non-zero result), the T9 methods (T9ZxbApp.ashx/<method>, an ApiResult), the SMS code,
 * the file uploads, the avatar form, the version file and the pages the app opens.
 */
package com.qualaro.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubBackend {
    private static final String SAVED = "保存成功";
    private final HttpServer server;
    /** The store: one JSON array a table, as seed.json gives them. */
    public final JSONObject store;
    /** Every procedure call that reached the backend, in order: {method, proc, companyid, pars}. */
    public final List<JSONObject> calls = new CopyOnWriteArrayList<>();
    /** Uploaded files by the path given back to the app. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The last SMS code sent to each phone. */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();

    public StubBackend() throws IOException {
        store = JSON.parseObject(dated(new String(read(StubBackend.class.getResourceAsStream("seed.json")), StandardCharsets.UTF_8)));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public JSONArray table(String name) {
        return store.getJSONArray(name);
    }

    public JSONObject find(String table, String key, Object value) {
        for (Object row : table(table)) {
            if (String.valueOf(value).equals(((JSONObject) row).getString(key))) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    /** The calls of one procedure, newest last. */
    public List<JSONObject> callsOf(String proc) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject call : calls) {
            if (proc.equals(call.getString("proc"))) {
                found.add(call);
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = read(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Map<String, byte[]> parts = multipart(body, type.substring(type.indexOf("boundary=") + 9));
                send(exchange, 200, "application/json", path.endsWith("FileUpLoadApp.ashx") ? upload(parts) : vehicleImage(parts));
            } else if (path.startsWith("/T9ZxbApp.ashx/")) {
                send(exchange, 200, "application/json", t9(path.substring("/T9ZxbApp.ashx/".length()), form(body)));
            } else if (path.endsWith(".ashx")) {
                send(exchange, 200, "application/json", procedure(JSON.parseObject(form(body).get("pars"))));
            } else {
                get(exchange, path.substring(1));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private void get(HttpExchange exchange, String path) throws IOException {
        if (files.containsKey(path)) {
            exchange.sendResponseHeaders(200, files.get(path).length);
            exchange.getResponseBody().write(files.get(path));
            exchange.close();
            return;
        }
        JSONObject version = find("versions", "file", path);
        if (version != null) {
            byte[] apk = new byte[4096];
            byte[] name = ("wbps " + version.getString("verision")).getBytes(StandardCharsets.UTF_8);
            System.arraycopy(name, 0, apk, 0, name.length);
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
            return;
        }
        JSONObject page = find("pages", "path", path);
        if (page != null) {
            send(exchange, 200, "text/html; charset=utf-8", "<html><body><h1>" + page.getString("title") + "</h1><p>" + page.getString("text") + "</p></body></html>");
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    // ---- procedures ----

    synchronized String procedure(JSONObject request) {
        JSONArray pars = request.getJSONArray("pars");
        JSONObject p = pars == null || pars.isEmpty() ? new JSONObject() : pars.getJSONObject(0);
        String proc = request.getString("proc");
        JSONObject call = new JSONObject(true);
        call.put("method", request.getString("method"));
        call.put("proc", proc);
        call.put("companyid", request.getString("companyid"));
        call.put("pars", p);
        calls.add(call);
        if ("Sms".equals(request.getString("method"))) {
            String code = String.format("%04d", new Random().nextInt(10000));
            smsCodes.put(proc, code);
            return ok("发送成功");
        }
        JSONObject user = p.containsKey("userid") ? find("users", "userid", p.getString("userid")) : null;
        switch (proc) {
            case "QSP_GET_LOGIN_APP": {
                JSONObject u = find("users", "usermb", p.getString("usermb"));
                if (u == null || !u.getString("pwd").equals(p.getString("pwd"))) {
                    return refuse("手机号或密码错误");
                }
                return rows(u);
            }
            case "USP_ADD_REGISTER_APP": {
                String code = smsCodes.get(p.getString("usermb"));
                if (code == null || !code.equals(p.getString("msgcode"))) {
                    return refuse("验证码错误");
                }
                JSONObject u = find("users", "usermb", p.getString("usermb"));
                if (u == null) {
                    u = new JSONObject(true);
                    u.put("userid", "D" + (2000 + table("users").size()));
                    u.put("usermb", p.getString("usermb"));
                    u.put("username", p.getString("username"));
                    u.put("usertype", p.getString("usertype"));
                    u.put("checkstate", "0");
                    u.put("istms", false);
                    table("users").add(u);
                }
                u.put("pwd", p.getString("pwd"));
                return ok(SAVED);
            }
            case "USP_UPDATE_PWD_APP":
                if (user == null || !user.getString("pwd").equals(p.getString("pwd"))) {
                    return refuse("原密码错误");
                }
                user.put("pwd", p.getString("newpwd"));
                return ok(SAVED);
            case "USP_UPDATE_VEHICLE_LNGLAT_APP":
            case "USP_UPDATE_LOADSTATE_APP":
            case "USP_UPDATE_CHAUFFERSTATE_APP":
            case "USP_UPDATE_CHAUFFERINFO_EAREA_APP":
                if (user == null) {
                    return refuse("用户不存在");
                }
                for (String key : p.keySet()) {
                    user.put(key, p.get(key));
                }
                return ok(SAVED);
            case "USP_ADD_CHAUFFERINFO_APP_EX": {
                if (user == null) {
                    return refuse("用户不存在");
                }
                for (String key : p.keySet()) {
                    user.put(key, p.get(key));
                }
                user.put("checkstate", "0");
                if ("Query".equals(request.getString("method"))) {
                    String pid = user.getString("imagepid") == null || user.getString("imagepid").isEmpty()
                            ? UUID.randomUUID().toString() : user.getString("imagepid");
                    user.put("imagepid", pid);
                    addImages(pid, p.getString("imagetypeid"), p.getString("imagepath"));
                    return rows(new JSONObject().fluentPut("imagepid", pid));
                }
                return ok(SAVED);
            }
            case "QSP_GET_FETCHCOUNT_SCORE_GLS_APP":
                return rows(find("fetchscore", "userid", p.getString("userid")));
            case "QSP_GET_CHAUFFER_OFF_WORK":
                return rows(find("offwork", "userid", p.getString("userid")));
            case "QSP_GET_VEHICLETYPE":
                return rows(table("vehicletypes"));
            case "QSP_GET_VERISION_APP_Ex":
                return rows(find("versions", "appname", p.getString("appname")));
            case "QSP_GET_TASK_ORDER_APP": {
                List<Object> found = new ArrayList<>();
                boolean finished = "1".equals(p.getString("type"));
                for (Object o : table("orders")) {
                    JSONObject order = (JSONObject) o;
                    boolean done = "4".equals(order.getString("mainstate"));
                    if (order.getString("userid").equals(p.getString("userid")) && done == finished
                            && (!finished || between(order.getString("orderdate"), p.getString("t1"), p.getString("t2")))) {
                        found.add(order);
                    }
                }
                return rows(page(found, p));
            }
            case "QSP_GET_TASK_ORDER_DETAIL_APP":
                return rows(where("details", "mainid", p.getString("mainid")));
            case "QSP_GET_SEARCH_ORDER_APP": {
                String[] fields = {"orderno", "unit", "consignee", "shipper"};
                String field = fields[Integer.parseInt(p.getString("type"))];
                List<Object> found = new ArrayList<>();
                for (Object o : table("details")) {
                    JSONObject d = (JSONObject) o;
                    if (String.valueOf(d.getString(field)).contains(p.getString("content")) && ownedBy(d, p.getString("userid"))) {
                        found.add(d);
                    }
                }
                return rows(page(found, p));
            }
            case "USP_UPDATE_REPORTORDER_APP_Ex":
            case "USP_UPDATE_REPORTORDER_APP_PL": {
                String state = p.getString("reporttypeid").equals("1") ? "6" : p.getString("reporttypeid").equals("3") ? "3" : "4";
                return moveDetails(p, state);
            }
            case "USP_UPDATE_ORDERSIGN_APP":
            case "USP_UPDATE_ORDERSIGN_APP_PL":
                return moveDetails(p, "5");
            case "USP_ADD_accident_APP":
            case "USP_ADD_BAD_APP":
            case "USP_ADD_ERRINFO":
            case "USP_ADD_OpinionInfo":
                table("records").add(call);
                return ok(SAVED);
            case "USP_ADD_VEHICLEIMAGE_APP":
                addImages(p.getString("userid"), p.getString("imagetypeid"), p.getString("imagepath"));
                return ok(SAVED);
            case "USP_ADD_ORDERIMAGE_APP":
                addImages(p.getString("orderinfoid"), "order", p.getString("imagepath"));
                return ok(SAVED);
            case "QSP_GET_IMAGEPATH_BYPID_APP":
                return rows(where("images", "pid", p.getString("pid")));
            case "QSP_GET_ACCOUNT_APP":
                return rows(find("accounts", "userid", p.getString("userid")));
            case "QSP_GET_ACCOUNT_DETAIL_APP": {
                List<Object> found = new ArrayList<>();
                for (Object o : where("balances", "userid", p.getString("userid"))) {
                    // The month comes as yyyyMM or yyyy-MM.
                    String month = String.valueOf(p.getString("yearmonth")).replace("-", "");
                    if (((JSONObject) o).getString("billdate").replace("-", "").startsWith(month)) {
                        found.add(o);
                    }
                }
                return rows(page(found, p));
            }
            case "QSP_GET_Frozeninfo_DETAIL_APP":
                return rows(page(where("frozen", "userid", p.getString("userid")), p));
            case "QSP_GET_withdrawals":
                return rows(page(where("withdrawals", "userid", p.getString("userid")), p));
            case "USP_ADD_withdrawals": {
                JSONObject account = find("accounts", "userid", p.getString("userid"));
                double amount = Double.parseDouble(p.getString("acc"));
                if (account == null || amount <= 0 || amount > account.getDoubleValue("acc")) {
                    return refuse("可提现余额不足");
                }
                account.put("acc", String.format("%.2f", account.getDoubleValue("acc") - amount));
                JSONObject card = find("bankcards", "id", p.getString("bankcardid"));
                JSONObject record = new JSONObject(true);
                record.put("userid", p.getString("userid"));
                record.put("acc", p.getString("acc"));
                record.put("applystate", "0");
                record.put("bankcode", card == null ? "" : card.getString("bankcode"));
                record.put("billdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                table("withdrawals").add(0, record);
                return ok(SAVED);
            }
            case "QSP_GET_BANKCARD_APP":
                return rows(where("bankcards", "userid", p.getString("userid")));
            case "USP_DELETE_BACKAPP":
                return table("bankcards").remove(find("bankcards", "id", p.getString("id"))) ? ok(SAVED) : refuse("银行卡不存在");
            case "USP_ADD_BANKCARD_APP": {
                JSONObject card = new JSONObject(true);
                card.putAll(p);
                card.put("id", "C" + System.nanoTime());
                table("bankcards").add(card);
                return ok(SAVED);
            }
            case "QSP_GET_MsgInfo":
                return rows(page(table("messages"), p));
            case "QSP_GET_NoticeInfo":
                return rows(page(table("notices"), p));
            case "QSP_GET_UNION_COMPANY":
                return rows(where("companies", "userid", p.getString("userid")));
            case "USP_CHANGE_CHAUFFER_DEFAULT_WBPS":
                if (user == null) {
                    return refuse("用户不存在");
                }
                user.put("tmscode", p.getString("companyid"));
                user.put("companyname", p.getString("companyname"));
                user.put("istms", "true".equals(p.getString("istms")) || "1".equals(p.getString("istms")));
                return rows(new JSONObject().fluentPut("num", 1));
            case "USP_driver_ok_detailorder_APP": {
                List<Object> found = new ArrayList<>();
                for (Object o : where("acceptrecords", "userid", p.getString("userid"))) {
                    if (between(((JSONObject) o).getString("qsdate"), p.getString("t1"), p.getString("t2"))) {
                        found.add(o);
                    }
                }
                return rows(found);
            }
            case "QSP_GET_TASK_ACCOUNT_APP": {
                List<Object> found = new ArrayList<>();
                for (Object o : where("capital", "usermb", p.getString("usermb"))) {
                    if (between(((JSONObject) o).getString("qsdate"), p.getString("t1"), p.getString("t2"))) {
                        found.add(o);
                    }
                }
                return rows(found);
            }
            default:
                return refuse("找不到存储过程" + proc);
        }
    }

    /** Moves the detail rows named by orderinfoid (gid, or gid@gid@…) to state, keeping what was sent. */
    private String moveDetails(JSONObject p, String state) {
        int moved = 0;
        for (String gid : p.getString("orderinfoid").split("@")) {
            JSONObject detail = find("details", "gid", gid);
            if (detail == null) {
                continue;
            }
            detail.put("orderstate", state);
            for (String key : new String[]{"qsman", "qsmancode", "imagepath", "outbillno"}) {
                if (p.containsKey(key)) {
                    detail.put(key, p.getString(key));
                }
            }
            JSONObject order = find("orders", "id", detail.getString("mainid"));
            if (order != null) {
                boolean allSigned = true;
                for (Object d : where("details", "mainid", order.getString("id"))) {
                    allSigned &= "5".equals(((JSONObject) d).getString("orderstate"));
                }
                order.put("mainstate", allSigned ? "4" : "3");
            }
            moved++;
        }
        return moved == 0 ? refuse("订单不存在") : ok(SAVED);
    }

    private boolean ownedBy(JSONObject detail, String userid) {
        JSONObject order = find("orders", "id", detail.getString("mainid"));
        return order != null && order.getString("userid").equals(userid);
    }

    private void addImages(String pid, String typeId, String paths) {
        if (paths == null) {
            return;
        }
        String[] list = paths.split("@");
        // Several images come with their types in the same order, one type each.
        String[] types = typeId == null ? new String[]{null} : typeId.split("@");
        for (int i = 0; i < list.length; i++) {
            String path = list[i];
            if (!path.isEmpty()) {
                JSONObject image = new JSONObject(true);
                image.put("pid", pid);
                image.put("gid", UUID.randomUUID().toString());
                image.put("imagetypeid", types[Math.min(i, types.length - 1)]);
                image.put("imagepath", path);
                image.put("uploaddate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                table("images").add(image);
            }
        }
    }

    // ---- T9 methods ----

    synchronized String t9(String method, Map<String, String> p) {
        JSONObject call = new JSONObject(true);
        call.put("proc", method);
        call.put("pars", new JSONObject(new LinkedHashMap<String, Object>(p)));
        calls.add(call);
        JSONObject result = new JSONObject(true);
        result.put("code", 0);
        result.put("description", "");
        result.put("errorMessage", "");
        JSONArray data = new JSONArray();
        switch (method) {
            case "GetCarBillByChauffer": {
                JSONArray open = new JSONArray();
                for (Object o : table("bills")) {
                    JSONObject bill = (JSONObject) o;
                    if (bill.getString("sjid") == null || bill.getString("sjid").isEmpty()) {
                        JSONObject row = (JSONObject) bill.clone();
                        row.put("distinct", String.format("%.1f", km(p.get("Lat"), p.get("Lng"), bill)));
                        open.add(row);
                    }
                }
                data.add(open.toJSONString());
                break;
            }
            case "GetChaufferbill": {
                JSONArray mine = new JSONArray();
                for (Object o : where("bills", "sjid", p.get("sjid"))) {
                    if (between(((JSONObject) o).getString("createdate"), p.get("begindate"), p.get("enddate"))) {
                        mine.add(o);
                    }
                }
                data.add(mine.toJSONString());
                break;
            }
            case "GetChaufferbill_ByNum":
                data.add(new JSONArray(where("bills", "wt_number", p.get("wt_number"))).toJSONString());
                break;
            case "ChaufferCatchOrder": {
                JSONObject bill = find("bills", "wt_number", p.get("wt_number"));
                if (bill == null || (bill.getString("sjid") != null && !bill.getString("sjid").isEmpty())) {
                    result.put("errorMessage", "该运单已被其他司机受理");
                } else {
                    bill.put("sjid", p.get("sjid"));
                    bill.put("vehicleno", p.get("vehicleno"));
                    data.add("{\"code\":1}");
                }
                break;
            }
            default:
                result.put("code", 500);
                result.put("errorMessage", "找不到方法" + method);
        }
        result.put("data", data);
        return result.toJSONString();
    }

    private double km(String lat, String lng, JSONObject bill) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(lat)), la2 = Math.toRadians(bill.getDoubleValue("s_lat"));
            double dLo = Math.toRadians(bill.getDoubleValue("s_lng") - Double.parseDouble(lng));
            double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
            return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- uploads ----

    synchronized String upload(Map<String, byte[]> parts) {
        List<String> paths = new ArrayList<>();
        for (Map.Entry<String, byte[]> part : parts.entrySet()) {
            if (part.getKey().startsWith("image")) {
                String path = "upload/" + UUID.randomUUID() + ".jpg";
                files.put(path, part.getValue());
                paths.add(path);
            }
        }
        JSONObject call = new JSONObject(true);
        call.put("proc", "UploadImage");
        call.put("pars", JSON.parseObject(new String(parts.get("pars"), StandardCharsets.UTF_8)));
        calls.add(call);
        return paths.isEmpty() ? refuse("没有上传的图片") : ok(String.join("@", paths));
    }

    synchronized String vehicleImage(Map<String, byte[]> parts) {
        JSONObject request = JSON.parseObject(new String(parts.get("pars"), StandardCharsets.UTF_8));
        if (parts.containsKey("image")) {
            String path = "head/" + UUID.randomUUID() + ".jpg";
            files.put(path, parts.get("image"));
            request.getJSONArray("pars").getJSONObject(0).put("imagepath", path);
            JSONObject user = find("users", "userid", request.getJSONArray("pars").getJSONObject(0).getString("userid"));
            if (user != null) {
                user.put("headimepath", path);
            }
        }
        return procedure(request);
    }

    // ---- plumbing ----

    private static String ok(String msg) {
        return new JSONObject(true).fluentPut("result", 0).fluentPut("msg", msg).toJSONString();
    }

    private static String refuse(String msg) {
        return new JSONObject(true).fluentPut("result", 1).fluentPut("msg", msg).toJSONString();
    }

    private static String rows(Object rows) {
        JSONArray array = rows instanceof List ? new JSONArray((List<Object>) rows) : new JSONArray();
        if (rows instanceof JSONObject) {
            array.add(rows);
        }
        return ok(array.toJSONString());
    }

    private List<Object> where(String table, String key, String value) {
        List<Object> found = new ArrayList<>();
        for (Object row : table(table)) {
            if (String.valueOf(value).equals(((JSONObject) row).getString(key))) {
                found.add(row);
            }
        }
        return found;
    }

    private static List<Object> page(List<Object> rows, JSONObject p) {
        if (!p.containsKey("PageIndex")) {
            return rows;
        }
        int size = p.getIntValue("PageSize"), index = p.getIntValue("PageIndex");
        int from = Math.min(rows.size(), (index - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static boolean between(String date, String from, String to) {
        if (date == null) {
            return false;
        }
        String d = date.replace('T', ' ');
        return (from == null || from.isEmpty() || d.compareTo(from) >= 0)
                && (to == null || to.isEmpty() || d.compareTo(to.length() == 10 ? to + " 23:59:59" : to) <= 0);
    }

    private static Map<String, String> form(byte[] body) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    /** Dates in the seed are written relative to today: @today, @today-1 (days) and @month (yyyy-MM). */
    private static String dated(String seed) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String result = seed.replace("@month", new SimpleDateFormat("yyyy-MM").format(calendar.getTime()));
        for (int i = 9; i >= 0; i--) {
            Calendar c = (Calendar) calendar.clone();
            c.add(Calendar.DAY_OF_MONTH, -i);
            result = result.replace(i == 0 ? "@today" : "@today-" + i, day.format(c.getTime()));
        }
        return result;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
