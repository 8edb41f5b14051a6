/*
 * Declares three callbacks for success, failure and offline outcomes, each receiving untyped
 * variadic arguments.
 */
package com.galdatec.lentapp.webservices.iHelper;

public interface WebAPIResponseListener {
    void onSuccessResponse(Object... args);

    void onFailResponse(Object... args);

    void onOfflineResponse(Object... args);
}
