// Stand-in for Aspose.Email's ImapMessageInfo: a message's IMAP UID, as text.
package com.aspose.email;

public class ImapMessageInfo {
    private final String uniqueId;

    ImapMessageInfo(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUniqueId() {
        return uniqueId;
    }
}
