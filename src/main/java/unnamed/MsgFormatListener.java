/*
 * When MSG is chosen, restores the default destination hint and clears the destination field, so
 * BackupListener refuses to run until Browse rebuilds outputPath for the new format.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MsgFormatListener implements ActionListener{
	private MainYahooDemo owner;
	MsgFormatListener(MainYahooDemo owner){
		this.owner=owner;
	}
	@Override
	public final void actionPerformed(ActionEvent e) {

		owner.destinationHintLabel.setText("<html>Select the output location. File Name will be auto generated.</html>");
		owner.destinationField.setText("");

	}}
