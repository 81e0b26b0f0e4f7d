/*
 * Shows a SecantePanel as the applet's whole content, so the panel does all the work.
 */
package org.galvalia.uerj;

import java.awt.Container;

import javax.swing.JApplet;

public class SecanteApplet
    extends JApplet {
    public SecanteApplet() {
        Container c = this.getContentPane();
        SecantePanel panel = new SecantePanel();
        c.add(panel);
    }
}
