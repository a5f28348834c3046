// Stand-in for the OTP-SMS reader library's receiver (sms.otp.receiver.SmsReceiver): on
// android.provider.Telephony.SMS_RECEIVED it hands the body of a message from a bound sender
// (see SecureKeyInitializer) to that sender's listener. Written from the callers of SecureKeyInitializer.
package sms.otp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.LinkedHashMap;
import java.util.Map;

import sms.otp.listener.OtpVerifiable;

public class SmsReceiver extends BroadcastReceiver {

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
            OtpVerifiable listener = SecureKeyInitializer.listenerFor(entry.getKey());
            if (listener != null) {
                listener.onSmsReceived(entry.getValue().toString());
            }
        }
    }
}
