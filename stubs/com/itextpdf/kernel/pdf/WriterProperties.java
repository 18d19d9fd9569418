// Stand-in for iText's PdfDocument API (served, but AGPL: not used here): the work is handed on to
// PDFBox, which writes the reader's PDF to the writer's path encrypted with the given passwords.
package com.itextpdf.kernel.pdf;

public class WriterProperties {
    byte[] userPassword;
    byte[] ownerPassword;
    int permissions;
    int encryptionAlgorithm;

    /** Permissions are the PDF permission bits; the algorithm 0 is RC4-40, 1 RC4-128, 2 AES-128, 3 AES-256. */
    public WriterProperties setStandardEncryption(byte[] userPassword, byte[] ownerPassword, int permissions, int encryptionAlgorithm) {
        this.userPassword = userPassword;
        this.ownerPassword = ownerPassword;
        this.permissions = permissions;
        this.encryptionAlgorithm = encryptionAlgorithm;
        return this;
    }
}
