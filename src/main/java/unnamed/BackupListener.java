/*
 * Handles the Backup Now button. It checks that the user is authenticated and a destination is
 * set, then copies the chosen format, mbox mode and folders into fields of the shared
 * MainYahooDemo window. Where everything goes into one file, it opens that file, then starts an
 * ExportThread. Those window fields are the state the thread is handed, so they are all set before
 * start is called. Every early return starts no thread.
 */
package unnamed;

import com.aspose.email.MboxrdStorageWriter;
import com.aspose.email.PersonalStorage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

final class BackupListener implements ActionListener{
	MainYahooDemo owner;
	private final JLabel statusLabel;
	private final JComboBox folderBox;
	BackupListener(MainYahooDemo owner, JLabel statusLabel, JComboBox folderBox){
		this.owner=owner;
		this.statusLabel=statusLabel;
		this.folderBox=folderBox;
	}
	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
		if(owner.authenticated!=true){
			JOptionPane.showMessageDialog(null,"Please authenticate your account to continue..." );
			return;
		}
		
		} catch(Exception ex){}
		// The MSG and mbox-type radios clear this field, so after changing them the user must
		// Browse again before a backup can run.
		if(owner.destinationField.getText().equals("")){
			JOptionPane.showMessageDialog(null,"Please select output location to continue..." );
			return;
		}

		statusLabel.setText("Processing...please wait...");


		// Cleared on every run so folders from an earlier backup do not carry over into this one.
		owner.selectedFolders.clear();

		try {
			MainYahooDemo.folderCount=owner.folderList.size();
			System.out.println(MainYahooDemo.folderCount);
		}catch(Exception e1) {
			
		}

		// The format radios share one ButtonGroup and PST starts selected, so one of these
		// branches normally sets outputFormat.
		if (owner.pstRadio.isSelected()) {
			owner.outputFormat="pst";

		}
		else if(owner.emlRadio.isSelected()){
			owner.outputFormat="eml";

		}else if(owner.emlxRadio.isSelected()){
			owner.outputFormat="emlx";

		}else if(owner.msgRadio.isSelected()){
			owner.outputFormat="msg";

		}else if(owner.mboxRadio.isSelected()){
			owner.outputFormat="mbox";			
		}
		// Multiple starts selected in its group; whenever it is not selected the mode becomes
		// single, whatever the output format.
		if(owner.multipleMboxRadio.isSelected()){
			owner.mboxType="multiple";
		}
		else {owner.mboxType="single";}

		// The "All Folders" entry, matched without case, expands to every name in allFolders; any
		// other entry is exported on its own.
		if (folderBox.getSelectedItem().toString().equalsIgnoreCase("All Folders"))
		{
			owner.selectedFolders.addAll(owner.allFolders);
		} else {
			owner.selectedFolders.add(folderBox.getSelectedItem().toString());
		}

		// PST and single-file mbox write everything into one file at outputPath, so that file is
		// opened here before the thread starts; other formats open nothing here.
		if (owner.outputFormat=="pst") {
			try {
				// outputPath holds a .pst file name only if PST was selected when Browse last ran.
				owner.storage = PersonalStorage.create(owner.outputPath, 0);   
			} catch (Exception e1) {
				e1.printStackTrace();
				statusLabel.setText("Output file could not be created.");
				return;
			}
		}else if(owner.outputFormat.equalsIgnoreCase("mbox")){
			if(owner.mboxType.equalsIgnoreCase("single")){
				FileOutputStream mboxOs;
				try {

					// The stream is handed to mboxWriter and left open, because the window keeps
					// the writer for the export step.
					mboxOs = new FileOutputStream(owner.outputPath);
					owner.mboxWriter = new MboxrdStorageWriter( mboxOs, false );
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
					statusLabel.setText("Output file could not be created.");
					return;
				}


			}

		}
		// The export runs on its own thread so the event thread stays free to update statusLabel.
		new ExportThread(this,statusLabel).start();



	}

}
