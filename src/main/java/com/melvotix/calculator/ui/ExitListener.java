package com.melvotix.calculator.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener saves the equations if necessary, and then quits.
 */
public class ExitListener implements ActionListener {

    private SaveListener save;

    public ExitListener(final SaveListener save) {
        this.save = save;
    }

    public final void actionPerformed(final ActionEvent e) {
        // The Exit menu item runs the same doExitSave as the window close button, so both ways out
        // behave alike.
        save.doExitSave();
    }
}
