// The in-memory state of the stand-in for the app's back end, loaded from an editable JSON file (stubs/data/backend.json).
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Data {
    public String publicHost = "devhost-b.example";
    public String bind = "127.0.0.1";
    public int apiPort = 33333;
    public int fwPort = 33331;
    public String udpHost = "devhost-b.example";
    public int udpPort = 2700;
    public String udpLog = "";
    public PubNubConfig pubnub = new PubNubConfig();
    public Diagnostic diagnostic = new Diagnostic();
    public JsonObject thresholds = new JsonObject();
    public List<CarrierOption> carrierOptions = new ArrayList<>();
    public List<Customer> customers = new ArrayList<>();
    public List<Equipment> equipment = new ArrayList<>();
    public List<Driver> drivers = new ArrayList<>();
    public List<Association> associations = new ArrayList<>();
    public List<Notification> notifications = new ArrayList<>();
    public List<Checklist> checklists = new ArrayList<>();
    public Map<String, String> helpDocs = new LinkedHashMap<>();
    public List<ScaleTicket> scaleTickets = new ArrayList<>();

    public static class PubNubConfig {
        public int port = 443;
        public String publishKey = "";
        public String subscribeKey = "";
        /** Relative paths are taken from the data file's folder. */
        public String keystore = "../pubnub/server.p12";
        public String keystorePassword = "changeit";
        public int longPollSeconds = 180;
    }

    public static class Diagnostic {
        public String updateAndRetransmitUnit = "ms";
        public int updateFrequency = 30000;
        public int retransmitRetryDelay = 10000;
    }

    public static class CarrierOption {
        public int id;
        public String name;
        public int displayOrder;
        public String domain;
    }

    public static class Company {
        public int id;
        public String name;
    }

    public static class Customer {
        public int id;
        public String name;
        public boolean appAsDeviceEnabled = true;
        public Map<String, Boolean> appSettings = new LinkedHashMap<>();
        public boolean usesTrailers;
        public boolean hasDVIR;
        public boolean dvirEnabled;
        public Company nativeBroker;
        public List<Company> alternateBrokers = new ArrayList<>();
        public JsonObject manualLoad = new JsonObject();
    }

    public static class Equipment {
        public int eqId;
        public int custId;
        public String assetName;
        public boolean otr;
        public boolean trailer;
        public boolean tractor;
        public Integer checklistId;
        public Integer companyId;
        /** For a trailer: the tractor it is hitched to, or null. */
        public Integer tractorEqId;
    }

    public static class Driver {
        public int heroId;
        public String email;
        public String password;
        public String firstName;
        public String lastName;
        public String phone;
        public Integer carrier;
        public List<Integer> customers = new ArrayList<>();
        public boolean registered = true;
        public boolean forcePasswordReset;
        public boolean forceChooseTruck;
        public String apiToken;
        /** Equipment the driver may take without the "not authorized" prompt; null means all. */
        public List<Integer> authorizedEqIds;
        /** Customer picked through driver_customer_associate, or null. */
        public Integer selectedCustId;
    }

    public static class Association {
        public int id;
        public int heroId;
        public int eqId;
        public int custId;
        public List<Integer> trailerIds = new ArrayList<>();
        public String associationDt;
        public String disassociationDt;
        public boolean coupled = true;
        public Double lat;
        public Double lng;
        public Integer altBrokerId;
    }

    public static class Notification {
        public int id;
        public int heroId;
        public String date;
        public String subject;
        public String text;
        public boolean read;
        public boolean responseRequested;
        public Integer responseCode;
        public String responseTxt;
        public Integer dispatchAssignmentId;
        public Integer virtualShiftTicketId;
    }

    public static class Checklist {
        public int id;
        public String name;
        public String type;
        public List<Item> items = new ArrayList<>();
    }

    public static class Item {
        public int id;
        public String name;
        public String instructions;
        public int type;
        public String typeName;
    }

    public static class ScaleTicket {
        public String ticketNum;
        public int heroId;
        public int eqId;
        public String date;
        public Map<String, String> fields = new LinkedHashMap<>();
    }

    public static Data load(Path file) throws IOException {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonReader jr = new JsonReader(r);
            jr.setStrictness(Strictness.LENIENT);
            Data d = new Gson().fromJson(jr, Data.class);
            if (d == null) throw new IOException("empty data file " + file);
            return d;
        }
    }
}
