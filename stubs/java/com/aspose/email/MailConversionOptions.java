// Stand-in for Aspose.Email's MailConversionOptions: keeps the flag the program sets.
package com.aspose.email;

public class MailConversionOptions {
    private boolean convertAsTnef;

    public void setConvertAsTnef(boolean convertAsTnef) {
        this.convertAsTnef = convertAsTnef;
    }
}
