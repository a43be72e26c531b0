/*
 * Builds the Swing window of a Yahoo mail backup tool and acts as the shared state object for all
 * its listeners. Each listener is constructed with this instance and reads or writes its
 * package-private fields: the authentication flag and IMAP client, the collected and selected
 * folders, the output format, mbox mode, directory and path, and the open PST or mbox writer.
 * Backup needs authenticated set and a destination chosen, and Browse must follow the format
 * choice because the path depends on it. Construction also applies an Aspose Email license from a
 * bundled resource.
 */
package unnamed;

import com.aspose.email.ImapClient;
import com.aspose.email.ImapFolderInfo;
import com.aspose.email.ImapFolderInfoCollection;
import com.aspose.email.License;
import com.aspose.email.MboxrdStorageWriter;
import com.aspose.email.PersonalStorage;

import java.awt.Color;
import java.awt.Font;
import java.awt.Panel;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.apache.commons.compress.utils.IOUtils;

public class MainYahooDemo {
	private JTree folderTree = new JTree();

	JFrame frame;
	/**
	 * Static, so it holds the count from the latest backup run for any code that reads it;
	 * BackupListener sets it from folderList.
	 */
	public static int folderCount=0;

	ArrayList folderList = null;

	private String placeholder = new String("");
	JTextField usernameField;
	JPasswordField passwordField;
	JLabel authStatusLabel;
	/**
	 * Checked by BackupListener before any export; it starts false.
	 */
	boolean authenticated = false;
	private JPanel formatPanel = new JPanel();
	PersonalStorage storage = null;
	private ImageIcon icon;
	JRadioButton multipleMboxRadio;
	JRadioButton singleMboxRadio;


	String outputPath = "";
	private JButton backupButton = null;
	/**
	 * Must be connected before collectFolders runs, which calls it without a null check.
	 */
	ImapClient imapClient = null;
	String outputDir;

	/**
	 * Folder names without duplicates, filled by collectFolders; the "All Folders" choice exports
	 * this whole list.
	 */
	ArrayList<String> allFolders = new ArrayList<String>();
	ArrayList<String> selectedFolders = new ArrayList<String>();
	JTextField destinationField;
	JLabel destinationHintLabel;
	/**
	 * One of pst, eml, emlx, msg or mbox after BackupListener runs; empty before that.
	 */
	String outputFormat = "";
	MboxrdStorageWriter mboxWriter;

	JProgressBar progressBar = new JProgressBar();
	MboxrdStorageWriter mboxBackupWriter;
	String mboxType = "";
	JRadioButton pstRadio;
	JRadioButton emlRadio;
	JRadioButton emlxRadio;
	JRadioButton mboxRadio;
	JRadioButton msgRadio;

	/**
	 * Window construction is deferred to the event thread through AppLauncher, as Swing components
	 * should be built there.
	 */
	public static void main(String[]args){

		java.awt.EventQueue.invokeLater(new AppLauncher());

	}
	/**
	 * Lays out the whole window and wires each control to a listener that receives this instance.
	 * The license is applied first; a failure there only prints a trace, and the window still
	 * opens.
	 */
	public MainYahooDemo(){
		try {
			checkLicense();} catch (Exception e) {
				e.printStackTrace();
			}
		frame = new JFrame();
		frame.setTitle("Acme Yahoo Backup - Trial Version");
		frame.setBounds(100, 100, 723, 582);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// A null layout means every component is placed by setBounds, so moving or resizing
		// anything is done by hand here.
		frame.getContentPane().setLayout(null);
		// Centering after setBounds keeps the 723 by 582 size but replaces the 100, 100 position.
		frame.setLocationRelativeTo(null);
		JLabel lblSelectTheFolder = new JLabel("***Select the Folder from where you want to take backup");
		lblSelectTheFolder.setForeground(new Color(0, 0, 128));
		lblSelectTheFolder.setHorizontalAlignment(SwingConstants.CENTER);
		lblSelectTheFolder.setBounds(69, 215, 372, 16);
		frame.getContentPane().add(lblSelectTheFolder);



		// The logo and support icons load inside try blocks, so a missing image only prints a
		// trace.
		try{
			icon = new ImageIcon(this.getClass().getResource("/resources/mailvita.png"));
			final JLabel logoLabel = new JLabel(icon);
			logoLabel.setBounds(6, 5, 173, 45);
			frame.getContentPane().add(logoLabel);
		}catch(Exception e){e.printStackTrace();}

		try{
			icon = new ImageIcon(this.getClass().getResource("/resources/support.png"));
			JButton supportButton = new JButton(icon);

			supportButton.addActionListener(new SupportListener( this));

			supportButton.setText("Support");
			supportButton.setBounds(585, 504, 121, 45);
			frame.getContentPane().add(supportButton);
		}catch(Exception e){e.printStackTrace();}
		// Handed to BackupListener, which writes progress and error text into it.
		final JLabel statusLabel = new JLabel("");

		statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		statusLabel.setBounds(57, 441, 600, 27);
		frame.getContentPane().add(statusLabel);
		// The bar's range is fixed at 0 to 6, so whatever advances it works in those units.
		progressBar.setMaximum(6);
		progressBar.setMinimum(0);
		progressBar.setBounds(57, 469, 600, 20);
		frame.getContentPane().add(progressBar);

		// Shared with ConnectListener, which receives it along with this window, and with
		// BackupListener, which reads the selected entry.
		final JComboBox folderBox = new JComboBox();

		folderBox.addActionListener (new FolderComboListener( this));

		folderBox.setBounds(453, 211, 220, 27);
		frame.getContentPane().add(folderBox);



		try{

			icon = new ImageIcon(this.getClass().getResource("/resources/convert.png"));

			backupButton = new JButton(icon);
			backupButton.setText("Backup Now");
			backupButton.setForeground(new Color(0, 0, 128));
			backupButton.addActionListener(	new BackupListener( this,statusLabel,folderBox));
			backupButton.setBounds(216, 504, 173, 45);
			frame.getContentPane().add(backupButton);


		}catch(Exception e){e.printStackTrace();}

		JLabel lblBackupTool_1 = new JLabel("Yahoo Backup Tool");
		lblBackupTool_1.setForeground(new Color(0, 0, 128));
		lblBackupTool_1.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		lblBackupTool_1.setBounds(585, 13, 121, 16);
		frame.getContentPane().add(lblBackupTool_1);

		JLabel lblExportYahooItems = new JLabel("Export Yahoo items to PST/EML/EMLx/MSG and MBOX");
		lblExportYahooItems.setForeground(new Color(0, 0, 128));
		lblExportYahooItems.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		lblExportYahooItems.setBounds(395, 34, 326, 16);
		frame.getContentPane().add(lblExportYahooItems);
		ButtonGroup formatGroup= new ButtonGroup();
		JPanel authenticationPanel = new JPanel();
		authenticationPanel.setForeground(new Color(0, 0, 128));
		authenticationPanel.setBorder(new TitledBorder(null, "Yahoo Authentication", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		authenticationPanel.setBounds(4, 54, 717, 148);
		frame.getContentPane().add(authenticationPanel);
		authenticationPanel.setLayout(null);

		Panel authPanel = new Panel();
		authPanel.setBounds(6, 18, 701, 120);
		authenticationPanel.add(authPanel);
		authPanel.setBackground(UIManager.getColor("ToolBar.background"));
		authPanel.setLayout(null);

		JLabel label = new JLabel("User Name");
		label.setForeground(new Color(0, 0, 128));
		label.setBounds(15, 11, 77, 16);
		authPanel.add(label);

		usernameField = new JTextField();
		usernameField.setColumns(10);
		usernameField.setBounds(104, 6, 214, 26);
		authPanel.add(usernameField);

		JLabel label_1 = new JLabel("Password");
		label_1.setForeground(new Color(0, 0, 128));
		label_1.setBounds(335, 11, 77, 16);
		authPanel.add(label_1);

		passwordField = new JPasswordField();
		passwordField.setBounds(416, 6, 214, 26);
		authPanel.add(passwordField);

		authStatusLabel = new JLabel("Authentication Required");
		authStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		authStatusLabel.setForeground(UIManager.getColor("Desktop.background"));
		authStatusLabel.setBounds(6, 92, 689, 16);
		authPanel.add(authStatusLabel);

		JButton authenticateButton = new JButton("Authenticate User");
		authenticateButton.setForeground(new Color(0, 0, 128));

		authenticateButton.addActionListener(new ConnectListener( this,folderBox));

		authenticateButton.setBounds(261, 54, 173, 29);
		authPanel.add(authenticateButton);
		// Unlike the logo and buttons above, this and the later icon loads have no try, so each
		// resource must exist on the classpath or the constructor throws.
		icon = new ImageIcon(this.getClass().getResource("/resources/1.png"));

		JLabel label_9 = new JLabel(icon);

		label_9.setBounds(212, 56, 37, 32);
		authPanel.add(label_9);
		formatPanel.setBounds(9, 239, 711, 98);
		frame.getContentPane().add(formatPanel);
		formatPanel.setBorder(new TitledBorder(null, "Select the output format", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		formatPanel.setLayout(null);

		pstRadio = new JRadioButton("PST");

		pstRadio.addActionListener (new ClearOutputPathListener( this));

		// PST is the default so that outputFormat has a value even if the user never touches the
		// format radios.
		pstRadio.setSelected(true);
		pstRadio.setBounds(67, 37, 71, 23);
		formatPanel.add(pstRadio);

		emlRadio = new JRadioButton("EML");

		emlRadio.addActionListener (new ResetOutputPathListener( this));

		emlRadio.setBounds(150, 37, 71, 23);
		formatPanel.add(emlRadio);

		emlxRadio = new JRadioButton("EMLx");

		emlxRadio.addActionListener (new ResetOutputNameListener( this));

		emlxRadio.setBounds(233, 37, 71, 23);
		formatPanel.add(emlxRadio);

		mboxRadio = new JRadioButton("MBOX");

		// A ChangeListener fires on every model change of the button (rollover, press, selection
		// and deselection), not only on a click.
		mboxRadio.addChangeListener (new OptionToggleListener( this));

		mboxRadio.setBounds(399, 37, 71, 23);
		formatPanel.add(mboxRadio);

		msgRadio = new JRadioButton("MSG");

		msgRadio.addActionListener(new MsgFormatListener( this));

		msgRadio.setBounds(316, 37, 71, 23);
		formatPanel.add(msgRadio);
		formatGroup.add(pstRadio);
		formatGroup.add(emlRadio);
		formatGroup.add(emlxRadio);
		formatGroup.add(mboxRadio);
		formatGroup.add(msgRadio);
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(null, "MBox Type", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// Disabling a JPanel does not disable its children, which is why each mbox-type radio is
		// disabled separately below.
		panel.setEnabled(false);
		panel.setBounds(476, 12, 229, 80);
		formatPanel.add(panel);
		panel.setLayout(null);
		ButtonGroup mboxGroup = new ButtonGroup();
		multipleMboxRadio = new JRadioButton("Multiple MBox for each folder");

		multipleMboxRadio.addActionListener(new MultipleMboxListener( this));

		multipleMboxRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 12));

		// Both mbox-type radios start disabled and stay that way until other code enables them.
		multipleMboxRadio.setEnabled(false);
		// This default matches BackupListener, which treats anything other than multiple as
		// single.
		multipleMboxRadio.setSelected(true);
		multipleMboxRadio.setBounds(5, 18, 202, 23);
		panel.add(multipleMboxRadio);

		singleMboxRadio = new JRadioButton("Single MBox File");

		singleMboxRadio.addActionListener(new SingleMboxListener( this));

		singleMboxRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 12));

		singleMboxRadio.setEnabled(false);
		singleMboxRadio.setBounds(6, 44, 186, 23);
		panel.add(singleMboxRadio);
		mboxGroup.add(multipleMboxRadio);
		mboxGroup.add(singleMboxRadio);
		icon = new ImageIcon(this.getClass().getResource("/resources/3.png"));

		JLabel label_10 = new JLabel(icon);
		label_10.setBounds(19, 36, 37, 32);
		formatPanel.add(label_10);
		JPanel folderPanel = new JPanel();
		folderPanel.setLayout(null);
		folderPanel.setBorder(null);
		folderPanel.setBounds(14, 347, 700, 43);
		frame.getContentPane().add(folderPanel);

		JLabel label_11 = new JLabel((Icon) null);
		label_11.setBounds(22, 6, 37, 32);
		folderPanel.add(label_11);

		JLabel lblChooseDestination = new JLabel("Choose Destination path");
		lblChooseDestination.setBounds(58, 14, 171, 16);
		folderPanel.add(lblChooseDestination);

		icon = new ImageIcon(this.getClass().getResource("/resources/4.png"));

		JLabel label_12 =new JLabel(icon);
		label_12.setBounds(17, 6, 37, 32);
		folderPanel.add(label_12);

		destinationField = new JTextField();
		destinationField.setColumns(10);
		destinationField.setBounds(217, 9, 358, 26);
		folderPanel.add(destinationField);

		JButton browseButton = new JButton((Icon) null);
		browseButton.addActionListener(new BrowseListener( this));
		browseButton.setText("Browse");
		browseButton.setBounds(578, 6, 117, 29);
		folderPanel.add(browseButton);

		// The same default text is restored by the MSG and mbox-type listeners when they clear the
		// destination.
		destinationHintLabel = new JLabel("<html>Select the output location. File Name will be auto generated.</html>");
		destinationHintLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		destinationHintLabel.setForeground(UIManager.getColor("Desktop.background"));
		destinationHintLabel.setHorizontalAlignment(SwingConstants.CENTER);
		destinationHintLabel.setBounds(57, 402, 600, 27);
		frame.getContentPane().add(destinationHintLabel);

		icon = new ImageIcon(this.getClass().getResource("/resources/2.png"));
		JLabel label_13= new JLabel(icon);
		label_13.setBounds(28, 206, 37, 32);
		frame.getContentPane().add(label_13);

		icon = new ImageIcon(this.getClass().getResource("/resources/5.png"));

		JLabel label_14 = new JLabel(icon);
		label_14.setBounds(167, 510, 37, 32);
		frame.getContentPane().add(label_14);

		icon = new ImageIcon(this.getClass().getResource("/resources/buy.png"));

		JButton buyNowButton = new JButton(icon);
		buyNowButton.addActionListener(new BuyNowListener( this));
		buyNowButton.setText("Buy Now");
		buyNowButton.setBounds(463, 506, 117, 43);
		frame.getContentPane().add(buyNowButton);
	}

	// Recursively collects all folder names below the given path, skipping the Yahoo root folders
	final void collectFolders(String path) {
		// Each listed folder is added and then recursed into by name. Example: if listing "" gives
		// A and A/B, and listing A gives A/B again, A/B is added once but listed twice.
		ImapFolderInfoCollection infoCol = this.imapClient.listFolders(path, true);
		Iterator<ImapFolderInfo> iterator = infoCol.iterator();
		while (iterator.hasNext()){
			ImapFolderInfo folderInfo = iterator.next();
			// Skipped entries are also not recursed into, so only folders the server lists under
			// other paths are collected.
			if (folderInfo.getName().equalsIgnoreCase("[Yahoo]/All Mail")||folderInfo.getName().equalsIgnoreCase("[Yahoo]")){
				continue;
			}

			// contains is a linear scan, so collection time grows with the square of the folder
			// count.
			if(!allFolders.contains(folderInfo.getName()))
			{
				allFolders.add(folderInfo.getName());
			}
			// Shows which folder is being listed; the label updates on whatever thread calls this
			// method.
			authStatusLabel.setText("Successfully Authenticated...Retrieving Folder information...Please wait... ["+folderInfo.getName()+"]");
			// Recursion depth equals folder nesting depth, and it ends only if the server never
			// lists an ancestor beneath one of its own children.
			collectFolders(folderInfo.getName());
		}
	}
	// The license resource is stored XOR-encoded and decoded before being applied
	private void checkLicense() {
		try {
			// A missing resource gives a null stream, which toByteArray rejects; the catch then
			// returns and no license is set.
			InputStream licenseStream = getClass().getResourceAsStream("/resources/a.c");
			// xorBytes reads the first three bytes of this key, so the key must have at least
			// three.
			byte[] key = "3@8".getBytes();
			byte[] s=IOUtils.toByteArray(licenseStream);
			byte[] d=xorBytes(s,key);
			InputStream is=new ByteArrayInputStream(d);
			License license =new License();
			license.setLicense(is);
			// Failure is silent; only a valid license prints a message.
			if(license.isLicensed()!=true)return;
			System.out.println("Licence is valid");	
		}catch(Exception ex){
			
			// Every exception is swallowed here, so the constructor always continues after this
			// call.
			return;
		}
		
	}
	/**
	 * Keeps only ASCII letters, digits, '/', '_' and spaces, so "Inbox/Work-2" becomes
	 * "Inbox/Work2"; a null path throws inside the try and yields "".
	 */
	static String sanitizeFolderPath(String path) {
		try {
			String pathSanitized = path.replaceAll("[^a-zA-Z0-9/_ ]", "");
			return pathSanitized;	
		}catch(Exception e) {
			return "";
		}

	}
	/**
	 * Like sanitizeFolderPath but also drops '/' and '_', so "Inbox/My_Mail" becomes
	 * "InboxMyMail"; a null path yields "".
	 */
	static String sanitizeName(String path) {
		try {
			String pathSanitized = path.replaceAll("[^a-zA-Z0-9 ]", "");
			return pathSanitized;
		}catch(Exception e) {
			return "";
		}
	}
	
	// XORs every byte with the first three key bytes combined
	private static byte[] xorBytes(byte[] a, byte[] b) {
		  // The output has the same length as the input; a key shorter than three bytes throws
		  // ArrayIndexOutOfBoundsException, and bytes past the third are ignored.
		  byte[] c = new byte[a.length];
		  for (int i = 0; i < a.length; i++) {
		    // All three key bytes fold into one constant, so applying this twice returns the
		    // original bytes.
		    c[i] = (byte) (a[i] ^ b[0] ^ b[1] ^ b[2]);
		  }
		  return c;
	}

}
