// Stand-in for Aspose.Email's MapiMessage: carries a MailMessage to the PST and MBOX writers.
package com.aspose.email;

public class MapiMessage {
    final MailMessage mailMessage;

    private MapiMessage(MailMessage mailMessage) {
        this.mailMessage = mailMessage;
    }

    public static MapiMessage fromMailMessage(MailMessage message) {
        return new MapiMessage(message);
    }

    public MailMessage toMailMessage(MailConversionOptions options) {
        return mailMessage;
    }
}
