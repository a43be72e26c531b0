/*
 * Creates the main window on the Swing event thread, shows it with resizing disabled, and prints
 * any construction failure.
 */
package unnamed;

final class AppLauncher implements Runnable {
	@Override
	public final void run() {
		try {
			MainYahooDemo window = new MainYahooDemo();
			window.frame.setVisible(true);
			window.frame.setResizable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
