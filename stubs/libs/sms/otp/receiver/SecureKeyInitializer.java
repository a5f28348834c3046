// Stand-in for sms.otp.receiver.SecureKeyInitializer (the OTP-SMS reader library's registry), written from
// its callers OtpConfirmDialog and VerifyBeneficiaryTask: binds one listener per SMS sender, the latest wins.
package sms.otp.receiver;

import java.util.HashMap;
import java.util.Map;

import sms.otp.listener.OtpVerifiable;

public class SecureKeyInitializer {
    private static final Map<String, OtpVerifiable> listeners = new HashMap<>();

    public static synchronized void bindListener(OtpVerifiable listener, String sender) {
        listeners.put(sender, listener);
    }

    /** The listener bound for a sender whose name the originating address equals or contains, or null. */
    static synchronized OtpVerifiable listenerFor(String address) {
        if (address == null) {
            return null;
        }
        String from = address.toUpperCase();
        for (Map.Entry<String, OtpVerifiable> entry : listeners.entrySet()) {
            if (from.contains(entry.getKey().toUpperCase())) {
                return entry.getValue();
            }
        }
        return null;
    }
}
