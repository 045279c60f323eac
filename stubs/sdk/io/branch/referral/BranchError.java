// Stand-in for the Branch SDK's BranchError (the SDK's server cannot be had here).
package io.branch.referral;

public class BranchError {
    public static final int ERR_BRANCH_DUPLICATE_URL = -105;

    private final String errorMessage;
    private final int errorCode;

    public BranchError(String failMsg, int errorCode) {
        this.errorMessage = failMsg;
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return errorMessage;
    }
}
