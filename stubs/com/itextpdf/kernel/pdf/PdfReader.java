// Stand-in for iText's PdfDocument API (served, but AGPL: not used here): the work is handed on to
// PDFBox, which writes the reader's PDF to the writer's path encrypted with the given passwords.
package com.itextpdf.kernel.pdf;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PdfReader {
    final File file;

    public PdfReader(String filename) throws IOException {
        file = new File(filename);
        if (!file.isFile()) {
            throw new FileNotFoundException(filename);
        }
    }

    public void close() throws IOException {
    }
}
