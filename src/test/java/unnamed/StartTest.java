/*
 * Starts the program once and checks the window it opens before any login: title, fixed size,
 * icons, status text and controls. It then checks what each format choice resets and which choices
 * enable the MBox type buttons. Both tests share the one window.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {
	static Ui ui;

	@BeforeAll
	static void start() throws Exception {
		ui = Ui.start();
	}

	@AfterAll
	static void close() {
		ui.frame.dispose();
	}

	@Test
	void mainOpensTheTrialWindowWithItsImagesAndParts() {
		assertEquals("Acme Yahoo Backup - Trial Version", ui.frame.getTitle());
		assertEquals(723, ui.frame.getWidth());
		assertEquals(582, ui.frame.getHeight());
		assertFalse(ui.frame.isResizable());
		for (String text : new String[] {"Backup Now", "Buy Now", "Support"}) {
			assertEquals(1, ui.button(text).getIcon().getIconWidth(), text);
		}
		assertEquals(6, ui.all(JLabel.class).stream().filter(l -> l.getIcon() != null && l.getIcon().getIconWidth() > 0).count());
		assertTrue(ui.hasLabel("Authentication Required"));
		assertEquals(1, ui.all(JComboBox.class).size());
		assertEquals(1, ui.all(JProgressBar.class).size());
		// button throws when no button has that text, so these two calls assert that the buttons
		// exist.
		ui.button("Browse");
		ui.button("Authenticate User");
	}

	@Test
	void eachFormatChoiceEmptiesTheDestinationAndOnlyMboxEnablesTheMboxType() throws Exception {
		AbstractButton single = ui.button("Single MBox File");
		AbstractButton multiple = ui.button("Multiple MBox for each folder");
		String hint = "<html>Select the output location. File Name will be auto generated.</html>";
		// MBOX comes first because it enables the two MBox type buttons; a Swing button's model
		// ignores presses while disabled, so clicking them earlier would reset nothing.
		for (String choice : new String[] {"MBOX", "Single MBox File", "Multiple MBox for each folder", "EML", "EMLx", "MSG", "PST"}) {
			ui.field(-1).setText("/tmp/somewhere");
			// The first label whose text starts with <html> is taken as the hint and overwritten,
			// so the check below shows that the click set the hint again.
			ui.all(JLabel.class).stream().filter(l -> String.valueOf(l.getText()).startsWith("<html>")).findFirst().orElseThrow().setText("<html>old</html>");
			ui.click(choice);
			assertEquals("", ui.field(-1).getText(), choice);
			assertTrue(ui.hasLabel(hint), choice);
			boolean mbox = choice.contains("MBox") || choice.equals("MBOX");
			assertEquals(mbox, single.isEnabled(), choice);
			assertEquals(mbox, multiple.isEnabled(), choice);
		}
	}
}
