// Stand-in for swarajsaaj.smscodereader.receivers.OtpReader (the OTP-SMS reader library's receiver), written
// from its callers OtpConfirmDialog and VerifyBeneficiaryTask: bind keeps one listener per SMS sender, the
// latest wins; on android.provider.Telephony.SMS_RECEIVED it hands the body of a message from a bound sender
// to that sender's listener.
package swarajsaaj.smscodereader.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import swarajsaaj.smscodereader.interfaces.OTPListener;

public class OtpReader extends BroadcastReceiver {
    private static final Map<String, OTPListener> listeners = new HashMap<>();

    public static synchronized void bind(OTPListener listener, String sender) {
        listeners.put(sender, listener);
    }

    /** The listener bound for a sender whose name the originating address equals or contains, or null. */
    static synchronized OTPListener listenerFor(String address) {
        if (address == null) {
            return null;
        }
        String from = address.toUpperCase();
        for (Map.Entry<String, OTPListener> entry : listeners.entrySet()) {
            if (from.contains(entry.getKey().toUpperCase())) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null) {
            return;
        }
        // A long SMS arrives in parts: join the parts of each sender in order.
        Map<String, StringBuilder> bodies = new LinkedHashMap<>();
        for (SmsMessage message : messages) {
            if (message == null || message.getOriginatingAddress() == null) {
                continue;
            }
            String address = message.getOriginatingAddress();
            if (!bodies.containsKey(address)) {
                bodies.put(address, new StringBuilder());
            }
            if (message.getMessageBody() != null) {
                bodies.get(address).append(message.getMessageBody());
            }
        }
        for (Map.Entry<String, StringBuilder> entry : bodies.entrySet()) {
            OTPListener listener = listenerFor(entry.getKey());
            if (listener != null) {
                listener.otpReceived(entry.getValue().toString());
            }
        }
    }
}
