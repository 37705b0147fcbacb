/*
 * Applies an Oyoaha look-and-feel theme, read from a file under the zotm directory, to the main
 * window. It also records the theme name under "landf" in the shared Properties. A name with no
 * matching file changes nothing, and getLandF returns the last theme that loaded, or null before
 * any has loaded.
 */
package com.melvotix.calculator.ui;

import com.oyoaha.swing.plaf.oyoaha.OyoahaLookAndFeel;

import java.io.File;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Uses the TOM token oriented swing look and feel
 * 
 */
public class LandFLoader {

	
	private String loaded;
	private JFrame frame;
	private Properties appProps;

	
	public LandFLoader(final JFrame mainWindow, final Properties properties) {
		this.appProps = properties;
		this.frame = mainWindow;
	}

	
	
	public final String getLandF() {
		return loaded;
	}
	
	public final void setLandF(final String thema) {
		try {
			File theme = new File("zotm/" + thema);
			OyoahaLookAndFeel oyoaha = new OyoahaLookAndFeel();
			if (theme.exists()) {
				loaded = thema;
				// The window is hidden while the component tree is updated and is not shown again
				// here, so the caller must make it visible.
				frame.setVisible(false);
				oyoaha.setOyoahaTheme(theme);
				UIManager.setLookAndFeel(oyoaha);
				SwingUtilities.updateComponentTreeUI(frame);
				// This only updates the Properties object in memory and writes no file.
				appProps.setProperty("landf", thema);
				
			}
		} catch (UnsupportedLookAndFeelException ule) {
			ule.printStackTrace();
		}
	}
}
