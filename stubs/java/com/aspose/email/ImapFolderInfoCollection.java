// Stand-in for Aspose.Email's ImapFolderInfoCollection.
package com.aspose.email;

import java.util.Iterator;
import java.util.List;

public class ImapFolderInfoCollection implements Iterable<ImapFolderInfo> {
    private final List<ImapFolderInfo> folders;

    ImapFolderInfoCollection(List<ImapFolderInfo> folders) {
        this.folders = folders;
    }

    @Override
    public Iterator<ImapFolderInfo> iterator() {
        return folders.iterator();
    }
}
