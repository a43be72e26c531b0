// Stand-in for Aspose.Email's PageSettings: the program uses the defaults only.
package com.aspose.email;

public class PageSettings {
}
