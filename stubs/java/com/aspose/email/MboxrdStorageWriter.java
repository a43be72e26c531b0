// Stand-in for Aspose.Email's MboxrdStorageWriter: writes messages in the mboxrd format.
package com.aspose.email;

import jakarta.mail.Address;
import jakarta.mail.MessagingException;
import jakarta.mail.internet.InternetAddress;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

public class MboxrdStorageWriter {
    private final OutputStream stream;
    // asctime's layout, always 24 characters: the day of the month is padded with a space
    private final DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("EEE MMM ppd HH:mm:ss yyyy", Locale.US).withZone(ZoneId.systemDefault());

    /**
     * The flag is ignored and dispose always closes the stream; Aspose.Email's leaveOpen flag
     * keeps it open.
     */
    public MboxrdStorageWriter(OutputStream stream, boolean flag) {
        this.stream = stream;
    }

    // A "From <sender> <date>" line, the message with every ">*From " line quoted once more, a blank line
    public void writeMessage(MailMessage message) throws IOException, MessagingException {
        Address[] from = message.message.getFrom();
        Date date = message.message.getSentDate();
        String sender = from == null || from.length == 0 ? "MAILER-DAEMON" : ((InternetAddress) from[0]).getAddress();
        StringBuilder text = new StringBuilder("From " + sender + " " + dateFormat.format((date == null ? new Date() : date).toInstant()) + "\n");
        for (String line : new String(message.toBytes(), StandardCharsets.ISO_8859_1).split("\r?\n")) {
            text.append(line.matches(">*From .*") ? ">" : "").append(line).append('\n');
        }
        stream.write(text.append('\n').toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    public void dispose() throws IOException {
        stream.close();
    }
}
