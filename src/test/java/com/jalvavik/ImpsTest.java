/*
 * Drives the remitter lookup screen, the transfer and beneficiary screen, and its payment and OTP
 * dialogs under Robolectric by clicking real views and typing into them, then checks toasts, field
 * errors and the balances, IPINs, OTPs and SMS text read from server. openAuth stores a session
 * for ME, builds MainActivity and follows its card click to the remitter screen. next builds
 * ImpsTransferBalance from whatever intent the previous screen started and keeps that intent in
 * toTransfer. The fields auth, toAuth, toTransfer and main hold the latest such chain and are
 * overwritten on each openAuth or next, so backToMain must follow the lookUp whose screens it
 * replays. The static helpers take an activity, a dialog or a view alike, so each assertion reads
 * the same way.
 */
package com.jalvavik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.*;
import android.widget.*;

import com.beltabex.activity.*;
import com.beltabex.dialog.OtpConfirmDialog;
import com.jalvavik.activity.MainActivity;
import com.jalvavik.model.SessionManager;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

public class ImpsTest extends ServerTest {
    static final String ME = "9000000002";
    private ActivityController<ImpsConsumerAuthActivity> auth;
    private Intent toAuth, toTransfer;
    private MainActivity main;

    static String get(String request) throws Exception {
        // The host comes from the domain string resource; the \\A delimiter matches only at input
        // start, so next() returns the whole body as one token and throws NoSuchElementException
        // on an empty body.
        String host = RuntimeEnvironment.getApplication().getString(R.string.domain);
        return new Scanner(new URL("http://" + host + "/" + request).openStream()).useDelimiter("\\A").next();
    }

    static MainActivity mainScreen() {
        // The session is stored before the build so it already exists when MainActivity is
        // created.
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(ME, "ret123");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static TextView view(Object in, int id) {
        // Dispatches on the container's runtime type; any other object must be a View or the cast
        // fails, and a non-text view fails the TextView cast here.
        return (TextView) (in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id));
    }

    static String text(Object in, int id) { return view(in, id).getText().toString(); }

    static void type(Object in, int id, String value) { view(in, id).setText(value); }

    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    /**
     * Exact decimal difference keeping the larger scale, e.g. less("1000.00", "510.00") gives
     * "490.00"; toPlainString avoids exponent form so the result compares equal to server strings.
     */
    static String less(String value, String by) { return new BigDecimal(value).subtract(new BigDecimal(by)).toPlainString(); }

    private ImpsConsumerAuthActivity openAuth() {
        main = mainScreen();
        main.findViewById(R.id.card_view5).performClick();
        // The started intent is kept in toAuth and the controller in auth so backToMain can replay
        // results to main later.
        toAuth = shadowOf(main).getNextStartedActivity();
        auth = Robolectric.buildActivity(ImpsConsumerAuthActivity.class, toAuth).setup();
        return auth.get();
    }

    private Activity next(Activity from) throws Exception {
        // peekNextStartedActivity leaves the intent queued so the wait does not consume it;
        // getNextStartedActivity then pops it, and whatever was started is built as
        // ImpsTransferBalance.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        toTransfer = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ImpsTransferBalance.class, toTransfer).setup().get();
    }

    private Activity lookUp(String mobile) throws Exception {
        ImpsConsumerAuthActivity a = openAuth();
        // Only the mobile is typed and no button is pressed, so typing alone is expected to start
        // the lookup.
        type(a, R.id.editrem_mobile, mobile);
        return next(a);
    }

    /** Filters a searchable spinner by the name and picks the one row left. */
    private static View pick(Activity a, int spinner, String name) throws Exception {
        // A child count above zero means the spinner's adapter has filled. The dialog view is read
        // as a search field at child 0 and a ListView at child 1; the test expects exactly two
        // rows after filtering and clicks row 1, returning the view built by getView rather than
        // the one on screen.
        waitFor(() -> ((ViewGroup) a.findViewById(spinner)).getChildCount() > 0);
        a.findViewById(spinner).performClick();
        ViewGroup list = (ViewGroup) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        ((EditText) list.getChildAt(0)).setText(name);
        ListView rows = (ListView) list.getChildAt(1);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        View row = rows.getAdapter().getView(1, null, rows);
        rows.performItemClick(row, 1, 0);
        return row;
    }

    /**
     * Reads the server's current IPIN for C1001 at call time, so an IPIN reissued earlier in the
     * test is used.
     */
    private static void pay(Dialog pay, Activity tb) throws Exception { pay(pay, tb, server.ipinOf("C1001")); }

    private static void pay(Dialog pay, Activity tb, String ipin) throws Exception {
        type(pay, R.id.ipinedit, ipin);
        pay.findViewById(R.id.btn_confirm).performClick();
        // The payment screen finishing is taken as the sign that the server answered, for both
        // accepted and refused IPINs.
        waitFor(tb::isFinishing);
    }

    /** Hands the payment screen's result back through the remitter screen to the main screen. */
    private void backToMain(Activity tb) {
        // Activities built separately get no results from each other, so each hop is replayed by
        // hand: the payment result goes to the remitter screen through toTransfer, that screen
        // must then finish, and its own result goes to main through toAuth.
        shadowOf(auth.get()).receiveResult(toTransfer, shadowOf(tb).getResultCode(), shadowOf(tb).getResultIntent());
        assertTrue(auth.get().isFinishing());
        shadowOf(main).receiveResult(toAuth, shadowOf(auth.get()).getResultCode(), shadowOf(auth.get()).getResultIntent());
    }

    /**
     * Keeps the first run of digits and dots after any leading non-digits, e.g. "Limit 25000.00
     * left" gives "25000.00"; (?s) lets .* cross line breaks, and text with no digit fails the
     * match and comes back unchanged.
     */
    private static String limit(Activity tb) { return text(tb, R.id.textmsg).replaceAll("(?s)^\\D*([0-9.]+).*$", "$1"); }

    private static OtpConfirmDialog verify(Activity tb, String name) throws Exception {
        pick(tb, R.id.accountname_spinner, name);
        // The beneficiary must still be unverified, or the verify text will not invite a click.
        assertEquals("Click verify beneficiary", text(tb, R.id.textverify));
        tb.findViewById(R.id.textverify).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OtpConfirmDialog);
        assertEquals("OTP sent to the remitter mobile 9800000001", toast());
        return (OtpConfirmDialog) ShadowDialog.getLatestDialog();
    }

    private Activity verified(Activity tb, String name) throws Exception {
        // A verification is expected to relaunch the transfer screen, so the beneficiary is
        // checked on the fresh instance rather than on tb.
        Activity fresh = next(tb);
        assertTrue(toast().startsWith("Transaction wasSUCCESS."));
        pick(fresh, R.id.accountname_spinner, name);
        assertEquals("Benificiary verified", text(fresh, R.id.textverify));
        return fresh;
    }

    @Test
    public void knownRemitterPaysBeneficiaryAfterFixingMistakesAndReturnsToMainScreen() throws Exception {
        Activity tb = lookUp("9800000001");
        TabLayout tabs = tb.findViewById(R.id.tabsimps);
        assertEquals("Transfer Money|Benificiary Registration", tabs.getTabAt(0).getText() + "|" + tabs.getTabAt(1).getText());
        // Limit, balance and IPIN are captured before any payment so expected values can be
        // derived from them afterwards.
        String limit = limit(tb), balance = server.balanceOf(ME), ipin = server.ipinOf("C1001");
        View proceed = tb.findViewById(R.id.buttonproceed);
        proceed.performClick();
        // Validation runs amount, then beneficiary, then remarks, and each click stops at the
        // first missing field.
        assertEquals("Amount cannot be empty", view(tb, R.id.amt).getError());
        type(tb, R.id.amt, "500");
        proceed.performClick();
        assertEquals("Need to select atleast one Beneficiary account name", toast());
        View row = pick(tb, R.id.accountname_spinner, "Anil");
        assertEquals("Anil Sharma", text(row, R.id.TxtVw_DisplayName));
        assertNotNull(((ImageView) row.findViewById(R.id.ImgVw_Letters)).getDrawable());
        assertEquals("123456789012", text(tb, R.id.acc_no));
        assertEquals("Benificiary verified", text(tb, R.id.textverify));
        proceed.performClick();
        assertEquals("Please Enter any remarks", view(tb, R.id.remarks).getError());
        type(tb, R.id.remarks, "rent for may");
        proceed.performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // Dropping the first character gives a 7-digit PIN, which the dialog refuses before any
        // request.
        type(pay, R.id.ipinedit, ipin.substring(1));
        pay.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Error! Need to enter pin of 8 digits", text(pay, R.id.ld_error_message));
        // Resending issues a new IPIN, so pay reads server.ipinOf again instead of using the ipin
        // captured above.
        pay.findViewById(R.id.resendIPIN).performClick();
        waitFor(() -> "New IPIN sent to the remitter mobile 9800000001".equals(toast()));
        pay(pay, tb);
        // A 500 transfer takes 510.00 from the wallet, so the expected balance includes a 10.00
        // charge, e.g. 1000.00 becomes 490.00.
        String paid = less(balance, "510.00");
        assertEquals(paid, server.balanceOf(ME));
        backToMain(tb);
        assertTrue(toast().matches("Transaction successful, 500.00 sent to Anil Sharma, receipt R\\d+"));
        waitFor(() -> text(main, R.id.txtBal).equals("Balance :" + paid));
        tb = lookUp("9800000001");
        // The remaining limit drops by the 500 sent, without the charge, e.g. 25000.00 becomes
        // 24500.00.
        assertEquals(less(limit, "500"), limit(tb));
        pick(tb, R.id.accountname_spinner, "Anil");
        type(tb, R.id.amt, "100");
        type(tb, R.id.remarks, "rent");
        tb.findViewById(R.id.buttonproceed).performClick();
        // Picks whichever 8-digit string differs from the current IPIN, so the PIN is well formed
        // but wrong.
        pay(ShadowDialog.getLatestDialog(), tb, "12345678".equals(server.ipinOf("C1001")) ? "87654321" : "12345678");
        backToMain(tb);
        assertEquals("Wrong IPIN", toast());
        // The refused IPIN still finishes the payment screen, yet the balance must stay at paid.
        assertEquals(paid, server.balanceOf(ME));
        waitFor(() -> text(main, R.id.txtBal).equals("Balance :" + paid));
    }

    @Test
    public void unknownRemitterIsRegisteredByNameAndRemembered() throws Exception {
        ImpsConsumerAuthActivity a = openAuth();
        type(a, R.id.editrem_mobile, "9811112222");
        // Any toast at all marks the lookup as answered.
        waitFor(() -> toast() != null);
        assertEquals("Remitter not registered", toast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.button).getVisibility());
        a.findViewById(R.id.button).performClick();
        assertEquals("Remitter Name cannot be empty", toast());
        type(a, R.id.editrem_name, "Ravi");
        a.findViewById(R.id.button).performClick();
        // A newly registered remitter is expected to open with a limit of 25000.00.
        assertEquals("25000.00", limit(next(a)));
        // The first screen is paused and stopped before a second opens, because the registered
        // number must be offered again by a new screen instance.
        auth.pause().stop();
        assertEquals("9811112222", ((AutoCompleteTextView) view(openAuth(), R.id.editrem_mobile)).getAdapter().getItem(0));
    }

    @Test
    public void registeredBeneficiaryIsVerifiedByTypedOtpAndPaidFromRefreshedScreen() throws Exception {
        Activity tb = lookUp("9800000001");
        // The register button's parent is used as the form because the transfer tab also has an
        // acc_no view; looking ids up in the form picks the registration fields.
        View form = (View) tb.findViewById(R.id.btnregister).getParent();
        pick(tb, R.id.editbankname, "HDFC");
        assertEquals("HDFC0000001", text(form, R.id.ifsc));
        type(form, R.id.ben_mobileno, "9800000031");
        type(form, R.id.ben_name, "Meena");
        type(form, R.id.acc_no, "555566667777");
        form.findViewById(R.id.btnregister).performClick();
        // Registration relaunches the transfer screen, so the new beneficiary is read from the new
        // instance.
        Activity listed = next(tb);
        assertEquals("Beneficiary registered", toast());
        OtpConfirmDialog otp = verify(listed, "Meena");
        assertEquals("555566667777", text(listed, R.id.acc_no));
        String code = server.lastOtp();
        // A wrong first digit is typed, cleared and replaced; confirming with one digit out of six
        // must still give the OTP error.
        type(otp, R.id.pin_first_edittext, code.startsWith("0") ? "1" : "0");
        type(otp, R.id.pin_first_edittext, "");
        type(otp, R.id.pin_first_edittext, code.substring(0, 1));
        otp.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Wrong/Invalid Otp", text(otp, R.id.ld_error_message));
        // Each digit goes to whichever box has focus, so this relies on focus moving forward after
        // every digit; i from 1 to 5 covers the other five of six digits.
        for (int i = 1; i < 6; i++) ((EditText) otp.getCurrentFocus()).setText(code.substring(i, i + 1));
        otp.findViewById(R.id.btn_confirm).performClick();
        Activity fresh = verified(listed, "Meena");
        type(fresh, R.id.amt, "100");
        type(fresh, R.id.remarks, "gift");
        fresh.findViewById(R.id.buttonproceed).performClick();
        pay(ShadowDialog.getLatestDialog(), fresh);
        // Only the payment-to-list hop is replayed; the list screen must finish on that result.
        shadowOf(listed).receiveResult(toTransfer, shadowOf(fresh).getResultCode(), shadowOf(fresh).getResultIntent());
        assertTrue(listed.isFinishing());
    }

    /** GSM 7-bit packing (ASCII letters, digits, plain punctuation). */
    static byte[] pack(String text) {
        // Character i starts at bit 7*i and the size rounds up, e.g. 9 characters need (63+7)/8 =
        // 8 bytes.
        byte[] out = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0, bit = 0; i < text.length(); i++, bit += 7) {
            // The byte cast drops any bits shifted above bit 7, which the next line writes into
            // the following byte.
            out[bit / 8] |= (byte) (text.charAt(i) << (bit % 8));
            // At an offset of 2 or more the 7 bits cross into the next byte, which takes the
            // character shifted right by 8 minus the offset; for i=1, bit=7, one bit lands in byte
            // 0 and six in byte 1, while offsets 0 and 1 fit whole.
            if (bit % 8 > 1) out[bit / 8 + 1] |= (byte) (text.charAt(i) >> (8 - bit % 8));
        }
        return out;
    }

    /** SMS-DELIVER: no SMSC, 0x04, alphanumeric sender, PID, DCS, timestamp, UDL, text. */
    static byte[] pdu(String from, String text) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] address = pack(from), body = pack(text);
        // The sender length byte counts semi-octets of the packed address, e.g. 9 characters give
        // (63+3)/4 = 16.
        b.write(new byte[]{0, 0x04, (byte) ((from.length() * 7 + 3) / 4), (byte) 0xD0}, 0, 4);
        b.write(address, 0, address.length);
        // The last byte of this header is the character count, not the packed byte count, since
        // 7-bit data is counted in septets.
        b.write(new byte[]{0, 0, 0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00, (byte) text.length()}, 0, 10);
        b.write(body, 0, body.length);
        return b.toByteArray();
    }

    @Test
    public void resentOtpReadFromBankSmsVerifiesBeneficiary() throws Exception {
        Activity tb = lookUp("9800000001");
        // The OTP is resent before any SMS arrives, so the SMS must carry the resent code.
        verify(tb, "Sunita").findViewById(R.id.resendOtp).performClick();
        waitFor(() -> "OTP has been send to your mobile.".equals(toast()));
        Intent hello = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // A message from the same sender without a code is broadcast first and the main looper
        // idled, so the screen must ignore it and keep waiting.
        hello.putExtra("pdus", new Object[]{pdu("VK-IMPTXN", "Thank you for banking with us")});
        hello.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(hello);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The text is the server's last SMS; format 3gpp tells the platform how to parse the pdus
        // extra.
        sms.putExtra("pdus", new Object[]{pdu("VK-IMPTXN", server.lastSms())});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // No digit is typed, so reading the SMS alone must verify the beneficiary and relaunch the
        // screen.
        verified(tb, "Sunita");
    }

    static void offlineStep(View button, String failure) throws Exception {
        // Clearing toasts first lets the wait spot the toast this click raises rather than an
        // earlier one.
        ShadowToast.reset();
        offline(() -> {
            button.performClick();
            waitFor(() -> toast() != null);
            return null;
        });
        // The toast is compared only after offline has returned.
        assertEquals(failure, toast());
    }

    @Test
    public void lostConnectionIsReportedAtEachImpsStep() throws Exception {
        ImpsConsumerAuthActivity a = openAuth();
        ShadowToast.reset();
        offline(() -> {
            type(a, R.id.editrem_mobile, "9822223333");
            waitFor(() -> toast() != null);
            return null;
        });
        assertEquals("Remitter check failed, try again.", toast());
        ShadowToast.reset();
        // The same number is typed again outside offline so the lookup completes and the name
        // field can be used.
        type(a, R.id.editrem_mobile, "9822223333");
        waitFor(() -> toast() != null);
        type(a, R.id.editrem_name, "Asha");
        offlineStep(a.findViewById(R.id.button), "Remitter registration failed, try again.");

        Activity tb = lookUp("9800000001");
        View form = (View) tb.findViewById(R.id.btnregister).getParent();
        pick(tb, R.id.editbankname, "HDFC");
        type(form, R.id.ben_mobileno, "9800000041");
        type(form, R.id.ben_name, "Kiran");
        type(form, R.id.acc_no, "444455556666");
        offlineStep(form.findViewById(R.id.btnregister), "Beneficiary registration failed, try again.");
        // The same click outside offline must succeed with the form still filled in.
        form.findViewById(R.id.btnregister).performClick();
        Activity listed = next(tb);
        OtpConfirmDialog otp = verify(listed, "Kiran");
        int[] pins = {R.id.pin_first_edittext, R.id.pin_second_edittext, R.id.pin_third_edittext,
                R.id.pin_forth_edittext, R.id.pin_fifth_edittext, R.id.pin_sixth_edittext};
        // Here each digit is typed into its own box by id, with the OTP read from server each
        // time.
        for (int i = 0; i < 6; i++) type(otp, pins[i], server.lastOtp().substring(i, i + 1));
        offlineStep(otp.findViewById(R.id.btn_confirm), "Verification failed, try again.");

        String balance = server.balanceOf(ME);
        pick(listed, R.id.accountname_spinner, "Anil");
        type(listed, R.id.amt, "100");
        type(listed, R.id.remarks, "rent");
        listed.findViewById(R.id.buttonproceed).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        type(pay, R.id.ipinedit, server.ipinOf("C1001"));
        offlineStep(pay.findViewById(R.id.btn_confirm), "Payment failed, try again.");
        // A failed payment must leave the screen open and the balance untouched.
        assertFalse(listed.isFinishing());
        assertEquals(balance, server.balanceOf(ME));
    }
}
