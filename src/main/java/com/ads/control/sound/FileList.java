/*
 * Gives a count of sound files and a resource id for each index.
 */
package com.ads.control.sound;

public interface FileList {
    int getFileCount();
    int getFileId(int i);
}
