// Stand-in for Aspose.Email's ImapMessageInfoCollection.
package com.aspose.email;

import java.util.Iterator;
import java.util.List;

public class ImapMessageInfoCollection implements Iterable<ImapMessageInfo> {
    private final List<ImapMessageInfo> messages;

    ImapMessageInfoCollection(List<ImapMessageInfo> messages) {
        this.messages = messages;
    }

    @Override
    public Iterator<ImapMessageInfo> iterator() {
        return messages.iterator();
    }
}
