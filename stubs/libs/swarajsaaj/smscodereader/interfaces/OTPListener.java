// Stand-in for swarajsaaj.smscodereader.interfaces.OTPListener (the OTP-SMS reader library's listener), written
// from its callers OtpConfirmDialog and VerifyBeneficiaryTask: it receives the text of an SMS from the bound sender.
package swarajsaaj.smscodereader.interfaces;

public interface OTPListener {
    void otpReceived(String message);
}
