// Stand-in for Aspose.Email's ImapFolderInfo: a folder's full path, with '/' between levels.
package com.aspose.email;

public class ImapFolderInfo {
    private final String name;

    ImapFolderInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
