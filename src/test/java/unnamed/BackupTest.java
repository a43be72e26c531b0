/*
 * Runs whole backups through the window against GreenMail and inspects what lands on disk for each
 * format and MBox type. One window and one login serve all tests in this class, while each test
 * gets a fresh destination directory. Expected files follow the trial limit of 10 messages a
 * folder: INBOX's 12 messages give 10, and Work and Work/Projects give one each. The last test
 * drives the error paths, including a folder renamed on the server after login.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.imap.ImapHostManager;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.AnnotatedElementContext;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.api.io.TempDirFactory;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class BackupTest {
	@RegisterExtension
	static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.IMAP).withPerMethodLifecycle(false);

	static Ui ui;

	// Destinations are made of letters, digits and '_' only: sanitizeFolderPath strips anything else
	@TempDir(factory = PlainNames.class)
	File dir;

	static class PlainNames implements TempDirFactory {
		@Override
		public Path createTempDirectory(AnnotatedElementContext element, ExtensionContext context) throws IOException {
			// Ignores both contexts and makes the directory under the system temp location, named
			// with the fixed prefix followed by a random number.
			return Files.createTempDirectory("yahoo_backup_");
		}
	}

	@BeforeAll
	static void login() throws Exception {
		Ui.fillMailbox(greenMail);
		// 3000 ms is shorter than the 3500 ms sleep below, so the first backup finds its
		// connection closed by the server and has to log in again.
		greenMail.getImap().setClientSocketTimeout(3000);
		ui = Ui.start();
		ui.login("alice", "secret");
		// the user takes a while before the first backup: the server drops the idle connection meanwhile
		Thread.sleep(3500);
	}

	@AfterAll
	static void close() {
		ui.frame.dispose();
	}

	// Chooses the format and the folder and browses to the destination
	static void choose(File destination, String folder, String... choices) throws Exception {
		for (String choice : choices) ui.click(choice);
		// The folder box is set on the event thread, and the string must be one of the items
		// listed at login, such as Work/Projects.
		SwingUtilities.invokeAndWait(() -> ui.all(JComboBox.class).get(0).setSelectedItem(folder));
		ui.browse(destination);
	}

	// Backs up, closes the trial notice and finds the status the backup ended with
	static void backupNow(String status) throws Exception {
		ui.click("Backup Now");
		assertTrue(Ui.answerDialog().contains("maximum 10 items per folder"));
		// hasLabel is read once without waiting, so the status must already be shown by the time
		// the trial notice has been closed.
		assertTrue(ui.hasLabel(status));
	}

	// Chooses, backs up and finds every message processed
	static void backup(File destination, String folder, String... choices) throws Exception {
		choose(destination, folder, choices);
		backupNow("All messages processed.");
	}

	static List<String> files(File root) throws Exception {
		try (Stream<Path> walk = Files.walk(root.toPath())) {
			// Only regular files are kept, as paths relative to root sorted as strings, so empty
			// folders never show and the order does not depend on the walk.
			return walk.filter(Files::isRegularFile).map(p -> root.toPath().relativize(p).toString()).sorted().collect(Collectors.toList());
		}
	}

	// The 10 first of INBOX's 12 messages, then Work's and Work/Projects' one each
	static List<String> messageFiles(String extension) {
		List<String> expected = new ArrayList<>();
		// Numbers run across the whole backup: INBOX gives Note 1_1 to Note 10_10, then Work's
		// message is 11 and Work/Projects' is 12.
		for (int i = 1; i <= 10; i++) expected.add("INBOX/Note " + i + "_" + i + "." + extension);
		expected.addAll(List.of("Work/Report_11." + extension, "Work/Projects/Plan_12." + extension));
		// Sorted to match files(): "INBOX/Note 10_10" comes before "INBOX/Note 1_1" because '0'
		// sorts before '_'.
		expected.sort(null);
		return expected;
	}

	static long fromLines(File mbox) throws Exception {
		return Files.readAllLines(mbox.toPath()).stream().filter(l -> l.startsWith("From ")).count();
	}

	static String subject(byte[] mime) throws Exception {
		return new MimeMessage(null, new ByteArrayInputStream(mime)).getSubject();
	}

	@Test
	void pstHoldsTheFolderTreeAndTheFirstTenMessagesOfEachFolder() throws Exception {
		backup(dir, "All Folders", "PST");
		File[] pst = dir.listFiles();
		assertEquals(1, pst.length);
		assertTrue(pst[0].getName().matches("yahoo_To_pst_\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d\\d\\.pst"));
		try (ZipFile zip = new ZipFile(pst[0])) {
			List<String> entries = zip.stream().map(e -> e.getName()).collect(Collectors.toList());
			assertTrue(entries.containsAll(List.of("INBOX/", "Work/", "Work/Projects/", "INBOX/10.eml", "Work/1.eml", "Work/Projects/1.eml")));
			// 15 = three folder entries + 10 INBOX messages + one each in Work and Work/Projects;
			// the PST writer numbers messages from 1 within each folder.
			assertEquals(15, entries.size());
			assertEquals("Plan", subject(zip.getInputStream(zip.getEntry("Work/Projects/1.eml")).readAllBytes()));
		}
	}

	@ParameterizedTest
	@ValueSource(strings = {"EML", "EMLx", "MSG"})
	void messageFilesFollowTheFolderTree(String format) throws Exception {
		backup(dir, "All Folders", format);
		String extension = format.toLowerCase();
		assertEquals(messageFiles(extension), files(dir));
		byte[] saved = Files.readAllBytes(new File(dir, "Work/Report_11." + extension).toPath());
		if (format.equals("EMLx")) {
			String count = new String(saved, StandardCharsets.US_ASCII).split("\n", 2)[0];
			// The first line holds the message's byte count. For a first line "512", start is 4
			// and the message is bytes 4 to 515, with the plist right after it.
			int start = count.length() + 1, length = Integer.parseInt(count);
			assertTrue(new String(saved, start + length, saved.length - start - length, StandardCharsets.UTF_8).startsWith("<?xml"));
			saved = Arrays.copyOfRange(saved, start, start + length);
		}
		assertEquals("Report", subject(saved));
	}

	@Test
	void singleMboxHoldsEveryMessageWithBodyFromLinesQuoted() throws Exception {
		backup(dir, "All Folders", "MBOX", "Single MBox File");
		File[] mbox = dir.listFiles();
		assertEquals(1, mbox.length);
		assertTrue(mbox[0].getName().matches("single_\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d\\d\\.mbox"));
		// 12 = the 10 INBOX messages kept by the trial limit, plus one each from Work and
		// Work/Projects.
		assertEquals(12, fromLines(mbox[0]));
		List<String> lines = Files.readAllLines(mbox[0].toPath());
		// Work's body line "From the desk of Erin" must come out quoted exactly once.
		assertTrue(lines.contains(">From the desk of Erin"));
		// the From line's date is asctime's 24 characters, the day padded with a space
		assertTrue(lines.stream().anyMatch(l -> l.matches("From erin@example.com Mon Dec  7 \\d\\d:\\d\\d:\\d\\d 2026")));
	}

	@Test
	void multipleMboxWritesOneFileAFolder() throws Exception {
		backup(dir, "All Folders", "MBOX", "Multiple MBox for each folder");
		// One file per folder, suffixed by the folder's place in the listing (INBOX 1, Work 2,
		// Work/Projects 3); Work/Projects_3.mbox sorts before Work_2.mbox because '/' sorts before
		// '_'.
		assertEquals(List.of("INBOX_1.mbox", "Work/Projects_3.mbox", "Work_2.mbox"), files(dir));
		assertEquals(10, fromLines(new File(dir, "INBOX_1.mbox")));
		assertEquals(1, fromLines(new File(dir, "Work/Projects_3.mbox")));
	}

	@Test
	void aFolderChosenInTheBoxIsBackedUpAlone() throws Exception {
		backup(dir, "Work/Projects", "EML");
		// The number starts at 1 again when a single folder is backed up alone.
		assertEquals(List.of("Work/Projects/Plan_1.eml"), files(dir));
	}

	@Test
	void secondAllFoldersBackupWritesAsMuchAsTheFirst() throws Exception {
		File first = new File(dir, "first"), second = new File(dir, "second");
		first.mkdir();
		second.mkdir();
		backup(first, "All Folders", "MSG");
		backup(second, "All Folders", "MSG");
		// The second backup in the same session must give the same names and count as a first one,
		// so the per-backup counters have to start again.
		assertEquals(messageFiles("msg"), files(second));
	}

	@Test
	void failedWritesAreReportedNotClaimedAsProcessed() throws Exception {
		// the destination is gone when Backup Now is pressed: no backup starts
		File gone = new File(dir, "gone");
		for (String[] choices : List.of(new String[] {"PST"}, new String[] {"MBOX", "Single MBox File"})) {
			// Made again on each pass because the pass before deleted it after choosing it.
			gone.mkdir();
			choose(gone, "All Folders", choices);
			gone.delete();
			ui.click("Backup Now");
			assertTrue(ui.hasLabel("Output file could not be created."));
		}
		// a folder stands where Work's mbox file goes: Work is left out, the folders after it are written
		File mbox = new File(dir, "mbox"), eml = new File(dir, "eml");
		// mkdirs makes mbox itself and, inside it, a directory named Work_2.mbox where Work's file
		// would be written.
		new File(mbox, "Work_2.mbox").mkdirs();
		choose(mbox, "All Folders", "MBOX", "Multiple MBox for each folder");
		backupNow("Some messages could not be processed.");
		assertEquals(1, fromLines(new File(mbox, "Work/Projects_3.mbox")));
		// a folder stands where Work's message goes: it is not counted, and the next message takes its number
		new File(eml, "Work/Report_11.eml").mkdirs();
		choose(eml, "All Folders", "EML");
		backupNow("Some messages could not be processed.");
		assertTrue(new File(eml, "Work/Projects/Plan_11.eml").isFile());
		// Work/Projects is renamed on the server after the login
		ImapHostManager folders = greenMail.getManagers().getImapHostManager();
		GreenMailUser alice = greenMail.getUserManager().getUser("alice@yahoo.com");
		// GreenMail names the folder with '.' between levels, as fillMailbox created it, while the
		// folder box still lists Work/Projects from the login.
		folders.renameMailbox(alice, "Work.Projects", "Work.Old");
		try {
			choose(dir, "Work/Projects", "EML");
			backupNow("Some messages could not be processed.");
		} finally {
			// Renamed back in finally because the server and its mailbox are shared by every test
			// in this class.
			folders.renameMailbox(alice, "Work.Old", "Work.Projects");
		}
	}
}
