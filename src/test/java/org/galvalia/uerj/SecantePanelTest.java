/*
 * Drives the panel only through its Swing components: an input is the text field whose vertical
 * band holds the midpoint of its label, a button is matched by its text, and the table is the view
 * of the first scroll pane. The constructor's sizing and layout must run before any lookup,
 * because field matching depends on component positions. Each test starts from the panel's default
 * inputs, types values, presses a button and parses the output with the default locale's
 * NumberFormat.
 */
package org.galvalia.uerj;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Component;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * Uses SecantePanel as a user does: each input is the field on the row of the label that names
 * it, each button is found by its text. Expected values were worked out apart from the project.
 */
public class SecantePanelTest {
    private final SecantePanel panel = new SecantePanel();

    public SecantePanelTest() {
        // Before layout every component has zero height, so no field band would hold a label's
        // midpoint and field() would always fail.
        panel.setSize(panel.getPreferredSize());
        panel.doLayout();
    }

    private JTextField field(String label) {
        for (Component l : panel.getComponents()) {
            if (l instanceof JLabel && label.equals(((JLabel) l).getText())) {
                // Example: a label at y 40 with height 20 gives 50, which matches a field spanning
                // 40 to 64 but not one starting at 50 or ending at 50, since the bottom bound is
                // exclusive.
                int y = l.getY() + l.getHeight() / 2;
                for (Component f : panel.getComponents()) {
                    // The first field in component order whose band holds the midpoint is
                    // returned.
                    if (f instanceof JTextField && f.getY() <= y && y < f.getY() + f.getHeight()) {
                        return (JTextField) f;
                    }
                }
            }
        }
        throw new AssertionError("no field beside " + label);
    }

    private void type(String label, String text) {
        field(label).setText(text);
    }

    private void press(String text) {
        for (Component b : panel.getComponents()) {
            if (b instanceof AbstractButton && text.equals(((AbstractButton) b).getText())) {
                ((AbstractButton) b).doClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private JTextArea table() {
        for (Component s : panel.getComponents()) {
            if (s instanceof JScrollPane) {
                // Assumes the scroll pane's view is a JTextArea; any other view throws
                // ClassCastException.
                return (JTextArea) ((JScrollPane) s).getViewport().getView();
            }
        }
        throw new AssertionError("no table");
    }

    private static double number(String text) throws ParseException {
        // NumberFormat.parse reads the longest leading number and ignores text after it.
        return NumberFormat.getInstance().parse(text).doubleValue();
    }

    private double P() throws ParseException {
        press("Calcular P");
        return number(field("P (N):").getText());
    }

    @Test
    public void calcularP() throws ParseException {
        // Expected with the panel's default inputs, before any typing.
        assertEquals(91.5718, P(), 0.002);
        // Slender column: the Euler stress, 21.93 MPa, lies below the yield stress.
        type("Tens\u00e3o de escoamento (MPa):", "345");
        type("c (mm):", "2");
        type("r (mm):", "10");
        type("E (MPa):", "200000");
        type("Le (mm):", "3000");
        type("A (mm\u00b2):", "100");
        assertEquals(2186.71, P(), 0.2);
        // Without eccentricity P is the Euler load.
        type("Excentricidade (mm):", "0");
        assertEquals(2193.245, P(), 0.002);
    }

    @Test
    public void gerarPontos() throws ParseException {
        // A small eccentricity puts the answer at Ler 200 just below the Euler stress, 49.35 MPa.
        type("Excentricidade (mm):", "0.001");
        press("Gerar Pontos");
        // Splitting on both tabs and newlines flattens the table into alternating columns, so
        // index 4001 is the second column of row 2000 (2 × 2000 + 1).
        assertEquals(49.3326, number(table().getText().split("[\t\n]")[4001]), 0.002);
        // A first row past 500 MPa.
        type("Tens\u00e3o de escoamento (MPa):", "600");
        type("Excentricidade (mm):", "0.1");
        press("Gerar Pontos");
        // Index 1 is the second column of the first row.
        assertEquals(545.4545, number(table().getText().split("[\t\n]")[1]), 0.002);
        type("Tens\u00e3o de escoamento (MPa):", "300");
        type("Excentricidade (mm):", "5");
        type("c (mm):", "50");
        type("r (mm):", "20");
        type("E (MPa):", "70000");
        press("Gerar Pontos");
        String text = table().getText();
        String[] rows = text.split("\n");
        assertEquals(2001, rows.length);
        for (int i = 0; i < rows.length; i++) {
            // The first column steps by 0.1, so row i holds i / 10, from 0 to 200 across 2001
            // rows.
            assertEquals(i / 10.0, number(rows[i].split("\t")[0]), 1e-9);
        }
        assertEquals(184.6154, number(rows[0].split("\t")[1]), 0.002);
        assertEquals(129.5762, number(rows[500].split("\t")[1]), 0.002);
        assertEquals(16.4819, number(rows[2000].split("\t")[1]), 0.002);
        type("Le (mm):", "1234");
        press("Gerar Pontos");
        // Changing Le leaves the table text unchanged.
        assertEquals(text, table().getText());
    }

    @Test
    public void emptyFieldChangesNoOutput() {
        String P = field("P (N):").getText();
        type("A (mm\u00b2):", "");
        // doClick runs the listeners on the calling thread, so their exception reaches this test.
        assertThrows(NumberFormatException.class, () -> press("Calcular P"));
        assertEquals(P, field("P (N):").getText());
        type("A (mm\u00b2):", "1");
        table().setText("old");
        type("E (MPa):", "");
        assertThrows(NumberFormatException.class, () -> press("Gerar Pontos"));
        assertEquals("old", table().getText());
    }
}
