/*
 * Stand-in for the third-party OYOAHA look and feel, which no registry serves.
 * It is not the real theme renderer: it is Swing's Metal look and feel with compact button
 * margins, and it only keeps the theme file it is given, without reading its art.
 */
package com.oyoaha.swing.plaf.oyoaha;

import java.io.File;

import javax.swing.UIDefaults;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class OyoahaLookAndFeel extends MetalLookAndFeel {

	private static final long serialVersionUID = 1L;

	/**
	 * A few pixels a side, so the labels of Jac's 4 x 7 button grid fit in its 200 pixel width.
	 */
	private static final int BUTTON_MARGIN = 2;

	private File theme;

	public void setOyoahaTheme(final File theme) {
		this.theme = theme;
	}

	protected void initComponentDefaults(final UIDefaults table) {
		super.initComponentDefaults(table);
		table.put("Button.margin", new InsetsUIResource(BUTTON_MARGIN, BUTTON_MARGIN,
				BUTTON_MARGIN, BUTTON_MARGIN));
	}
}
