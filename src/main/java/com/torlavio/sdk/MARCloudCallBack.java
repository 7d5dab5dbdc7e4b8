package com.torlavio.sdk;

import com.torlavio.sdk.verify.UGameArchive;

/**
 * Answer of a cloud archive read or write.
 */
public interface MARCloudCallBack {
    /**
     * Receives the archive the cloud returned for the request.
     */
    void onCloudResult(UGameArchive uGameArchive);
}
