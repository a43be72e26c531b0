/*
 * Exports the mail of every folder in the owner's selectedFolders on a background thread. For each
 * folder it selects the folder on the shared IMAP client and lists the first page of messages. It
 * then fetches each message and writes it into a PST folder tree, into an mbox file, or as one
 * EML, EMLX or MSG file per message under a directory tree that mirrors the folder path. An mbox
 * file is either one shared writer or a new file per folder. Output settings, the writers, the PST
 * storage, the IMAP client and the progress bar all live on the owner. Errors mark the run as
 * failed instead of stopping it, and the final status and a notice are shown at the end.
 */
package unnamed;

import com.aspose.email.EmlSaveOptions;
import com.aspose.email.FolderInfo;
import com.aspose.email.ImapMessageInfo;
import com.aspose.email.ImapMessageInfoCollection;
import com.aspose.email.MailConversionOptions;
import com.aspose.email.MailMessage;
import com.aspose.email.MailMessageSaveType;
import com.aspose.email.MapiMessage;
import com.aspose.email.MboxrdStorageWriter;
import com.aspose.email.PageSettings;
import com.aspose.email.SaveOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

final class ExportThread
extends Thread {
    /**
     * Its owner field gives access to all the window state this thread reads and writes.
     */
    private BackupListener exportAction;
    private final JLabel statusLabel;

    ExportThread(BackupListener backupListener, JLabel statusLabel) {
        this.exportAction = backupListener;
        this.statusLabel = statusLabel;
    }

    @Override
    public final void run() {
        try {
            String fName;
            // count numbers processed messages across all folders and feeds the status text and
            // the per-message file suffixes. fileCount numbers the per-folder mbox files.
            // progressNumber drives the cycling progress bar. failed records any error for the
            // final status.
            Integer count = 0;
            Integer fileCount = 0;
            int progressNumber = 1;
            boolean failed = false;
            for (String myFolder : this.exportAction.owner.selectedFolders) {
                try {
                    // In multiple-mbox mode each folder gets its own writer, opened before any
                    // message is read and disposed at the end of that folder's pass through the
                    // loop.
                    if (this.exportAction.owner.outputFormat.equalsIgnoreCase("mbox") && this.exportAction.owner.mboxType.equalsIgnoreCase("multiple")) {
                        try {
                            String path = myFolder.trim();
                            // Path example: outputDir "/out/" and folder "/Inbox" give "Inbox",
                            // then "/out//Inbox", which collapses to "/out/Inbox" before
                            // sanitizeFolderPath; the first folder's file then adds "_1.mbox".
                            if (path.startsWith("/")) {
                                path = path.substring(1);
                            }
                            fName = path.replace("\\", "/");
                            path = this.exportAction.owner.outputDir + "/" + fName;
                            path = path.replace("//", "/");
                            path = this.exportAction.owner.sanitizeFolderPath(path);
                            // fileCount rises once per folder attempted, so two folders whose
                            // paths sanitize alike still get different file names.
                            fileCount = fileCount + 1;
                            String mboxFileName = path + "_" + fileCount.toString() + ".mbox";
                            File outputFile = new File(mboxFileName);
                            String parent = outputFile.getParent();
                            // mkdirs reports failure by returning false rather than throwing, so a
                            // directory that can't be made surfaces as FileNotFoundException when
                            // the stream is opened below.
                            try {
                                new File(parent).mkdirs();
                            }
                            catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            FileOutputStream stream = new FileOutputStream(mboxFileName);
                            this.exportAction.owner.mboxBackupWriter = new MboxrdStorageWriter(stream, false);
                        }
                        catch (FileNotFoundException e2) {
                            // If the file can't be opened, continue skips the whole folder,
                            // including the writer dispose at the bottom of the loop.
                            e2.printStackTrace();
                            failed = true;
                            continue;
                        }
                    }
                    System.out.println("My Folder:- " + myFolder);
                    this.statusLabel.setText("Loading..." + myFolder);
                    // For PST output the IMAP path is mirrored as nested PST folders. Starting at
                    // the root, each "/"-separated segment is looked up and created if absent, so
                    // "Inbox/Work" leaves parent at Work.
                    String[] folders = myFolder.split("/");
                    FolderInfo parent = null;
                    if (this.exportAction.owner.outputFormat.equalsIgnoreCase("pst")) {
                        FolderInfo root = this.exportAction.owner.storage.getRootFolder();
                        for (int i = 0; i < folders.length; ++i) {
                            if (parent == null) {
                                parent = root;
                            }
                            FolderInfo subFolder = parent.getSubFolder(folders[i]);
                            if (subFolder == null) {
                                parent = parent.addSubFolder(folders[i]);
                                continue;
                            }
                            parent = subFolder;
                        }
                    }
                    // The folder must be selected on the shared client before listing, so the page
                    // and the fetches below refer to it.
                    this.exportAction.owner.imapClient.setSecurityOptions(256);
                    this.exportAction.owner.imapClient.selectFolder(myFolder);
                    PageSettings pageSetting = new PageSettings();
                    // trial version: only the first page of 10 messages per folder
                    ImapMessageInfoCollection listMessages = this.exportAction.owner.imapClient.listMessagesByPage(10, 0, pageSetting).getItems();
                    // PST messages are converted to MAPI form and added to the PST folder resolved
                    // above.
                    if (this.exportAction.owner.outputFormat.equalsIgnoreCase("pst")) {
                        for (ImapMessageInfo messageInfo : listMessages) {
                            try {
                                MailMessage currMailMsg = this.exportAction.owner.imapClient.fetchMessage(messageInfo.getUniqueId());
                                System.out.println(currMailMsg.getSubject());
                                MapiMessage msg = MapiMessage.fromMailMessage(currMailMsg);
                                parent.addMessage(msg);
                                this.statusLabel.setText(Integer.toString(count + 1) + " messages processed [" + parent.getDisplayName() + "]");
                                count = count + 1;
                                // progressNumber wraps: with a maximum of 100 it goes 99, 100,
                                // then back to 1, so the bar cycles as an activity sign rather
                                // than showing a share of the total.
                                progressNumber++;
                                if (progressNumber > this.exportAction.owner.progressBar.getMaximum()) {
                                    progressNumber = 1;
                                }
                                this.exportAction.owner.progressBar.setValue(progressNumber);
                            }
                            catch (Exception e) {
                                System.out.println(e.getMessage());
                                failed = true;
                            }
                        }
                    } else {
                        for (ImapMessageInfo messageInfo : listMessages) {
                            try {
                                // count is raised before processing, so the file suffix below
                                // already includes this message; the catch at the end lowers it
                                // again on failure.
                                count = count + 1;
                                MailMessage currMailMsg = this.exportAction.owner.imapClient.fetchMessage(messageInfo.getUniqueId());
                                MapiMessage msg = MapiMessage.fromMailMessage(currMailMsg);
                                // For mbox, the MAPI copy is turned back into a MailMessage with
                                // TNEF conversion off, then written to either the shared single
                                // writer or this folder's writer.
                                if (this.exportAction.owner.outputFormat.equalsIgnoreCase("mbox")) {
                                    MailConversionOptions mco = new MailConversionOptions();
                                    mco.setConvertAsTnef(false);
                                    if (this.exportAction.owner.mboxType.equalsIgnoreCase("single")) {
                                        this.exportAction.owner.mboxWriter.writeMessage(msg.toMailMessage(mco));
                                    } else {
                                        this.exportAction.owner.mboxBackupWriter.writeMessage(msg.toMailMessage(mco));
                                    }
                                } else {
                                    System.out.println("EML Multiple start1");
                                    // Other formats write one file per message in a directory that
                                    // mirrors the folder path, built the same way as the mbox path
                                    // above.
                                    String path = myFolder.trim();
                                    System.out.println(path);
                                    if (path.startsWith("/")) {
                                        path = path.substring(1);
                                    }
                                    System.out.println(path);
                                    fName = path.replace("\\", "/");
                                    System.out.println(fName);
                                    path = this.exportAction.owner.outputDir + "/" + fName;
                                    System.out.println("NPATH:- " + path);
                                    path = path.replace("//", "/");
                                    System.out.println("NPATH1:- " + path);
                                    path = this.exportAction.owner.sanitizeFolderPath(path);
                                    System.out.println("NPATH2:- " + path);
                                    try {
                                        new File(path).mkdirs();
                                    }
                                    catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                    String mailSubject = currMailMsg.getSubject();
                                    String sanitizedName = this.exportAction.owner.sanitizeName(mailSubject);
                                    // Example: outputDir "/out", folder "Inbox", subject "Hi" and
                                    // count 3 give "/out/Inbox/Hi_3" when the sanitize calls leave
                                    // those parts unchanged; the format name is then added as the
                                    // extension.
                                    String sPath = path + "/" + sanitizedName + "_" + count.toString();
                                    String filePath = sPath.replace("//", "/");
                                    try {
                                        // Only eml, emlx and msg are handled; eml and emlx differ
                                        // only in the save type given to EmlSaveOptions.
                                        if (this.exportAction.owner.outputFormat.equalsIgnoreCase("eml")) {
                                            EmlSaveOptions saveOptions = new EmlSaveOptions(MailMessageSaveType.getEmlFormat());
                                            currMailMsg.save(filePath + "." + this.exportAction.owner.outputFormat, saveOptions);
                                        } else if (this.exportAction.owner.outputFormat.equalsIgnoreCase("emlx")) {
                                            EmlSaveOptions saveOptions = new EmlSaveOptions(MailMessageSaveType.getEmlxFormat());
                                            currMailMsg.save(filePath + "." + this.exportAction.owner.outputFormat, saveOptions);
                                        } else if (this.exportAction.owner.outputFormat.equalsIgnoreCase("msg")) {
                                            currMailMsg.save(filePath + "." + this.exportAction.owner.outputFormat, SaveOptions.getDefaultMsg());
                                        }
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                        // Rethrowing passes the save error to the per-message
                                        // catch, which marks the failure and undoes this message's
                                        // count increment.
                                        throw e;
                                    }
                                }
                                this.exportAction.owner.progressBar.setValue(count);
                                this.statusLabel.setText(Integer.toString(count) + " messages processed [" + myFolder + "]");
                                progressNumber++;
                                if (progressNumber > this.exportAction.owner.progressBar.getMaximum()) {
                                    progressNumber = 1;
                                }
                                this.exportAction.owner.progressBar.setValue(progressNumber);
                            }
                            catch (Exception e2) {
                                e2.printStackTrace();
                                System.out.println(e2.getMessage());
                                // This keeps the numbering tied to successful messages: if message
                                // 3 fails, count returns to 2 and the next message is saved with
                                // suffix _3.
                                count = count - 1;
                                failed = true;
                            }
                        }
                    }
                }
                catch (Exception e3) {
                    // An error while selecting or listing a folder ends only that folder, and the
                    // loop moves on to the next one.
                    e3.printStackTrace();
                    failed = true;
                }
                // Only multiple-mbox mode closes a writer for each folder; every other format goes
                // straight to the next folder.
                if (!this.exportAction.owner.outputFormat.equalsIgnoreCase("mbox") || !this.exportAction.owner.mboxType.equalsIgnoreCase("multiple")) continue;
                this.exportAction.owner.mboxBackupWriter.dispose();
            }
            // The PST storage and the single mbox writer are not created in this thread; each is
            // disposed here once, after every folder has been written.
            this.exportAction.owner.progressBar.setValue(this.exportAction.owner.progressBar.getMaximum());
            if (this.exportAction.owner.outputFormat.equalsIgnoreCase("pst")) {
                this.exportAction.owner.storage.dispose();
            } else if (this.exportAction.owner.outputFormat.equalsIgnoreCase("mbox") && this.exportAction.owner.mboxType.equalsIgnoreCase("single")) {
                this.exportAction.owner.mboxWriter.dispose();
            }
            this.statusLabel.setText(failed ? "Some messages could not be processed." : "All messages processed.");
            // The limit notice is shown after every completed run, whether or not anything failed.
            JOptionPane.showMessageDialog(null, "<html>As you are using trial version, so maximum 10 items per folder will get processed. <br />Click on Buy Now to purchase the full version.</html>");
        }
        catch (Exception ec) {
            // An exception that escapes the folder loop only prints its message, so the status
            // label and the dialog are then left as they were.
            System.out.println(ec.getMessage());
        }
    }
}
