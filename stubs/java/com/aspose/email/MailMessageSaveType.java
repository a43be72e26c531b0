// Stand-in for Aspose.Email's MailMessageSaveType: the formats that MailMessage.save writes.
package com.aspose.email;

public enum MailMessageSaveType {
    EML, EMLX, MSG;

    public static MailMessageSaveType getEmlFormat() {
        return EML;
    }

    public static MailMessageSaveType getEmlxFormat() {
        return EMLX;
    }
}
