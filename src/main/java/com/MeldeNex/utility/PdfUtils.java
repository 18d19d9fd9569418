/*
 * Provides three kinds of PDF helper: encrypting a file in place with a password using iText,
 * turning a string into a SHA-256 hex digest, and remembering a page number and file size per PDF
 * URL in a private preferences file. Encryption writes an encrypted copy beside the source,
 * deletes the source and renames the copy to the source's name. Each stored value uses the key
 * PdfUrl_ plus the URL plus a suffix, so each URL gets its own page and size entries.
 */
package com.MeldeNex.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.kernel.pdf.WriterProperties;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PdfUtils {

    private static final String PREFS_NAME = "PdfViewerPrefs";
    private static final String KEY_URL_PREFIX = "PdfUrl_";
    private static final String KEY_PAGE_NUMBER_SUFFIX = "_PageNumber";
    private static final String KEY_FILE_SIZE_SUFFIX = "_FileSize";

    public static void addPasswordAndProtection(Context context, File sourceFile, String password) {
        PdfDocument pdfDocument = null;
        PdfReader reader = null;
        PdfWriter writer = null;

        try {
            // Create a temporary file to write the encrypted PDF, beside the source so that the
            // rename below stays on one volume
            File tempFile = new File(sourceFile.getParentFile(), "temp_" + sourceFile.getName());

            reader = new PdfReader(sourceFile.getAbsolutePath());
            // The same password bytes are given as both the user and the owner password; getBytes
            // uses the platform default charset.
            writer = new PdfWriter(tempFile.getAbsolutePath(),
                    new WriterProperties().setStandardEncryption(
                            password.getBytes(), password.getBytes(),
                            2, 3));

            // Opening with both a reader and a writer and then closing right away copies the
            // document to the writer with the encryption settings applied.
            pdfDocument = new PdfDocument(reader, writer);

            pdfDocument.close();
            reader.close();
            writer.close();

            // Replace the original file with the encrypted file
            if (!sourceFile.delete()) {
                // If the delete fails, the original stays unencrypted and the encrypted copy is
                // left under the temp_ name.
                throw new IOException("Failed to delete the original file.");
            }
            if (!tempFile.renameTo(sourceFile)) {
                throw new IOException("Failed to rename temp file to original file name.");
            }

        } catch (IOException e) {
            Log.e("PdfUtils", "Error while processing PDF: ", e);
        } finally {
            // Always close resources, whether or not processing succeeded
            try {
                // The isClosed check skips a second close after the success path; this block does
                // its work when an exception stops processing before that point.
                if (pdfDocument != null && !pdfDocument.isClosed()) {
                    pdfDocument.close();
                }
                if (reader != null) {
                    reader.close();
                }
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                Log.e("PdfUtils", "Error while closing PDF resources: ", e);
            }
        }
    }


    public static String PdfPassword(String toBeHashed) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(toBeHashed.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                // Each byte becomes two lowercase hex digits, giving a 64-character string; for
                // example, byte 0x0A gives "a", padded to "0a", and byte -1 is masked to 255,
                // giving "ff".
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when SHA-256 is unavailable, in which case callers get null.
        return null;
    }

    public static void savePdfState(Context context, String pdfUrl, int pageNumber) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Example: pdfUrl "a.pdf" stores the page under "PdfUrl_a.pdf_PageNumber";
        // getSavedPdfState reads the same key and returns 0 when nothing is saved.
        editor.putInt(KEY_URL_PREFIX + pdfUrl + KEY_PAGE_NUMBER_SUFFIX, pageNumber);
        editor.apply();
    }

    public static int getSavedPdfState(Context context, String pdfUrl) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(KEY_URL_PREFIX + pdfUrl + KEY_PAGE_NUMBER_SUFFIX, 0);
    }

    public static void clearPdfState(Context context, String pdfUrl) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Only the page entry is removed; the file size stored by saveFileSize for the same URL
        // stays.
        editor.remove(KEY_URL_PREFIX + pdfUrl + KEY_PAGE_NUMBER_SUFFIX);
        editor.apply();
    }

    public static void saveFileSize(Context context, String pdfUrl, long fileSize) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_URL_PREFIX + pdfUrl + KEY_FILE_SIZE_SUFFIX, fileSize);
        editor.apply();
    }

    public static long getFileSize(Context context, String pdfUrl) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 0 when no size has been saved for this URL.
        return prefs.getLong(KEY_URL_PREFIX + pdfUrl + KEY_FILE_SIZE_SUFFIX, 0);
    }
}
