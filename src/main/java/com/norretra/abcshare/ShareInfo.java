package com.norretra.abcshare;

import java.util.HashMap;

/**
 * What a dynamic share link is made from: the link alias and extra control parameters, which
 * BranchShareManager adds to the link properties.
 */
public class ShareInfo {
    private String alias;
    private HashMap<String, String> metaData;

    public ShareInfo(String alias, HashMap<String, String> metaData) {
        this.alias = alias;
        this.metaData = metaData;
    }

    /**
     * The link alias.
     */
    public String getAlias() {
        return alias;
    }

    /**
     * Extra control parameters of the link; may be null.
     */
    public HashMap<String, String> getMetaData() {
        return metaData;
    }
}
