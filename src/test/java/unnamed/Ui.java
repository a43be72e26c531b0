/*
 * Starts the program, finds Swing and AWT parts of its windows by type and text, and acts on them
 * the way a user would. Actions run on the event thread, where clicks are queued and then flushed.
 * State that changes on other threads is polled with waitFor until it appears or about 20 seconds
 * pass. fillMailbox builds the GreenMail account that the tests log in to and back up.
 */
package unnamed;

import com.icegreen.greenmail.base.GreenMailOperations;
import com.icegreen.greenmail.imap.ImapHostManager;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

// Drives the program's window as a user does: components are found by type and text
final class Ui {
	final JFrame frame;

	private Ui(JFrame frame) {
		this.frame = frame;
	}

	static Ui start() throws Exception {
		// Frames that exist before main runs are remembered, so a window left by an earlier test
		// is not taken for the new one.
		List<Frame> before = List.of(Frame.getFrames());
		MainYahooDemo.main(new String[0]);
		return new Ui(waitFor(() -> {
			JFrame frame = showing(JFrame.class);
			return before.contains(frame) ? null : frame;
		}));
	}

	// alice@yahoo.com / secret: INBOX with 12 messages, Work with one sent on the 7th whose body has a "From " line, Work/Projects with one
	static void fillMailbox(GreenMailOperations greenMail) throws Exception {
		GreenMailUser user = greenMail.setUser("alice@yahoo.com", "alice@yahoo.com", "secret");
		ImapHostManager folders = greenMail.getManagers().getImapHostManager();
		for (int i = 1; i <= 12; i++) {
			folders.getInbox(user).store(GreenMailUtil.createTextEmail("alice@yahoo.com", "bob@example.com", "Note " + i, "Note number " + i, ServerSetupTest.IMAP));
		}
		MimeMessage report = GreenMailUtil.createTextEmail("alice@yahoo.com", "erin@example.com", "Report", "Figures below.\r\nFrom the desk of Erin", ServerSetupTest.IMAP);
		report.setSentDate(Date.from(Instant.parse("2026-12-07T12:00:00Z")));
		folders.createMailbox(user, "Work").store(report);
		folders.createMailbox(user, "Work.Projects").store(GreenMailUtil.createTextEmail("alice@yahoo.com", "frank@example.com", "Plan", "Milestones", ServerSetupTest.IMAP));
	}

	static <T> T waitFor(Callable<T> probe) throws Exception {
		// 400 polls, 50 ms apart, give about 20 seconds before the AssertionError.
		for (int i = 0; i < 400; i++) {
			T found = probe.call();
			// Boolean.FALSE counts as not found, so a probe such as !dialog.isShowing() is polled
			// until it becomes true.
			if (found != null && !Boolean.FALSE.equals(found)) return found;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) found.add(type.cast(c));
			// Depth-first, with a container's own children right after it, so get(0) is the first
			// match in component order; parts inside other components are searched too.
			if (c instanceof Container) found.addAll(all((Container) c, type));
		}
		return found;
	}

	<T extends Component> List<T> all(Class<T> type) {
		return all(frame.getContentPane(), type);
	}

	AbstractButton button(String text) {
		return all(AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
	}

	boolean hasLabel(String text) {
		return all(JLabel.class).stream().anyMatch(l -> text.equals(l.getText()));
	}

	// username is the first plain text field, the destination the last
	JTextField field(int index) {
		List<JTextField> fields = all(JTextField.class);
		// Dropping subclasses leaves out JPasswordField, so index 0 is the user name field. A
		// negative index counts from the end, so -1 is the destination.
		fields.removeIf(f -> f.getClass() != JTextField.class);
		return fields.get(index < 0 ? fields.size() + index : index);
	}

	void click(String text) throws Exception {
		AbstractButton b = button(text);
		// doClick is queued rather than run by invokeAndWait, so a modal dialog it opens cannot
		// block the test thread. The empty invokeAndWait then returns once the click has been
		// handled, or, if the click opened a modal dialog, once that dialog's event loop runs the
		// empty task.
		SwingUtilities.invokeLater(b::doClick);
		SwingUtilities.invokeAndWait(() -> { });
	}

	String login(String user, String password) throws Exception {
		field(0).setText(user);
		all(JPasswordField.class).get(0).setText(password);
		click("Authenticate User");
		// Returns whichever status label shows first; if neither appears within the wait, waitFor
		// throws.
		return waitFor(() -> hasLabel("Successfully Authenticated") ? "Successfully Authenticated"
				: hasLabel("Authentication Failed.") ? "Authentication Failed." : null);
	}

	// Waits for the message box, closes it with OK and gives its message
	static String answerDialog() throws Exception {
		JDialog dialog = waitFor(() -> showing(JDialog.class));
		JOptionPane pane = all(dialog, JOptionPane.class).get(0);
		String message = pane.getMessage().toString();
		SwingUtilities.invokeAndWait(all(pane, AbstractButton.class).get(0)::doClick);
		waitFor(() -> !dialog.isShowing());
		return message;
	}

	static <T extends Window> T showing(Class<T> type) throws Exception {
		List<T> found = new ArrayList<>();
		// Window.getWindows is read on the event thread; returning null when nothing matches lets
		// waitFor keep polling.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) found.add(type.cast(w));
			}
		});
		return found.isEmpty() ? null : found.get(0);
	}

	// Answers the Browse dialog with dir, then presses its Save button
	void browse(File dir) throws Exception {
		click("Browse");
		FileDialog dialog = waitFor(() -> showing(FileDialog.class));
		Button save = waitFor(() -> all(dialog, Button.class).stream().filter(b -> "Save".equals(b.getLabel())).findFirst().orElse(null));
		SwingUtilities.invokeAndWait(() -> {
			dialog.setDirectory(dir.getPath() + "/");
			dialog.setFile("backup");
			save.dispatchEvent(new ActionEvent(save, ActionEvent.ACTION_PERFORMED, save.getLabel()));
		});
		waitFor(() -> !dialog.isShowing());
		// Flushes the event queue so that the program's handling of the chosen path has run before
		// the test goes on.
		SwingUtilities.invokeAndWait(() -> { });
	}
}
