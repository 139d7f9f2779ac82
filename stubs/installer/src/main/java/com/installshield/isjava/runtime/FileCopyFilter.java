/*
 * Stand-in for the installer runtime's file copy filter: an action or panel that the extract
 * action consults. rmiiiop hands each one the packed files' description.
 */
package com.installshield.isjava.runtime;

public interface FileCopyFilter {

    void initSourceDirectoryInfo(SourceDirectoryInfo info);
}
