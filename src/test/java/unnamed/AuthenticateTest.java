/*
 * Checks login against a GreenMail IMAP server. A good login fills the folder box and gets Backup
 * Now as far as its output-location check. A bad login keeps Backup Now at its authentication
 * check and writes nothing. With per-method lifecycle off, the server and mailbox outlive each
 * test, so fillMailbox runs once, while each test starts and disposes its own window.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

class AuthenticateTest {
	@RegisterExtension
	static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.IMAP).withPerMethodLifecycle(false);

	@TempDir
	File destination;

	Ui ui;

	@BeforeAll
	static void mailbox() throws Exception {
		Ui.fillMailbox(greenMail);
	}

	@BeforeEach
	void start() throws Exception {
		ui = Ui.start();
	}

	@AfterEach
	void close() {
		ui.frame.dispose();
	}

	@Test
	void loginListsEveryFolderAndLetsBackupPastItsFirstGuard() throws Exception {
		// The GreenMail account's login is the full address, so this passes only if the program
		// accepts the bare user name for it.
		assertEquals("Successfully Authenticated", ui.login("alice", "secret"));
		JComboBox<?> folderBox = ui.all(JComboBox.class).get(0);
		List<Object> folders = new ArrayList<>();
		for (int i = 0; i < folderBox.getItemCount(); i++) folders.add(folderBox.getItemAt(i));
		assertEquals(List.of("All Folders", "INBOX", "Work", "Work/Projects"), folders);

		ui.click("Backup Now");
		assertEquals("Please select output location to continue...", Ui.answerDialog());
	}

	@Test
	void wrongPasswordFailsAndBackupStillRefuses() throws Exception {
		assertEquals("Authentication Failed.", ui.login("alice@yahoo.com", "wrong"));

		// A destination is given so that the refusal below can only come from the failed login,
		// not from the missing output location that the other test runs into.
		ui.field(-1).setText(destination.getPath());
		ui.click("Backup Now");
		assertEquals("Please authenticate your account to continue...", Ui.answerDialog());
		assertEquals(0, destination.list().length);
	}
}
