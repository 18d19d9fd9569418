// Stand-in for the PDFView renderer library (not served here): opens the PDF through PDFBox and
// draws a plain page with its number.
package com.daltatec.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
