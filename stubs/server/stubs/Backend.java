// Stand-in for the app's back end: the mobile API host (Retrofit form posts, clear_couple, dispatch replies, scale ticket PDFs) and the FW host (DVIR bridge, image uploads, help documents, manual load, latest DVIR page).
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {
    /** One HTTP request as the stand-in saw it. */
    public record Request(String server, String method, String path, Map<String, String> form, int status) {}

    /** A DVIR report posted through dvir_create_inspection. */
    public record Report(int id, int heroId, String received, JsonObject inspection) {}

    /** An image slot handed out by dvir_get_image_allocation; bytes stay null until the PUT. */
    public static class Upload {
        public int fileId;
        public int heroId;
        public String contentType;
        public String signature;
        public byte[] bytes;
    }

    private record Session(String mobileId, int heroId, String model, String loginDt) {}

    private record Reply(int status, String contentType, byte[] body) {}

    private static final Set<String> API_PATHS = Set.of(
            "driver_login_unique", "driver_logout", "user_profile", "set_user_profile", "driver_status",
            "driver_customer_list", "driver_customer_associate", "customer_equipment_list",
            "customer_equipment_with_trailers", "equipment_authorization_check", "driver_equipment_associate",
            "driver_equipment_disassociate", "clear_couple", "driver_last_scale_ticket", "create_manual_scale_ticket",
            "add_altbroker_history_period", "notification_messages", "notification_messages_respond",
            "notification_messages_read_all", "manual_load_token", "send_driver_diagnostic", "driver_diagnostic",
            "driver_pubnub_dispatch_approve", "driver_pubnub_dispatch_deny");

    private static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();

    private final Data d;
    private final PubNubStandIn pubnub;
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<Integer, Upload> uploads = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> diagnostics = new LinkedHashMap<>();
    private final List<Report> reports = new ArrayList<>();
    private final List<Request> requests = new ArrayList<>();
    private int nextAssociationId = 1, nextAssignId = 1, nextFileId = 1, nextReportId = 1, nextTicket = 5000;
    private HttpServer apiServer, fwServer;
    private ExecutorService executor;

    public Backend(Data data, PubNubStandIn pubnub) {
        this.d = data;
        this.pubnub = pubnub;
        for (Data.Association a : d.associations) nextAssociationId = Math.max(nextAssociationId, a.id + 1);
        for (Data.ScaleTicket t : d.scaleTickets) {
            try { nextTicket = Math.max(nextTicket, Integer.parseInt(t.ticketNum) + 1); } catch (NumberFormatException ignored) { }
        }
        for (Data.Driver drv : d.drivers) {
            if (drv.apiToken == null || drv.apiToken.isEmpty()) drv.apiToken = HexFormat.of().formatHex(randomBytes(16));
        }
    }

    public void start() throws IOException {
        executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-http"); t.setDaemon(true); return t; });
        apiServer = HttpServer.create(new InetSocketAddress(d.bind, d.apiPort), 0);
        apiServer.createContext("/", ex -> handle(ex, false));
        apiServer.setExecutor(executor);
        apiServer.start();
        fwServer = HttpServer.create(new InetSocketAddress(d.bind, d.fwPort), 0);
        fwServer.createContext("/", ex -> handle(ex, true));
        fwServer.setExecutor(executor);
        fwServer.start();
    }

    public void stop() {
        if (apiServer != null) apiServer.stop(0);
        if (fwServer != null) fwServer.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public synchronized List<Request> requests() { return new ArrayList<>(requests); }

    public synchronized List<Report> reports() { return new ArrayList<>(reports); }

    public synchronized Map<Integer, Upload> uploads() { return new LinkedHashMap<>(uploads); }

    /** The live state (drivers, associations, notifications, ...); lock on this Backend while touching it. */
    public Data data() { return d; }

    // ------------------------------------------------------------------ HTTP plumbing

    private void handle(HttpExchange ex, boolean fw) {
        Reply reply;
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = new LinkedHashMap<>();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            parseForm(ex.getRequestURI().getRawQuery(), form);
            if (!method.equals("PUT") && !ct.startsWith("image/")) parseForm(new String(body, StandardCharsets.UTF_8), form);
            synchronized (this) {
                reply = fw ? fw(method, path, form, ex.getRequestHeaders().getFirst("Authorization"), ct, body)
                           : api(method, path, form);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, path, "server error!");
        }
        synchronized (this) {
            requests.add(new Request(fw ? "fw" : "api", method, path, form, reply.status));
        }
        Map<String, String> shown = new LinkedHashMap<>(form);
        shown.replaceAll((k, v) -> k.equals("pwd") || k.equals("password") ? "***" : v);
        System.out.println("[" + (fw ? "fw" : "api") + "] " + method + " " + path + " " + shown + " -> " + reply.status);
        try (OutputStream out = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            out.write(reply.body);
        } catch (IOException e) {
            System.out.println("[backend] reply not sent: " + e);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private Reply html(int status, String body) {
        return new Reply(status, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** The app reads error bodies as ErrorResponse{endpoint, message, status}. */
    private Reply error(int status, String endpoint, String message) {
        return json(status, m("endpoint", endpoint, "message", message, "status", status));
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static String now() { return LocalDateTime.now().format(DT); }

    private byte[] randomBytes(int n) { byte[] b = new byte[n]; random.nextBytes(b); return b; }

    private static Integer toInt(String s) {
        if (s == null) return null;
        try { return Integer.valueOf(s.trim()); } catch (NumberFormatException e) { return null; }
    }

    private static Double toDouble(String s) {
        if (s == null) return null;
        try { return Double.valueOf(s.trim()); } catch (NumberFormatException e) { return null; }
    }

    private static List<Integer> idList(String s) {
        List<Integer> ids = new ArrayList<>();
        if (s == null) return ids;
        for (String part : s.split(",")) { Integer i = toInt(part); if (i != null) ids.add(i); }
        return ids;
    }

    // ------------------------------------------------------------------ lookups

    private Data.Driver driver(int heroId) {
        for (Data.Driver x : d.drivers) if (x.heroId == heroId) return x;
        return null;
    }

    private Data.Driver driverByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Data.Driver x : d.drivers) if (token.equals(x.apiToken)) return x;
        return null;
    }

    private Data.Customer customer(Integer id) {
        if (id == null) return null;
        for (Data.Customer c : d.customers) if (c.id == id) return c;
        return null;
    }

    private Data.Equipment equipment(Integer eqId) {
        if (eqId == null) return null;
        for (Data.Equipment e : d.equipment) if (e.eqId == eqId) return e;
        return null;
    }

    private Data.Checklist checklist(Integer id) {
        if (id == null) return null;
        for (Data.Checklist c : d.checklists) if (c.id == id) return c;
        return null;
    }

    /** The driver's latest association, active or not. */
    private Data.Association current(int heroId) {
        Data.Association found = null;
        for (Data.Association a : d.associations) if (a.heroId == heroId) found = a;
        return found;
    }

    private static boolean active(Data.Association a) { return a != null && a.disassociationDt == null; }

    /** The driver whose latest association holds this truck (coupled), or null. */
    private Integer holderOf(int eqId) {
        for (Data.Driver x : d.drivers) {
            Data.Association a = current(x.heroId);
            if (a != null && a.eqId == eqId && a.coupled) return x.heroId;
        }
        return null;
    }

    private Integer currentCustId(Data.Driver drv) {
        Data.Association a = current(drv.heroId);
        if (a != null) return a.custId;
        if (drv.selectedCustId != null) return drv.selectedCustId;
        return drv.customers.size() == 1 ? drv.customers.get(0) : null;
    }

    private List<Data.Equipment> trailersOf(int tractorEqId) {
        List<Data.Equipment> list = new ArrayList<>();
        for (Data.Equipment e : d.equipment) if (e.trailer && e.tractorEqId != null && e.tractorEqId == tractorEqId) list.add(e);
        return list;
    }

    private void publishToDriver(Data.Driver drv, Map<String, Object> message) {
        if (pubnub == null) return;
        for (Integer custId : drv.customers) {
            pubnub.publish("c" + custId + "_driver_" + drv.heroId, gson.toJsonTree(message), "stand-in-back-end");
        }
    }

    // ------------------------------------------------------------------ JSON shapes read by the app

    private static Map<String, Object> equipmentJson(Data.Equipment e) {
        return m("AssetName", e.assetName, "EqId", e.eqId, "OTRFlg", e.otr ? "1" : "0",
                "TrailerFlg", e.trailer, "TractorFlg", e.tractor);
    }

    private static Map<String, Object> companyJson(Data.Company c) {
        return c == null ? null : m("CompanyId", c.id, "CompanyName", c.name);
    }

    /** The app's Customer class is missing; both spellings of the keys are sent. */
    private static Map<String, Object> customerJson(Data.Customer c) {
        return m("id", c.id, "name", c.name, "CustId", c.id, "CustName", c.name);
    }

    private Map<String, Object> associationJson(Data.Association a) {
        return a == null ? null : m("AssociationDt", a.associationDt, "CustId", a.custId, "DisassociationDt", a.disassociationDt,
                "DriverEquipmentAssociationId", a.id, "DriverId", a.heroId, "EqId", a.eqId);
    }

    private Map<String, Object> profileJson(Data.Driver drv, String error) {
        List<Object> options = new ArrayList<>();
        for (Data.CarrierOption o : d.carrierOptions) {
            options.add(m("id", o.id, "name", o.name, "display_order", o.displayOrder, "domain", o.domain));
        }
        return m("error", error, "firstname", drv.firstName, "lastname", drv.lastName, "username", drv.email,
                "password", null, "phone", drv.phone, "carrier", drv.carrier == null ? null : String.valueOf(drv.carrier),
                "carrier_options", options, "force_password_reset", drv.forcePasswordReset, "registered", drv.registered);
    }

    private Map<String, Object> statusJson(Data.Driver drv) {
        Data.Association a = current(drv.heroId);
        Data.Equipment truck = a == null ? null : equipment(a.eqId);
        Integer custId = currentCustId(drv);
        Data.Customer c = customer(custId);
        Integer holder = truck == null ? null : holderOf(truck.eqId);
        boolean truckAvailable = holder == null || holder == drv.heroId;
        boolean driving = active(a) && a.coupled;
        List<Object> custList = new ArrayList<>();
        for (Integer id : drv.customers) { Data.Customer x = customer(id); if (x != null) custList.add(customerJson(x)); }
        List<Object> trailers = new ArrayList<>();
        if (a != null) for (Data.Equipment t : trailersOf(a.eqId)) trailers.add(equipmentJson(t));
        List<Object> altBrokers = new ArrayList<>();
        if (c != null) for (Data.Company b : c.alternateBrokers) altBrokers.add(companyJson(b));
        int unread = 0;
        for (Data.Notification n : d.notifications) if (n.heroId == drv.heroId && !n.read) unread++;

        Map<String, Object> s = new LinkedHashMap<>();
        s.put("AppAsDeviceEnabled", c == null || c.appAsDeviceEnabled);
        s.put("AppSettings", c == null ? Map.of() : c.appSettings);
        s.put("AssetName", truck == null ? "" : truck.assetName);
        s.put("AssociationDt", a == null ? null : a.associationDt);
        s.put("currently_coupled_app", a != null && a.coupled);
        s.put("CustId", custId);
        s.put("CustName", c == null ? "" : c.name);
        s.put("DisassociationDt", a == null ? null : a.disassociationDt);
        s.put("DriverEquipmentAssociationId", a == null ? null : a.id);
        s.put("HeroId", drv.heroId);
        s.put("EqId", truck == null ? null : truck.eqId);
        s.put("OTRFlg", truck == null ? null : truck.otr);
        s.put("LoginName", drv.email);
        s.put("FName", drv.firstName);
        s.put("LName", drv.lastName);
        s.put("PhoneCell", drv.phone);
        s.put("statusMessage", truckAvailable ? "" : truck.assetName + " is in use by another driver");
        s.put("Diagnostic", m("updateAndRetransmitUnit", d.diagnostic.updateAndRetransmitUnit, "ipAddress", d.udpHost,
                "portNumber", d.udpPort, "updateFrequency", d.diagnostic.updateFrequency,
                "retransmitRetryDelay", d.diagnostic.retransmitRetryDelay));
        s.put("Thresholds", d.thresholds);
        s.put("truck_available", truckAvailable);
        s.put("CustList", custList);
        s.put("should_send_packets", driving && (c == null || c.appAsDeviceEnabled));
        s.put("force_chose_truck", drv.forceChooseTruck);
        s.put("pubnub_pub_key", d.pubnub.publishKey);
        s.put("pubnub_sub_key", d.pubnub.subscribeKey);
        s.put("api_token", drv.apiToken);
        s.put("is_registered", drv.registered);
        s.put("force_password_reset", drv.forcePasswordReset);
        s.put("uses_trailers", c != null && c.usesTrailers);
        s.put("trailer_list", trailers);
        s.put("new_messages", unread);
        s.put("native_broker", c == null ? null : companyJson(c.nativeBroker));
        s.put("alternate_brokers", altBrokers);
        s.put("hasDVIR", c != null && c.hasDVIR);
        s.put("DVIREnabled", c != null && c.dvirEnabled);
        return s;
    }

    private Map<String, Object> notificationsJson(Data.Driver drv, String error) {
        List<Data.Notification> mine = new ArrayList<>();
        for (Data.Notification n : d.notifications) if (n.heroId == drv.heroId) mine.add(n);
        mine.sort(Comparator.comparing((Data.Notification n) -> String.valueOf(n.date)).reversed());
        List<Object> list = new ArrayList<>();
        for (Data.Notification n : mine) {
            list.add(m("MessageId", n.id, "MessageDt", n.date, "ReadFlg", n.read ? 1 : 0,
                    "DispatchAssignmentId", n.dispatchAssignmentId, "SubjectText", n.subject, "MessageText", n.text,
                    "ResponseRequestedFlg", n.responseRequested ? 1 : 0, "ResponseCode", n.responseCode,
                    "ResponseDt", n.responseCode != null, "VirtualShiftTicketId", n.virtualShiftTicketId,
                    "ResponseTxt", n.responseTxt));
        }
        return m("error", error, "notification_list", list);
    }

    // ------------------------------------------------------------------ API host

    private Reply api(String method, String path, Map<String, String> f) {
        if (method.equals("GET") && path.startsWith("/scale_ticket_pdf/")) return scaleTicketPdf(path);
        String ep = path.startsWith("/") ? path.substring(1) : path;
        if (!API_PATHS.contains(ep)) return error(404, ep, "Unknown endpoint");
        if (!method.equals("POST")) return error(405, ep, "Use POST");
        String mobileId = f.get("mobileid");
        if (mobileId == null || mobileId.isEmpty()) return error(400, ep, "mobileid is required");
        if (ep.equals("driver_login_unique")) return login(f, mobileId);
        Session session = sessions.get(mobileId);
        if (ep.equals("driver_logout")) {
            sessions.remove(mobileId);
            return json(200, m("success", true, "message", session == null ? "Not logged in" : "Logged out"));
        }
        if (session == null) return error(403, ep, "Please Login");
        Data.Driver drv = driver(session.heroId);
        switch (ep) {
            case "user_profile": return json(200, profileJson(drv, null));
            case "set_user_profile": return setProfile(drv, f);
            case "driver_status": return json(200, m("status", statusJson(drv), "success", true));
            case "driver_customer_list": {
                List<Object> list = new ArrayList<>();
                for (Integer id : drv.customers) { Data.Customer c = customer(id); if (c != null) list.add(customerJson(c)); }
                return json(200, m("customers", list, "success", true));
            }
            case "driver_customer_associate": {
                Integer custId = toInt(f.get("custid"));
                if (custId == null) return json(200, m("success", false, "message", "custid is required"));
                if (!drv.customers.contains(custId)) return json(200, m("success", false, "message", "Not a driver of customer " + custId));
                drv.selectedCustId = custId;
                return json(200, m("success", true, "message", "Customer " + customer(custId).name + " selected"));
            }
            case "customer_equipment_list": return equipmentList(drv, f, ep);
            case "customer_equipment_with_trailers": return equipmentWithTrailers(drv, f, ep);
            case "equipment_authorization_check": {
                Data.Equipment e = equipment(toInt(f.containsKey("eqId") ? f.get("eqId") : f.get("eqid")));
                if (e == null) return json(200, m("success", false, "authorized", null));
                boolean ok = drv.customers.contains(e.custId) && (drv.authorizedEqIds == null || drv.authorizedEqIds.contains(e.eqId));
                return json(200, m("success", true, "authorized", ok));
            }
            case "driver_equipment_associate": return associate(drv, f, ep);
            case "driver_equipment_disassociate": return disassociate(drv, f);
            case "clear_couple": {
                Data.Association a = current(drv.heroId);
                if (a == null || !a.coupled) return json(200, m("success", false, "message", "No truck to leave"));
                a.coupled = false;
                if (a.disassociationDt == null) a.disassociationDt = now();
                return json(200, m("success", true, "message", "Left " + equipment(a.eqId).assetName));
            }
            case "driver_last_scale_ticket": {
                Data.Association a = current(drv.heroId);
                Data.ScaleTicket last = null;
                for (Data.ScaleTicket t : d.scaleTickets) {
                    if (a != null && t.heroId == drv.heroId && t.eqId == a.eqId
                            && (last == null || String.valueOf(t.date).compareTo(String.valueOf(last.date)) >= 0)) last = t;
                }
                return json(200, m("ticket_num", last == null ? null : last.ticketNum, "success", true));
            }
            case "create_manual_scale_ticket": {
                Data.ScaleTicket t = newTicket(drv, f);
                return json(200, m("ticket_num", t == null ? null : t.ticketNum, "success", t != null));
            }
            case "add_altbroker_history_period": {
                Data.Association a = current(drv.heroId);
                Integer abId = toInt(f.get("abId"));
                if (!active(a)) return json(200, m("success", false, "message", "Not driving"));
                for (Data.Company b : customer(a.custId).alternateBrokers) {
                    if (abId != null && b.id == abId) {
                        a.altBrokerId = abId;
                        return json(200, m("success", true, "message", "Driving for " + b.name + " since " + now()));
                    }
                }
                return json(200, m("success", false, "message", "Unknown alternate broker " + f.get("abId")));
            }
            case "notification_messages": return json(200, notificationsJson(drv, null));
            case "notification_messages_respond": {
                Integer code = toInt(f.get("response_code"));
                List<String> unknown = new ArrayList<>();
                for (Integer id : idList(f.get("message_ids"))) {
                    Data.Notification n = null;
                    for (Data.Notification x : d.notifications) if (x.id == id && x.heroId == drv.heroId) n = x;
                    if (n == null) { unknown.add(String.valueOf(id)); continue; }
                    n.read = true;
                    if (code != null && n.responseRequested && n.responseCode == null) {
                        n.responseCode = code;
                        n.responseTxt = f.getOrDefault("response_txt", "");
                    }
                }
                return json(200, notificationsJson(drv, unknown.isEmpty() ? null : "Unknown message ids: " + String.join(",", unknown)));
            }
            case "notification_messages_read_all": {
                for (Data.Notification n : d.notifications) if (n.heroId == drv.heroId) n.read = true;
                return json(200, notificationsJson(drv, null));
            }
            case "manual_load_token": return manualLoadToken(drv, f);
            case "send_driver_diagnostic": {
                Map<String, Object> values = new LinkedHashMap<>();
                for (String pair : String.valueOf(f.getOrDefault("data", "")).split(",")) {
                    int colon = pair.indexOf(':');
                    if (colon > 0) values.put(pair.substring(0, colon).trim(), pair.substring(colon + 1).trim());
                }
                if (values.isEmpty()) return json(200, m("success", false, "status", null, "error", "No diagnostic data"));
                String saved = now();
                diagnostics.put(drv.heroId, m("saved", saved, "values", values));
                return json(200, m("success", true, "status", m("saved", saved), "error", null));
            }
            case "driver_diagnostic": {
                Map<String, Object> last = diagnostics.get(drv.heroId);
                if (last == null) return json(200, m("success", false, "status", null, "error", "No diagnostic saved"));
                return json(200, m("success", true, "status", m("saved", last.get("saved")), "error", null));
            }
            case "driver_pubnub_dispatch_approve":
            case "driver_pubnub_dispatch_deny": {
                boolean approve = ep.endsWith("approve");
                Integer daid = toInt(f.get("daid")), nmid = toInt(f.get("nmid"));
                for (Data.Notification n : d.notifications) {
                    if (n.heroId == drv.heroId && daid != null && daid.equals(n.dispatchAssignmentId)
                            && (nmid == null || nmid <= 0 || nmid == n.id)) {
                        n.read = true;
                        n.responseCode = approve ? 1 : 0;
                        return json(200, m("success", true, "message", "Dispatch " + daid + (approve ? " approved" : " denied")));
                    }
                }
                return error(404, ep, "Unknown dispatch " + f.get("daid"));
            }
            default: return error(404, ep, "Unknown endpoint");
        }
    }

    private Reply login(Map<String, String> f, String mobileId) {
        Data.Driver drv = null;
        for (Data.Driver x : d.drivers) if (x.email != null && x.email.equalsIgnoreCase(String.valueOf(f.get("email")).trim())) drv = x;
        if (drv == null || drv.password == null || !drv.password.equals(f.get("pwd"))) {
            return json(200, m("go_in_app", false, "other_devices", List.of(), "success", false, "message", "Wrong username or password"));
        }
        List<Session> others = new ArrayList<>();
        for (Session s : sessions.values()) if (s.heroId == drv.heroId && !s.mobileId.equals(mobileId)) others.add(s);
        if (!others.isEmpty() && !f.containsKey("kick_existing")) {
            List<String> models = new ArrayList<>();
            for (Session s : others) models.add(s.model);
            return json(200, m("go_in_app", false, "other_devices", models, "success", true,
                    "message", "Logged in on " + others.size() + " other device(s)"));
        }
        for (Session s : others) sessions.remove(s.mobileId);
        if (!others.isEmpty()) {
            publishToDriver(drv, m("type", "event", "action", "logout", "title", "Logged out",
                    "message", "You have been logged out of this device, due to login on another device."));
        }
        sessions.put(mobileId, new Session(mobileId, drv.heroId, f.get("model"), now()));
        return json(200, m("go_in_app", true, "other_devices", List.of(), "success", true, "message", "Logged in"));
    }

    private Reply setProfile(Data.Driver drv, Map<String, String> f) {
        String first = f.getOrDefault("first_name", "").trim(), last = f.getOrDefault("last_name", "").trim();
        String pwd = f.get("password"), phone = f.get("phonecell"), carrier = f.get("carrier");
        String err = null;
        Integer carrierId = carrier == null || carrier.isEmpty() ? null : toInt(carrier);
        if (first.isEmpty() || last.isEmpty()) err = "First and last name are required";
        else if (pwd == null || pwd.length() < 8 || pwd.contains(" ")) err = "Password must have at least 8 characters and no spaces";
        else if (drv.forcePasswordReset && pwd.equals(drv.password)) err = "Choose a new password";
        else if (phone != null && !phone.isEmpty() && !phone.matches("[0-9]{10}")) err = "Phone number must have 10 digits";
        else if (carrier != null && !carrier.isEmpty()
                && (carrierId == null || d.carrierOptions.stream().noneMatch(o -> o.id == carrierId))) err = "Unknown carrier";
        if (err != null) return json(200, profileJson(drv, err));
        drv.firstName = first;
        drv.lastName = last;
        drv.password = pwd;
        if (phone != null) drv.phone = phone;
        if (carrier != null) drv.carrier = carrierId;
        drv.registered = true;
        drv.forcePasswordReset = false;
        return json(200, profileJson(drv, null));
    }

    private Reply equipmentList(Data.Driver drv, Map<String, String> f, String ep) {
        Data.Customer c = customer(toInt(f.get("custid")));
        if (c == null || !drv.customers.contains(c.id)) return error(403, ep, "Not a driver of customer " + f.get("custid"));
        List<Object> list = new ArrayList<>();
        for (Data.Equipment e : d.equipment) if (e.custId == c.id && !e.trailer) list.add(equipmentJson(e));
        return json(200, m("equipment", list, "success", true, "uses_trailers", c.usesTrailers));
    }

    private Reply equipmentWithTrailers(Data.Driver drv, Map<String, String> f, String ep) {
        Data.Customer c = customer(toInt(f.get("custid")));
        if (c == null || !drv.customers.contains(c.id)) return error(403, ep, "Not a driver of customer " + f.get("custid"));
        boolean dvir = f.containsKey("dvir");
        List<Object> all = new ArrayList<>(), unassignedTractors = new ArrayList<>(), unassignedTrailers = new ArrayList<>();
        List<Object> assignedTractors = new ArrayList<>(), assignedTrailers = new ArrayList<>();
        for (Data.Equipment e : d.equipment) {
            if (e.custId != c.id) continue;
            if (!dvir || !e.trailer) all.add(equipmentJson(e));
            if (e.tractor) {
                List<Object> hitched = new ArrayList<>();
                for (Data.Equipment t : trailersOf(e.eqId)) hitched.add(equipmentJson(t));
                if (hitched.isEmpty()) unassignedTractors.add(equipmentJson(e));
                else assignedTractors.add(m("AssetName", e.assetName, "CompanyId", e.companyId, "EqId", e.eqId, "assigned_trailers", hitched));
            }
            if (e.trailer) {
                Data.Equipment tractor = equipment(e.tractorEqId);
                if (tractor == null) unassignedTrailers.add(equipmentJson(e));
                else assignedTrailers.add(m("AssetName", e.assetName, "AssignId", assignId(e), "CompanyId", e.companyId,
                        "EqId", e.eqId, "assigned_tractorid", tractor.eqId, "assigned_tractorname", tractor.assetName));
            }
        }
        Set<Object> companies = new LinkedHashSet<>();
        if (c.nativeBroker != null) companies.add(companyJson(c.nativeBroker));
        for (Data.Company b : c.alternateBrokers) companies.add(companyJson(b));
        return json(200, m("success", true, "equipment", all, "uses_trailers", c.usesTrailers,
                "trailer_info", m("unassigned_tractors", unassignedTractors, "unassigned_trailers", unassignedTrailers,
                        "company_list", new ArrayList<>(companies), "assigned_tractors", assignedTractors,
                        "assigned_trailers", assignedTrailers)));
    }

    private final Map<Integer, int[]> assignIds = new LinkedHashMap<>();

    /** A stable id for the trailer's current hitch (a new one after each re-hitch). */
    private int assignId(Data.Equipment trailer) {
        int[] entry = assignIds.get(trailer.eqId);
        if (entry == null || entry[0] != trailer.tractorEqId) {
            entry = new int[] {trailer.tractorEqId, nextAssignId++};
            assignIds.put(trailer.eqId, entry);
        }
        return entry[1];
    }

    private Reply associate(Data.Driver drv, Map<String, String> f, String ep) {
        Integer custId = toInt(f.get("custid"));
        Data.Equipment truck = equipment(toInt(f.get("eqid")));
        if (custId == null || !drv.customers.contains(custId)) return error(403, ep, "Not a driver of customer " + f.get("custid"));
        if (truck == null || truck.custId != custId || truck.trailer) return error(400, ep, "Unknown equipment " + f.get("eqid"));
        List<Data.Equipment> trailers = new ArrayList<>();
        for (Integer id : idList(f.get("trailer_ids"))) {
            Data.Equipment t = equipment(id);
            if (t == null || !t.trailer || t.custId != custId) return error(400, ep, "Unknown trailer " + id);
            trailers.add(t);
        }
        boolean force = "true".equalsIgnoreCase(f.get("force_couple"));
        Integer holder = holderOf(truck.eqId);
        if (holder != null && holder != drv.heroId) {
            if (!force) return error(409, ep, truck.assetName + " is in use by another driver");
            Data.Association theirs = current(holder);
            theirs.coupled = false;
            if (theirs.disassociationDt == null) theirs.disassociationDt = now();
            publishToDriver(driver(holder), m("type", "event", "action", "deactivate_gps", "title", "Truck reassigned",
                    "message", truck.assetName + " was taken by another driver."));
        }
        Data.Association mine = current(drv.heroId);
        if (mine != null) {
            mine.coupled = false;
            if (mine.disassociationDt == null) mine.disassociationDt = now();
        }
        if (f.containsKey("trailer_ids")) {
            for (Data.Equipment t : trailersOf(truck.eqId)) t.tractorEqId = null;
            for (Data.Equipment t : trailers) t.tractorEqId = truck.eqId;
        }
        Data.Association a = new Data.Association();
        a.id = nextAssociationId++;
        a.heroId = drv.heroId;
        a.eqId = truck.eqId;
        a.custId = custId;
        for (Data.Equipment t : trailersOf(truck.eqId)) a.trailerIds.add(t.eqId);
        a.associationDt = now();
        a.coupled = true;
        a.lat = toDouble(f.get("lat"));
        a.lng = toDouble(f.get("lng"));
        d.associations.add(a);
        return json(200, m("association", associationJson(a), "success", true));
    }

    private Reply disassociate(Data.Driver drv, Map<String, String> f) {
        Data.Association a = current(drv.heroId);
        Integer eqId = toInt(f.get("eqid"));
        if (!active(a) || (eqId != null && eqId != a.eqId)) return json(200, m("association", associationJson(a), "success", false));
        a.disassociationDt = now();
        if (!"true".equalsIgnoreCase(f.get("skip_couple"))) a.coupled = false;
        return json(200, m("association", associationJson(a), "success", true));
    }

    private Data.ScaleTicket newTicket(Data.Driver drv, Map<String, String> fields) {
        Data.Association a = current(drv.heroId);
        if (!active(a)) return null;
        Data.ScaleTicket t = new Data.ScaleTicket();
        t.ticketNum = String.valueOf(nextTicket++);
        t.heroId = drv.heroId;
        t.eqId = a.eqId;
        t.date = now();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (!Set.of("os", "mobileid", "api_token", "apiToken").contains(e.getKey())) t.fields.put(e.getKey(), e.getValue());
        }
        d.scaleTickets.add(t);
        return t;
    }

    private Reply manualLoadToken(Data.Driver drv, Map<String, String> f) {
        Data.Association a = current(drv.heroId);
        Data.Customer c = customer(currentCustId(drv));
        if (!active(a) || c == null) {
            return json(200, m("apiToken", drv.apiToken, "custID", null, "equipment", List.of(), "heroID", drv.heroId,
                    "projects", List.of(), "shifts", List.of(), "success", false, "materials", List.of()));
        }
        List<Object> eq = new ArrayList<>();
        for (Data.Equipment e : d.equipment) if (e.custId == c.id && !e.trailer) eq.add(m("assetName", e.assetName, "eqID", e.eqId));
        Double lat = toDouble(f.get("pLoadGPSLat")), lng = toDouble(f.get("pLoadGPSLong"));
        JsonArray projects = new JsonArray();
        for (JsonElement p : list(c.manualLoad, "projects")) {
            JsonObject o = p.getAsJsonObject().deepCopy();
            if (lat != null && lng != null && o.has("lat") && o.has("lng")) {
                o.addProperty("distance", miles(lat, lng, o.get("lat").getAsDouble(), o.get("lng").getAsDouble()));
            }
            projects.add(o);
        }
        return json(200, m("apiToken", drv.apiToken, "custID", c.id, "equipment", eq, "heroID", drv.heroId,
                "projects", projects, "shifts", list(c.manualLoad, "shifts"), "success", true,
                "materials", list(c.manualLoad, "materials")));
    }

    private static JsonArray list(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static double miles(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return Math.round(3958.8 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)) * 100) / 100.0;
    }

    private Reply scaleTicketPdf(String path) {
        String[] parts = path.split("/");
        if (parts.length != 4) return error(404, "scale_ticket_pdf", "Expected /scale_ticket_pdf/<ticket>/<mobileid>");
        Session s = sessions.get(parts[3]);
        if (s == null) return error(403, "scale_ticket_pdf", "Please Login");
        for (Data.ScaleTicket t : d.scaleTickets) {
            if (t.ticketNum.equals(parts[2]) && t.heroId == s.heroId) {
                Data.Equipment e = equipment(t.eqId);
                Data.Driver drv = driver(t.heroId);
                List<String> lines = new ArrayList<>(List.of("Scale ticket " + t.ticketNum, "Date: " + t.date,
                        "Driver: " + drv.firstName + " " + drv.lastName, "Equipment: " + (e == null ? t.eqId : e.assetName)));
                for (Map.Entry<String, String> x : t.fields.entrySet()) lines.add(x.getKey() + ": " + x.getValue());
                return new Reply(200, "application/pdf", pdf(lines));
            }
        }
        return error(404, "scale_ticket_pdf", "No scale ticket " + parts[2]);
    }

    /** A one-page PDF holding the given lines of text. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 56 780 Td 20 TL\n");
        for (String line : lines) {
            String safe = line.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
            text.append('(').append(safe).append(") Tj T*\n");
        }
        text.append("ET\n");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "endstream"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) out.append(String.format("%010d 00000 n \n", off));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // ------------------------------------------------------------------ FW host

    private Reply fw(String method, String path, Map<String, String> f, String auth, String contentType, byte[] body) {
        if (path.startsWith("/upload/")) return upload(method, path, f, contentType, body);
        switch (method + " " + path) {
            case "POST /api/v1/mobile_api_bridge/connect": return bridge(f, auth);
            case "POST /api/v1/helpdocs/get_doc_html": {
                if (driverByToken(f.get("api_token")) == null) return html(401, "<html><body>Invalid api token</body></html>");
                String doc = d.helpDocs.get(f.get("help_url"));
                return doc == null ? html(404, "<html><body>No help document " + esc(f.get("help_url")) + "</body></html>") : html(200, doc);
            }
            case "POST /api/v1/manual-loadout/create-scale-ticket": {
                String token = f.getOrDefault("api_token", f.getOrDefault("apiToken", auth));
                Data.Driver drv = driverByToken(token);
                if (drv == null) return json(401, m("success", false, "message", "Invalid api token"));
                Data.ScaleTicket t = newTicket(drv, f);
                if (t == null) return json(400, m("success", false, "message", "Not driving"));
                return json(200, m("success", true, "ticket_num", t.ticketNum));
            }
            case "GET /equipment/inspection_mobile_recent_review": return latestDvirPage(f);
            default: return json(404, m("success", false, "message", "Unknown path " + path));
        }
    }

    private static Map<String, Object> bridgeError(int statusId, String message) {
        return m("success", false, "msg", message, "data", null, "info", m("success", false, "message", message, "statusid", statusId));
    }

    private Reply bridge(Map<String, String> f, String auth) {
        Data.Driver drv = driverByToken(auth != null && !auth.isEmpty() ? auth : f.get("api_token"));
        if (drv == null) return json(401, bridgeError(401, "Invalid api token"));
        Integer heroId = toInt(f.get("heroid"));
        if (heroId == null || heroId != drv.heroId) return json(403, bridgeError(403, "heroid does not match the api token"));
        String op = String.valueOf(f.get("path"));
        switch (op) {
            case "dvir_get_eqid_inspection": {
                Data.Equipment e = equipment(toInt(f.get("eqid")));
                if (e == null || !drv.customers.contains(e.custId)) return json(200, bridgeError(404, "Unknown equipment " + f.get("eqid")));
                String trailerParam = f.getOrDefault("trailer", "");
                Data.Equipment trailer = trailerParam.isEmpty() ? null : equipment(toInt(trailerParam));
                if (!trailerParam.isEmpty() && (trailer == null || !trailer.trailer)) return json(200, bridgeError(404, "Unknown trailer " + trailerParam));
                Data.Checklist main = checklist(e.checklistId), second = trailer == null ? null : checklist(trailer.checklistId);
                if (main == null && second == null) {
                    return json(200, m("data", null, "info", m("success", true, "message", "Equipment has no checklist", "statusid", 0)));
                }
                List<Object> items = new ArrayList<>();
                for (Data.Checklist cl : new Data.Checklist[] {main, second}) {
                    if (cl == null) continue;
                    for (Data.Item it : cl.items) {
                        if (it.type == 1 && trailer == null) continue;
                        items.add(m("deleted_hero_id", null, "instructions", it.instructions, "id", it.id, "item_type", it.type,
                                "deleted_dt", null, "deleted_flg", false, "item_name", it.name, "item_type_name", it.typeName));
                    }
                }
                Data.Checklist head = main != null ? main : second;
                String name = main != null && second != null ? main.name + " + " + second.name : head.name;
                return json(200, m("data", m("template_items", items, "checklist_type", head.type, "deleted_hero_id", null,
                        "id", head.id, "deleted_dt", null, "deleted_flg", false, "checklist_name", name),
                        "info", m("success", true, "message", "OK", "statusid", 1)));
            }
            case "dvir_get_image_allocation": {
                String type = f.getOrDefault("content_type", "");
                if (!type.equals("image/jpeg") && !type.equals("image/png")) return json(400, bridgeError(400, "Unsupported content_type " + type));
                Upload u = new Upload();
                u.fileId = nextFileId++;
                u.heroId = drv.heroId;
                u.contentType = type;
                u.signature = HexFormat.of().formatHex(randomBytes(12));
                uploads.put(u.fileId, u);
                return json(200, m("success", true, "msg", null, "data", m("fileid", u.fileId, "presigned_url", uploadUrl(u))));
            }
            case "dvir_create_inspection": {
                JsonObject inspection;
                try {
                    inspection = JsonParser.parseString(f.getOrDefault("DriverInspection", "")).getAsJsonObject();
                } catch (RuntimeException e) {
                    return json(400, bridgeError(400, "DriverInspection is not a JSON object"));
                }
                Data.Equipment e = inspection.has("EqId") ? equipment(toInt(inspection.get("EqId").getAsString())) : null;
                if (e == null || !drv.customers.contains(e.custId)) return json(400, bridgeError(400, "Unknown EqId"));
                List<String> files = new ArrayList<>();
                if (inspection.has("SignatureId") && !inspection.get("SignatureId").isJsonNull()) files.add(inspection.get("SignatureId").getAsString());
                if (inspection.has("DriverInspectionItem")) {
                    for (JsonElement item : inspection.getAsJsonArray("DriverInspectionItem")) {
                        JsonElement pics = item.getAsJsonObject().get("DriverInspectionItemPicture");
                        if (pics != null && pics.isJsonArray()) for (JsonElement p : pics.getAsJsonArray()) files.add(p.getAsString());
                    }
                }
                for (String file : files) {
                    Upload u = uploads.get(toInt(file));
                    if (u == null || u.heroId != drv.heroId) return json(400, bridgeError(400, "Unknown file id " + file));
                }
                Report r = new Report(nextReportId++, drv.heroId, now(), inspection);
                reports.add(r);
                return json(200, m("success", true, "msg", "Inspection saved", "data", m("id", r.id()),
                        "info", m("success", true, "message", "Inspection saved", "statusid", 1)));
            }
            default: return json(400, bridgeError(400, "Unknown path " + op));
        }
    }

    private String uploadUrl(Upload u) {
        return "http://" + d.publicHost + ":" + d.fwPort + "/upload/" + u.fileId + "?signature=" + u.signature;
    }

    private Reply upload(String method, String path, Map<String, String> f, String contentType, byte[] body) {
        Upload u = uploads.get(toInt(path.substring("/upload/".length())));
        if (u == null || !u.signature.equals(f.get("signature"))) return new Reply(403, "text/plain", "Bad upload URL".getBytes(StandardCharsets.UTF_8));
        if (method.equals("PUT")) {
            u.bytes = body;
            if (contentType != null && contentType.startsWith("image/")) u.contentType = contentType;
            return new Reply(200, "text/plain", new byte[0]);
        }
        if (method.equals("GET") && u.bytes != null) return new Reply(200, u.contentType, u.bytes);
        return new Reply(404, "text/plain", "Nothing uploaded".getBytes(StandardCharsets.UTF_8));
    }

    private Reply latestDvirPage(Map<String, String> f) {
        Data.Driver drv = driverByToken(f.get("token"));
        Integer heroId = toInt(f.get("hero_id")), custId = toInt(f.get("custid"));
        if (drv == null || heroId == null || heroId != drv.heroId) return html(401, "<html><body><h1>Not authorized</h1></body></html>");
        Report latest = null;
        for (Report r : reports) {
            Data.Equipment e = equipment(toInt(r.inspection().get("EqId").getAsString()));
            if (r.heroId() == drv.heroId && (custId == null || (e != null && e.custId == custId))) latest = r;
        }
        StringBuilder h = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>");
        if (latest == null) return html(200, h.append("<h1>Latest DVIR</h1><p>No inspection reports yet.</p></body></html>").toString());
        JsonObject in = latest.inspection();
        Data.Equipment e = equipment(toInt(in.get("EqId").getAsString()));
        h.append("<h1>Latest DVIR</h1><p>Report ").append(latest.id()).append(", received ").append(latest.received()).append("</p>");
        h.append("<p>Equipment: ").append(esc(e.assetName)).append("</p>");
        String trailer = in.has("TrailerEqId") ? in.get("TrailerEqId").getAsString() : "";
        if (!trailer.isEmpty()) { Data.Equipment t = equipment(toInt(trailer)); h.append("<p>Trailer: ").append(esc(t == null ? trailer : t.assetName)).append("</p>"); }
        h.append("<p>Condition: ").append(esc(String.valueOf(in.get("DriverInspectionConditionId")))).append("</p><ul>");
        Map<Integer, String> names = new LinkedHashMap<>();
        for (Data.Checklist cl : d.checklists) for (Data.Item it : cl.items) names.put(it.id, it.name);
        if (in.has("DriverInspectionItem")) {
            for (JsonElement el : in.getAsJsonArray("DriverInspectionItem")) {
                JsonObject item = el.getAsJsonObject();
                int id = item.get("DriverInspectionTemplateItemId").getAsInt();
                h.append("<li>").append(esc(names.getOrDefault(id, "Item " + id))).append(": status ")
                        .append(esc(String.valueOf(item.get("ItemStatus")))).append(" ")
                        .append(esc(item.has("ItemNote") ? item.get("ItemNote").getAsString() : ""));
                JsonElement pics = item.get("DriverInspectionItemPicture");
                if (pics != null && pics.isJsonArray()) {
                    for (JsonElement p : pics.getAsJsonArray()) {
                        Upload u = uploads.get(toInt(p.getAsString()));
                        if (u != null && u.bytes != null) h.append("<br><img width=\"200\" src=\"").append(esc(uploadUrl(u))).append("\">");
                    }
                }
                h.append("</li>");
            }
        }
        return html(200, h.append("</ul></body></html>").toString());
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
