// Stand-in for sms.otp.listener.OtpVerifiable (the OTP-SMS reader library's listener), written from its
// callers OtpConfirmDialog and VerifyBeneficiaryTask: it receives the text of an SMS from the bound sender.
package sms.otp.listener;

public interface OtpVerifiable {
    void onSmsReceived(String message);
}
