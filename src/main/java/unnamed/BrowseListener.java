/*
 * Lets the user pick an output directory with a save dialog and derives outputPath from the format
 * selected at that moment, then shows the result in the hint label. PST and single-file mbox get a
 * timestamped file name; every other choice uses the directory itself. The path therefore has to
 * be rebuilt whenever the format changes.
 */
package unnamed;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

final class BrowseListener implements ActionListener{
	private MainYahooDemo owner;
	BrowseListener(MainYahooDemo owner){
		this.owner=owner;	
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
			FileDialog fd= new FileDialog(owner.frame,"Select Output Location",FileDialog.SAVE);
			fd.setVisible(true);
		      // A cancelled dialog gives a null directory, so nothing is changed; any file name
		      // typed in the dialog is ignored.
		      if (fd.getDirectory() == null || fd.getDirectory().isEmpty()) return;
			String directory = fd.getDirectory();
		
			owner.outputDir=directory;
			owner.destinationField.setText(directory);
		// The timestamp has minute resolution, so two browses within the same minute produce the
		// same file name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yy_HH_mm");
		Date date = new Date();
		String timestamp=dateFormat.format(date);
		if (owner.mboxRadio.isSelected()&&owner.singleMboxRadio.isSelected()){
			owner.outputPath=owner.outputDir+"/single_"+timestamp+".mbox";}
		else if (owner.pstRadio.isSelected()){
			owner.outputPath=directory+"/yahoo_To_pst_"+timestamp+".pst";
		}
		else
			owner.outputPath=owner.outputDir;
		// getDirectory usually ends with a separator, so appending "/name" gives "//"; for example
		// /out//single_x.mbox becomes /out/single_x.mbox.
		owner.outputPath=owner.outputPath.replace("//","/");
		owner.destinationHintLabel.setText("<html>Output File(s) will be generated here:- <br />"+owner.outputPath+"</html>");
		}catch(Exception exp){}

	}
}
