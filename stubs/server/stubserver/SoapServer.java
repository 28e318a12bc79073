/*
 * Stand-in for the sales web service wiresWebService.asmx (namespace http://tempuri.org/), which
 * cannot be reached from here: a small SOAP 1.1 server on the JDK's HttpServer, with its data in a
 * JSON file (stubs/server/data.json). Each operation does its work on that data: logins and
 * passwords are checked, lists are filtered by the ids sent, uploads are parsed and kept (and
 * printed), messages are marked read.
 * Run alone: mvn -q test-compile exec:java -Dexec.args="8089"
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SoapServer {
    /**
     * Only an unprefixed operation element directly inside an attribute-free Body is found. A
     * request that writes the operation with a namespace prefix gets the 400 fault below, but ASMX
     * reads the body by XML namespace and accepts any prefix.
     */
    private static final Pattern OPERATION = Pattern.compile("<(?:\\w+:)?Body>\\s*<(\\w+)[^>]*>(.*)</\\1>", Pattern.DOTALL);
    /**
     * Parameters, too, match only unprefixed elements without attributes. A prefixed or typed
     * parameter is dropped and reaches answer as absent.
     */
    private static final Pattern PARAMETER = Pattern.compile("<(\\w+)>(.*?)</\\1>|<(\\w+)\\s*/>", Pattern.DOTALL);

    /** users, dealers, materials, appointments, outstanding, performance, messages, latestVersion. */
    public final JsonObject data;
    /** What each insert_* operation received, one JSON record per entry. */
    public final Map<String, List<JsonObject>> received = new HashMap<>();
    private final HttpServer http;

    public SoapServer(int port, File dataFile) throws IOException {
        try (FileReader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // Dispatch goes by the body's first element and never reads the SOAPAction header, unlike
        // ASMX, which by default routes on that header.
        Matcher operation = OPERATION.matcher(request);
        String reply;
        int status = 200;
        if (!operation.find()) {
            // The SOAP 1.1 HTTP binding sends faults with status 500, but this stub answers 400
            // when no operation is found.
            status = 400;
            reply = fault("no SOAP operation in the request");
        } else {
            String method = operation.group(1);
            Map<String, String> params = new LinkedHashMap<>();
            Matcher p = PARAMETER.matcher(operation.group(2));
            while (p.find()) {
                if (p.group(1) != null) params.put(p.group(1), unescape(p.group(2)));
                else params.put(p.group(3), "");
            }
            String result;
            synchronized (this) {
                result = answer(method, params);
            }
            if (result == null) {
                status = 500;
                reply = fault("unknown operation " + method);
            } else {
                reply = envelope("<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>"
                        + escape(result) + "</" + method + "Result></" + method + "Response>");
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The operation's result text, or null for an unknown operation. */
    protected String answer(String method, Map<String, String> p) {
        switch (method) {
            case "ASOLogin": {
                JsonObject user = first(select("users", "PhoneNo", p.get("UserName")), "Password", p.get("Password"));
                if (user == null) return "False";
                JsonObject login = new JsonObject();
                for (String key : new String[]{"ASOName", "DistCode", "PhoneNo"}) login.add(key, user.get(key));
                JsonArray reply = new JsonArray();
                reply.add(login);
                return reply.toString();
            }
            case "ResetPassword": {
                JsonObject user = first(select("users", "PhoneNo", p.get("UserName")), "Password", p.get("OldPassword"));
                if (user == null) return "False";
                user.addProperty("Password", p.get("NewPassword"));
                return "True";
            }
            case "CheckAppVersion":
                return compareVersions(p.get("appversion"), data.get("latestVersion").getAsString()) >= 0 ? "True" : "False";
            case "ASOAllDealers":
                return filter(select("dealers", "aso", p.get("ASOid")), "dist", p.get("distId")).toString();
            case "getMaterialList":
                return select("materials", "dist", p.get("DLRCODE")).toString();
            case "ASOTodaysAppointment":
                return filter(select("appointments", "aso", p.get("ASOid")), "tta_appoint_date",
                        new SimpleDateFormat("yyyyMMdd").format(new java.util.Date())).toString();
            case "getOutstanding":
                return filter(select("outstanding", "aso", p.get("ASOid")), "dist", p.get("distcode")).toString();
            case "GetASOWiseDealer":
                return select("performance", "aso", p.get("strASOID")).toString();
            case "GetMessage":
                return filter(select("messages", "USER_NAME", p.get("ASOid")), "STATUS", "0").toString();
            case "updateStatus": {
                JsonArray mine = filter(select("messages", "USER_NAME", p.get("UserId")), "MESSAGE_ID", p.get("MessageId"));
                for (JsonElement message : mine) message.getAsJsonObject().addProperty("STATUS", "1");
                return mine.size() > 0 ? "True" : "False";
            }
            case "insert_survey":
            case "insert_checklist":
            case "insert_geotag":
            case "insert_order":
            case "insert_inventory":
            case "insert_collection": {
                JsonReader reader = new JsonReader(new StringReader(p.getOrDefault("jsonData", "")));
                reader.setLenient(true);
                List<JsonObject> kept = received.computeIfAbsent(method, k -> new ArrayList<>());
                JsonArray records = JsonParser.parseReader(reader).getAsJsonArray();
                for (JsonElement record : records) {
                    kept.add(record.getAsJsonObject());
                    System.out.println("[stand-in service] " + method + ": " + record);
                }
                return String.valueOf(records.size());
            }
            default:
                return null;
        }
    }

    /** Records of the table whose field equals value; every record when value is absent. */
    private JsonArray select(String table, String field, String value) {
        return filter(data.getAsJsonArray(table), field, value);
    }

    private static JsonArray filter(JsonArray records, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement record : records) {
            JsonElement v = record.getAsJsonObject().get(field);
            if (value == null || (v != null && v.getAsString().equals(value))) out.add(record);
        }
        return out;
    }

    private static JsonObject first(JsonArray records, String field, String value) {
        JsonArray matching = filter(records, field, value == null ? "" : value);
        return matching.size() == 0 ? null : matching.get(0).getAsJsonObject();
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    private static String fault(String text) {
        return envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(text) + "</faultstring></soap:Fault>");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        SoapServer server = new SoapServer(port, new File(args.length > 1 ? args[1] : "stubs/server/data.json"));
        System.out.println("stand-in service on http://127.0.0.1:" + server.port() + "/crmapps/wiresWebService.asmx");
    }
}
