/*
 * Stand-in for the app's backend and its payment gateway, which cannot be reached from here.
 * A small HTTP server on this machine that answers every call of network.HttpApi and
 * data.http.PaymentApi from its data file (stubs/backend/data.json) and what the requests bring:
 * subscriptions per device token (header Device-Token), search by plate and document, the fines of
 * the subscribed vehicles, camera devices, one fine by camera and time, receipts as PNG, and the
 * gateway's steps (page, types, pay with a 3-DS page, result, Google Pay; header API-Session-Id).
 *
 * Run: java -cp gson.jar stubs/backend/java/vfx/backend/Backend.java [port] [data.json]
 */
package vfx.backend;

import com.google.gson.Gson;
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
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class Backend {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final int COMMISSION_PERCENT = 2;

    private final JsonObject data;
    private final HttpServer server;
    private final Map<String, Set<Integer>> subscriptions = new ConcurrentHashMap<>();
    private final Set<Integer> paidHere = ConcurrentHashMap.newKeySet();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    /** One payment in progress at the gateway. */
    private static final class Order {
        final int resolutionId;
        final String sessionId = UUID.randomUUID().toString();
        final String confirmCode = UUID.randomUUID().toString().substring(0, 8);
        boolean pageRead;

        Order(int resolutionId) {
            this.resolutionId = resolutionId;
        }
    }

    public Backend(int port, Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
    }

    public Backend start() {
        server.start();
        return this;
    }

    /** Forgets the subscriptions, payments and orders made so far. */
    public void reset() {
        subscriptions.clear();
        paidHere.clear();
        orders.clear();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address the app is pointed at, with the trailing slash Retrofit wants. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path file = Path.of(args.length > 1 ? args[1] : "stubs/backend/data.json");
        Backend backend = new Backend(port, file).start();
        System.out.println("backend stand-in on " + backend.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            Map<String, String> query = query(uri.getRawQuery());
            String token = exchange.getRequestHeaders().getFirst("Device-Token");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject json = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            if (path.startsWith("/api/") && (token == null || token.isEmpty())) {
                error(exchange, 401, "No device token");
                return;
            }
            switch (path) {
                case "/api/resolutions": send(exchange, 200, allResolutions(token, query.get("startDate"))); break;
                case "/api/subscriptions": send(exchange, 200, subscriptionsOf(token)); break;
                case "/api/resolutions/search": search(exchange, token, json); break;
                case "/api/unsubscribe": unsubscribe(exchange, token, json); break;
                case "/api/token": changeToken(exchange, token, json); break;
                case "/api/devices": send(exchange, 200, ok().add("devices", data.get("devices")).json); break;
                case "/api/resolution": byCamera(exchange, query); break;
                case "/api/paycheck": payCheck(exchange, Integer.parseInt(query.getOrDefault("olk", "0"))); break;
                case "/api/pay/resolution": payResolution(exchange, json); break;
                case "/pay/page": payPage(exchange, query.get("order")); break;
                case "/pay/step": payStep(exchange, json); break;
                case "/pay/3ds": threeDsPage(exchange, query.get("cid")); break;
                default:
                    if (path.startsWith("/media/") || path.startsWith("/i/root/img/vehicle-brand/")) {
                        media(exchange, path.substring(path.lastIndexOf('/') + 1));
                    } else if (path.startsWith("/main/payment_mobile")) {
                        sendText(exchange, "text/html", "<html><body>Payment done</body></html>");
                    } else {
                        error(exchange, 404, "Unknown path " + path);
                    }
            }
        } catch (RuntimeException e) {
            error(exchange, 400, "Bad request: " + e.getMessage());
        } finally {
            exchange.close();
        }
    }

    // --- the app's backend ---

    private JsonObject allResolutions(String token, String startDate) {
        LocalDate from = startDate == null || startDate.isEmpty() ? LocalDate.MIN : LocalDate.parse(startDate);
        JsonArray list = new JsonArray();
        Set<Integer> vehicles = subscriptions.getOrDefault(token, Set.of());
        for (JsonElement v : data.getAsJsonArray("vehicles")) {
            JsonObject vehicle = v.getAsJsonObject();
            if (!vehicles.contains(vehicle.get("id").getAsInt())) continue;
            for (JsonObject r : resolutionsOf(vehicle)) {
                if (!LocalDate.parse(r.get("violationDate").getAsString().substring(0, 10)).isBefore(from)) list.add(r);
            }
        }
        return ok().add("resolutions", list).json;
    }

    private JsonObject subscriptionsOf(String token) {
        JsonArray list = new JsonArray();
        for (int id : subscriptions.getOrDefault(token, Set.of())) {
            list.add(subscription(vehicle(id), true));
        }
        return ok().add("subscriptions", list).json;
    }

    private void search(HttpExchange exchange, String token, JsonObject request) throws IOException {
        String plate = text(request, "vehiclePlate");
        String document = text(request, "document");
        if (plate.isEmpty() || document.isEmpty()) {
            error(exchange, 400, "Plate and document are required");
            return;
        }
        JsonObject vehicle = null;
        for (JsonElement v : data.getAsJsonArray("vehicles")) {
            JsonObject o = v.getAsJsonObject();
            if (o.get("vehiclePlate").getAsString().equalsIgnoreCase(plate)
                    && o.get("document").getAsString().equalsIgnoreCase(document)) {
                vehicle = o;
            }
        }
        if (vehicle == null) {
            send(exchange, 200, result(1, "No vehicle with plate " + plate + " and document " + document).json);
            return;
        }
        boolean persistent = !request.has("savePersistent") || request.get("savePersistent").getAsBoolean();
        if (persistent) {
            subscriptions.computeIfAbsent(token, t -> new LinkedHashSet<>()).add(vehicle.get("id").getAsInt());
        }
        JsonArray list = new JsonArray();
        resolutionsOf(vehicle).forEach(list::add);
        send(exchange, 200, ok().add("vehicleBrand", vehicle.get("vehicleBrand"))
                .add("resolutions", list).add("subscription", subscription(vehicle, persistent)).json);
    }

    private void unsubscribe(HttpExchange exchange, String token, JsonObject request) throws IOException {
        Set<Integer> vehicles = subscriptions.getOrDefault(token, new HashSet<>());
        int id = request.has("id") ? request.get("id").getAsInt() : -1;
        JsonObject vehicle = vehicle(id);
        if (vehicle == null || !vehicles.remove(id)
                || !vehicle.get("vehiclePlate").getAsString().equalsIgnoreCase(text(request, "vehiclePlate"))) {
            error(exchange, 404, "This vehicle is not subscribed");
            return;
        }
        send(exchange, 200, ok().json);
    }

    private void changeToken(HttpExchange exchange, String token, JsonObject request) throws IOException {
        String newToken = text(request, "newDeviceToken");
        if (newToken.isEmpty()) {
            error(exchange, 400, "No new token");
            return;
        }
        Set<Integer> moved = subscriptions.remove(token);
        if (moved != null) subscriptions.computeIfAbsent(newToken, t -> new LinkedHashSet<>()).addAll(moved);
        send(exchange, 200, ok().json);
    }

    private void byCamera(HttpExchange exchange, Map<String, String> query) throws IOException {
        int camera = Integer.parseInt(query.getOrDefault("cameraId", "0"));
        LocalDateTime start = LocalDateTime.parse(query.get("start"), DATE_TIME);
        LocalDateTime end = LocalDateTime.parse(query.get("end"), DATE_TIME);
        for (JsonElement v : data.getAsJsonArray("vehicles")) {
            for (JsonObject r : resolutionsOf(v.getAsJsonObject())) {
                LocalDateTime at = LocalDateTime.parse(r.get("violationDate").getAsString(), DATE_TIME);
                if (r.get("cameraId").getAsInt() == camera && !at.isBefore(start) && !at.isAfter(end)) {
                    send(exchange, 200, ok().add("resolution", r).json);
                    return;
                }
            }
        }
        send(exchange, 200, result(2, "No fine from camera " + camera + " in that time").json);
    }

    private void payCheck(HttpExchange exchange, int id) throws IOException {
        JsonObject fine = resolution(id);
        if (fine == null || !fine.get("isPaid").getAsBoolean()) {
            send(exchange, 200, result(3, "No receipt: fine " + id + " is not paid").json);
            return;
        }
        String text = "Receipt " + fine.get("series").getAsString() + " " + fine.get("num").getAsString()
                + "  " + money(fine.get("payAmount").getAsInt()) + " UAH";
        JsonObject png = new JsonObject();
        png.addProperty("png", Base64.getEncoder().encodeToString(image(text, 360, 200)));
        send(exchange, 200, ok().add("payResult", png).json);
    }

    // --- the payment gateway ---

    private void payResolution(HttpExchange exchange, JsonObject request) throws IOException {
        JsonObject fine = null;
        for (JsonElement v : data.getAsJsonArray("resolutions")) {
            JsonObject r = v.getAsJsonObject();
            if (r.get("series").getAsString().equals(text(request, "resolutionSeries"))
                    && r.get("num").getAsString().equals(text(request, "resolutionNum"))) {
                fine = resolution(r.get("id").getAsInt());
            }
        }
        if (fine == null || fine.get("isPaid").getAsBoolean()) {
            send(exchange, 200, result(4, fine == null ? "No such fine" : "The fine is already paid").json);
            return;
        }
        String orderId = UUID.randomUUID().toString();
        orders.put(orderId, new Order(fine.get("id").getAsInt()));
        JsonObject answer = ok().json;
        answer.addProperty("url", baseUrl(exchange) + "pay/page?order=" + orderId);
        send(exchange, 200, answer);
    }

    private void payPage(HttpExchange exchange, String orderId) throws IOException {
        Order order = orderId == null ? null : orders.get(orderId);
        if (order == null) {
            sendGateway(exchange, 404, gateway(5, "Unknown order"), null);
            return;
        }
        order.pageRead = true;
        JsonObject answer = gateway(0, null);
        answer.addProperty("cid", orderId);
        answer.addProperty("url", baseUrl(exchange) + "pay/step");
        sendGateway(exchange, 200, answer, order.sessionId);
    }

    private void payStep(HttpExchange exchange, JsonObject request) throws IOException {
        String cid = text(request, "cid");
        Order order = orders.get(cid);
        String session = exchange.getRequestHeaders().getFirst("API-Session-Id");
        if (order == null || !order.pageRead || !order.sessionId.equals(session)) {
            sendGateway(exchange, 200, gateway(6, "Unknown payment session"), null);
            return;
        }
        JsonObject fine = resolution(order.resolutionId);
        int amount = fine.get("payAmount").getAsInt();
        JsonObject stepData = request.has("data") ? request.getAsJsonObject("data") : new JsonObject();
        switch (text(request, "type")) {
            case "types": {
                JsonObject f = new JsonObject();
                f.addProperty("description", "Fine " + fine.get("series").getAsString() + " " + fine.get("num").getAsString());
                JsonObject descr = new JsonObject();
                descr.addProperty("amount", amount);
                f.add("descr_params", descr);
                JsonObject all = new JsonObject();
                all.addProperty("all", amount + amount * COMMISSION_PERCENT / 100);
                JsonObject card = new JsonObject();
                card.add("commissions", all);
                JsonObject gpayParams = new JsonObject();
                gpayParams.addProperty("gateway", "localgateway");
                gpayParams.addProperty("gatewayMerchantId", "merchant-" + order.resolutionId);
                JsonObject gpay = new JsonObject();
                gpay.add("params", gpayParams);
                JsonObject types = new JsonObject();
                types.add("1", card);
                types.add("10", gpay);
                f.add("types_params", types);
                JsonObject answer = gateway(0, null);
                JsonObject d = new JsonObject();
                d.add("f", f);
                answer.add("data", d);
                sendGateway(exchange, 200, answer, null);
                return;
            }
            case "pay": {
                if ("10".equals(text(stepData, "type_id"))) {
                    JsonObject gpay = stepData.has("gpay") ? stepData.getAsJsonObject("gpay") : new JsonObject();
                    // Any non-empty paymentToken is taken as a finished payment, and the token is
                    // never decrypted or charged. In the real Google Pay flow, the gateway uses
                    // that token to charge the card and can refuse it.
                    if (text(gpay, "paymentToken").isEmpty()) {
                        sendGateway(exchange, 200, gateway(7, "No Google Pay token"), null);
                        return;
                    }
                    sendGateway(exchange, 200, finished(exchange, order, cid), null);
                    return;
                }
                String number = text(stepData, "cnum").replace(" ", "");
                // The card is judged only by the Luhn sum of its 13 to 19 digits and a CVV2 of at
                // least three characters, and no bank is asked, so any such number goes on to the
                // 3-DS page. For example, a 16-digit number whose Luhn sum comes to 30 passes. A
                // real gateway has the card's issuer authorize the charge and can decline a card
                // that passes Luhn.
                if (!luhn(number) || text(stepData, "cvv2").length() < 3) {
                    sendGateway(exchange, 200, gateway(8, "The card was declined"), null);
                    return;
                }
                sendGateway(exchange, 200, redirect(1000, baseUrl(exchange) + "pay/3ds?cid=" + cid), null);
                return;
            }
            case "result": {
                if (!order.confirmCode.equals(text(stepData, "code"))) {
                    sendGateway(exchange, 200, gateway(9, "Card verification failed"), null);
                    return;
                }
                sendGateway(exchange, 200, finished(exchange, order, cid), null);
                return;
            }
            default:
                sendGateway(exchange, 200, gateway(10, "Unknown step"), null);
        }
    }

    /** Marks the fine paid here and answers 1001 with the gateway's own "payment done" page. */
    private JsonObject finished(HttpExchange exchange, Order order, String cid) {
        paidHere.add(order.resolutionId);
        return redirect(1001, baseUrl(exchange) + "main/payment_mobile?cid=" + cid);
    }

    /** A gateway answer that sends the app's web view to [url] with a GET. */
    private static JsonObject redirect(int code, String url) {
        JsonObject redirect = new JsonObject();
        redirect.addProperty("url", url);
        redirect.addProperty("method", "get");
        redirect.add("data", new JsonObject());
        JsonObject answer = gateway(code, null);
        answer.add("redirect", redirect);
        return answer;
    }

    /** The bank's 3-DS page: its confirmation goes to a URL holding "result" and the code. */
    private void threeDsPage(HttpExchange exchange, String cid) throws IOException {
        Order order = cid == null ? null : orders.get(cid);
        if (order == null) {
            error(exchange, 404, "Unknown payment");
            return;
        }
        String next = baseUrl(exchange) + "pay/result/" + order.confirmCode;
        sendText(exchange, "text/html", "<html><head><meta http-equiv=\"refresh\" content=\"1;url=" + next
                + "\"></head><body><p>3-D Secure check</p><a id=\"confirm\" href=\"" + next + "\">Confirm</a></body></html>");
    }

    // --- data ---

    private JsonObject vehicle(int id) {
        for (JsonElement v : data.getAsJsonArray("vehicles")) {
            if (v.getAsJsonObject().get("id").getAsInt() == id) return v.getAsJsonObject();
        }
        return null;
    }

    private JsonObject resolution(int id) {
        for (JsonElement v : data.getAsJsonArray("vehicles")) {
            for (JsonObject r : resolutionsOf(v.getAsJsonObject())) {
                if (r.get("id").getAsInt() == id) return r;
            }
        }
        return null;
    }

    private Iterable<JsonObject> resolutionsOf(JsonObject vehicle) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("resolutions")) {
            JsonObject source = e.getAsJsonObject();
            if (!source.get("vehiclePlate").getAsString().equals(vehicle.get("vehiclePlate").getAsString())) continue;
            list.add(fine(source, vehicle));
        }
        return list;
    }

    /** A fine as the app reads it; its dates are counted back from today. */
    private JsonObject fine(JsonObject source, JsonObject vehicle) {
        int id = source.get("id").getAsInt();
        boolean paidHereNow = paidHere.contains(id);
        boolean paid = paidHereNow || (source.has("isPaid") && source.get("isPaid").getAsBoolean());
        LocalDateTime at = LocalDate.now().minusDays(source.get("daysAgo").getAsInt()).atTime(9 + id % 9, id % 60, 0);
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("amount", source.get("amount").getAsInt());
        r.addProperty("payAmount", source.get("payAmount").getAsInt());
        r.addProperty("isPaid", paid);
        r.addProperty("isPaidHere", paidHereNow);
        r.addProperty("payState", paid ? 1 : source.get("payState").getAsInt());
        if (!paid && source.has("payStateDaysLeft")) r.add("payStateDaysLeft", source.get("payStateDaysLeft"));
        for (String key : new String[]{"latitude", "longitude", "num", "series", "type", "points", "cameraId",
                "violationText", "vehiclePlate"}) {
            r.add(key, source.get(key));
        }
        r.addProperty("vehicleBrand", vehicle.get("vehicleBrand").getAsString());
        r.addProperty("vehicleModel", vehicle.get("vehicleModel").getAsString());
        r.addProperty("violationDate", at.format(DATE_TIME));
        r.addProperty("resolutionDate", at.plusDays(2).format(DATE_TIME));
        r.addProperty("urlAccessCode", Integer.toHexString(id * 7919));
        JsonArray media = new JsonArray();
        for (JsonElement m : source.getAsJsonArray("media")) {
            JsonObject item = new JsonObject();
            item.add("type", m.getAsJsonObject().get("type"));
            item.addProperty("url", url() + "media/" + m.getAsJsonObject().get("file").getAsString());
            media.add(item);
        }
        r.add("media", media);
        return r;
    }

    private JsonObject subscription(JsonObject vehicle, boolean persistent) {
        JsonObject s = new JsonObject();
        s.add("id", vehicle.get("id"));
        s.add("vehiclePlate", vehicle.get("vehiclePlate"));
        s.add("document", vehicle.get("document"));
        s.add("vehicleBrand", vehicle.get("vehicleBrand"));
        s.addProperty("isSuccess", true);
        s.addProperty("isPersistent", persistent);
        return s;
    }

    // --- helpers ---

    private static final class Answer {
        final JsonObject json = new JsonObject();

        Answer add(String key, JsonElement value) {
            json.add(key, value);
            return this;
        }
    }

    private static Answer result(int code, String text) {
        Answer a = new Answer();
        a.json.addProperty("resultCode", code);
        a.json.addProperty("errorText", text);
        return a;
    }

    private static Answer ok() {
        return result(0, "");
    }

    private static JsonObject gateway(int code, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        JsonArray errors = new JsonArray();
        if (error != null) errors.add(error);
        o.add("error", errors);
        return o;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean luhn(String number) {
        if (!number.matches("\\d{13,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static String money(int minor) {
        return (minor / 100) + "." + String.format("%02d", minor % 100);
    }

    private static String baseUrl(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** A picture with the given text, drawn here: media, brand icons and receipts. */
    private static byte[] image(String text, int width, int height) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x1E5AA8 + Math.abs(text.hashCode() % 0x400000)));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.drawString(text, 12, height / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private void media(HttpExchange exchange, String name) throws IOException {
        byte[] bytes = image(name, 320, 240);
        String type = name.endsWith(".mp4") ? "video/mp4" : "image/png";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private void error(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, result(status, text).json);
    }

    private void sendGateway(HttpExchange exchange, int status, JsonObject body, String sessionId) throws IOException {
        if (sessionId != null) exchange.getResponseHeaders().set("API-Session-Id", sessionId);
        send(exchange, status, body);
    }

    private void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void sendText(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
