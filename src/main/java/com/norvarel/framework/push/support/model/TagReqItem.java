package com.norvarel.framework.push.support.model;

import java.util.List;

/**
 * Body of a tag reset for the relation push back end; its JSON is what the request signs.
 */
public class TagReqItem {
    public String keyname;
    public String register;
    public List<String> tag_categories;
    public List<String> tag_values;
}
