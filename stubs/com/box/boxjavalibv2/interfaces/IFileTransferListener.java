package com.box.boxjavalibv2.interfaces;

/**
 * Stand-in for the Box SDK's download listener under the package the app imports; the served Box
 * jar keeps it in another package, which this extends (onProgress, onComplete, onCanceled,
 * onIOException).
 */
public interface IFileTransferListener extends com.box.boxjavalibv2.filetransfer.IFileTransferListener {
}
