/*
 * Stand-in for the installer runtime's action container. rmiiiop hands it, through
 * equals(Object[]), the action list (an int count, then each action's class name), the file
 * archive and itself, the loader of the actions; toString() runs the actions.
 */
package com.installshield.isjava.runtime;

import com.installshield.isjava.actions.ExtractAction;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

public class ActionContainer {

    private final Vector actions = new Vector();
    private ExtractAction extract;
    private boolean ran;
    private String answer;

    public boolean equals(Object args) {
        Object[] streams = (Object[]) args;
        ClassLoader installer = (ClassLoader) streams[2];
        try {
            DataInputStream list = new DataInputStream((InputStream) streams[0]);
            for (int i = list.readInt(); i > 0; i--) {
                String name = list.readUTF();
                // the installer's loader answers null for a class it does not have
                Class actionClass = installer.loadClass(name);
                if (actionClass == null) {
                    System.err.println("Unknown installation action " + name);
                    return false;
                }
                Object action = actionClass.getDeclaredConstructor().newInstance();
                if (action instanceof ExtractAction) {
                    extract = (ExtractAction) action;
                    extract.readArchive((InputStream) streams[1], installer);
                }
                actions.addElement(action);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public Enumeration getActions() {
        return actions.elements();
    }

    public SourceDirectoryInfo getSourceDirectoryInfo() {
        return extract.getSourceDirectoryInfo();
    }

    /**
     * Runs the actions into the install.dir system property, once: the installation directory,
     * or null when an action failed.
     */
    public String toString() {
        if (!ran) {
            ran = true;
            try {
                for (Enumeration e = actions.elements(); e.hasMoreElements();) {
                    ((Runnable) e.nextElement()).run();
                }
                answer = System.getProperty("install.dir");
            } catch (RuntimeException e) {
                System.err.println("Installation action failed: " + e);
            }
        }
        return answer;
    }
}
