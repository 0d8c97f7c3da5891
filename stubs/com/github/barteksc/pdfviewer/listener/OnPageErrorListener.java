/* Stand-in for the PDF viewer library: told when one page cannot be drawn. */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
