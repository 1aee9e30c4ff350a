// Stand-in for the shop's API server (not the real one): answers every call of the app's Api
// interface from data held in memory, seeded from stubs/server/data.json.
package teastall.stub;

import com.brarerel.teastall.Models.AccountReport;
import com.brarerel.teastall.Models.AccountReportResponse;
import com.brarerel.teastall.Models.AddTempBillResponse;
import com.brarerel.teastall.Models.BillItem;
import com.brarerel.teastall.Models.BillItemResponse;
import com.brarerel.teastall.Models.BillReport;
import com.brarerel.teastall.Models.BillReportResponse;
import com.brarerel.teastall.Models.CompaniesResponse;
import com.brarerel.teastall.Models.Company;
import com.brarerel.teastall.Models.CompanyPayResponse;
import com.brarerel.teastall.Models.DefaultResponse;
import com.brarerel.teastall.Models.Employee;
import com.brarerel.teastall.Models.EmployeeListResponse;
import com.brarerel.teastall.Models.GetSelfCompanyResponse;
import com.brarerel.teastall.Models.Items;
import com.brarerel.teastall.Models.ItemsResponse;
import com.brarerel.teastall.Models.LoginResponse;
import com.brarerel.teastall.Models.PayData;
import com.brarerel.teastall.Models.TempBill;
import com.brarerel.teastall.Models.User;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in API server: one in-memory store behind the paths and form fields of Api. Replies are
 * built from the app's own model classes, so the JSON has their shape.
 */
public class ApiServer {

    /** The form fields each path needs, as Api declares them. */
    private static final Map<String, String[]> FIELDS = new HashMap<>();

    static {
        FIELDS.put("createpos", new String[]{"posname", "username", "mobileno", "pass", "reference", "sgstamt", "cgstamt", "gstnumber"});
        FIELDS.put("employeelist", new String[]{});
        FIELDS.put("updateprofile", new String[]{"uid", "posname", "mobileno", "cgstamt", "sgstamt", "gstnumber"});
        FIELDS.put("companies", new String[]{"uid"});
        FIELDS.put("selfcompany", new String[]{"uid"});
        FIELDS.put("allitems", new String[]{"uid"});
        FIELDS.put("addtempbill", new String[]{"imid", "imname", "qty", "price", "totalprice", "uid", "cdid"});
        FIELDS.put("tempbillitems", new String[]{"uid", "cdid"});
        FIELDS.put("addsettlement", new String[]{"cgst", "sgst", "igst", "finalbill", "cdid", "uid", "billingorganization", "paymode", "mobile"});
        FIELDS.put("companypaidadd", new String[]{"amount", "cdid", "uid", "paymode"});
        FIELDS.put("accountlist", new String[]{"cdid", "uid"});
        FIELDS.put("billreportall", new String[]{"from", "to", "uid"});
        FIELDS.put("billreport", new String[]{"shdid", "uid"});
        FIELDS.put("paymentreports", new String[]{"from", "to", "uid"});
    }

    /** The seed file: employees, and the catalogue and companies each new point of sale copies. */
    private static class Data {
        List<Employee> employees;
        List<Items> items;
        List<Company> companies;
    }

    /** One point of sale and everything it owns. */
    private static class Pos {
        User user;
        String reference;
        Company self;
        List<Items> items = new ArrayList<>();
        List<Company> companies = new ArrayList<>();
        Map<String, List<TempBill>> temp = new HashMap<>();
        List<BillReport> bills = new ArrayList<>();
        Map<String, List<BillItem>> lines = new HashMap<>();
        List<AccountReport> entries = new ArrayList<>();

        Company company(String cdid) {
            if (self.getCdid().equals(cdid))
                return self;
            for (Company c : companies)
                if (c.getCdid().equals(cdid))
                    return c;
            throw new IllegalArgumentException("Unknown company: " + cdid);
        }

        List<TempBill> temp(String cdid) {
            if (!temp.containsKey(cdid))
                temp.put(cdid, new ArrayList<TempBill>());
            return temp.get(cdid);
        }
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Data data;
    private final Map<String, Pos> points = new HashMap<>();
    private int seq = 1;
    private HttpServer server;

    private ApiServer(Data data) {
        this.data = data;
    }

    public static ApiServer start(int port) {
        try {
            String json = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
            ApiServer s = new ApiServer(new Gson().fromJson(json, Data.class));
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.server.createContext("/", s::handle);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("API server stand-in listening on http://localhost:" + s.getPort() + "/");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String[] need = FIELDS.get(path);
        int code = 200;
        String json;
        if (need == null) {
            code = 404;
            json = gson.toJson(new DefaultResponse(true, "No such call: " + path));
        } else {
            json = reply(path, form(ex.getRequestBody()), need);
        }
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; )
            b.write(buf, 0, n);
        Map<String, String> m = new HashMap<>();
        for (String kv : new String(b.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty())
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static Object fail(String path, String message) {
        return path.equals("billreportall") ? new BillReportResponse("true", message, null) : new DefaultResponse(true, message);
    }

    private synchronized String reply(String path, Map<String, String> p, String[] need) {
        try {
            for (String f : need)
                if (p.get(f) == null)
                    throw new IllegalArgumentException("Missing field: " + f);
            return gson.toJson(answer(path, p));
        } catch (IllegalArgumentException e) {
            return gson.toJson(fail(path, e.getMessage()));
        }
    }

    private Object answer(String path, Map<String, String> p) {
        if (path.equals("createpos"))
            return createPos(p);
        if (path.equals("employeelist"))
            return new EmployeeListResponse(false, "Employees loaded", data.employees);
        String uid = p.get("uid"), cdid = p.get("cdid"), today = LocalDate.now().toString();
        Pos s = points.get(uid);
        if (s == null)
            throw new IllegalArgumentException("Unknown uid: " + uid);
        if (cdid != null)
            s.company(cdid);
        switch (path) {
            case "updateprofile":
                User u = s.user;
                s.user = new User(uid, u.getExpirydate(), p.get("posname"), u.getPass(), p.get("cgstamt"), p.get("sgstamt"), p.get("gstnumber"), p.get("mobileno"), u.getUsername());
                return new DefaultResponse(false, "Profile Updated");
            case "companies":
                return new CompaniesResponse(false, "Companies loaded", s.companies);
            case "selfcompany":
                return new GetSelfCompanyResponse(false, "Own company loaded", s.self);
            case "allitems":
                return new ItemsResponse(false, "Items loaded", s.items);
            case "addtempbill":
                String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                s.temp(cdid).add(new TempBill(p.get("imid"), p.get("imname"), p.get("qty"), p.get("price"), p.get("totalprice"), cdid, uid, now));
                return new AddTempBillResponse(false, "Line added to bill", s.temp(cdid));
            case "tempbillitems":
                return new AddTempBillResponse(false, "Temporary bill loaded", s.temp(cdid));
            case "addsettlement":
                return settle(s, p, today);
            case "companypaidadd":
                s.entries.add(new AccountReport(seq++, 0, p.get("amount"), "0", cdid, today, p.get("paymode"), "Company"));
                return payList(s, cdid, "Payment added to the company account");
            case "accountlist":
                return payList(s, cdid, "Company account loaded");
            case "billreportall":
                List<BillReport> bills = new ArrayList<>();
                for (BillReport b : s.bills)
                    if (in(b.getCredate(), p))
                        bills.add(b);
                return new BillReportResponse("false", bills.size() + " bills", bills);
            case "billreport":
                List<BillItem> lines = s.lines.get(p.get("shdid"));
                if (lines == null)
                    throw new IllegalArgumentException("Unknown bill: " + p.get("shdid"));
                return new BillItemResponse(false, "Bill lines loaded", lines);
            default:
                List<AccountReport> entries = new ArrayList<>();
                for (AccountReport a : s.entries)
                    if (in(a.getCredate(), p))
                        entries.add(a);
                return new AccountReportResponse(false, entries.size() + " account entries", entries);
        }
    }

    private LoginResponse createPos(Map<String, String> p) {
        String uid = String.valueOf(seq++);
        Pos s = new Pos();
        s.user = new User(uid, LocalDate.now().plusYears(1).toString(), p.get("posname"), p.get("pass"), p.get("cgstamt"), p.get("sgstamt"), p.get("gstnumber"), p.get("mobileno"), p.get("username"));
        s.reference = p.get("reference");
        s.self = new Company(String.valueOf(seq++), p.get("posname"), p.get("mobileno"), "", uid);
        for (Items i : data.items)
            s.items.add(new Items(String.valueOf(seq++), i.getCodeid(), i.getItemname(), i.getPrice(), uid));
        for (Company c : data.companies)
            s.companies.add(new Company(String.valueOf(seq++), c.getCmpanyname(), c.getMobilenum(), c.getAddress(), uid));
        points.put(uid, s);
        return new LoginResponse(false, "Point of sale created", s.user);
    }

    private DefaultResponse settle(Pos s, Map<String, String> p, String today) {
        String cdid = p.get("cdid"), org = p.get("billingorganization"), total = p.get("finalbill"), mode = p.get("paymode");
        List<TempBill> temp = s.temp(cdid);
        if (temp.isEmpty())
            throw new IllegalArgumentException("Temporary bill is empty for company " + cdid);
        double cgst = num(p, "cgst"), sgst = num(p, "sgst"), sum = 0;
        List<BillItem> lines = new ArrayList<>();
        for (TempBill t : temp) {
            sum += Double.parseDouble(t.getTotalprice());
            lines.add(new BillItem(t.getImid(), t.getImname(), t.getQty(), t.getPrice(), t.getTotalprice()));
        }
        int shdid = seq++;
        String billNo = String.valueOf(100000 + random.nextInt(900000));
        s.bills.add(new BillReport(String.valueOf(shdid), money(sum * cgst / 100), money(sum * sgst / 100), "0", total, cdid, s.user.getUid(), today, mode, billNo));
        s.lines.put(String.valueOf(shdid), lines);
        boolean self = org.equals("self");
        s.entries.add(new AccountReport(seq++, shdid, self ? total : "0", self ? "0" : total, cdid, today, mode, self ? "Self" : "Company"));
        temp.clear();
        return new DefaultResponse(false, "Bill " + billNo + " saved");
    }

    private CompanyPayResponse payList(Pos s, String cdid, String message) {
        List<PayData> list = new ArrayList<>();
        double balance = 0;
        for (AccountReport a : s.entries) {
            if (!a.getCompanyid().equals(cdid))
                continue;
            balance += Double.parseDouble(a.getDebitamt()) - Double.parseDouble(a.getCreditamt());
            list.add(new PayData(String.valueOf(a.getAcid()), String.valueOf(a.getTrinbillid()), a.getCreditamt(), a.getDebitamt(), cdid, s.user.getUid(), a.getCredate(), a.getAccounttype()));
        }
        return new CompanyPayResponse(false, message, balance, list);
    }

    private static double num(Map<String, String> p, String field) {
        try {
            return Double.parseDouble(p.get(field));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not a number in " + field + ": " + p.get(field));
        }
    }

    /** yyyy-MM-dd dates compare as text. */
    private static boolean in(String date, Map<String, String> p) {
        return date.compareTo(p.get("from")) >= 0 && date.compareTo(p.get("to")) <= 0;
    }

    private static String money(double amount) {
        return String.valueOf(Math.round(amount * 100) / 100.0);
    }
}
