/*
 * Reads the asset face_list.txt as UTF-8, one line at a time, and returns its non-blank lines in
 * file order.
 */
package com.veldania.souyue.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the face list shipped in assets: one "file.ext,code" line per face.
 */
public final class FaceResourceReader {

    public static final String FACE_LIST = "face_list.txt";

    public static List<String> readFaceList(Context context) {
        List<String> lines = new ArrayList<String>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(FACE_LIST), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines that are empty or hold only whitespace are dropped, and kept lines
                    // lose their outer spaces, so "  a.png,b " becomes "a.png,b".
                    if (line.trim().length() > 0) lines.add(line.trim());
                }
            } finally {
                // Closing in finally releases the asset stream even when a read throws.
                reader.close();
            }
        } catch (IOException e) {
            // A missing asset or a read error gives null rather than an empty list, so callers
            // must check for null.
            return null;
        }
        return lines;
    }
}
