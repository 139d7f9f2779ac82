/*
 * Stand-in for the installer runtime's messages, in French.
 */
package com.installshield.isjava.runtime.resources;

import java.util.ListResourceBundle;

public class ISJavaRuntimeRes_fr extends ListResourceBundle {

    protected Object[][] getContents() {
        return new Object[][] {
            {"InfoContainer.showErrorMessage().OKButtonLabel", "OK"},
            {"install.addWinReg().addEntryError", "Impossible d'ajouter l'entr\u00e9e au Panneau de configuration :\n"},
            {"install.addWinReg().noAdminPrevileges", "Impossible de cr\u00e9er une entr\u00e9e pour cette application dans la liste Ajout/Suppression de programmes du Panneau de configuration. Cette op\u00e9ration demande les droits d'administrateur. "},
            {"install.addWinReg().noAdminPrevilegesTitle", "Erreur"},
            {"install.addWinReg().runPromptError", "Ex\u00e9cutez 'java uninstall' pour d\u00e9sinstaller."},
            {"install.bail().installError", "**ERREUR : \u00e9chec de l'installation"},
            {"install.execute().displayGUIErrorA", "Impossible d'afficher l'interface utilisateur. Essayez l'installation en mode console."},
            {"install.execute().displayGUIErrorB", "{0} -o <chemin du r\u00e9pertoire d''installation>"},
            {"install.execute().doneMessage", "termin\u00e9\n"},
            {"install.execute().extractError", "Impossible d'extraire cette archive."},
            {"install.execute().installCompleteMessage", "L'installation est termin\u00e9e.\n"},
            {"install.executeActions().createUninstallerError", "Impossible de cr\u00e9er le programme de d\u00e9sinstallation :\n"},
            {"install.executeActions().dbNotFoundError", "Base de donn\u00e9es d'installation introuvable."},
            {"install.executeActions().fileNotCreatedError", "Fichiers de d\u00e9sinstallation non cr\u00e9\u00e9s."},
            {"install.executeActions().internalError", "Erreur interne : r\u00e9pertoire d'installation introuvable."},
            {"install.promptForLocale().prompt", "Choisissez la langue de l'installation :"},
        };
    }
}
