// Stand-in for the PDF view library's PDFView, which no registry here serves. A PDF renderer is not
// rebuilt: this view takes the calls PdfViewer makes and, on load(), shows the loaded file's name.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.link.LinkHandler;

public class PDFView extends TextView {
    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    /** One load's settings, chained as PdfViewer chains them. */
    public class Configurator {
        private final Uri source;

        private Configurator(Uri source) {
            this.source = source;
        }

        public Configurator defaultPage(int page) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator linkHandler(LinkHandler handler) {
            return this;
        }

        public void load() {
            setText(source.getLastPathSegment());
        }
    }
}
