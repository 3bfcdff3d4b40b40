// Stand-in for the PDF view library's link handler type (see PDFView.java).
package com.github.barteksc.pdfviewer.link;

public interface LinkHandler {
}
