// Stand-in for Aspose.Email's EmlSaveOptions.
package com.aspose.email;

public class EmlSaveOptions extends SaveOptions {
    public EmlSaveOptions(MailMessageSaveType saveType) {
        super(saveType);
    }
}
