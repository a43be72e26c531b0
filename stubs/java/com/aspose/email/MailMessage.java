// Stand-in for Aspose.Email's MailMessage: a MIME message (Jakarta Mail).
// MSG is a plain stand-in: no served package writes Outlook's binary format, so it is written as MIME.
package com.aspose.email;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMessage;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class MailMessage {
    private static final String EMLX_PLIST = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
            + "<plist version=\"1.0\">\n<dict>\n\t<key>flags</key>\n\t<integer>0</integer>\n</dict>\n</plist>\n";

    final MimeMessage message;

    MailMessage(MimeMessage message) {
        this.message = message;
    }

    public String getSubject() throws MessagingException {
        return message.getSubject();
    }

    // EMLx is Apple Mail's layout: the message's byte count on the first line, the message, a plist
    public void save(String path, SaveOptions options) throws IOException, MessagingException {
        byte[] mime = toBytes();
        try (OutputStream out = new FileOutputStream(path)) {
            if (options.saveType == MailMessageSaveType.EMLX) {
                out.write((mime.length + "\n").getBytes(StandardCharsets.US_ASCII));
            }
            out.write(mime);
            if (options.saveType == MailMessageSaveType.EMLX) {
                out.write(EMLX_PLIST.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    byte[] toBytes() throws IOException, MessagingException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        message.writeTo(bytes);
        return bytes.toByteArray();
    }
}
