/*
 * Stand-in for the Jallatro app's server, which cannot be had here. It replaces every URL the app names in R.string
 * (http://127.0.0.1:18080/<name>), the pages dth-info and electricity-info and the operator icons under IMGURL with a
 * small in-memory server: each reply is computed from the request and the state grown from the seed below.
 * Plain JDK 17: java stubs/src/com/jallatro/stubs/Server.java [port]
 */
package com.jallatro.stubs;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.time.*;
import java.time.format.*;
import java.util.*;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Server {
    // ---------- seed: one row a line, fields split on '|' ----------
    // id|name|mobile|password|pin|key|designation|parent|recharge balance|DMR balance
    static final String ACCOUNTS = """
        JD1001|Mahesh Traders|9800000001|dist@123|4321|key-dist-1001|Distributor||50000|0
        JR2001|Ravi Mobile Point|9876543210|ravi@123|1234|key-ravi-2001|Retailer|JD1001|5000|1500
        JC3001|Sunil Kumar|9123456780|sunil@123|1111|key-sunil-3001|Customer|JR2001|250|0""";
    static final String BANKS = """
        JD1001|1|State Bank of India|Mahesh Traders|30211456789|SBIN0001234|MG Road
        JD1001|2|HDFC Bank|Mahesh Traders|50100234567812|HDFC0000456|Andheri East""";
    // id|name|category|status|icon|commission %|downline's commission %|toll-free numbers
    static final String OPERATORS = """
        1|Airtel|Prepaid|Active|airtel|2.5|1.5
        2|Jio|Prepaid|Active|jio|2.0|1.2
        3|Vi|Prepaid|Active|vi|3.0|2.0
        4|BSNL|Prepaid|Inactive|bsnl|3.5|2.5
        11|Airtel Postpaid|Postpaid|Active|airtel|1.0|0.5
        21|Tata Play|DTH|Active|tataplay|3.0|2.0|18002086633|18604016633
        22|Dish TV|DTH|Active|dishtv|3.2|2.0|18002700300|18001803474
        31|MSEDCL Maharashtra|Electricity|Active|msedcl|0.5|0.2
        32|BESCOM Bangalore|Electricity|Active|bescom|0.5|0.2""";
    static final String CIRCLES = "1|Delhi NCR\n2|Mumbai\n3|Karnataka\n4|Tamil Nadu\n5|UP East";
    // operator|tab|circle ("" = all)|rs|validity|desc ; tab: a view_plan_new tab, Plan (DTH plan) or Offer (R-offer)
    static final String PLANS = """
        1|TOPUP||10|NA|Talktime Rs 7.47
        1|FULLTT||100|NA|Full talktime Rs 100
        1|3G/4G||19|1 Day|1GB data
        1|RATE CUTTER||49|28 Days|Calls at 2.5p/sec
        1|SMS||26|28 Days|100 SMS
        1|COMBO||299|28 Days|Unlimited calls, 1.5GB/day, 100 SMS/day
        1|COMBO|3|359|28 Days|Karnataka: unlimited calls, 2GB/day
        2|2G||25|28 Days|2GB data for 2G handsets
        2|COMBO||239|28 Days|Unlimited calls, 1.5GB/day
        3|COMBO||299|28 Days|Unlimited calls, 1.5GB/day
        11|COMBO||399|1 Month|75GB data, unlimited calls
        21|Plan||153|1 Month|Hindi Basic
        21|Plan||349|1 Month|Hindi Smart HD
        22|Plan||200|1 Month|Super Family
        1|Offer||179|28 Days|Special: unlimited calls, 2GB
        2|Offer||149|20 Days|Special: 1GB/day, unlimited calls
        21|Offer||1047|4 Months|Hindi Smart HD 3 months + 1 free""";
    static final String CUSTOMERS = "21|3012345678|Anita Sharma|Hindi Smart HD|349|112.50"; // opr|id|name|plan|monthly|balance
    static final String NEWS = """
        Welcome to Jallatro: recharge every operator from one wallet.
        BSNL prepaid recharges are down for maintenance.
        Fund requests are approved between 10 AM and 7 PM.""";
    static final String USER_TYPES = "1|Retailer\n2|Customer\n3|API User", LOGIN_TYPES = "1|Mobile App\n2|Web\n3|App + Web",
            PACKAGES = "1|Basic\n2|Silver\n3|Gold", VPA = "jallatro@ybl", MERCHANT = "Jallatro Recharge";
    static final double UPI_MIN = 10, UPI_MAX = 5000, RCH_MIN = 10, RCH_MAX = 10000;
    static final String[] TABS = {"TOPUP", "FULLTT", "3G/4G", "RATE CUTTER", "2G", "SMS", "COMBO"};
    static final DateTimeFormatter DAY = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("dd-MMM-yyyy").toFormatter(Locale.US);
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd-MMM-yyyy HH:mm:ss", Locale.US);
    // every operator icon: a 48x48 purple circle, the stand-in for the operators' own art
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwAQMAAABtzGvEAAAABlBMVEUAAABqG5pZy0b5AAAAAXRSTlMAQObYZgAAAGxJREFUeNqlkLERgCAUQ79n"
            + "YckIjOJoOJqjOAIlhUf44UKBR+cveE3CJTGzWIwH8D2AxxGA7DiB15GA2hXUbMRlO3FTT0cg8kAkCt30z0hE/QD9/mL59TKEAs6pVUXFVFOl"
            + "xwQaRPNoLE3Xh2wzcN2Dm09r7AAAAABJRU5ErkJggg==");

    // ---------- state ----------
    static class Acct {
        String id, name, mobile, pass, pin, key, dsgn, parent;
        double rch, dmr;
        final List<Map<String, Object>> banks = new ArrayList<>();
        final List<Row> ledger = new ArrayList<>(), stock = new ArrayList<>();
        Acct(String... r) {
            id = r[0]; name = r[1]; mobile = r[2]; pass = r[3]; pin = r[4]; key = r[5]; dsgn = r[6]; parent = r[7];
            rch = num(r[8]); dmr = num(r[9]);
        }
    }
    record Opr(String[] f, String id, String name, String cat, String icon, double rate, double down) {
        Opr(String[] f) { this(f, f[0], f[1], f[2], "images/operators/" + f[4] + ".png", num(f[5]), num(f[6])); }
        boolean active() { return f[3].equals("Active"); }
    }
    static class Cust {
        final String opr, id, name, plan;
        final double monthly;
        double balance;
        Cust(String[] r) { opr = r[0]; id = r[1]; name = r[2]; plan = r[3]; monthly = num(r[4]); balance = num(r[5]); }
        LocalDate next() { return LocalDate.now().plusDays((long) (balance * 30 / monthly)); }
    }
    static class Txn { String id, owner, number, status, successId = ""; Opr opr; double amt, open, close; LocalDateTime at; }
    record FundReq(String id, String from, String to, String bank, String mode, String refno, double amt, LocalDateTime at) {}
    static class Upi { String ref, owner, status = "Pending", result = ""; double amt; }
    record Row(LocalDateTime at, Map<String, Object> data) {}

    final Map<String, Acct> accts = new LinkedHashMap<>();
    final Map<String, Opr> oprs = new LinkedHashMap<>();
    final Map<String, Cust> custs = new HashMap<>();
    final Map<String, Upi> upis = new HashMap<>();
    final List<Txn> txns = new ArrayList<>();
    final List<FundReq> fundReqs = new ArrayList<>();
    final List<Map<String, Object>> complaints = new ArrayList<>(), queries = new ArrayList<>();
    final Map<String, Function<Call, Object>> routes = new HashMap<>();
    int seq = 1000, frSeq = 1, userSeq = 4000; // txn ids and UPI refs, fund requests, added users
    LocalDateTime clock; // null = real time; set only while seeding past records
    HttpServer http;

    Server() {
        for (String[] r : t(ACCOUNTS)) accts.put(r[0], new Acct(r));
        for (String[] r : t(BANKS)) accts.get(r[0]).banks.add(bank(r[1], r[2], r[3], r[4], r[5], r[6]));
        for (String[] r : t(OPERATORS)) oprs.put(r[0], new Opr(r));
        for (String[] r : t(CUSTOMERS)) custs.put(r[1], new Cust(r));
        Acct ravi = accts.get("JR2001"); // yesterday's recharge JT1000, and Sunil's fund request FR1 to Ravi
        ravi.rch += 199;
        clock = LocalDateTime.now().minusDays(1);
        recharge(ravi, oprs.get("1"), "9876501234", 199, "Success");
        clock = null;
        fundReqs.add(new FundReq("FR1", "JC3001", "JR2001", "State Bank of India", "IMPS", "UTR40123456", 500, now()));

        routes.put("login", this::login);
        on("profile", (a, c) -> ok("MSG", "Profile of " + a.name, "ID", a.id, "NAME", a.name, "RCHBAL", fmt(a.rch),
                "DMRBAL", fmt(a.dmr), "MOBILE", a.mobile, "DSGN", a.dsgn));
        on("latest_news", (a, c) -> list(t(NEWS).stream().map(r -> m("TEXT", r[0])).toList()));
        routes.put("latest_news_2", routes.get("latest_news"));
        on("contact_us", (a, c) -> ok("MSG", "Contact details", "MOBILE", "9800012345", "EMAIL", "support@jallatro.in",
                "ADDRESS", "12 Station Road, Pune 411001", "TIMINGS", "10:00 AM - 7:00 PM (Mon-Sat)", "WHATSAPP", "9800012345"));
        routes.put("toll_free", c -> list(oprs.values().stream().filter(o -> o.f.length > 8).map(o -> m("ID", o.id,
                "NAME", o.name, "NUMBER1", o.f[7], "NUMBER2", o.f[8], "IMGURL", o.icon)).toList()));
        on("operators", (a, c) -> list(oprs.values().stream().filter(o -> o.cat.equalsIgnoreCase(c.get("category")))
                .map(o -> m("ID", o.id, "NAME", o.name, "STATUS", o.f[3], "IMGURL", o.icon)).toList(), true));
        on("operator_circles", (a, c) -> list(idList(CIRCLES, "NAME")));
        on("user_types", (a, c) -> list(idList(USER_TYPES, "TYPE")));
        on("login_types", (a, c) -> list(idList(LOGIN_TYPES, "TYPE")));
        on("package_list", (a, c) -> list(idList(PACKAGES, "PACKAGE")));
        routes.put("view_plan_new", this::viewPlan);
        routes.put("view_plan_dth", c -> plans(c, "Plan", r -> m("rs", m("1_MONTHS", r[3]), "desc", r[5]), true));
        routes.put("offer_check_new", c -> plans(c, "Offer", r -> m("rs", r[3], "desc", r[5]), c.get("num").matches("\\d{10}")));
        routes.put("offer_check_dth", c -> plans(c, "Offer", r -> m("rs", r[3], "desc", r[5]), !c.get("num").isEmpty()));
        routes.put("view_info", this::viewInfo);
        routes.put("refresh_device", this::refreshDevice);
        routes.put("recharge", c -> {
            try { return recharge(me(c), c); }
            catch (Fail e) { return env("0", "MSG", e.msg, "RECHARGESTATUS", "Failure", "DATACOUNT", "0", "DATA", List.of()); }
        });
        on("today_sale", (a, c) -> { LocalDate[] d = range(c);
            return list(txnRows(t -> t.owner.equals(a.id) && in(t.at, d))); });
        on("search_recharge", (a, c) -> { String n = c.get("number");
            if (n.isEmpty()) throw fail("Enter number to search");
            return list(txnRows(t -> t.owner.equals(a.id) && (t.number.contains(n) || t.id.equalsIgnoreCase(n)))); });
        on("ledger", (a, c) -> list(rows(a.ledger, range(c))));
        on("stock_report", (a, c) -> list(rows(a.stock, range(c))));
        on("daily_income", this::dailyIncome);
        on("my_commission", (a, c) -> list(oprs.values().stream().filter(o -> o.cat.equalsIgnoreCase(c.get("category")))
                .map(o -> m("OPERATOR", o.name, "REFERRAL", fmt(o.rate) + " %")).toList(), true));
        on("add_bank", this::addBank);
        on("my_banks", (a, c) -> list(a.banks));
        on("parent_bank_list", (a, c) -> list(parent(a).banks));
        on("request_stock", this::requestStock);
        on("fund_requests", (a, c) -> list(fundReqs.stream().filter(f -> f.to.equals(a.id)).map(f -> m("DATE", STAMP.format(f.at),
                "ID", f.id, "MEMBER", who(accts.get(f.from)), "BANK", f.bank, "REFNO", f.refno, "AMOUNT", fmt(f.amt),
                "MODE", f.mode)).toList()));
        on("fund_requests_approve", this::approve);
        on("fund_requests_cancel", (a, c) -> { FundReq f = fundReq(a, c.get("id"));
            fundReqs.remove(f);
            return ok("MSG", "Fund request " + f.id + " of " + accts.get(f.from).name + " cancelled"); });
        on("add_user", this::addUser);
        on("user_list", (a, c) -> list(accts.values().stream().filter(u -> a.id.equals(u.parent)).map(u -> m("ID", u.id,
                "NAME", u.name, "MOBILE", u.mobile, "BALANCE", fmt(u.rch), "DSGN", u.dsgn)).toList()));
        on("stock_transfer", this::stockTransfer);
        on("change_password", (a, c) -> change(a, c, "pass", ".{4,}", "password must have at least 4 characters"));
        on("change_pin", (a, c) -> change(a, c, "pin", "\\d{4,6}", "PIN must have 4 to 6 digits"));
        on("reset_pin", (a, c) -> {
            if (!a.pass.equals(c.get("current_pass"))) throw fail("Password is wrong, PIN not reset");
            a.pin = String.valueOf(ThreadLocalRandom.current().nextInt(1000, 10000));
            return ok("MSG", "PIN reset successful. Your new PIN is " + a.pin); });
        on("send_query", (a, c) -> {
            if (c.get("msg").isEmpty()) throw fail("Enter your query");
            queries.add(m("ID", "Q" + (queries.size() + 1), "MEMBER", a.id, "MSG", c.get("msg"), "AT", now()));
            return ok("MSG", "Query Q" + queries.size() + " received, we will call you on " + a.mobile); });
        on("dispute", this::dispute);
        routes.put("upi_amt_range", c -> ok("MSG", "Amount range: Rs " + fmt0(UPI_MIN) + " to Rs " + fmt0(UPI_MAX)));
        routes.put("amt_range", routes.get("upi_amt_range"));
        on("add_fund", this::addFund);
        on("response", this::upiResponse);
        page("add_fun1", "Add Money", this::addFundPage);
        page("dth-info", "DTH Info", this::dthPage);
        page("electricity-info", "Electricity Bill", this::electricityPage);
    }

    /** A call that carries a key (operators names it username): an unknown key answers STATUS "0". */
    void on(String name, BiFunction<Acct, Call, Object> h) { routes.put(name, c -> h.apply(me(c), c)); }

    /** A web page; the body builder may throw Fail, whose message becomes the page text. */
    void page(String name, String title, BiFunction<Acct, Call, String> body) {
        routes.put(name, c -> {
            String html;
            try { html = body.apply(me(c), c); } catch (Fail e) { html = "<p>" + esc(e.msg) + "</p>"; }
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title
                    + "</h2>" + html + "</body></html>";
        });
    }

    // ---------- accounts ----------
    Object login(Call c) {
        if (c.get("mobile").isEmpty() || c.get("password").isEmpty()) throw fail("Enter mobile and password");
        for (Acct a : accts.values())
            if (a.mobile.equals(c.get("mobile")) && a.pass.equals(c.get("password")))
                return ok("MSG", "Welcome " + a.name, "KEY", a.key, "ID", a.id, "NAME", a.name);
        throw fail("Invalid mobile number or password");
    }

    /** change_password (current_pass new_pass confirm_pass) and change_pin (current_pin new_pin confirm_pin). */
    Object change(Acct a, Call c, String what, String rule, String ruleMsg) {
        boolean pin = what.equals("pin");
        String label = pin ? "PIN" : "password", nu = c.get("new_" + what);
        if (!(pin ? a.pin : a.pass).equals(c.get("current_" + what))) throw fail("Current " + label + " is wrong");
        if (!nu.matches(rule)) throw fail("New " + ruleMsg);
        if (!nu.equals(c.get("confirm_" + what))) throw fail("New and confirm " + label + " do not match");
        if (pin) a.pin = nu; else a.pass = nu;
        return ok("MSG", pin ? "PIN changed successfully" : "Password changed, please login again");
    }

    Object addUser(Acct a, Call c) {
        String type = name(USER_TYPES, c.get("utype")), mob = c.get("mob");
        if (c.get("name").isEmpty()) throw fail("Enter name");
        if (!mob.matches("\\d{10}")) throw fail("Enter 10 digits mobile number");
        if (accts.values().stream().anyMatch(u -> u.mobile.equals(mob))) throw fail("Mobile number already registered");
        if (type == null || name(LOGIN_TYPES, c.get("logintype")) == null || name(PACKAGES, c.get("package")) == null)
            throw fail("Select user type, login type and package");
        String id = "JU" + ++userSeq, last4 = mob.substring(6);
        Acct u = new Acct(id, c.get("name"), mob, "pass" + last4, last4, "key-" + id.toLowerCase(), type, a.id, "0", "0");
        accts.put(id, u);
        return ok("MSG", "User " + u.name + " added with ID " + id + ". Login " + mob + " / " + u.pass + ", PIN " + u.pin, "ID", id);
    }

    Object addBank(Acct a, Call c) {
        if (c.get("bank").isEmpty() || c.get("holder").isEmpty() || c.get("ifsc").isEmpty()) throw fail("Enter bank, holder and IFSC");
        if (!c.get("acno").matches("\\d{6,18}")) throw fail("Enter a valid account number");
        a.banks.add(bank(String.valueOf(a.banks.size() + 1), c.get("bank"), c.get("holder"), c.get("acno"),
                c.get("ifsc").toUpperCase(), c.get("branch")));
        return ok("MSG", "Bank " + c.get("bank") + " added");
    }

    // ---------- money ----------
    /** Checks operator, number, amount, PIN and balance; the MSG drives Do_Recharge's success/failure/pending popups. */
    Object recharge(Acct a, Call c) {
        Opr o = oprs.get(c.get("operator"));
        if (o == null) throw fail("Select a valid operator");
        boolean bill = o.cat.equals("DTH") || o.cat.equals("Electricity");
        String num = bill && !c.get("customermobile").isEmpty() ? c.get("customermobile") : c.get("number");
        if (!num.matches(bill ? ".+" : "\\d{10}")) throw fail(bill ? "Enter customer ID" : "Enter 10 digit mobile number");
        double amt = amount(c.get("amount"), RCH_MIN, RCH_MAX);
        pin(a, c);
        if (o.active()) funds(a, amt);
        Txn t = recharge(a, o, num, amt, !o.active() ? "Failure" : o.cat.equals("Electricity") ? "Pending" : "Success");
        String msg = switch (t.status) {
            case "Failure" -> "Recharge Failure";
            case "Pending" -> "Recharge Submitted";
            default -> "Recharge Success, Txn ID " + t.id + ", Operator Ref " + t.successId + ", Balance Rs " + fmt(a.rch);
        };
        return ok("RECHARGESTATUS", t.status, "MSG", msg, "TXNID", t.id);
    }

    /** Records a recharge; Success and Pending take the amount, Success adds to a known DTH customer's balance. */
    Txn recharge(Acct a, Opr o, String num, double amt, String status) {
        Txn t = new Txn();
        t.id = "JT" + seq++; t.owner = a.id; t.opr = o; t.number = num; t.amt = amt; t.status = status; t.at = now(); t.open = a.rch;
        if (!status.equals("Failure")) {
            a.rch -= amt;
            ledger(a, o.name + " " + num, "Recharge " + t.id, 0, amt);
        }
        Cust cu = custs.get(num);
        if (status.equals("Success")) {
            t.successId = o.f[4].toUpperCase() + (t.id.hashCode() & 0xffffff);
            if (cu != null && cu.opr.equals(o.id)) cu.balance += amt;
        }
        t.close = a.rch;
        txns.add(t);
        return t;
    }

    Object stockTransfer(Acct a, Call c) {
        Acct u = accts.get(c.get("id"));
        if (u == null || !a.id.equals(u.parent)) throw fail("User " + c.get("id") + " is not in your user list");
        double amt = amount(c.get("stock"), 1, 1e7);
        pin(a, c);
        transfer(a, u, amt, "Stock Transfer");
        return ok("MSG", "Rs " + fmt(amt) + " transferred to " + who(u) + ". Your balance Rs " + fmt(a.rch));
    }

    void transfer(Acct from, Acct to, double amt, String what) {
        funds(from, amt);
        from.rch -= amt;
        to.rch += amt;
        ledger(from, who(to), what, 0, amt);
        ledger(to, who(from), what, amt, 0);
        stock(from, who(to), what + " Sent", 0, amt);
        stock(to, who(from), what + " Received", amt, 0);
    }

    Object requestStock(Acct a, Call c) {
        Acct p = parent(a);
        double amt = amount(c.get("amt"), 1, 1e7);
        if (c.get("mode").matches("|Choose Type")) throw fail("Choose payment type");
        Map<String, Object> b = p.banks.stream().filter(x -> x.get("ID").equals(c.get("bank"))).findFirst()
                .orElseThrow(() -> fail("Select a bank of " + p.name));
        if (c.get("info").isEmpty()) throw fail("Enter remark / reference");
        FundReq f = new FundReq("FR" + ++frSeq, a.id, p.id, (String) b.get("NAME"), c.get("mode"), c.get("info"), amt, now());
        fundReqs.add(f);
        return ok("MSG", "Request " + f.id + " of Rs " + fmt(amt) + " sent to " + p.name);
    }

    FundReq fundReq(Acct a, String id) {
        return fundReqs.stream().filter(f -> f.id.equals(id) && f.to.equals(a.id)).findFirst()
                .orElseThrow(() -> fail("Fund request " + id + " not found"));
    }

    Object approve(Acct a, Call c) {
        FundReq f = fundReq(a, c.get("id"));
        pin(a, c);
        transfer(a, accts.get(f.from), f.amt, "Fund Request " + f.id);
        fundReqs.remove(f);
        return ok("MSG", "Fund request " + f.id + " approved: Rs " + fmt(f.amt) + " sent to " + accts.get(f.from).name);
    }

    // ---------- reports, complaints ----------
    /** Own and downline successful recharges per operator: commission in at the operator rate, out at the downline rate. */
    Object dailyIncome(Acct a, Call c) {
        LocalDate[] d = range(c);
        Map<String, double[]> sum = new LinkedHashMap<>(); // operator -> amount, commission in, commission out
        for (Txn t : txns) {
            boolean down = a.id.equals(accts.get(t.owner).parent);
            if (!t.status.equals("Success") || !in(t.at, d) || !(down || t.owner.equals(a.id))) continue;
            double[] s = sum.computeIfAbsent(t.opr.name, k -> new double[3]);
            s[0] += t.amt;
            s[1] += t.amt * t.opr.rate / 100;
            s[2] += down ? t.amt * t.opr.down / 100 : 0;
        }
        return list(sum.entrySet().stream().map(e -> { double[] s = e.getValue();
            return m("OPERATOR", e.getKey(), "AMOUNT", fmt(s[0]), "COMMISSION_IN", fmt(s[1]), "COMMISSION_OUT", fmt(s[2]),
                    "PROFIT", fmt(s[1] - s[2])); }).toList());
    }

    Object dispute(Acct a, Call c) {
        Txn t = txns.stream().filter(x -> x.id.equals(c.get("txnid")) && x.owner.equals(a.id)).findFirst()
                .orElseThrow(() -> fail("Transaction " + c.get("txnid") + " not found"));
        if (c.get("message").isEmpty()) throw fail("Enter complaint");
        complaints.add(m("ID", "C" + (complaints.size() + 1), "TXNID", t.id, "MSG", c.get("message"), "AT", now()));
        return ok("MSG", "Complaint C" + complaints.size() + " registered for transaction " + t.id);
    }

    // ---------- plans, offers, DTH customers: {"status", "records"} ----------
    Object viewPlan(Call c) {
        planKey(c);
        String circle = t(CIRCLES).stream().filter(r -> r[0].equals(c.get("circle")) || r[1].equalsIgnoreCase(c.get("circle")))
                .map(r -> r[0]).findFirst().orElse("");
        Map<String, Object> rec = new LinkedHashMap<>();
        int n = 0;
        for (String tab : TABS) {
            List<Map<String, Object>> l = planRows(c.get("opr"), tab, circle, r -> m("rs", r[3], "desc", r[5], "validity", r[4]));
            rec.put(tab, l);
            n += l.size();
        }
        return m("status", n > 0 ? "1" : "0", "msg", n + " plans", "records", rec);
    }

    /** view_plan_dth (records{Plan:[...]}) and the R-offer calls (records[...]) for the operator, if numOk. */
    Object plans(Call c, String tab, Function<String[], Map<String, Object>> row, boolean numOk) {
        planKey(c);
        if (!numOk) return m("status", "0", "msg", "Enter a valid number", "records", List.of());
        List<Map<String, Object>> l = planRows(c.get("opr"), tab, "", row);
        return m("status", l.isEmpty() ? "0" : "1", "msg", l.size() + " found", "records", tab.equals("Plan") ? m("Plan", l) : l);
    }

    static List<Map<String, Object>> planRows(String opr, String tab, String circle, Function<String[], Map<String, Object>> f) {
        return t(PLANS).stream().filter(r -> r[0].equals(opr) && r[1].equals(tab) && (r[2].isEmpty() || r[2].equals(circle)))
                .map(f).toList();
    }

    /** The DTH customer named by num, or null (also for another operator). */
    Cust cust(Call c) {
        Cust cu = custs.get(c.get("num"));
        return cu != null && cu.opr.equals(c.get("opr")) ? cu : null;
    }

    Object viewInfo(Call c) {
        Cust cu = cust(c);
        boolean known = key(c.get("key")) != null && cu != null;
        String[] v = known ? new String[] {fmt(cu.monthly), fmt(cu.balance), cu.name, DAY.format(cu.next()), cu.plan} : new String[5];
        return m("status", known ? 1 : 0, "msg", known ? "Customer info" : "Customer " + c.get("num") + " not found", "records",
                List.of(m("MonthlyRecharge", v[0], "Balance", v[1], "customerName", v[2], "NextRechargeDate", v[3], "planname", v[4])));
    }

    Object refreshDevice(Call c) {
        Cust cu = cust(c);
        boolean ok = key(c.get("key")) != null && cu != null;
        return m("records", m("status", ok ? "1" : "0", "desc", ok ? "Refresh sent to " + oprs.get(cu.opr).name + " customer ID "
                + cu.id + " (" + cu.name + "), keep the set-top box on" : "Customer ID " + c.get("num") + " not found"));
    }

    // ---------- UPI / add money ----------
    Upi newUpi(Acct a, String amt) {
        Upi u = new Upi();
        u.amt = amount(amt, UPI_MIN, UPI_MAX);
        u.ref = "JTR" + seq++;
        u.owner = a.id;
        upis.put(u.ref, u);
        return u;
    }

    Object addFund(Acct a, Call c) {
        Upi u = newUpi(a, c.get("amt"));
        return ok("MSG", "Pay Rs " + fmt(u.amt) + " to " + VPA, "VALUE_PA", VPA, "VALUE_PN", MERCHANT, "VALUE_TID",
                "TID" + u.ref.substring(3), "VALUE_TR", u.ref, "VALUE_TN", "Add money to " + a.id);
    }

    /** The UPI app's result: STATUS Success / Failed / Pending, as MainActivity.upi_response reads it. */
    Object upiResponse(Acct a, Call c) {
        Upi u = upis.get(c.get("txnRef"));
        if (u == null || !u.owner.equals(a.id)) return env("Failed", "MSG", "Unknown transaction reference " + c.get("txnRef"));
        if (u.status.equals("Success")) return env("Success", "MSG", "Rs " + fmt(u.amt) + " already credited for " + u.ref);
        String s = c.get("status").toUpperCase();
        u.result = s + " " + c.get("txnid") + " " + c.get("responseCode");
        if (s.equals("SUCCESS")) {
            u.status = "Success";
            a.rch += u.amt;
            ledger(a, "UPI " + u.ref, "Add Money", u.amt, 0);
            return env("Success", "MSG", "Rs " + fmt(u.amt) + " added, balance Rs " + fmt(a.rch));
        }
        if (s.startsWith("FAIL")) u.status = "Failed";
        return env(u.status, "MSG", "Payment " + u.ref + (s.startsWith("FAIL") ? " failed" : " is pending with the bank"));
    }

    // ---------- web pages ----------
    String addFundPage(Acct a, Call c) {
        Upi u = newUpi(a, c.get("amt"));
        String link = "upi://pay?pa=" + VPA + "&pn=" + MERCHANT.replace(" ", "%20") + "&tr=" + u.ref + "&am=" + fmt(u.amt) + "&cu=INR";
        return "<table>" + tr("Account", who(a)) + tr("Amount", "Rs " + fmt(u.amt)) + tr("Pay to", VPA) + tr("Reference", u.ref)
                + "</table><p><a href=\"" + esc(link) + "\">Pay with UPI app</a></p>";
    }

    String dthPage(Acct a, Call c) {
        Cust cu = cust(c);
        if (cu == null) throw fail("No information for customer ID " + c.get("num"));
        return "<table>" + tr("Operator", oprs.get(cu.opr).name) + tr("Customer ID", cu.id) + tr("Name", cu.name)
                + tr("Plan", cu.plan) + tr("Monthly recharge", "Rs " + fmt(cu.monthly)) + tr("Balance", "Rs " + fmt(cu.balance))
                + tr("Next recharge date", DAY.format(cu.next())) + "</table>";
    }

    String electricityPage(Acct a, Call c) {
        Opr o = oprs.get(c.get("opr"));
        if (o == null || !o.cat.equals("Electricity")) throw fail("Unknown electricity board " + c.get("opr"));
        StringBuilder paid = new StringBuilder();
        for (Txn t : txns)
            if (t.opr == o && t.number.equals(c.get("billid")))
                paid.append(tr(STAMP.format(t.at), "Rs " + fmt(t.amt) + " " + t.status + " (" + t.id + ")"));
        return "<table>" + tr("Board", o.name) + tr("Consumer ID", c.get("billid")) + tr("Mobile", c.get("num"))
                + "</table><h3>Payments</h3>" + (paid.length() == 0 ? "<p>None from this app yet.</p>" : "<table>" + paid + "</table>");
    }

    static String tr(String k, String v) { return "<tr><th>" + esc(k) + "</th><td>" + esc(v) + "</td></tr>"; }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    // ---------- helpers ----------
    Acct key(String key) { return accts.values().stream().filter(a -> a.key.equals(key)).findFirst().orElse(null); }

    Acct me(Call c) {
        Acct a = key(c.get("key").isEmpty() ? c.get("username") : c.get("key"));
        if (a == null) throw fail("Invalid login key, please login again");
        return a;
    }

    Acct parent(Acct a) {
        if (!accts.containsKey(a.parent)) throw fail("No parent account");
        return accts.get(a.parent);
    }

    void planKey(Call c) {
        if (key(c.get("key")) == null) throw new Fail("Invalid key", m("status", "0", "msg", "Invalid key", "records", List.of()));
    }

    static void funds(Acct a, double amt) { if (amt > a.rch) throw fail("Insufficient balance: Rs " + fmt(a.rch) + " available"); }

    static void pin(Acct a, Call c) { if (!a.pin.equals(c.get("pin"))) throw fail("Invalid PIN"); }

    static double amount(String s, double min, double max) {
        double v;
        try { v = num(s); } catch (NumberFormatException e) { throw fail("Enter a valid amount"); }
        if (!(v >= min && v <= max)) throw fail("Amount must be between Rs " + fmt0(min) + " and Rs " + fmt0(max));
        return v;
    }

    /** from/to as the app sends them (dd-MMM-yyyy); empty or missing means today. */
    static LocalDate[] range(Call c) {
        LocalDate[] d = new LocalDate[2];
        String[] in = {c.get("from"), c.get("to")};
        for (int i = 0; i < 2; i++)
            try { d[i] = in[i].isEmpty() ? LocalDate.now() : LocalDate.parse(in[i], DAY); }
            catch (DateTimeParseException e) { throw fail("Invalid date " + in[i] + ", use dd-MMM-yyyy"); }
        if (d[0].isAfter(d[1])) throw fail("From date is after To date");
        return d;
    }

    static boolean in(LocalDateTime at, LocalDate[] d) { return !at.toLocalDate().isBefore(d[0]) && !at.toLocalDate().isAfter(d[1]); }

    LocalDateTime now() { return clock != null ? clock : LocalDateTime.now(); }

    void ledger(Acct a, String member, String type, double in, double out) {
        a.ledger.add(new Row(now(), m("DATE", STAMP.format(now()), "MEMBER", member, "TYPE", type, "IN", fmt(in), "OUT", fmt(out),
                "OPENING", fmt(a.rch - in + out), "CLOSING", fmt(a.rch))));
    }

    void stock(Acct a, String member, String process, double in, double out) {
        a.stock.add(new Row(now(), m("DATE", STAMP.format(now()), "MEMBER", member, "PROCESS", process, "IN", fmt(in), "OUT", fmt(out))));
    }

    static List<Map<String, Object>> rows(List<Row> l, LocalDate[] d) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Row row : l) if (in(row.at(), d)) r.add(0, row.data());
        return r;
    }

    List<Map<String, Object>> txnRows(Predicate<Txn> p) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Txn t : txns)
            if (p.test(t)) r.add(0, m("DATE", STAMP.format(t.at), "TXNID", t.id, "MEMBER", accts.get(t.owner).name, "OPERATOR",
                    t.opr.name, "NUMBER", t.number, "AMT", fmt(t.amt), "RECHARGESTATUS", t.status, "CLOSINGBAL", fmt(t.close),
                    "OPENINGBAL", fmt(t.open), "SUCCESSID", t.successId));
        return r;
    }

    static String who(Acct a) { return a.name + " (" + a.id + ")"; }

    static Map<String, Object> bank(String id, String name, String holder, String acno, String ifsc, String branch) {
        return m("ID", id, "NAME", name, "HOLDER", holder, "ACNO", acno, "IFSC", ifsc, "BRANCH", branch);
    }

    static List<Map<String, Object>> idList(String table, String field) {
        return t(table).stream().map(r -> m("ID", r[0], field, r[1])).toList();
    }

    static String name(String table, String id) {
        return t(table).stream().filter(r -> r[0].equals(id)).map(r -> r[1]).findFirst().orElse(null);
    }

    static List<String[]> t(String table) { return table.strip().lines().map(l -> l.strip().split("\\|", -1)).toList(); }

    static double num(String s) { return Double.parseDouble(s); }

    static String fmt(double v) { return String.format(Locale.US, "%.2f", v); }

    static String fmt0(double v) { return v == Math.rint(v) ? String.valueOf((long) v) : fmt(v); }

    // ---------- reply envelope and JSON ----------
    static class Fail extends RuntimeException {
        final String msg;
        final Object reply;
        Fail(String msg, Object reply) { super(msg, null, false, false); this.msg = msg; this.reply = reply; }
    }

    static Fail fail(String msg) { return new Fail(msg, env("0", "MSG", msg, "DATACOUNT", "0", "DATA", List.of())); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return r;
    }

    static Object env(String status, Object... kv) {
        Map<String, Object> r = m("STATUS", status);
        r.putAll(m(kv));
        return m("server", List.of(r));
    }

    static Object ok(Object... kv) { return env("1", kv); }

    static Object list(List<?> rows) { return list(rows, false); }

    /** A list reply; with required, an empty list is an error (unknown category). */
    static Object list(List<?> rows, boolean required) {
        if (rows.isEmpty() && required) throw fail("Nothing found for this category");
        return ok("DATACOUNT", String.valueOf(rows.size()), "MSG", rows.isEmpty() ? "No record found" : rows.size() + " record(s) found",
                "DATA", rows);
    }

    static String json(Object o) {
        if (o instanceof Map<?, ?> mp) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            mp.forEach((k, v) -> j.add(json(k) + ":" + json(v)));
            return j.toString();
        }
        if (o instanceof Collection<?> l) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            l.forEach(v -> j.add(json(v)));
            return j.toString();
        }
        if (o instanceof Number || o instanceof Boolean) return String.valueOf(o);
        StringBuilder b = new StringBuilder("\"");
        for (char ch : o.toString().toCharArray())
            if (ch == '"' || ch == '\\') b.append('\\').append(ch);
            else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
            else b.append(ch);
        return b.append('"').toString();
    }

    // ---------- HTTP ----------
    record Call(Map<String, String> p) {
        String get(String k) { return p.getOrDefault(k, "").trim(); }
    }

    static void parse(String s, Map<String, String> into) {
        for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            into.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        if (path.startsWith("images/") || path.endsWith(".png")) { send(ex, 200, "image/png", PNG); return; }
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
        Function<Call, Object> h = routes.get(path);
        Object out;
        synchronized (this) {
            try { out = h == null ? fail("Unknown service /" + path).reply : h.apply(new Call(p)); }
            catch (Fail f) { out = f.reply; }
        }
        if (out instanceof String html) send(ex, 200, "text/html; charset=UTF-8", html.getBytes(UTF_8));
        else send(ex, h == null ? 404 : 200, "application/json; charset=UTF-8", json(out).getBytes(UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    /** Starts on 127.0.0.1:port with fresh seed state. */
    public static Server start(int port) {
        Server s = new Server();
        try { s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0); }
        catch (IOException e) { throw new UncheckedIOException(e); }
        s.http.createContext("/", ex -> {
            try { s.handle(ex); }
            catch (Exception e) { e.printStackTrace(); send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8)); }
            finally { ex.close(); }
        });
        s.http.start();
        return s;
    }

    public void stop() { http.stop(0); }

    public static void main(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("port", "18080"));
        start(port);
        System.out.println("Jallatro stub server listening on http://127.0.0.1:" + port + "/");
    }
}
