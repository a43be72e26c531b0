/*
 * Restores the default destination prompt and empties the destination field when its action fires,
 * so an output location has to be chosen again.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetOutputPathListener
implements ActionListener {
    private MainYahooDemo mainWindow;

    ResetOutputPathListener(MainYahooDemo mainWindow) {
        this.mainWindow = mainWindow;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.mainWindow.destinationHintLabel.setText("<html>Select the output location. File Name will be auto generated.</html>");
        this.mainWindow.destinationField.setText("");
    }
}
