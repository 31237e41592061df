/*
 * Failure reasons handed to UpdaterCallback.onError: no network, or no update found.
 */
package com.app.updater.enums;

public enum UpdaterError
{
    NO_INTERNET_CONNECTION,
    UPDATE_NOT_FOUND
}
