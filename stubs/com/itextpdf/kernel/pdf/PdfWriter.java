// Stand-in for iText's PdfDocument API (served, but AGPL: not used here): the work is handed on to
// PDFBox, which writes the reader's PDF to the writer's path encrypted with the given passwords.
package com.itextpdf.kernel.pdf;

import java.io.File;
import java.io.IOException;

public class PdfWriter {
    final File file;
    final WriterProperties properties;

    public PdfWriter(String filename, WriterProperties properties) {
        // No file is opened here. iText creates it at once, but this stub creates it only in
        // PdfDocument.close().
        this.file = new File(filename);
        this.properties = properties;
    }

    public void close() throws IOException {
    }
}
