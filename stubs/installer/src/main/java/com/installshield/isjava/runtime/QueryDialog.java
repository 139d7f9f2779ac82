/*
 * Stand-in for the installer runtime's query dialog: a message and one button per option.
 * run() shows it, modal, and getClickIndex() then answers the pressed button's index, or -1 when
 * it was closed.
 */
package com.installshield.isjava.runtime;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class QueryDialog extends Dialog implements ActionListener {

    private final boolean visible;
    private int clickIndex = -1;

    public QueryDialog(Frame parent, String title, String message, String[] options, int width,
            int height, boolean visible) {
        super(parent, title, true);
        this.visible = visible;
        TextArea text = new TextArea(message, 4, 40, TextArea.SCROLLBARS_VERTICAL_ONLY);
        text.setEditable(false);
        add(text, BorderLayout.CENTER);
        Panel buttons = new Panel();
        for (int i = 0; i < options.length; i++) {
            Button button = new Button(options[i]);
            button.setActionCommand(Integer.toString(i));
            button.addActionListener(this);
            buttons.add(button);
        }
        add(buttons, BorderLayout.SOUTH);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
        pack();
        setSize(Math.max(width, getWidth()), Math.max(height, getHeight()));
    }

    public void run() {
        setVisible(visible);
    }

    public int getClickIndex() {
        return clickIndex;
    }

    public void actionPerformed(ActionEvent e) {
        clickIndex = Integer.parseInt(e.getActionCommand());
        dispose();
    }
}
