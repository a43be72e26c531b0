// Stand-in for Aspose.Email's ImapPageInfo: one page of a folder's messages.
package com.aspose.email;

public class ImapPageInfo {
    private final ImapMessageInfoCollection items;

    ImapPageInfo(ImapMessageInfoCollection items) {
        this.items = items;
    }

    public ImapMessageInfoCollection getItems() {
        return items;
    }
}
