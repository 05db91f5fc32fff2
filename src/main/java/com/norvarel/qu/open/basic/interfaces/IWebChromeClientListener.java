/*
 * Receives a page's title and its loading progress.
 */
package com.norvarel.qu.open.basic.interfaces;

public interface IWebChromeClientListener {

    void onReceivedTitle(String title);

    void onProgressChanged(int progress);
}
