// Stand-in for Aspose.Email's PersonalStorage. A plain stand-in: no served package writes Outlook's PST,
// so the file is a ZIP archive with an entry a folder ("Work/", "Work/Projects/") and a message as "<folder>/<n>.eml".
package com.aspose.email;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.zip.ZipOutputStream;

public class PersonalStorage {
    private final ZipOutputStream archive;
    private final FolderInfo rootFolder;

    private PersonalStorage(ZipOutputStream archive) {
        this.archive = archive;
        this.rootFolder = new FolderInfo(archive, "", "");
    }

    public static PersonalStorage create(String path, int options) {
        try {
            return new PersonalStorage(new ZipOutputStream(new FileOutputStream(path)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FolderInfo getRootFolder() {
        return rootFolder;
    }

    public void dispose() throws IOException {
        archive.close();
    }
}
