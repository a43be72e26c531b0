/*
 * Opens the product purchase page in the system's default browser when Buy Now is pressed,
 * printing any URL or launch failure to the console instead of showing it.
 */
package unnamed;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

final class BuyNowListener implements ActionListener{
	private MainYahooDemo owner;
	BuyNowListener(MainYahooDemo owner){
		this.owner=owner;
		
	}
	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
			// browse takes a URI, so the URL is converted with toURI, which can throw
			// URISyntaxException.
			Desktop.getDesktop().browse(new URL("https://www.acme-soft.example/yahoo-backup-for-mac/buy/").toURI());
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}

	}
}
