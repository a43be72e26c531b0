/*
 * Opens the support page in the system's default browser when Support is pressed, printing launch
 * or URI failures to the console only.
 */
package unnamed;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

final class SupportListener implements ActionListener{
	private MainYahooDemo owner;
	SupportListener(MainYahooDemo owner){
		this.owner=owner;
		
	}
	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
			Desktop.getDesktop().browse(new URL("https://www.acme-soft.example/support/").toURI());
		} catch (IOException | URISyntaxException e1) {
			e1.printStackTrace();
		}

	}
}
