package com.selvirel.sdk.share.model;

/**
 * A share section of the cold-start configuration; no member of it is read yet.
 */
public class ShareSceneBody {
}
