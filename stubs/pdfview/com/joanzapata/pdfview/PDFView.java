/*
 * Stand-in for the PDF renderer of android-pdfview (com.joanzapata.pdfview), which no registry
 * here serves. It renders nothing: load() reads the whole file, so a missing, unreadable or
 * non-PDF file throws as a failed load would, and the view then shows the size of the document.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class PDFView extends TextView {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            return this;
        }

        public Configurator showMinimap(boolean showMinimap) {
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public void load() throws IOException {
            byte[] document = Files.readAllBytes(file.toPath());
            if (!new String(document, 0, Math.min(4, document.length), "ISO-8859-1").equals("%PDF")) {
                throw new IOException(file + " is not a PDF");
            }
            setText("PDF, " + document.length + " bytes");
        }
    }
}
