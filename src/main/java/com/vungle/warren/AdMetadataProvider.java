/*
 * Supplies the locator's Cryptor as a new CryptorImpl with no dependencies; the locator caches it
 * and shares that one object.
 */
package com.vungle.warren;

import crypto.Cryptor;
import crypto.CryptorImpl;

class AdMetadataProvider extends ServiceLocator.Provider {
    final ServiceLocator serviceLocator;

    AdMetadataProvider(ServiceLocator locator) {
        locator.super();
        serviceLocator = locator;
    }

    @Override
    public Cryptor create() {
        return new CryptorImpl();
    }
}
