// Stand-in for iText's PdfDocument API (served, but AGPL: not used here): the work is handed on to
// PDFBox, which writes the reader's PDF to the writer's path encrypted with the given passwords.
package com.itextpdf.kernel.pdf;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import java.io.IOException;
import java.io.UncheckedIOException;

public class PdfDocument {
    private static final int[] KEY_LENGTHS = {40, 128, 128, 256};

    private final PDDocument document;
    private final PdfWriter writer;
    private boolean closed;

    /** Reads the whole PDF; a file that is no PDF fails here. */
    public PdfDocument(PdfReader reader, PdfWriter writer) throws IOException {
        this.document = Loader.loadPDF(reader.file);
        this.writer = writer;
    }

    /** Writes the document to the writer's file, encrypted as its properties say. */
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        try (PDDocument doc = document) {
            WriterProperties properties = writer.properties;
            // A null user password skips encryption here; iText still encrypts, with an empty one.
            if (properties != null && properties.userPassword != null) {
                StandardProtectionPolicy policy = new StandardProtectionPolicy(
                        new String(properties.ownerPassword), new String(properties.userPassword),
                        new AccessPermission(properties.permissions));
                policy.setEncryptionKeyLength(KEY_LENGTHS[properties.encryptionAlgorithm & 3]);
                policy.setPreferAES(properties.encryptionAlgorithm >= 2);
                doc.protect(policy);
            }
            doc.save(writer.file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean isClosed() {
        return closed;
    }
}
