/*
 * Chooses the branch in ShareDialog.share: send the fixed text given at construction, or produce
 * the text through ShareUtils.shareDynamic.
 */
package com.norretra.abcshare;

public enum ShareType {
    SHARE_TYPE_STATIC,
    SHARE_TYPE_DYNAMIC
}
