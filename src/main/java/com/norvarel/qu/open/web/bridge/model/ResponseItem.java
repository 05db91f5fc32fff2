/*
 * Serializable reply to a script call: code, message and payload.
 */
package com.norvarel.qu.open.web.bridge.model;

import java.io.Serializable;

public class ResponseItem implements Serializable {

    public int errcode;

    public String errmsg;

    public Object payload;

}
