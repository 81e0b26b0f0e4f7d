/*
 * Computes the load a column can carry under an eccentric axial load using the secant formula, and
 * tabulates that limit against slenderness. Each button handler reads every text field into double
 * fields through getData and sets the derived ratios ecr2 and Ler. It then calls iterate, which
 * moves a trial average stress PA by halving steps and calls calculateTensao until the resulting
 * maximum stress meets the yield stress. The answer is left in the shared field PA, which the
 * handlers format into PTextField or into a table in pontosTextArea. Because ecr2, Ler, tensao and
 * PA are fields, they must be set in that order before each search.
 */
package org.galvalia.uerj;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class SecantePanel
        extends JPanel {
    public SecantePanel() {
        initComponents();
    }

    /**
     * Creates every control, fills the inputs with defaults and wires the two buttons to their
     * handlers; all component fields stay null until this has run.
     */
    private void initComponents() {
        pontosButtonGroup = new ButtonGroup();
        tensaoEscoamentoLabel = new JLabel();
        excentricidadeLabel = new JLabel();
        cLabel = new JLabel();
        rLabel = new JLabel();
        ELabel = new JLabel();
        LeLabel = new JLabel();
        PLabel = new JLabel();
        ALabel = new JLabel();
        tensaoEscoamentoTextField = new JTextField();
        excentricidadeTextField = new JTextField();
        cTextField = new JTextField();
        rTextField = new JTextField();
        ETextField = new JTextField();
        LeTextField = new JTextField();
        ATextField = new JTextField();
        PTextField = new JTextField();
        tabulacaoRadioButton = new JRadioButton();
        svgRadioButton = new JRadioButton();
        pontosButton = new JButton();
        PButton = new JButton();
        pontosScrollPane = new JScrollPane();
        pontosTextArea = new JTextArea();

        tensaoEscoamentoLabel.setText("Tens\u00e3o de escoamento (MPa):");

        excentricidadeLabel.setText("Excentricidade (mm):");

        cLabel.setText("c (mm):");

        rLabel.setText("r (mm):");

        ELabel.setText("E (MPa):");

        LeLabel.setText("Le (mm):");

        PLabel.setText("P (N):");

        ALabel.setText("A (mm\u00b2):");

        // With these defaults ecr2 = 1.73 * 1 / (1 * 1) = 1.73 and Ler = 1 / 1 = 1, the case
        // traced in PButtonActionPerformed.
        tensaoEscoamentoTextField.setHorizontalAlignment(SwingConstants.
                TRAILING);
        tensaoEscoamentoTextField.setText("250");

        excentricidadeTextField.setHorizontalAlignment(SwingConstants.TRAILING);
        excentricidadeTextField.setText("1.73");

        cTextField.setHorizontalAlignment(SwingConstants.TRAILING);
        cTextField.setText("1");

        rTextField.setHorizontalAlignment(SwingConstants.TRAILING);
        rTextField.setText("1");

        ETextField.setHorizontalAlignment(SwingConstants.TRAILING);
        ETextField.setText("200000");

        LeTextField.setHorizontalAlignment(SwingConstants.TRAILING);
        LeTextField.setText("1");

        ATextField.setHorizontalAlignment(SwingConstants.TRAILING);
        ATextField.setText("1");

        // Read-only because it only shows the computed load; its initial 1 is replaced on the
        // first Calcular P press.
        PTextField.setEditable(false);
        PTextField.setHorizontalAlignment(SwingConstants.TRAILING);
        PTextField.setText("1");

        // Grouping makes the two output choices mutually exclusive, with tabulation selected from
        // the start.
        pontosButtonGroup.add(tabulacaoRadioButton);
        tabulacaoRadioButton.setSelected(true);
        tabulacaoRadioButton.setText("Tabula\u00e7\u00e3o");
        tabulacaoRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        tabulacaoRadioButton.setMargin(new Insets(0, 0, 0, 0));

        pontosButtonGroup.add(svgRadioButton);
        svgRadioButton.setText("SVG");
        svgRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        svgRadioButton.setEnabled(false);
        svgRadioButton.setMargin(new Insets(0, 0, 0, 0));

        pontosButton.setText("Gerar Pontos");
        // Each anonymous listener only forwards the event to a private handler, so the handlers
        // run on the Swing event dispatch thread and may update the components directly.
        pontosButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pontosButtonActionPerformed(evt);
            }
        });

        PButton.setText("Calcular P");
        PButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                PButtonActionPerformed(evt);
            }
        });

        // Preferred size of 20 columns by 5 rows; the scroll pane supplies scrolling for the
        // 2001-line table.
        pontosTextArea.setColumns(20);
        pontosTextArea.setRows(5);
        pontosScrollPane.setViewportView(pontosTextArea);

        // GroupLayout needs every component in both the horizontal and the vertical group; a
        // component left out of either makes layout throw IllegalStateException.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);

        // Horizontally: one column of labels, one column of fields and buttons 111 pixels wide
        // where they may stretch, then the output area fixed at 312 pixels.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                    layout.createSequentialGroup().addContainerGap().addGroup(
                            layout.createParallelGroup(GroupLayout.Alignment.
                            LEADING).addComponent(tensaoEscoamentoLabel).addComponent(
                            excentricidadeLabel).addComponent(cLabel).addComponent(
                            rLabel).addComponent(ELabel).addComponent(LeLabel).addComponent(
                            ALabel).addComponent(PLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.
                    RELATED).addGroup(layout.createParallelGroup(
                    GroupLayout.Alignment.LEADING).addComponent(PButton,
                            GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE).addComponent(PTextField,
                            GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE).addComponent(ATextField,
                            GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE).addComponent(rTextField,
                            GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE).addComponent(pontosButton).addComponent(
                            svgRadioButton).addComponent(tabulacaoRadioButton).addComponent(
                            ETextField, GroupLayout.DEFAULT_SIZE, 111,
                            Short.MAX_VALUE).addComponent(cTextField, GroupLayout.PREFERRED_SIZE, 111,
                            GroupLayout.PREFERRED_SIZE).addComponent(
                            LeTextField, GroupLayout.DEFAULT_SIZE, 111,
                            Short.MAX_VALUE).addComponent(excentricidadeTextField,
                            GroupLayout.DEFAULT_SIZE, 111,
                            Short.MAX_VALUE).addComponent(tensaoEscoamentoTextField,
                            GroupLayout.PREFERRED_SIZE, 111,
                            GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.
                    RELATED).addComponent(pontosScrollPane,
                            GroupLayout.PREFERRED_SIZE, 312,
                            GroupLayout.PREFERRED_SIZE).addContainerGap()));

        // Gives the listed fields and both buttons one common width, the largest of their
        // preferred widths, so the middle column lines up.
        layout.linkSize(SwingConstants.HORIZONTAL,
                        new Component[] {ATextField, ETextField, LeTextField,
                        PButton, PTextField, cTextField, excentricidadeTextField,
                        pontosButton, rTextField, tensaoEscoamentoTextField});

        // Vertically the left column stacks label and field rows beside the scroll pane. Rows for
        // inputs read by both handlers come first, then the table controls, then Le and A, which
        // only Calcular P reads, then that button.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                    layout.createSequentialGroup().addContainerGap().addGroup(
                            layout.createParallelGroup(GroupLayout.Alignment.
                            TRAILING, false).addComponent(pontosScrollPane).addGroup(
                            GroupLayout.Alignment.LEADING,
                            layout.createSequentialGroup().addGroup(
                                    layout.createParallelGroup(GroupLayout.
                            Alignment.BASELINE).addComponent(
                            tensaoEscoamentoLabel).addComponent(
                            tensaoEscoamentoTextField, GroupLayout.PREFERRED_SIZE,
                            GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.
                    ComponentPlacement.RELATED).addGroup(layout.
                    createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
                    excentricidadeLabel).addComponent(
                    excentricidadeTextField, GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).
                                    addPreferredGap(LayoutStyle.ComponentPlacement.
                                    RELATED).addGroup(layout.createParallelGroup(
                    GroupLayout.Alignment.
                    BASELINE).addComponent(cLabel).addComponent(cTextField,
                    GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE)).
                                    addPreferredGap(LayoutStyle.ComponentPlacement.
                                    RELATED).addGroup(layout.createParallelGroup(
                    GroupLayout.Alignment.BASELINE).addComponent(rLabel).addComponent(
                    rTextField, GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).
                                    addPreferredGap(LayoutStyle.ComponentPlacement.
                                    RELATED).addGroup(layout.createParallelGroup(
                    GroupLayout.Alignment.LEADING).addComponent(ELabel).addComponent(
                    ETextField, GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.
                    ComponentPlacement.RELATED).addComponent(
                            tabulacaoRadioButton).addPreferredGap(LayoutStyle.
                    ComponentPlacement.RELATED).addComponent(
                            svgRadioButton).addPreferredGap(LayoutStyle.
                    ComponentPlacement.RELATED).addComponent(pontosButton).
                                    addPreferredGap(LayoutStyle.ComponentPlacement.
                                    RELATED).addGroup(layout.createParallelGroup(
                    GroupLayout.Alignment.BASELINE).addComponent(LeTextField,
                    GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE).addComponent(LeLabel)).
                                    addPreferredGap(LayoutStyle.ComponentPlacement.
                                    RELATED).addGroup(layout.createParallelGroup(
                    GroupLayout.Alignment.BASELINE).addComponent(ATextField,
                    GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE).addComponent(ALabel)).
                                    addPreferredGap(LayoutStyle.ComponentPlacement.
                                    RELATED).addGroup(layout.createParallelGroup(
                    GroupLayout.Alignment.BASELINE).addComponent(PTextField,
                    GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE).addComponent(PLabel)).
                                    addPreferredGap(LayoutStyle.ComponentPlacement.
                                    RELATED).addComponent(PButton))).
                    addContainerGap()));

        // Gives the two buttons equal height.
        layout.linkSize(SwingConstants.VERTICAL,
                        new Component[] {PButton, pontosButton});

    }

    /**
     * Finds the load P in newtons as the average stress found by iterate times the area A.
     */
    private void PButtonActionPerformed(ActionEvent evt) {
        DecimalFormat dfP = new DecimalFormat("0.00000");
        getData();
        // ecr2 is the eccentricity ratio e*c/r² and Ler the slenderness Le/r; both must be set
        // before iterate, since calculateTensao reads them from the fields.
        ecr2 = excentricidade * c / (r * r);
        Ler = Le / r;
        // The search starts at zero with a first step of half the smaller of the yield stress and
        // the Euler stress, where the secant has its first pole. Steps halve, so every trial stays
        // below both, and so does the answer.
        PA = Math.min(tensaoEscoamento, Math.PI * Math.PI * E / (Ler * Ler)) / 2;
        // With the defaults the first trial is 125; its stress is about 125 * (1 + 1.73 * 1.00008)
        // ≈ 341, above 250, so the step halves to 62.5 (≈ 171, below yield) and the search moves
        // up from there, settling near 250 / 2.7301 ≈ 91.57.
        iterate(0, PA);
        PTextField.setText(String.valueOf(PA * A));
        // Shown with five decimals; DecimalFormat uses the default locale's decimal separator,
        // while getData parses input with a dot.
        PTextField.setText(dfP.format(PA * A));
    }

    /**
     * Tabulates, for slenderness Ler from 0 to 200 in steps of 0.1, the average stress PA at which
     * the maximum stress reaches yield. Ler is set by the loop rather than from Le / r, and rows
     * show stress rather than load, so A does not affect them.
     */
    private void pontosButtonActionPerformed(ActionEvent evt) {
        StringBuffer pontos = new StringBuffer();
        DecimalFormat dfLer = new DecimalFormat("0.00");
        DecimalFormat dfPA = new DecimalFormat("0.00000");
        getData();
        ecr2 = excentricidade * c / (r * r);
        // Seed for the first row: at Ler = 0 the Euler term is infinite, so min picks this value,
        // and the secant is 1 there, giving PA = 250 / 2.73 ≈ 91.58 with the defaults.
        PA = tensaoEscoamento / 2;
        for (int i = 0; i <= 2000; i++) {
            // Deriving Ler from the integer counter avoids the drift that adding 0.1 would build
            // up over 2000 steps.
            Ler = i / 10.0;
            // PA still holds the previous row's answer and seeds this row's first step. For
            // positive ecr2, a larger Ler gives a higher stress at the same PA. The new answer is
            // therefore no larger than the last one and stays within this search's reach of 2 *
            // PA. It also lies below the Euler stress, which for small ecr2 can fall under the last
            // answer: the first step is then half the Euler stress, so no trial passes the pole.
            iterate(0, Math.min(PA, Math.PI * Math.PI * E / (Ler * Ler) / 2));
            // Each row is Ler with two decimals, a tab, then PA with five decimals.
            pontos.append(dfLer.format(Ler) + "\t" + dfPA.format(PA));
            pontos.append("\n");
        }
        // The whole table replaces the area's text in one call after the loop.
        pontosTextArea.setText(pontos.toString());

    }

    /**
     * Copies every input field into its double field. Double.parseDouble throws
     * NumberFormatException on empty or non-numeric text; that ends the handler with the fields
     * read before the bad one already updated and no result shown.
     */
    private void getData() {
        A = Double.parseDouble(ATextField.getText());
        E = Double.parseDouble(ETextField.getText());
        Le = Double.parseDouble(LeTextField.getText());
        c = Double.parseDouble(cTextField.getText());
        excentricidade = Double.parseDouble(excentricidadeTextField.getText());
        r = Double.parseDouble(rTextField.getText());
        tensaoEscoamento = Double.parseDouble(
                tensaoEscoamentoTextField.getText());
    }

    // Halves the step recursively until the stress at begin + base matches
    // the yield stress within erro; the result is stored in PA.
    private void iterate(double begin, double base) {
        int compResult;
        // Each call tests one trial, begin + base: below yield moves begin up to the trial, above
        // yield keeps begin, and both halve the step. Later trials therefore stay below begin + 2
        // * base, since base + base/2 + base/4 ... never reaches 2 * base.
        calculateTensao(begin + base);
        compResult = compare(tensao, tensaoEscoamento);
        // Without eccentricity the stress equals PA, so a column whose Euler stress lies below
        // yield has no match under the pole: the trials close in on the Euler stress, the limit
        // of the secant formula, and the search ends there once the step no longer moves them.
        if (ecr2 == 0 && begin + base == begin) {
            compResult = 0;
        }
        // Each branch recurses as its last step, but Java does not remove tail calls, so every
        // halving adds a stack frame until a match is found.
        switch (compResult) {
        case -1:
            iterate(begin + base, base / 2);
            break;
        case 0:
            // The only write to PA, so once the outer call returns the handlers read the answer
            // from the field.
            PA = begin + base;
            break;
        case 1:
            iterate(begin, base / 2);
        }
    }

    // Secant formula: maximum stress for the average stress PA.
    private void calculateTensao(double PA) {
        // Ler / 2 * sqrt(PA / E) reaches π/2 when PA equals the Euler stress π²E/Ler², where cos
        // is 0 and the secant unbounded. At Ler = 0 the secant is 1 and tensao = PA * (1 + ecr2).
        // The parameter shadows the field PA, so this never changes the stored answer.
        tensao = (1. + ecr2 * (1 / (Math.cos(Ler / 2. *
                                             Math.sqrt(PA / E))))) * PA;
    }

    /**
     * Three-way comparison with an absolute tolerance: 0 when a and b differ by less than erro,
     * otherwise -1 or 1 by sign. If a is NaN neither test holds and the result is 1, so iterate
     * treats it as too high and steps back.
     */
    private int compare(double a, double b) {
        int retValue;
        if (Math.abs(a - b) < erro) {
            retValue = 0;
        } else if (a < b) {
            retValue = -1;
        } else {
            retValue = 1;
        }
        return retValue;
    }

    /**
     * Absolute tolerance in MPa on the stress match; against the default yield of 250 this is a
     * relative 4e-6.
     */
    private double erro = 0.001;
    /**
     * Maximum stress from the latest calculateTensao call, read by iterate right after.
     */
    private double tensao;
    /**
     * Dimensionless eccentricity ratio e*c/r².
     */
    private double ecr2;
    /**
     * Slenderness ratio: Le / r for Calcular P, the loop value for the table.
     */
    private double Ler;
    /**
     * Average stress P/A in MPa: the search result, and in the table the seed for the next row.
     */
    private double PA;
    private double A;
    private double E;
    private double Le;
    private double c;
    private double excentricidade;
    private double r;
    private double tensaoEscoamento;
    private JButton PButton;
    private JLabel ALabel;
    private JTextField ATextField;
    private JLabel ELabel;
    private JTextField ETextField;
    private JLabel LeLabel;
    private JTextField LeTextField;
    private JLabel PLabel;
    private JTextField PTextField;
    private JLabel cLabel;
    private JTextField cTextField;
    private JLabel excentricidadeLabel;
    private JTextField excentricidadeTextField;
    private JButton pontosButton;
    private ButtonGroup pontosButtonGroup;
    private JTextArea pontosTextArea;
    private JScrollPane pontosScrollPane;
    private JLabel rLabel;
    private JTextField rTextField;
    private JRadioButton svgRadioButton;
    private JRadioButton tabulacaoRadioButton;
    private JLabel tensaoEscoamentoLabel;
    private JTextField tensaoEscoamentoTextField;
}
