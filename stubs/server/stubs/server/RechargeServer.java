// Stand-in for the company's recharge server that the app talks to (see the class comment for every request).
package stubs.server;

import fi.iki.elonen.NanoHTTPD;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the company's recharge server (and the IMPS gateway behind it) that the app talks
 * to over HTTP. It answers XML, keeps its state in memory and does the work itself: checks user ids
 * and passwords, debits recharges and bills from the wallet, moves balance between users, keeps
 * remitters, beneficiaries, OTPs, IPINs and IMPS payments. What a bank would send by SMS (OTP,
 * IPIN) is printed on the console. The same server answers for the app's hosts R.string.domain
 * (localhost) and transfers.example. Run: java stubs.server.RechargeServer [port]
 * (default 80).
 *
 * Seeded at start:
 *   users     9000000001 / dist123  distributor "Ravi Distributor", balance 5000.00
 *             9000000002 / ret123   retailer "Sita Retailer" under 9000000001, balance 1000.00
 *   banks     State Bank of India SBIN0000001, HDFC Bank HDFC0000001, ICICI Bank ICIC0000001
 *   remitter  mobile 9800000001 "Amit Kumar", consumer id C1001, IPIN 12345678, limit 25000.00;
 *             beneficiaries B1002 "Anil Sharma" 123456789012 SBIN0000001 (VERIFIED) and
 *             B1003 "Sunita Devi" 987654321098 HDFC0000001 (NOT VERIFIED)
 *   news line and support details (support@mail.example, 9000000000)
 * Ids are numbered from one counter (1004 on): ptid 1004 / TID T1004 / operator id OP1004, consumer
 * C.., beneficiary B.., verification V.. with session S.., receipt R.., bank transaction BT...
 * IMPS charge: 1% of the amount, at least 10.00. Dates in requests are d-M-yyyy, filters include
 * both ends; dates in answers are "d-M-yyyy HH:mm:ss".
 *
 * Requests (path?parameters -> root/elements):
 *   /loginMobileApps?userid&password                 LOGINDETAILS/LOGININFO SUCCESS | INVALID
 *   /userBalanceMobileApps?userid                    BALANCE, its text the balance
 *   /GetNews?UID                                     NEWSDETAILS/NEWS
 *   /GetSupportDetails?UID                           SUPPORTDETAILS/STATUS, SUPPORTEMAIL, SUPPORTMOBILE
 *   /changePassMobileApps?ID&oldpassword&newpassword CHANGEPASSWORD, its text SUCCESS | FAIL
 *   /MobileAppListener?mno&opid&amnt&uid&pass[&acc_num&due_date&cust_name]
 *                                                    STATUS/TRANSACTION SUCCESS | FAIL, TID, MESSAGE
 *   /RechargeDetailsMobileApps?opcode(ALL|opid)&startdate&enddate&ID
 *       RECHARGEDETAILS/ITEM/CUSTOMERMOBILENO, DATE, OPERATORNAME, AMOUNT, CLOSINGBALANCE, STATUS,
 *       PTID, OPARETORTRANSID, RETCOMMISSION
 *   /RechargeComplain?Type&Message&TID(ptid or TID)&Mobile
 *                                                    COMPLAINDETAILS/STATUS 1: MSG, RECHARGEID; 0: ERRORMSG
 *   /balTranMobileApps?uid&pass&amnt&touid           BALANCETRANSFER/RESPONSE SUCCESS | FAIL, STATUS
 *   /balTransferMobileApps?balstartdate&balenddate&FromId&TranType=transfer|receive
 *       BALANCETRANSFERDETAILS/ITEM/TOUSERNAME, NAME, FROMUSERNAME, TOPREBALENCE, TRANSFERAMOUNT,
 *       TOIDPOSTBALENCE, FROMIDPOSTBALENCE, DATE (transfer: made by FromId; receive: made to it)
 *   /userListMobileApps?ID                           USERLIST/ITEM/USERID, NAME, MOBILE, BALANCE
 *   /addUserMobileApps?ID(parent, empty to sign up)&userid&password&name&mobile
 *                                                    ADDUSER/STATUS SUCCESS | FAIL, MESSAGE
 *   /transactionStatusMobileApps?ID                  TRANSACTIONSTATUS/ITEM/OPERATORNAME, AMOUNT,
 *                                                    OPENINGBAL, CLOSINGBAL, STATUS, DATETIME
 *   /checkRemitterAndroid?remitter                   CHECKREMITTER/STATUS, CONSUMERID, REMITTERMOBILE,
 *       DATEOFBIRTH, AVAILABLELIMIT, BENEFICIARYLIST ("NO BENEFICIARY FOUND" or BENEFICIARYDETAILS/
 *       BENEFICIARYID, MOBILE, ACCOUNTNAME, NAME, ACCOUNTNUMBER, IFSCCODE, BANKNAME, BENEFICIARYSTATUS);
 *       unknown remitter: STATUS FAIL, MESSAGE
 *   /registrationRemitterAndroid?remitNo&remitterName CHECKREMITTER/STATUS, MESSAGE (IPIN by SMS)
 *   /getBankDetailsIFSC                              BANKDETAILS/ITEM/BANKNAME, IFSCCODE
 *   /registerBeneficiaryAndroid?beneName&accountNumber&beneIFSCCode&beneMobileNumber&consumerId
 *                                                    REGISTRATIONSTATUS/STATUS, BENEFICIARYID, MESSAGE
 *   /verifiedBeneficiaryAndroid?consumerId&beneId&beneAccname&username&password
 *       SUBMITPAYMENTDETAILS/STATUS, BENEID, TRANSID, SESSIONID, MESSAGE (OTP by SMS)
 *   /confirmVerificationAndroid?transId&otp&sessionId&beneId&userId
 *       CONFIRMVERIFICATION/STATUS, MESSAGE; on SUCCESS ACCOUNTNAME, ACCOUNTNUMBER, BANKTRANSACTIONID, IFSCCODE
 *   /resendOtpAndroid?sessionId                      RESENDOTP/STATUS (new OTP by SMS)
 *   /resetIpinAndroid?consumerId                     RESETPIN/STATUS, MESSAGE (new IPIN by SMS)
 *   /submitBundledPaymentDetailsAndroid?consumerId&beneficiaryId&transactionAmount&tNarration
 *       &beneAccName&ipin&username&password          BUNDLEDPAY/STATUS, MESSAGE, ACCOUNTNAME,
 *                                                    ACCOUNTNUMBER, IFSCCODE, BANKTRANSACTIONID
 *   /DMRReportAndroid?username&start_date&end_date   DMRREPORT/ITEM/USERNAME, ACCOUNTNO, BENEFICIARYNAME,
 *       BENEFICIARYMOBILE, OPENNINGBAL, STATUS, AMOUNT, CHARGE, CLOSINGBAL, DATEANDTIME, RECIEPTID,
 *       BANKTRANSACTIONID
 *   /updateTransactionStatusAndroid?clientId(receipt or bank transaction id) (asked as //... at transfers.example)
 *                                                    UPDATETRANSACTION/STATUS, MESSAGE
 * Any other path: 404.
 */
public class RechargeServer extends NanoHTTPD {

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("d-M-yyyy HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d-M-yyyy");
    static final BigDecimal LIMIT = new BigDecimal("25000.00");
    static final String SMS_SENDER = "VK-IMPTXN";
    static final String OPERATORS = "AC:Aircel|AT:Airtel|BT:BSNL Topup|BS:BSNL Special|ID:Idea|LP:Loop|MT:MTNL Topup"
            + "|MS:MTNL Special|MTS:MTS|RC:Reliance CDMA|RG:Reliance GSM|TD:Tata Docomo Topup|TDS:Tata Docomo Special"
            + "|TI:Tata Indicom|UN:Uninor Topup|UNS:Uninor Special|VC:Videocon Topup|VCS:Videocon Special"
            + "|VGC:Virgin CDMA|VGG:Virgin GSM|VGS:Virgin Special|VF:Vodafone|JIO:Reliance Jio"
            + "|DA:Airtel Digital TV|DB:Big TV|DD:Dish TV|DS:Sun Direct|DT:Tata Sky|DV:Videocon D2H"
            + "|CMT:MTNL Datacard|CMS:MTS Datacard|CRN:Reliance Netconnect|CR3:Reliance Netconnect 3G"
            + "|CTP:Tata Photon|CVF:Vodafone Datacard|CAC:Aircel Datacard|CBS:BSNL Datacard|CID:Idea Datacard"
            + "|PAC:Aircel Postpaid|PAT:Airtel Postpaid|PAL:Airtel Landline|PAB:Airtel Broadband|PBS:BSNL Postpaid"
            + "|PBL:BSNL Landline|PID:Idea Postpaid|PIDD:Idea Postpaid Data|PLP:Loop Postpaid|PMS:MTS Postpaid"
            + "|PRC:Reliance Postpaid|PTD:Tata Docomo Postpaid|PTI:Tata Indicom Postpaid|PVF:Vodafone Postpaid"
            + "|EBR:BSES Rajdhani|EBY:BSES Yamuna|ETP:Tata Power Delhi|EMS:MSEDCL Maharashtra"
            + "|ERE:Reliance Energy Mumbai|EBC:BESCOM Bangalore"
            + "|GMG:Mahanagar Gas|GIG:Indraprastha Gas|GGG:Gujarat Gas|GAG:Adani Gas";

    static class User { String id, password, name, mobile, parent; BigDecimal balance; }
    static class Recharge {
        String ptid, tid, opTid, userId, number, opid, operator, status, account, dueDate, customer;
        BigDecimal amount, opening, closing; LocalDateTime time;
    }
    static class Transfer { String from, to; BigDecimal amount, toBefore, toAfter, fromAfter; LocalDateTime time; }
    static class Complaint { String ptid, type, message, mobile; LocalDateTime time; }
    static class Remitter {
        String consumerId, mobile, name, dob, ipin; BigDecimal limit;
        List<Beneficiary> beneficiaries = new ArrayList<>();
    }
    static class Beneficiary { String id, name, accountName, accountNumber, ifsc, bank, mobile; boolean verified; }
    static class Verification { String sessionId, transId, consumerId, beneId, userId, otp; }
    static class Payment {
        String receipt, bankTid, userId, consumerId, status, narration; Beneficiary bene;
        BigDecimal amount, charge, opening, closing; LocalDateTime time;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> banks = new LinkedHashMap<>(); // bank name -> IFSC
    final Map<String, String> operators = new HashMap<>();
    final List<Recharge> recharges = new ArrayList<>();
    final List<Transfer> transfers = new ArrayList<>();
    final List<Complaint> complaints = new ArrayList<>();
    final Map<String, Remitter> remitters = new LinkedHashMap<>(); // by mobile
    final Map<String, Verification> verifications = new HashMap<>(); // by session id
    final List<Payment> payments = new ArrayList<>();
    final Random random = new Random();
    String news, supportEmail, supportMobile, lastOtp, lastSms;
    int seq = 1000;

    public RechargeServer(int port) {
        super(port);
        for (String pair : OPERATORS.split("\\|")) {
            operators.put(pair.substring(0, pair.indexOf(':')), pair.substring(pair.indexOf(':') + 1));
        }
        seed();
    }

    void seed() {
        addUser("9000000001", "dist123", "Ravi Distributor", "9000000001", "", "5000");
        addUser("9000000002", "ret123", "Sita Retailer", "9000000002", "9000000001", "1000");
        banks.put("State Bank of India", "SBIN0000001");
        banks.put("HDFC Bank", "HDFC0000001");
        banks.put("ICICI Bank", "ICIC0000001");
        news = "IMPS money transfer now open 24x7. Recharge and bill payments with no extra charge.";
        supportEmail = "support@mail.example";
        supportMobile = "9000000000";
        Remitter r = newRemitter("9800000001", "Amit Kumar");
        r.dob = "1-1-1990";
        r.ipin = "12345678";
        newBeneficiary(r, "Anil Sharma", "123456789012", "SBIN0000001", "9800000011").verified = true;
        newBeneficiary(r, "Sunita Devi", "987654321098", "HDFC0000001", "9800000012");
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        new RechargeServer(port).start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        System.out.println("RechargeServer listening on port " + port);
        Thread.currentThread().join();
    }

    // ---- accessors for tests ----

    /** The wallet balance as the server answers it ("1000.00"), null for an unknown user. */
    public synchronized String balanceOf(String userId) {
        User u = users.get(userId);
        return u == null ? null : money(u.balance);
    }

    public synchronized String passwordOf(String userId) {
        User u = users.get(userId);
        return u == null ? null : u.password;
    }

    /** The last OTP sent by SMS. */
    public synchronized String lastOtp() { return lastOtp; }

    /** The whole text of the last SMS sent (OTP or IPIN); the sender is "VK-IMPTXN". */
    public synchronized String lastSms() { return lastSms; }

    public synchronized String otpFor(String sessionId) {
        Verification v = verifications.get(sessionId);
        return v == null ? null : v.otp;
    }

    public synchronized String ipinOf(String consumerId) {
        Remitter r = remitterById(consumerId);
        return r == null ? null : r.ipin;
    }

    public synchronized String consumerIdOf(String remitterMobile) {
        Remitter r = remitters.get(remitterMobile);
        return r == null ? null : r.consumerId;
    }

    /** The messages of the complaints filed against the recharge with this ptid. */
    public synchronized List<String> complaintsOf(String ptid) {
        List<String> list = new ArrayList<>();
        for (Complaint c : complaints) if (c.ptid.equals(ptid)) list.add(c.message);
        return list;
    }

    // ---- HTTP ----

    @Override
    public synchronized Response serve(IHTTPSession session) {
        String path = session.getUri().replaceAll("^/+", "");
        Map<String, List<String>> query = session.getParameters();
        Map<String, String> p = new HashMap<>();
        for (Map.Entry<String, List<String>> e : query.entrySet()) {
            p.put(e.getKey(), e.getValue().isEmpty() || e.getValue().get(0) == null ? "" : e.getValue().get(0).trim());
        }
        String q = session.getQueryParameterString();
        System.out.println(session.getMethod() + " " + session.getUri()
                + (q == null ? "" : "?" + q.replaceAll("((?:pass|password|oldpassword|newpassword|ipin)=)[^&]*", "$1***")));
        String xml = answer(path, p);
        if (xml == null) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found: " + session.getUri());
        }
        return newFixedLengthResponse(Response.Status.OK, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml);
    }

    String answer(String path, Map<String, String> p) {
        switch (path) {
            case "loginMobileApps":
                return xml("LOGINDETAILS", "LOGININFO", auth(p.get("userid"), p.get("password")) != null ? "SUCCESS" : "INVALID");
            case "userBalanceMobileApps": {
                User u = users.get(p.get("userid"));
                return xml("BALANCE", null, u == null ? "" : money(u.balance));
            }
            case "GetNews":
                return xml("NEWSDETAILS", "NEWS", news);
            case "GetSupportDetails":
                return xml("SUPPORTDETAILS", "STATUS", "1", "SUPPORTEMAIL", supportEmail, "SUPPORTMOBILE", supportMobile);
            case "changePassMobileApps": {
                User u = auth(p.get("ID"), p.get("oldpassword"));
                String fresh = p.get("newpassword");
                if (u == null || fresh == null || fresh.isEmpty()) return xml("CHANGEPASSWORD", null, "FAIL");
                u.password = fresh;
                return xml("CHANGEPASSWORD", null, "SUCCESS");
            }
            case "MobileAppListener": return recharge(p);
            case "RechargeDetailsMobileApps": return rechargeReport(p);
            case "RechargeComplain": return complain(p);
            case "balTranMobileApps": return transfer(p);
            case "balTransferMobileApps": return transferReport(p);
            case "userListMobileApps": {
                StringBuilder sb = new StringBuilder("<USERLIST>");
                for (User u : users.values()) {
                    if (u.parent.equals(p.get("ID")) && !u.parent.isEmpty()) {
                        item(sb, "USERID", u.id, "NAME", u.name, "MOBILE", u.mobile, "BALANCE", money(u.balance));
                    }
                }
                return sb.append("</USERLIST>").toString();
            }
            case "addUserMobileApps": return addUserRequest(p);
            case "transactionStatusMobileApps": {
                StringBuilder sb = new StringBuilder("<TRANSACTIONSTATUS>");
                for (int i = recharges.size() - 1; i >= 0; i--) {
                    Recharge r = recharges.get(i);
                    if (!r.userId.equals(p.get("ID"))) continue;
                    item(sb, "OPERATORNAME", r.operator, "AMOUNT", money(r.amount), "OPENINGBAL", money(r.opening),
                            "CLOSINGBAL", money(r.closing), "STATUS", r.status, "DATETIME", STAMP.format(r.time));
                }
                return sb.append("</TRANSACTIONSTATUS>").toString();
            }
            case "checkRemitterAndroid": return checkRemitter(p);
            case "registrationRemitterAndroid": return registerRemitter(p);
            case "getBankDetailsIFSC": {
                StringBuilder sb = new StringBuilder("<BANKDETAILS>");
                for (Map.Entry<String, String> b : banks.entrySet()) item(sb, "BANKNAME", b.getKey(), "IFSCCODE", b.getValue());
                return sb.append("</BANKDETAILS>").toString();
            }
            case "registerBeneficiaryAndroid": return registerBeneficiary(p);
            case "verifiedBeneficiaryAndroid": return startVerification(p);
            case "confirmVerificationAndroid": return confirmVerification(p);
            case "resendOtpAndroid": {
                Verification v = verifications.get(p.get("sessionId"));
                if (v == null) return xml("RESENDOTP", "STATUS", "FAIL", "MESSAGE", "Unknown session");
                v.otp = digits(6);
                lastOtp = v.otp;
                sendOtpSms(remitterById(v.consumerId), v.otp);
                return xml("RESENDOTP", "STATUS", "SUCCESS", "MESSAGE", "OTP sent");
            }
            case "resetIpinAndroid": {
                Remitter r = remitterById(p.get("consumerId"));
                if (r == null) return xml("RESETPIN", "STATUS", "FAIL", "MESSAGE", "Unknown consumer id");
                r.ipin = digits(8);
                sms(r.mobile, "Dear " + r.name + ", your new IPIN for IMPS transfers is " + r.ipin + " . Do not share it.");
                return xml("RESETPIN", "STATUS", "SUCCESS", "MESSAGE", "New IPIN sent to the remitter mobile " + r.mobile);
            }
            case "submitBundledPaymentDetailsAndroid": return pay(p);
            case "DMRReportAndroid": {
                LocalDate from = day(p.get("start_date")), to = day(p.get("end_date"));
                StringBuilder sb = new StringBuilder("<DMRREPORT>");
                for (Payment x : payments) {
                    if (!x.userId.equals(p.get("username")) || !within(x.time, from, to)) continue;
                    item(sb, "USERNAME", x.userId, "ACCOUNTNO", x.bene.accountNumber, "BENEFICIARYNAME", x.bene.accountName,
                            "BENEFICIARYMOBILE", x.bene.mobile, "OPENNINGBAL", money(x.opening), "STATUS", x.status,
                            "AMOUNT", money(x.amount), "CHARGE", money(x.charge), "CLOSINGBAL", money(x.closing),
                            "DATEANDTIME", STAMP.format(x.time), "RECIEPTID", x.receipt, "BANKTRANSACTIONID", x.bankTid);
                }
                return sb.append("</DMRREPORT>").toString();
            }
            case "updateTransactionStatusAndroid": {
                for (Payment x : payments) {
                    if (x.receipt.equals(p.get("clientId")) || x.bankTid.equals(p.get("clientId"))) {
                        return xml("UPDATETRANSACTION", "STATUS", x.status, "MESSAGE",
                                "Transaction " + x.receipt + " is " + x.status + ", bank transaction id " + x.bankTid);
                    }
                }
                return xml("UPDATETRANSACTION", "STATUS", "FAIL", "MESSAGE", "No such transaction");
            }
            default:
                return null;
        }
    }

    // ---- recharges, transfers, users ----

    String recharge(Map<String, String> p) {
        User u = auth(p.get("uid"), p.get("pass"));
        if (u == null) return xml("STATUS", "TRANSACTION", "FAIL", "TID", "", "MESSAGE", "Invalid user id or password");
        BigDecimal amount = amount(p.get("amnt"));
        String number = p.containsKey("mno") ? p.get("mno") : "";
        String opid = p.containsKey("opid") ? p.get("opid") : "";
        if (amount == null || number.isEmpty() || opid.isEmpty()) {
            return xml("STATUS", "TRANSACTION", "FAIL", "TID", "", "MESSAGE", "Number, operator and amount are needed");
        }
        Recharge r = new Recharge();
        int n = ++seq;
        r.ptid = String.valueOf(n);
        r.tid = "T" + n;
        r.userId = u.id;
        r.number = number;
        r.opid = opid;
        r.operator = operators.containsKey(opid) ? operators.get(opid) : opid;
        r.account = p.get("acc_num");
        r.dueDate = p.get("due_date");
        r.customer = p.get("cust_name");
        r.amount = amount;
        r.opening = u.balance;
        r.time = LocalDateTime.now();
        String message;
        if (u.balance.compareTo(amount) < 0) {
            r.status = "FAIL";
            r.opTid = "";
            message = "Insufficient balance";
        } else {
            u.balance = u.balance.subtract(amount);
            r.status = "SUCCESS";
            r.opTid = "OP" + n;
            message = "Recharge of " + money(amount) + " to " + number + " done";
        }
        r.closing = u.balance;
        recharges.add(r);
        return xml("STATUS", "TRANSACTION", r.status, "TID", r.tid, "MESSAGE", message);
    }

    String rechargeReport(Map<String, String> p) {
        LocalDate from = day(p.get("startdate")), to = day(p.get("enddate"));
        String opcode = p.containsKey("opcode") ? p.get("opcode") : "ALL";
        StringBuilder sb = new StringBuilder("<RECHARGEDETAILS>");
        for (int i = recharges.size() - 1; i >= 0; i--) {
            Recharge r = recharges.get(i);
            if (!r.userId.equals(p.get("ID")) || !within(r.time, from, to)) continue;
            if (!opcode.isEmpty() && !opcode.equalsIgnoreCase("ALL") && !opcode.equals(r.opid)) continue;
            item(sb, "CUSTOMERMOBILENO", r.number, "DATE", STAMP.format(r.time), "OPERATORNAME", r.operator,
                    "AMOUNT", money(r.amount), "CLOSINGBALANCE", money(r.closing), "STATUS", r.status, "PTID", r.ptid,
                    "OPARETORTRANSID", r.opTid, "RETCOMMISSION", "0.00");
        }
        return sb.append("</RECHARGEDETAILS>").toString();
    }

    String complain(Map<String, String> p) {
        String id = p.containsKey("TID") ? p.get("TID") : "";
        for (Recharge r : recharges) {
            if (!id.isEmpty() && (r.ptid.equals(id) || r.tid.equals(id))) {
                Complaint c = new Complaint();
                c.ptid = r.ptid;
                c.type = p.get("Type");
                c.message = p.containsKey("Message") ? p.get("Message") : "";
                c.mobile = p.get("Mobile");
                c.time = LocalDateTime.now();
                complaints.add(c);
                return xml("COMPLAINDETAILS", "STATUS", "1", "MSG", "Complaint registered for recharge " + r.ptid,
                        "RECHARGEID", r.ptid);
            }
        }
        return xml("COMPLAINDETAILS", "STATUS", "0", "ERRORMSG", "No such recharge found");
    }

    String transfer(Map<String, String> p) {
        User from = auth(p.get("uid"), p.get("pass"));
        User to = users.get(p.get("touid"));
        BigDecimal amount = amount(p.get("amnt"));
        String fail = from == null ? "Invalid user id or password"
                : to == null ? "No such user"
                : !to.parent.equals(from.id) ? "User " + to.id + " is not under you"
                : amount == null ? "Invalid amount"
                : from.balance.compareTo(amount) < 0 ? "Insufficient balance" : null;
        if (fail != null) return xml("BALANCETRANSFER", "RESPONSE", "FAIL", "STATUS", fail);
        Transfer t = new Transfer();
        t.from = from.id;
        t.to = to.id;
        t.amount = amount;
        t.toBefore = to.balance;
        from.balance = from.balance.subtract(amount);
        to.balance = to.balance.add(amount);
        t.toAfter = to.balance;
        t.fromAfter = from.balance;
        t.time = LocalDateTime.now();
        transfers.add(t);
        return xml("BALANCETRANSFER", "RESPONSE", "SUCCESS", "STATUS", money(amount) + " transferred to " + to.id);
    }

    String transferReport(Map<String, String> p) {
        LocalDate from = day(p.get("balstartdate")), to = day(p.get("balenddate"));
        boolean received = "receive".equalsIgnoreCase(p.get("TranType"));
        String me = p.get("FromId");
        StringBuilder sb = new StringBuilder("<BALANCETRANSFERDETAILS>");
        for (int i = transfers.size() - 1; i >= 0; i--) {
            Transfer t = transfers.get(i);
            if (!(received ? t.to : t.from).equals(me) || !within(t.time, from, to)) continue;
            User other = users.get(received ? t.from : t.to);
            item(sb, "TOUSERNAME", t.to, "NAME", other.name, "FROMUSERNAME", t.from, "TOPREBALENCE", money(t.toBefore),
                    "TRANSFERAMOUNT", money(t.amount), "TOIDPOSTBALENCE", money(t.toAfter),
                    "FROMIDPOSTBALENCE", money(t.fromAfter), "DATE", STAMP.format(t.time));
        }
        return sb.append("</BALANCETRANSFERDETAILS>").toString();
    }

    String addUserRequest(Map<String, String> p) {
        String parent = p.containsKey("ID") ? p.get("ID") : "";
        String id = p.containsKey("userid") ? p.get("userid") : "";
        String password = p.containsKey("password") ? p.get("password") : "";
        String fail = id.isEmpty() || password.isEmpty() ? "User id and password are needed"
                : users.containsKey(id) ? "User id " + id + " is taken"
                : !parent.isEmpty() && !users.containsKey(parent) ? "No such parent user" : null;
        if (fail != null) return xml("ADDUSER", "STATUS", "FAIL", "MESSAGE", fail);
        addUser(id, password, p.containsKey("name") ? p.get("name") : "", p.containsKey("mobile") ? p.get("mobile") : "", parent, "0");
        return xml("ADDUSER", "STATUS", "SUCCESS", "MESSAGE", "User " + id + " added");
    }

    void addUser(String id, String password, String name, String mobile, String parent, String balance) {
        User u = new User();
        u.id = id;
        u.password = password;
        u.name = name;
        u.mobile = mobile;
        u.parent = parent;
        u.balance = new BigDecimal(balance).setScale(2, RoundingMode.HALF_UP);
        users.put(id, u);
    }

    User auth(String id, String password) {
        User u = id == null ? null : users.get(id);
        return u != null && u.password.equals(password) ? u : null;
    }

    // ---- IMPS ----

    String checkRemitter(Map<String, String> p) {
        Remitter r = remitters.get(p.get("remitter"));
        if (r == null) return xml("CHECKREMITTER", "STATUS", "FAIL", "MESSAGE", "Remitter not registered");
        StringBuilder sb = new StringBuilder("<CHECKREMITTER>");
        field(sb, "STATUS", "SUCCESS");
        field(sb, "CONSUMERID", r.consumerId);
        field(sb, "REMITTERMOBILE", r.mobile);
        field(sb, "DATEOFBIRTH", r.dob);
        field(sb, "AVAILABLELIMIT", money(r.limit));
        if (r.beneficiaries.isEmpty()) {
            field(sb, "BENEFICIARYLIST", "NO BENEFICIARY FOUND");
        } else {
            sb.append("<BENEFICIARYLIST>");
            for (Beneficiary b : r.beneficiaries) {
                sb.append("<BENEFICIARYDETAILS>");
                fields(sb, "BENEFICIARYID", b.id, "MOBILE", b.mobile, "ACCOUNTNAME", b.accountName, "NAME", b.name,
                        "ACCOUNTNUMBER", b.accountNumber, "IFSCCODE", b.ifsc, "BANKNAME", b.bank,
                        "BENEFICIARYSTATUS", b.verified ? "VERIFIED" : "NOT VERIFIED");
                sb.append("</BENEFICIARYDETAILS>");
            }
            sb.append("</BENEFICIARYLIST>");
        }
        return sb.append("</CHECKREMITTER>").toString();
    }

    String registerRemitter(Map<String, String> p) {
        String mobile = p.containsKey("remitNo") ? p.get("remitNo") : "";
        String name = p.containsKey("remitterName") ? p.get("remitterName") : "";
        String fail = !mobile.matches("\\d{10}") ? "Remitter mobile must have 10 digits"
                : name.isEmpty() ? "Remitter name is needed"
                : remitters.containsKey(mobile) ? "Remitter already registered" : null;
        if (fail != null) return xml("CHECKREMITTER", "STATUS", "FAIL", "MESSAGE", fail);
        Remitter r = newRemitter(mobile, name);
        r.ipin = digits(8);
        sms(r.mobile, "Dear " + r.name + ", you are registered for IMPS transfers. Your IPIN is " + r.ipin + " . Do not share it.");
        return xml("CHECKREMITTER", "STATUS", "SUCCESS", "MESSAGE", "Remitter registered, consumer id " + r.consumerId);
    }

    String registerBeneficiary(Map<String, String> p) {
        Remitter r = remitterById(p.get("consumerId"));
        String account = p.containsKey("accountNumber") ? p.get("accountNumber") : "";
        String ifsc = p.containsKey("beneIFSCCode") ? p.get("beneIFSCCode").toUpperCase() : "";
        String name = p.containsKey("beneName") ? p.get("beneName") : "";
        String fail = r == null ? "Unknown consumer id"
                : account.isEmpty() || ifsc.isEmpty() || name.isEmpty() ? "Name, account number and IFSC code are needed"
                : null;
        if (fail == null) {
            for (Beneficiary b : r.beneficiaries) {
                if (b.accountNumber.equals(account) && b.ifsc.equals(ifsc)) fail = "Beneficiary already registered";
            }
        }
        if (fail != null) return xml("REGISTRATIONSTATUS", "STATUS", "FAIL", "BENEFICIARYID", "", "MESSAGE", fail);
        Beneficiary b = newBeneficiary(r, name, account, ifsc, p.containsKey("beneMobileNumber") ? p.get("beneMobileNumber") : "");
        return xml("REGISTRATIONSTATUS", "STATUS", "SUCCESS", "BENEFICIARYID", b.id, "MESSAGE", "Beneficiary registered");
    }

    String startVerification(Map<String, String> p) {
        Remitter r = remitterById(p.get("consumerId"));
        Beneficiary b = beneficiary(r, p.get("beneId"));
        User u = auth(p.get("username"), p.get("password"));
        String fail = u == null ? "Invalid user id or password"
                : b == null ? "No such beneficiary for this remitter"
                : b.verified ? "Beneficiary already verified" : null;
        if (fail != null) {
            return xml("SUBMITPAYMENTDETAILS", "STATUS", "FAIL", "BENEID", "", "TRANSID", "", "SESSIONID", "", "MESSAGE", fail);
        }
        Verification v = new Verification();
        v.transId = "V" + (++seq);
        v.sessionId = "S" + (++seq);
        v.consumerId = r.consumerId;
        v.beneId = b.id;
        v.userId = u.id;
        v.otp = digits(6);
        lastOtp = v.otp;
        verifications.put(v.sessionId, v);
        sendOtpSms(r, v.otp);
        return xml("SUBMITPAYMENTDETAILS", "STATUS", "SUCCESS", "BENEID", b.id, "TRANSID", v.transId,
                "SESSIONID", v.sessionId, "MESSAGE", "OTP sent to the remitter mobile " + r.mobile);
    }

    String confirmVerification(Map<String, String> p) {
        Verification v = verifications.get(p.get("sessionId"));
        String fail = v == null || !v.transId.equals(p.get("transId")) || !v.beneId.equals(p.get("beneId"))
                ? "Unknown verification" : !v.otp.equals(p.get("otp")) ? "Invalid OTP" : null;
        if (fail != null) return xml("CONFIRMVERIFICATION", "STATUS", "FAIL", "MESSAGE", fail);
        verifications.remove(v.sessionId);
        Beneficiary b = beneficiary(remitterById(v.consumerId), v.beneId);
        b.verified = true;
        return xml("CONFIRMVERIFICATION", "STATUS", "SUCCESS", "MESSAGE", "Beneficiary verified",
                "ACCOUNTNAME", b.accountName, "ACCOUNTNUMBER", b.accountNumber, "BANKTRANSACTIONID", "BT" + (++seq),
                "IFSCCODE", b.ifsc);
    }

    String pay(Map<String, String> p) {
        Remitter r = remitterById(p.get("consumerId"));
        Beneficiary b = beneficiary(r, p.get("beneficiaryId"));
        User u = auth(p.get("username"), p.get("password"));
        BigDecimal amount = amount(p.get("transactionAmount"));
        BigDecimal charge = amount == null ? null
                : amount.multiply(new BigDecimal("0.01")).max(BigDecimal.TEN).setScale(2, RoundingMode.HALF_UP);
        String fail = u == null ? "Invalid user id or password"
                : b == null ? "No such beneficiary for this remitter"
                : !b.verified ? "Beneficiary not verified"
                : r.ipin == null || !r.ipin.equals(p.get("ipin")) ? "Wrong IPIN"
                : amount == null ? "Invalid amount"
                : amount.compareTo(r.limit) > 0 ? "Amount is over the available limit " + money(r.limit)
                : u.balance.compareTo(amount.add(charge)) < 0 ? "Insufficient balance" : null;
        if (fail != null) return xml("BUNDLEDPAY", "STATUS", "FAIL", "MESSAGE", fail);
        Payment x = new Payment();
        x.receipt = "R" + (++seq);
        x.bankTid = "BT" + (++seq);
        x.userId = u.id;
        x.consumerId = r.consumerId;
        x.bene = b;
        x.narration = p.get("tNarration");
        x.amount = amount;
        x.charge = charge;
        x.opening = u.balance;
        u.balance = u.balance.subtract(amount.add(charge));
        x.closing = u.balance;
        r.limit = r.limit.subtract(amount);
        x.status = "SUCCESS";
        x.time = LocalDateTime.now();
        payments.add(x);
        return xml("BUNDLEDPAY", "STATUS", "SUCCESS", "MESSAGE", "Transaction successful, " + money(amount)
                        + " sent to " + b.accountName + ", receipt " + x.receipt,
                "ACCOUNTNAME", b.accountName, "ACCOUNTNUMBER", b.accountNumber, "IFSCCODE", b.ifsc, "BANKTRANSACTIONID", x.bankTid);
    }

    Remitter newRemitter(String mobile, String name) {
        Remitter r = new Remitter();
        r.consumerId = "C" + (++seq);
        r.mobile = mobile;
        r.name = name;
        r.dob = "";
        r.limit = LIMIT;
        remitters.put(mobile, r);
        return r;
    }

    Beneficiary newBeneficiary(Remitter r, String name, String account, String ifsc, String mobile) {
        Beneficiary b = new Beneficiary();
        b.id = "B" + (++seq);
        b.name = name;
        b.accountName = name;
        b.accountNumber = account;
        b.ifsc = ifsc;
        b.mobile = mobile;
        b.bank = "";
        for (Map.Entry<String, String> e : banks.entrySet()) {
            if (e.getValue().regionMatches(0, ifsc, 0, 4)) b.bank = e.getKey();
        }
        r.beneficiaries.add(b);
        return b;
    }

    Remitter remitterById(String consumerId) {
        for (Remitter r : remitters.values()) if (r.consumerId.equals(consumerId)) return r;
        return null;
    }

    Beneficiary beneficiary(Remitter r, String id) {
        if (r != null) for (Beneficiary b : r.beneficiaries) if (b.id.equals(id)) return b;
        return null;
    }

    /** The OTP is the eleventh word of the text: the app reads word 10 of the SMS. */
    void sendOtpSms(Remitter r, String otp) {
        sms(r == null ? "?" : r.mobile, "Dear Customer, One Time Password for IMPS beneficiary verification is "
                + otp + " valid for 10 minutes. Do not share it.");
    }

    void sms(String mobile, String text) {
        lastSms = text;
        System.out.println("SMS to " + mobile + " from " + SMS_SENDER + ": " + text);
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        sb.append(1 + random.nextInt(9));
        while (sb.length() < n) sb.append(random.nextInt(10));
        return sb.toString();
    }

    // ---- values and XML ----

    static BigDecimal amount(String text) {
        try {
            BigDecimal a = new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
            return a.signum() > 0 ? a : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A d-M-yyyy date, or null (no bound) when missing or not a date. */
    static LocalDate day(String text) {
        try {
            return LocalDate.parse(text.trim(), DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static boolean within(LocalDateTime time, LocalDate from, LocalDate to) {
        LocalDate d = time.toLocalDate();
        return (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
    }

    /** root with the given name/value pairs as children; a null first name makes the value the root's text. */
    static String xml(String root, String... pairs) {
        StringBuilder sb = new StringBuilder("<").append(root).append('>');
        if (pairs.length == 2 && pairs[0] == null) sb.append(escape(pairs[1]));
        else fields(sb, pairs);
        return sb.append("</").append(root).append('>').toString();
    }

    static void item(StringBuilder sb, String... pairs) {
        fields(sb.append("<ITEM>"), pairs);
        sb.append("</ITEM>");
    }

    static void fields(StringBuilder sb, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) field(sb, pairs[i], pairs[i + 1]);
    }

    static void field(StringBuilder sb, String name, String value) {
        sb.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
    }

    static String escape(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }
}
