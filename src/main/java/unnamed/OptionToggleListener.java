/*
 * Keeps the mbox sub-options in step with the format choice. Any state change clears the chosen
 * destination, and the single and multiple mbox radios are enabled only while the mbox radio is
 * selected.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class OptionToggleListener
implements ChangeListener {
    private MainYahooDemo mainWindow;

    OptionToggleListener(MainYahooDemo mainWindow) {
        this.mainWindow = mainWindow;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        this.mainWindow.destinationHintLabel.setText("<html>Select the output location. File Name will be auto generated.</html>");
        // The destination is cleared on every change, even when the mbox state stays the same.
        this.mainWindow.destinationField.setText("");
        if (this.mainWindow.mboxRadio.isSelected()) {
            this.mainWindow.singleMboxRadio.setEnabled(true);
            this.mainWindow.multipleMboxRadio.setEnabled(true);
        } else {
            this.mainWindow.singleMboxRadio.setEnabled(false);
            this.mainWindow.multipleMboxRadio.setEnabled(false);
        }
    }
}
