/*
 * Receives action events from the folder combo box and keeps the window reference, but its handler
 * does nothing with them.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FolderComboListener implements ActionListener{
	private MainYahooDemo owner;
	FolderComboListener(MainYahooDemo owner){
		this.owner=owner;
		
	}
	@Override
	public final void actionPerformed(ActionEvent e) {
		
	}
}
