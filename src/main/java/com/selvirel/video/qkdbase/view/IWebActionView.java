package com.selvirel.video.qkdbase.view;

import com.selvirel.share.SocialUtils;
import com.selvirel.share.model.BusinessBody;

/**
 * A screen that shows H5 pages and opens the share panel for them.
 */
public interface IWebActionView {

    void share(String policy, int source, String url, String title, String desc, String memberId, String icon,
               SocialUtils.ShareConfig shareConfig, BusinessBody body);
}
