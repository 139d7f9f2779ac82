/*
 * Stand-in for the installer runtime's information container. rmiiiop hands it, through
 * equals(Object[]), the info section (the welcome text) and itself; toString() opens the install
 * window, or answers null where there is no display.
 */
package com.installshield.isjava.runtime;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

public class InfoContainer implements ActionListener {

    private final Vector panels = new Vector();
    private String welcome;
    private Object installer;
    private SourceDirectoryInfo sourceInfo;
    private Frame window;
    private TextField directory;
    private Label status;

    public boolean equals(Object args) {
        Object[] info = (Object[]) args;
        try {
            welcome = new DataInputStream((InputStream) info[0]).readUTF();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        installer = info[1];
        return true;
    }

    public Enumeration getInfoPanels() {
        return panels.elements();
    }

    public void setSourceDirectoryInfo(SourceDirectoryInfo info) {
        sourceInfo = info;
    }

    /** Opens the install window once and answers its title; null without a display. */
    public String toString() {
        if (GraphicsEnvironment.isHeadless()) {
            return null;
        }
        if (window == null) {
            openWindow();
        }
        return window.getTitle();
    }

    private void openWindow() {
        String appName = (String) call("appName");
        window = new Frame(appName);

        Panel about = new Panel(new GridLayout(0, 1));
        about.add(new Label(welcome));
        about.add(new Label((String) call("compName")));
        about.add(new Label((String) call("compURL")));
        about.add(new Label((String) call("copyright")));

        Panel files = new Panel(new BorderLayout());
        files.add(new Label("Files to install:"), BorderLayout.NORTH);
        List fileList = new List(6);
        for (Enumeration e = sourceInfo.getFiles(); e.hasMoreElements();) {
            fileList.add((String) e.nextElement());
        }
        files.add(fileList, BorderLayout.CENTER);

        Panel controls = new Panel(new GridLayout(0, 1));
        Panel target = new Panel(new BorderLayout());
        target.add(new Label("Install to:"), BorderLayout.WEST);
        directory = new TextField(System.getProperty("install.dir",
            System.getProperty("user.home") + File.separator + appName), 40);
        target.add(directory, BorderLayout.CENTER);
        controls.add(target);
        Panel buttons = new Panel();
        Button install = new Button("Install");
        Button cancel = new Button("Cancel");
        install.addActionListener(this);
        cancel.addActionListener(this);
        buttons.add(install);
        buttons.add(cancel);
        controls.add(buttons);
        status = new Label("");
        controls.add(status);

        panels.addElement(about);
        panels.addElement(files);
        panels.addElement(controls);
        window.add(about, BorderLayout.NORTH);
        window.add(files, BorderLayout.CENTER);
        window.add(controls, BorderLayout.SOUTH);
        window.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        window.pack();
        window.setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        if ("Cancel".equals(e.getActionCommand())) {
            System.exit(0);
        }
        System.setProperty("install.dir", directory.getText());
        boolean done = ((Boolean) call("executeActions")).booleanValue();
        status.setText(done ? "Installation is complete." : "Installation failed.");
    }

    private Object call(String method) {
        try {
            return installer.getClass().getMethod(method).invoke(installer);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
