// Stand-in for the PDFView renderer library (not served here): opens the PDF through PDFBox and
// draws a plain page with its number.
package com.daltatec.pdfviewer.link;

import com.daltatec.pdfviewer.PDFView;

public class AdvancedLinkHandler {
    private final boolean askBeforeOpening;
    private final PDFView pdfView;

    public AdvancedLinkHandler(boolean askBeforeOpening, PDFView pdfView) {
        this.askBeforeOpening = askBeforeOpening;
        this.pdfView = pdfView;
    }
}
