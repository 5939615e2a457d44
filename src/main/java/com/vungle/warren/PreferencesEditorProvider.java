/*
 * Supplies a new PreferenceHelper.PreferenceEditor; being cacheable, one editor is shared by all
 * callers.
 */
package com.vungle.warren;

import prefs.PreferenceHelper;

class PreferencesEditorProvider extends ServiceLocator.Provider {
    final ServiceLocator serviceLocator;

    PreferencesEditorProvider(ServiceLocator locator) {
        locator.super();
        serviceLocator = locator;
    }

    @Override
    public PreferenceHelper.PreferenceEditor create() {
        return new PreferenceHelper.PreferenceEditor();
    }
}
