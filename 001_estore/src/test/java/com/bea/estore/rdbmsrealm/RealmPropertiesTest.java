/*
 * Checks where RealmProperties takes a value from: a file of the given name in the working
 * directory, else the class resource of that name, with system properties as defaults and an
 * optional prefix put before each key.
 */
package com.bea.estore.rdbmsrealm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class RealmPropertiesTest {

    private static final String FILE = "realm-test.properties";

    @Test
    void theWorkingDirectoryFileComesBeforeTheClassResource() throws Exception {
        File local = new File(FILE);
        // The local file holds only realm.url, so its value can be told apart from the resource's
        // jdbc:resource.
        Files.write(local.toPath(), Collections.singletonList("realm.url=jdbc:local"));
        try {
            assertEquals("jdbc:local", new RealmProperties(RealmPropertiesTest.class, FILE).get("realm.url"));
            // realm.retries is 3 in the resource (see the typed getter test) yet null here, so the
            // working-directory file replaces the resource rather than merging with it.
            assertNull(new RealmProperties(RealmPropertiesTest.class, FILE).get("realm.retries"));
        } finally {
            local.delete();
        }
        // Once the local file is deleted, a new instance reads the resource, so each construction
        // looks again.
        assertEquals("jdbc:resource", new RealmProperties(RealmPropertiesTest.class, FILE).get("realm.url"));
    }

    @Test
    void typedGettersReadThePrefixedKey() throws Exception {
        RealmProperties props = new RealmProperties(RealmPropertiesTest.class, FILE, "realm.");
        assertEquals("jdbc:resource", props.getString("url"));
        assertEquals(3, props.getInteger("retries", 7));
        assertEquals(7, props.getInteger("absent", 7));
        // A present value that is not a number throws instead of falling back to the default 7.
        assertThrows(NumberFormatException.class, () -> props.getInteger("badRetries", 7));
        // With a default of true, passing shows the key is present and its own value decides.
        assertFalse(props.getBoolean("debug", true), "only \"true\" reads as true");
    }

    @Test
    void systemPropertiesAreTheDefaults() throws Exception {
        System.setProperty("realm.fromSystem", "jvm");
        try {
            // The system property realm.fromSystem wins over the caller's default def; it is
            // cleared in finally so later tests don't see it.
            assertEquals("jvm", new RealmProperties(RealmPropertiesTest.class, FILE, "realm.").get("fromSystem", "def"));
        } finally {
            System.clearProperty("realm.fromSystem");
        }
    }

    @Test
    void noFileAndNoResourceIsFileNotFound() {
        assertThrows(FileNotFoundException.class, () -> new RealmProperties(RealmPropertiesTest.class, "absent.properties"));
    }
}
