// Stand-in for the PDF view library's default link handler (see PDFView.java).
package com.github.barteksc.pdfviewer.link;

import com.github.barteksc.pdfviewer.PDFView;

public class DefaultLinkHandler implements LinkHandler {
    public DefaultLinkHandler(PDFView pdfView) {
    }
}
