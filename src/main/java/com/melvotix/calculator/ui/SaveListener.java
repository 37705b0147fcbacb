package com.melvotix.calculator.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Saves the session's results to a text file chosen with a
 * filechooser provided by Java.
 * 
 */
public class SaveListener implements ActionListener {

	private static final int SUCCESSFUL_EXIT = 0;
	private LCDPanel display;
	private JFrame frame;
	private JFileChooser fc;
	private File selFile;
	private String filename;
	private FileWriter out;
	private boolean saved;
	/**
	 * Static, so it is shared by all instances, and each new SaveListener resets it to false.
	 */
	private static boolean lastResult;
	private Properties appProps;
	
	
	/**
	 * Used to determine if the last user choice was made to confirm the save
	 * @return whether the results have been saved
	 */
	public static boolean isLastResult() {
		return lastResult;
	}

	/**
	 * Sets whether the results have been saved.
	 * @param lastChoice the new save state.
	 */
	public static void setLastResult(final boolean lastChoice) {
		SaveListener.lastResult = lastChoice;
	}

	/**
	 * Constructor, sets up frame and display references, the file chooser is
	 * initialized to point to the tmp folder.
	 * @param resultsText
	 *            the equations solved
	 * @param window
	 *            the calling frame
	 * @param props
	 *            the application properties
	 */
	public SaveListener(final LCDPanel resultsText, 
			final JFrame window,
			final Properties props) {
		this.appProps = props;
		this.frame = window;
		this.display = resultsText;
		// "/tmp" is only the starting directory; every save that opens the dialog switches it to
		// the working directory first.
		this.filename = File.separator + "tmp";
		this.fc = new JFileChooser(new File(filename));
		this.saved = false;
		lastResult = false;
	}

	/**
	 * Catches file save menu choice and performs save using helper method.
	 * @param event the action to save.
	 */
	public final void actionPerformed(final ActionEvent event) {
		doSave();

	}

	/**
	 * Helper method to break out actual save for use in the exit handler.
	 */
	public final void doSave() {
		try {
			// After a first successful save, later saves overwrite the same file without a dialog
			// or prompt.
			if (saved) {
				writeResults();
			} else {
				fc.setCurrentDirectory(new File(new File(".").
						getCanonicalPath()));
				fc.addChoosableFileFilter(new FileFilter() {

					public boolean accept(final File file) {
						filename = file.getName();
						return file.isDirectory() || filename.endsWith(".txt");
					}

					public String getDescription() {
						return "*.txt";
					}

				});
				boolean badName = true;

				// The dialog reopens only after "No" to the overwrite prompt, or when the chooser
				// returns neither approve nor cancel.
				while (badName) {
					int returnVal = fc.showSaveDialog(frame);

					if (returnVal == JFileChooser.APPROVE_OPTION) {
						selFile = fc.getSelectedFile();
						// The test is "txt" without the dot, so a name like "resulttxt"
						// gets no extension added.
						if (!selFile.getName().endsWith("txt")) {
							selFile = new File(selFile.getAbsolutePath() + ".txt");
						}
						if (selFile.exists() && !saved) {

							int response = JOptionPane.showConfirmDialog(frame,
									selFile.getAbsolutePath()
											+ " already exists.\n"
											+ "Do you want to replace it?\n",
									"Overwrite?", JOptionPane.YES_NO_CANCEL_OPTION);
							if (response == JOptionPane.YES_OPTION) {
								writeResults();
								badName = false;
							} else if (response != JOptionPane.NO_OPTION) {
								// only "No" asks for another file name
								badName = false;
							}
						} else {
							writeResults();
							badName = false;
						}
					} else if (returnVal == JFileChooser.CANCEL_OPTION) {
						badName = false;
					}
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			// A failed write is no confirmed save, so the exit prompt does not quit after it.
			lastResult = false;
			JOptionPane.showMessageDialog(frame, ioe.getMessage(), "Save failed",
					JOptionPane.ERROR_MESSAGE);
		}
	}
	
	
	/**
	 * Writes the results to the selected file and marks them saved.
	 */
	private void writeResults() throws IOException {
		out = new FileWriter(selFile);
		try {
			out.write(display.getResultsText());
		} finally {
			out.close();
		}
		saved = true;
		// Removing the trailing "*" from the title is what doExitSave reads as "no unsaved
		// changes".
		frame.setTitle("Jac");
		lastResult = true;
	}
	
	/**
	 * Determines if we're exiting out because of a save choice made when
	 * file has been modified but not saved yet.
	 * 
	 */
	public final void doExitSave() {
		// A trailing "*" in the title marks results changed since the last save.
		if (frame.getTitle().endsWith("*")) {
			// Without save-on-exit selected, the app exits without saving or asking.
			if (CalcMenuBar.isSaveSelected()) {
				int option = JOptionPane.showConfirmDialog(
						frame,
						"Your changes have not been saved.\nSave before exiting?",
						"Save before exiting?",
						JOptionPane.YES_NO_CANCEL_OPTION);
				if (option == JOptionPane.YES_OPTION) {
					doSave();
				} else if (option == JOptionPane.NO_OPTION) {
					commitIni();
					System.exit(SUCCESSFUL_EXIT);
				} else if (option == JOptionPane.CANCEL_OPTION) {
					Logger.getLogger("userinterface").fine(
							"Returning to application");
				}
				// After Yes, commitIni exits only once the save went through; Cancel returns to the
				// application.
				if (option == JOptionPane.YES_OPTION && isLastResult()) {
					commitIni();
				}
			} else {
				commitIni();
			}
		} else {
			commitIni();
		}

	}
	
	/**
	 * Performs the write of the preferences and exits with code 0 to the OS.
	 */
	private void commitIni() {
		try {
			// The file is written twice. The second write, after saveonexit is set, replaces the
			// first and holds both keys.
			try (FileOutputStream first = new FileOutputStream("config.properties")) {
				appProps.store(first,"landf");
			}
			appProps.setProperty("saveonexit", CalcMenuBar.isSaveSelected()
					+ "");
			try (FileOutputStream second = new FileOutputStream("config.properties")) {
				appProps.store(second,
				"saveonexit");
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		// Exits even if writing the properties failed.
		System.exit(SUCCESSFUL_EXIT);
	}

}
