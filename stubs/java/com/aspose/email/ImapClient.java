// Stand-in for Aspose.Email's ImapClient, working through Jakarta Mail (Angus Mail).
package com.aspose.email;

import jakarta.mail.Folder;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Store;
import jakarta.mail.UIDFolder;
import jakarta.mail.internet.MimeMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ImapClient {
    private final Store store;
    private int securityOptions;
    private Folder selected;

    // securityOptions 256 (automatic): implicit TLS on port 993, a plain connection on any other port
    public ImapClient(String host, int port, String user, String password, int securityOptions) throws MessagingException {
        this.securityOptions = securityOptions;
        store = Session.getInstance(new Properties()).getStore(port == 993 ? "imaps" : "imap");
        store.connect(host, port, user, password);
    }

    public void setSecurityOptions(int securityOptions) {
        this.securityOptions = securityOptions;
    }

    public ImapFolderInfoCollection listFolders(boolean flag) {
        return listFolders(null, flag);
    }

    // The direct children of parent, or the top-level folders when parent is null; the flag changes nothing here
    public ImapFolderInfoCollection listFolders(String parent, boolean flag) {
        try {
            Folder folder = parent == null ? store.getDefaultFolder() : serverFolder(parent);
            List<ImapFolderInfo> infos = new ArrayList<>();
            for (Folder child : folder.list("%")) {
                infos.add(new ImapFolderInfo(child.getFullName().replace(child.getSeparator(), '/')));
            }
            return new ImapFolderInfoCollection(infos);
        } catch (MessagingException e) {
            throw new IllegalStateException(e);
        }
    }

    // The server may have dropped the connection while it stood idle: log in again as before
    public void selectFolder(String name) throws MessagingException {
        if (selected != null && selected.isOpen()) {
            selected.close(false);
        }
        if (!store.isConnected()) {
            store.connect();
        }
        selected = serverFolder(name);
        selected.open(Folder.READ_ONLY);
    }

    // Page pageOffset (from 0) of the selected folder's messages, itemsPerPage a page
    public ImapPageInfo listMessagesByPage(int itemsPerPage, int pageOffset, PageSettings settings) throws MessagingException {
        List<ImapMessageInfo> items = new ArrayList<>();
        int last = Math.min(selected.getMessageCount(), (pageOffset + 1) * itemsPerPage);
        for (int number = pageOffset * itemsPerPage + 1; number <= last; number++) {
            long uid = ((UIDFolder) selected).getUID(selected.getMessage(number));
            items.add(new ImapMessageInfo(Long.toString(uid)));
        }
        return new ImapPageInfo(new ImapMessageInfoCollection(items));
    }

    public MailMessage fetchMessage(String uniqueId) throws MessagingException {
        MimeMessage message = (MimeMessage) ((UIDFolder) selected).getMessageByUID(Long.parseLong(uniqueId));
        return new MailMessage(new MimeMessage(message));
    }

    // Folder names come and go with '/' between levels, whatever separator the server uses
    private Folder serverFolder(String name) throws MessagingException {
        return store.getFolder(name.replace('/', store.getDefaultFolder().getSeparator()));
    }
}
