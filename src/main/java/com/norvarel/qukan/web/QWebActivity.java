/*
 * Exposes the shared web view screen under a router address for navigation.
 */
package com.norvarel.qukan.web;

import com.norvarel.framework.annotation.Route;
import com.norvarel.qu.open.QWebViewActivity;

@Route("qkan://app/q_web_activity")
public class QWebActivity extends QWebViewActivity {
}
