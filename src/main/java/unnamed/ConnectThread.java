/*
 * Logs in over IMAP on a background thread using the window's username and password fields, keeps
 * the resulting client on the window for the export step, and rebuilds the folder list. Each
 * folder name except two skipped entries is added to the window's allFolders list and also passed
 * to collectFolders. After that loop the combo box is refilled from allFolders, with an "All
 * Folders" entry first. The status label reports progress, and the authenticated flag is set only
 * when every step succeeds; otherwise the label turns red.
 */
package unnamed;

import com.aspose.email.ImapClient;
import com.aspose.email.ImapFolderInfo;
import com.aspose.email.ImapFolderInfoCollection;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JComboBox;

final class ConnectThread
extends Thread {
    private ConnectListener listener;
    private final JComboBox folderCombo;

    ConnectThread(ConnectListener listener, JComboBox folderCombo) {
        this.listener = listener;
        this.folderCombo = folderCombo;
    }

    @Override
    public final void run() {
        try {
            this.listener.mainWindow.authStatusLabel.setText("Authenticating...Please wait... ");
            String username = this.listener.mainWindow.usernameField.getText();
            // A name such as "jdoe" gets the domain suffix appended, while one already ending in
            // it, in any letter case, is left unchanged.
            if (!username.toLowerCase().endsWith("@yahoo.com")) {
                username = username + "@yahoo.com";
            }
            String password = new String(this.listener.mainWindow.passwordField.getPassword());
            // Host and port can be overridden with the imap.host and imap.port system properties;
            // otherwise the built-in defaults apply. The client is stored on the window and reused
            // by ExportThread.
            this.listener.mainWindow.imapClient = new ImapClient(System.getProperty("imap.host", "imap.mail.yahoo.com"), Integer.getInteger("imap.port", 993), username, password, 256);
            ImapFolderInfoCollection folders = this.listener.mainWindow.imapClient.listFolders(true);
            this.listener.mainWindow.authStatusLabel.setText("Successfully Authenticated...Retrieving Folder information...Please wait... ");
            this.folderCombo.removeAllItems();
            this.folderCombo.addItem("All Folders");
            // allFolders is cleared so that reconnecting does not duplicate names from an earlier
            // login.
            this.listener.mainWindow.allFolders.clear();
            for (ImapFolderInfo folder : folders) {
                String fName = folder.getName();
                // These two names are compared after trimming and without regard to case, and they
                // are never offered for export.
                if (fName.trim().equalsIgnoreCase("[Yahoo]/All Mail") || fName.trim().equalsIgnoreCase("[Yahoo]")) continue;
                this.listener.mainWindow.allFolders.add(fName);
                this.listener.mainWindow.authStatusLabel.setText("Successfully Authenticated...Retrieving Folder information...Please wait... [" + fName + "]");
                this.listener.mainWindow.collectFolders(fName);
            }
            for (String fi : this.listener.mainWindow.allFolders) {
                this.folderCombo.addItem(fi);
            }
            System.out.println("connected");
            this.listener.mainWindow.authStatusLabel.setText("Successfully Authenticated");
            // This is reached only after the login and the whole folder listing have succeeded.
            this.listener.mainWindow.authenticated = true;
            this.listener.mainWindow.authStatusLabel.setForeground(new Color(34, 139, 34));
        }
        catch (Exception ec) {
            // Any failure, from login to listing, leaves authenticated unchanged and shows a red
            // failure message.
            ec.printStackTrace();
            this.listener.mainWindow.authStatusLabel.setText("Authentication Failed.");
            this.listener.mainWindow.authStatusLabel.setForeground(Color.RED);
        }
    }
}
