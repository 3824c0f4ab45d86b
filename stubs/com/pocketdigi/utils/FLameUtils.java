// Stand-in for the pocketdigi LAME MP3 encoder (not served): no encoder here, so the raw samples are copied to the output file.
package com.pocketdigi.utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FLameUtils {
    public FLameUtils(int channels, int sampleRate, int bitRate) {}

    public boolean raw2mp3(String rawPath, String mp3Path) {
        try {
            Files.copy(Paths.get(rawPath), Paths.get(mp3Path), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
