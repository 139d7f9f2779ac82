/*
 * Stand-in for the installer runtime's messages, in English.
 */
package com.installshield.isjava.runtime.resources;

import java.util.ListResourceBundle;

public class ISJavaRuntimeRes extends ListResourceBundle {

    protected Object[][] getContents() {
        return new Object[][] {
            {"InfoContainer.showErrorMessage().OKButtonLabel", "OK"},
            {"install.addWinReg().addEntryError", "Unable to add Control Panel entry:\n"},
            {"install.addWinReg().noAdminPrevileges", "Unable to create an entry for this application in the Control Panel Add/Remove property list. You need administrator privileges in order to perform this operation. "},
            {"install.addWinReg().noAdminPrevilegesTitle", "Error"},
            {"install.addWinReg().runPromptError", "Please run 'java uninstall' to uninstall."},
            {"install.bail().installError", "**ERROR failed to install"},
            {"install.execute().displayGUIErrorA", "Unable to display user interface. Try installing in console mode."},
            {"install.execute().displayGUIErrorB", "{0} -o <path to installation directory>"},
            {"install.execute().doneMessage", "done\n"},
            {"install.execute().extractError", "Unable to extract this archive."},
            {"install.execute().installCompleteMessage", "Installation is complete.\n"},
            {"install.executeActions().createUninstallerError", "Unable to create uninstaller:\n"},
            {"install.executeActions().dbNotFoundError", "Unable to find installation database."},
            {"install.executeActions().fileNotCreatedError", "Uninstall files not created."},
            {"install.executeActions().internalError", "Internal error: Installation directory not found."},
            {"install.promptForLocale().prompt", "Choose the language of the installation:"},
        };
    }
}
