// Stand-in for Aspose.Email's SaveOptions: names the format that MailMessage.save writes.
package com.aspose.email;

public class SaveOptions {
    final MailMessageSaveType saveType;

    SaveOptions(MailMessageSaveType saveType) {
        this.saveType = saveType;
    }

    public static SaveOptions getDefaultMsg() {
        return new SaveOptions(MailMessageSaveType.MSG);
    }
}
