// Stand-in for Aspose.Email's License: there is no vendor licence check here, so every licence is refused.
package com.aspose.email;

import java.io.InputStream;

public class License {
    public void setLicense(InputStream stream) {
        throw new IllegalStateException("No licence is accepted by this stand-in");
    }

    public boolean isLicensed() {
        return false;
    }
}
