// Stand-in for Aspose.Email's FolderInfo: a folder of the PST stand-in, an entry of its ZIP archive.
package com.aspose.email;

import jakarta.mail.MessagingException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FolderInfo {
    private final ZipOutputStream archive;
    private final String path;
    private final String displayName;
    private final Map<String, FolderInfo> subFolders = new HashMap<>();
    private int messageCount;

    FolderInfo(ZipOutputStream archive, String path, String displayName) {
        this.archive = archive;
        this.path = path;
        this.displayName = displayName;
    }

    /**
     * Finds only subfolders added through this object, whereas Aspose.Email reads existing
     * subfolders from the PST file.
     */
    public FolderInfo getSubFolder(String name) {
        return subFolders.get(name);
    }

    public FolderInfo addSubFolder(String name) throws IOException {
        FolderInfo folder = new FolderInfo(archive, path + name + "/", name);
        archive.putNextEntry(new ZipEntry(folder.path));
        archive.closeEntry();
        subFolders.put(name, folder);
        return folder;
    }

    public void addMessage(MapiMessage message) throws IOException, MessagingException {
        archive.putNextEntry(new ZipEntry(path + (++messageCount) + ".eml"));
        archive.write(message.mailMessage.toBytes());
        archive.closeEntry();
    }

    public String getDisplayName() {
        return displayName;
    }
}
