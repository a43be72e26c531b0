/*
 * Starts the login and folder listing on a new ConnectThread for each action event, passing the
 * combo box that thread will refill.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

// Authenticate 
final class ConnectListener
implements ActionListener {
    /**
     * Package-visible so ConnectThread can reach the window's fields through this listener.
     */
    MainYahooDemo mainWindow;
    private final JComboBox folderCombo;

    ConnectListener(MainYahooDemo mainWindow, JComboBox folderCombo) {
        this.mainWindow = mainWindow;
        this.folderCombo = folderCombo;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        new ConnectThread(this, this.folderCombo).start();
    }
}
