/*
 * Stand-in for the PDF viewer library's PDFView, whose native renderer cannot load on this host:
 * a plain View that opens the document with Apache PDFBox, keeps its page count and draws nothing.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

public class PDFView extends View {
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPageCount() {
        return pageCount;
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private OnErrorListener onErrorListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        /** Kept for the code that sets it: no page is drawn here, so none fails. */
        public Configurator onPageError(OnPageErrorListener onPageErrorListener) {
            return this;
        }

        /** Like the library, reports a missing or unreadable file to onError after the call returns. */
        public void load() {
            post(() -> {
                try (PDDocument document = Loader.loadPDF(file)) {
                    pageCount = document.getNumberOfPages();
                } catch (IOException e) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(e);
                    }
                }
            });
        }
    }
}
